/*
 * Keeps string values in a directory of files, one file per key hash, with optional per-value
 * lifetimes and least-recently-used eviction by total bytes and file count. Instances are shared
 * per directory and process through a static map. put writes the file and hands it to the inner
 * tracker, which evicts the oldest files until the new one fits and then records its use time.
 * getAsString refreshes that time and reads the file; through the codec it either strips the time
 * header or deletes the expired entry. Writes, removes and the tracker's startup scan all lock the
 * outer instance.
 */
package com.telberel.rhythmschool.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/*
    基于文件的 String 缓存，可设置缓存时长（秒）
    默认缓存目录为 getCacheDir() 下的 ACache 目录

    缓存数据：put(key, value)
    取缓存数据：getAsString(key)
*/
public class AppPreferences{
    /**
     * Instances keyed by absolute directory path plus "_" and the process id; because the map is
     * static, repeated lookups for one directory reuse one tracker and its totals.
     */
    private static Map<String, AppPreferences> cacheInstances = new HashMap<>();

    public static AppPreferences getDefault(Context ctx){
        return getNamed(ctx,"ACache");
    }

    /**
     * Resolves the name under the context's cache directory, with a 50,000,000-byte limit and,
     * through Integer.MAX_VALUE, no practical limit on file count.
     */
    public static AppPreferences getNamed(Context ctx,String name){
        File f = new File(ctx.getCacheDir(),name);
        return getInstance(f,50 * 1000 * 1000,Integer.MAX_VALUE);
    }


