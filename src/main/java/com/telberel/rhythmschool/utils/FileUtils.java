/*
 * Manages files kept in a fixed resource folder on external storage. downloadFile streams a server
 * response into that folder, exists and deleteFile check and remove entries by name, and openFile
 * hands a stored file to another app through a FileProvider content Uri. downloadFile and
 * deleteFile resolve names through resolveResourceFile, which rejects any name that resolves
 * outside the folder. Two helpers map an extension, ignoring case, to a numeric code or to a
 * FileType.
 */
package com.telberel.rhythmschool.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.App;
import com.telberel.server_api.domain.FileInfo;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * The categories that getFileType returns; any extension it does not match becomes OTHER.
     */
    public enum FileType {
        IMAGE, PPT, EXCEL, WORD, TXT, PDF, AI, FLA, PSD, HTML, AUDIO, VIDEO, XD, ZIP, OTHER
    }

    /**
     * 文件根目录路径 和APP目录
     */
    private static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String appDirPath = externalStoragePath + File.separator + "rhythmschool" + File.separator;

    /**
     * The folder used by every method here; downloads are saved directly in it under their
     * FileInfo name.
     */
    public static final String resourceDir = appDirPath + "resource_dir" + File.separator;

    /**
     * 将文件写入文件系统 自动创建文件夹
     */
    public static void downloadFile(ResponseBody responseBody, FileInfo fileInfo) {

        BufferedSink bufferedSink = null;
        try {


            // Creates the folder on the first download so that the sink can open the file.
            File dir = new File(resourceDir);
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            // A name that escapes the folder throws IOException here; the catch below handles it,
            // so nothing is written and no success toast appears.
            File filePath = resolveResourceFile(fileInfo.getName());
            bufferedSink = Okio.buffer(Okio.sink(filePath));
            // writeAll copies the body until the source is exhausted, so the file holds the
            // complete download before the toast is shown.
            bufferedSink.writeAll(responseBody.source());
            bufferedSink.flush();

            ToastUtils.showSuccess(App.getAppContext().getString(R.string.file_download_success));

        } catch (Exception e) {
            // Errors are only logged; the method returns nothing, so a caller can tell whether the
            // download worked only by checking exists.
            e.printStackTrace();

        } finally {
            // The sink and the response body are closed even after an error, so the file handle
            // and the connection are released on both paths.
            try {
                if (bufferedSink != null) {
                    bufferedSink.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (responseBody != null) {
                responseBody.close();
            }
        }
    }

    /**
     * 删除文件
     *
     * @param fileName 要删除的文件名
     */

    public static boolean deleteFile(String fileName) {
        try {
            // exists checks the plain path, while the delete goes through the checked path, so a
            // name that escapes the folder throws and the method returns false.
            if (exists(fileName)) {
                File file = resolveResourceFile(fileName);
                // delete returns false when the entry cannot be removed, for example a directory
                // that is not empty.
                return file.delete();
            }
            // Returns true when the file was absent, since there is nothing left to remove.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 查询文件是否存在
     *
     * @param fileName 要查询的文件名
     */

    public static boolean exists(String fileName) {
        // True for either a file or a directory of that name under resourceDir.
        File file = new File(resourceDir, fileName);
        return file.exists();
    }

    /**
     * 解析资源目录下的文件, 文件必须位于资源目录内
     */
    private static File resolveResourceFile(String fileName) throws IOException {
        // Canonical paths resolve .. segments and symbolic links before the comparison. Example:
        // ../other/x.pdf resolves to a sibling of the folder, fails the prefix test and throws,
        // while sub/x.pdf resolves inside and is returned. Appending the separator stops a sibling
        // such as resource_dir2 from passing the test.
        File base = new File(resourceDir).getCanonicalFile();
        File file = new File(base, fileName).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return file;
    }


    /**
     * 打开文件
     *
     * @param context  上下文对象
     * @param fileInfo 待打开的文件
     */
    public static void openFile(Context context, FileInfo fileInfo) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String fileExtension = fileInfo.getExtension();
        // An unknown extension gives a null MIME type, which leaves the choice of app to the
        // system.
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(fileExtension);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the FileProvider declared for the app; the file is found by its
        // FileInfo name without the folder check.
        Uri contentUri = FileProvider.getUriForFile(context, "com.telberel.rhythmschool.provider", new File(resourceDir, fileInfo.getName()));
        intent.setDataAndType(contentUri, mimeType);
        // NEW_TASK lets the intent start from a context that is not an Activity, and the read
        // grant lets the chosen app open the content Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooserIntent = Intent.createChooser(intent, App.getAppContext().getString(R.string.please_choose_open_file_app));
        // When no app resolves the chooser, a toast is shown instead of starting it.
        if (chooserIntent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {

                // Covers the case where the chooser resolved but starting it still failed.
                ToastUtils.warning(App.getAppContext().getString(R.string.not_found_open_file));
            }
        } else {
            ToastUtils.warning(App.getAppContext().getString(R.string.not_found_open_file_app));
        }
    }


    /**
     * 根据扩展名返回文件类型编码, 图片1, PDF2, EXCEL3, WORD4, 其他9
     */
    public static int getFileTypeCode(String extension) {
        // Locale.ROOT keeps upper-casing independent of the device language, so jpeg becomes JPEG
        // and returns 1; a null extension throws.
        String ex = extension.toUpperCase(Locale.ROOT);
        int type = 9;
        switch (ex) {
            case "JPG":
            case "JPEG":
            case "PNG":
                type = 1;
                break;
            case "PDF":
                type = 2;
                break;
            // Matches only the literal strings WORD and EXCEL.
            case "WORD":
                type = 4;
                break;
            case "EXCEL":
                type = 3;
                break;
        }
        return type;
    }


    /**
     * Uses the same case-insensitive matching as getFileTypeCode across more categories, e.g. Mp4
     * gives VIDEO, rar gives ZIP and docx gives OTHER.
     */
    public static FileType getFileType(String extension) {
        String ex = extension.toUpperCase(Locale.ROOT);
        if ("PNG".equals(ex) || "JPG".equals(ex) || "JPEG".equals(ex)) {
            return FileType.IMAGE;
        }
        if ("PDF".equals(ex)) {
            return FileType.PDF;
        }
        if ("EXCEL".equals(ex)) {
            return FileType.EXCEL;
        }
        if ("WORD".equals(ex)) {
            return FileType.WORD;
        }
        if ("PPT".equals(ex)) {
            return FileType.PPT;
        }
        if ("PSD".equals(ex)) {
            return FileType.PSD;
        }
        if ("AI".equals(ex)) {
            return FileType.AI;
        }
        if ("FLA".equals(ex)) {
            return FileType.FLA;
        }
        if ("HTML".equals(ex)) {
            return FileType.HTML;
        }
        if ("MP3".equals(ex) || "WMA".equals(ex) || "AAC".equals(ex)) {
            return FileType.AUDIO;
        }
        if ("TXT".equals(ex)) {
            return FileType.TXT;
        }
        if ("MP4".equals(ex) || "MPEG".equals(ex) || "FLV".equals(ex) || "WMV".equals(ex) || "AVI".equals(ex)) {
            return FileType.VIDEO;
        }
        if ("ZIP".equals(ex) || "RAR".equals(ex) || "GZ".equals(ex) || "7Z".equals(ex) || "TAR".equals(ex)) {
            return FileType.ZIP;
        }
        return FileType.OTHER;
    }


}