    public static AppPreferences getInstance(File cacheDir, long maxSize, int maxCount) {
        // Lookup and insert build the same key, since concatenating getAbsoluteFile() uses its
        // path, which equals getAbsolutePath(). When an instance already exists, the maxSize and
        // maxCount passed here are ignored.
        AppPreferences aCache = cacheInstances.get(cacheDir.getAbsoluteFile() + pidSuffix());
        if(aCache == null){
            aCache = new AppPreferences(cacheDir,maxSize,maxCount);
            cacheInstances.put(cacheDir.getAbsolutePath() + pidSuffix(),aCache);
        }
        return aCache;
    };

    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }


    /**
     * 缓存管理器
     */
    private CacheSizeTracker tracker;

    /**
     * 创建缓存目录及缓存管理器
     * @param cacheDir
     * @param maxSize
     * @param maxCount
     */
    private AppPreferences(File cacheDir, long maxSize, int maxCount) {
        // An existing directory is kept as is; only a directory that is absent and cannot be
        // created makes construction fail.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            //创建缓存失败
            throw new RuntimeException("can't make dirs in "
                    + cacheDir.getAbsolutePath());
        }
        // Building the tracker starts its background scan of the directory.
        tracker = new CacheSizeTracker(cacheDir, maxSize, maxCount);
    }

    /**
     * 保存 String数据 到 缓存中
     *
     * @param key   保存的key
     * @param value 保存的String数据
     */
    public synchronized void put(String key, String value) {
        //4.1、获取缓存文件
        File file = tracker.fileFor(key);
        // Must run before the write: fileSize reads the file's current length, so only at this
        // point can the old value's bytes be subtracted. For a key not yet tracked it does
        // nothing.
        tracker.forgetFile(file);

        BufferedWriter out = null;
        try {
            //每次缓存，都需要新生成一个FileWriter，这就是不追加原因
            out = new BufferedWriter(new FileWriter(file), 1024);
            //写入文件（缓存）
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block still admits the file after a failed write. Every put adds one to
            // the count and adds the file's size; a rewritten key's old totals are taken off first.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //4.3、将文件接入缓存
            tracker.admitFile(file);
        }
    }

    /**
     * 保存 String数据 到 缓存中
     *
     * @param key        保存的key
     * @param value      保存的String数据
     * @param saveSecond 缓存时长 单位秒
     */
    public void putWithExpiry(String key, String value, int saveSecond) {
        //在数据前加上保存时间与缓存时长
        String saveTime = CacheValueCodec.wrapWithTime(saveSecond, value);
        // The header is stored as part of the value, so the file and the size totals include it.
        // Example: with the clock at 5000 ms and saveSecond 60, the file holds "0000000005000-60 "
        // followed by the value.
        put(key, saveTime);
    }

    /**
     * 读取 String数据
     *
     * @param key
     * @return
     */
    public String getAsString(String key) {
        //5.1、得到该缓存文件：每次读取都改变lastUseDate
        File file = tracker.touchFile(key);
        // Null here means the key has no file; expired values are also reported as null below.
        if (!file.exists()) {
            return null;
        }
        //5.2、读该缓存文件数据
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String readString = "";
            char[] buffer = new char[1024];
            int read;
            // Raw characters are read, so line breaks in a stored value are kept.
            while ((read = in.read(buffer)) != -1) {
                readString += new String(buffer, 0, read);
            }
            //5.3、判断数据是否过期
            if (!CacheValueCodec.isExpiredValue(readString)) {
                // Values stored without an expiry have no header and come back unchanged.
                return CacheValueCodec.stripTimeHeader(readString);
            } else {
                //过期的缓存的读取将删除该缓存
                remove(key);
                // The expired entry was just deleted through the synchronized remove, which lowers
                // the totals; expired files that are never read stay on disk until evicted.
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 移除 key 缓存数据
     *
     * @param key
     * @return
     */
    public synchronized boolean remove(String key) {
        // Returns the result of File.delete, so false when no file exists for the key.
        return tracker.removeEntry(key);
    }

    //  缓存时间头的编码与校验
    private static class CacheValueCodec {

        /**
         * 判断缓存的String数据是否到期
         * <p>
         * 数据格式：13位保存时间 + '-' + 缓存时长（秒） + ' ' + 数据
         *
         * @param str (String类型的value)
         * @return true：到期了 false：还没有到期
         */
        private static boolean isExpiredValue(String str) {
            // Uses the platform default charset; the header is ASCII, so its byte offsets match
            // its character offsets.
            return isExpired(str.getBytes());
        }

        private static boolean isExpired(byte[] header) {
            String[] strings = splitTimeHeader(header);
            // A value without a header is never expired.
            if (strings != null && strings.length == 2) {
                String headTime = strings[0];
                while (headTime.startsWith("0")) {
                    headTime = headTime.substring(1, headTime.length());
                }
                long saveTime = Long.valueOf(headTime);
                long deadTime = Long.valueOf(strings[1]);
                // Example: header "0000000005000-60 " gives saveTime 5000 and deadTime 60, so the
                // value counts as expired once the clock passes 5000 + 60 * 1000 = 65000 ms.
                if ((System.currentTimeMillis() - saveTime) > (deadTime * 1000)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 在缓存值前加上时间头
         *
         * @param second
         * @param value
         * @return
         */
        private static String wrapWithTime(int second, String value) {
            return currentTimeHeader(second) + value;
        }

        private static String stripTimeHeader(String str) {
            // Cuts everything up to and including the first space. A value put without an expiry
            // whose text happens to match the header shape is cut the same way.
            return ((str == null || !hasTimeHeader(str.getBytes())) ? str : str.substring(str.indexOf(' ') + 1, str.length()));
        }

        private static boolean hasTimeHeader(byte[] header) {
            // Header shape: 13 digits of millis at indexes 0 to 12, '-' at index 13, then the
            // first space after index 14. Example: "0000000005000-60 x" has '-' at 13 and the
            // space at 16.
            return ((header != null) && (header.length > 15) && (header[13] == '-') && (indexOfByte(header, ' ') > 14));
        }

        private static String[] splitTimeHeader(byte[] header) {

            if (hasTimeHeader(header)) {
                // Returns the millis text and the lifetime text found between '-' and the first
                // space.
                return new String[]{new String(copyOfRange(header, 0, 13))
                        , new String(copyOfRange(header, 14, indexOfByte(header, ' ')))};
            } else {
                return null;
            }
        }

        /**
         * Compares each byte with the char widened to int and returns the first matching index, or
         * -1.
         */
        private static int indexOfByte(byte[] array, char b) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == b) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Works like Arrays.copyOfRange: when end runs past the array, the copy still has length
         * end - start and its missing tail stays zero.
         */
        private static byte[] copyOfRange(byte[] original, int start, int end) {
            int originalLength = original.length;
            int length = end - start;
            if (length < 0) {
                throw new IllegalArgumentException(start + " > " + end);
            }

            byte[] copy = new byte[length];
            System.arraycopy(original, start, copy, 0, Math.min(originalLength - start, length));
            return copy;
        }

        private static String currentTimeHeader(int second) {
            String strTime = System.currentTimeMillis() + "";
            // Zero-pads to 13 digits so that the '-' always lands at index 13, which hasTimeHeader
            // requires.
            while (strTime.length() < 13) {
                strTime = "0" + strTime;
            }
            return strTime + "-" + second + " ";
        }

    }


    /**
     * 缓存大小管理器
     */
    public class CacheSizeTracker {

        //最大空间;当前空间
        private final long maxSize;
        /**
         * Running total of tracked bytes; set by the scan, raised by admitFile, and lowered by
         * forgetFile and by admitFile's evictions.
         */
        private final AtomicLong currentSize;

        //最大数量；当前数量
        private final int maxCount;
        /**
         * Running count of tracked files, kept in step with currentSize by the same methods.
         */
        private final AtomicInteger currentCount;

        //构造线程：用于累加目录下文件长度
        private void startSizeScan() {
            // The scan runs on its own thread. Totals read 0 until it ends.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Puts and removes wait for the scan, so its totals include none of their changes.
                    synchronized (AppPreferences.this) {
                        // Each entry in the directory counts as one file, and its last-modified
                        // time becomes its use time, so the least-recently-used order carries over
                        // into a new process.
                        File[] fList = cacheDir.listFiles();
                        if (null != fList)
                        {
                            int size  = 0;
                            int count = 0;
                            for (File f : fList) {
                                size = (int) (size + fileSize(f));
                                count += 1;
                                fileTimestamps.put(f, f.lastModified());
                            }
                            // These calls replace the totals outright rather than adding to them.
                            currentSize.set(size);
                            currentCount.set(count);
                        }
                    }
                }
            }).start();
        }

        //当前Tracker管理的文件所在文件夹
        protected File cacheDir;

        //记录当前所有文件及其最后使用时间
        private final Map<File, Long> fileTimestamps = Collections.synchronizedMap(new HashMap<File, Long>());

        private CacheSizeTracker(File cacheDir, long maxSize, int maxCount) {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            currentSize = new AtomicLong();
            currentCount = new AtomicInteger();
            // Started last, so cacheDir and the atomics are set before the scan thread reads them.
            startSizeScan();
        }


        //缓存管理器接纳此文件 ，结：改变fileTimestamps, currentSize, currentCount
        private void admitFile(File file) {

            //如果超过最大数量，就用LRU策略删掉最老的文件
            int cc = currentCount.get();
            // Evicts the oldest files until one more fits under maxCount; each round subtracts the
            // evicted size and one from the count. Example: maxCount 3 with count 3 runs once,
            // leaving 2, then the new file makes 3.
            while (cc + 1 > maxCount) {
                long size = evictOldest();
                currentSize.addAndGet(-size);
                cc = currentCount.addAndGet(-1);
            }
            currentCount.addAndGet(1);     //新文件，count+1

            //如果超过最大空间，就用LRU策略删掉最老的文件
            long fSize = fileSize(file);
            long cs = currentSize.get();
            // Then evicts until the new file's bytes fit. Example: maxSize 100, total 90, new file
            // 20: files are evicted until the total is at most 80.
            while (cs + fSize > maxSize) {
                long temp;
                long size = evictOldest();
                temp = currentSize.addAndGet(-size);
                cs = temp;
            }
            currentSize.addAndGet(fSize);//新文件，更新size

            //更新最后使用时间
            Long time = System.currentTimeMillis();
            // The file's last-modified time mirrors its map time, so the scan in a later process
            // restores the same order.
            file.setLastModified(time);
            fileTimestamps.put(file, time);

        }

        //缓存管理器保留此文件，更新最后修改时间()
        private File touchFile(String key) {
            // Does not check that the file exists; evicting such an entry later deletes nothing
            // and returns 0.
            File file = fileFor(key);
            Long time = System.currentTimeMillis();
            file.setLastModified(time);
            fileTimestamps.put(file, time);
            return file;
        }

        //由key的hashCode得到缓存文件
        private File fileFor(String key) {
            // Two keys with the same hashCode, such as "Aa" and "BB" (both 2112), resolve to the
            // same file.
            return new File(cacheDir, key.hashCode() + "");
        }

        //缓存管理器移除key
        private boolean removeEntry(String key) {
            // Deleting drops the map entry and lowers the size and count totals.
            File file = fileFor(key);
            forgetFile(file);
            // forgetFile runs before delete because it needs the file's length and existence.
            return file.delete();
        }

        //移除此文件的记录，并扣除其大小与数量
        private void forgetFile(File file) {
            // Totals change only for a file that is both tracked and still on disk; otherwise the
            // call just drops any map entry.
            if (fileTimestamps.remove(file) != null && file.exists()) {
                currentSize.addAndGet(-fileSize(file));
                currentCount.addAndGet(-1);
            }
        }


        //删除最久未使用的文件，返回其大小
        private long evictOldest() {
            // An empty map yields 0, so the caller's loop lowers nothing in that round.
            if (fileTimestamps.isEmpty()) {
                return 0;
            }
            Set<Map.Entry<File, Long>> entries = fileTimestamps.entrySet();
            File oldestFile = null;
            Long oldestTime = null;
            // Iterating a synchronizedMap's view requires holding the map's own lock. The loop
            // finds the smallest time by linear search, keeping the first entry seen on ties.
            synchronized (fileTimestamps) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long t = entry.getValue();
                        if (t < oldestTime) {
                            oldestTime = t;
                            oldestFile = entry.getKey();
                        }
                    }
                }
            }

            //删除前记录文件的大小
            long fileSize = fileSize(oldestFile);

            // The entry is dropped if the delete succeeds or the file is gone; the size is returned either way.
            if (oldestFile.delete() || !oldestFile.exists()) {
                // This also clears entries that touchFile recorded for keys never written; their
                // returned size is 0.
                fileTimestamps.remove(oldestFile);
            }

            return fileSize;
        }

        //返回文件的长度，若文件不存在则为0 L。
        private long fileSize(File file) {
            // File.length gives 0 for a missing file, so absent entries add or subtract nothing.
            return file.length();
        }
    }

}
