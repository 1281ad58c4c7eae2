/*
 * Takes photos with the system camera, then compresses and watermarks them. openCamera builds a
 * capture intent that tells the camera to write to a new timestamped JPEG path under
 * tempImagesDir, and stores that path in the static pendingPhotoFile. When the camera returns, the
 * caller reads the path once through takePhotoFile, which also clears it. compressAndMarkImage
 * compresses the file with Luban, stamps the user's name, work number and time near the bottom,
 * and saves the result as a new _mark JPEG in the same folder. Because pendingPhotoFile is one
 * shared slot, a second openCamera before takePhotoFile replaces the first path.
 */
package com.telberel.rhythmschool.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.telberel.server_api.domain.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 拍照工具类
 */
public class CameraUtils {


    /**
     * 文件根目录路径 和APP目录
     */
    private static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The app folder sits at the root of external storage; both paths are computed once, when the
     * class loads.
     */
    private static final String appDirPath = externalStoragePath + File.separator + "rhythmschool" + File.separator;

    /**
     * Holds both the camera output files and the watermarked copies written by saveBitmap.
     */
    public static final String tempImagesDir = appDirPath + "temp_images_dir" + File.separator;


    //待拍摄的图片文件
    private static File pendingPhotoFile;

    /**
     * 打开系统相机
     *
     * @param activity
     */
    public static void openCamera(Activity activity, int requestCode) {
        //创建拍照Intent
        try {
            // The camera starts only when an intent was built; a device with no camera app throws
            // ActivityNotFoundException, which becomes a warning toast instead of a crash.
            if (createCaptureIntent(activity) != null) {
                //启动系统相机
                activity.startActivityForResult(createCaptureIntent(activity), requestCode);
            }

        } catch (ActivityNotFoundException e) {
            ToastUtils.warning("\u65e0\u6cd5\u6253\u5f00\u76f8\u673a");
        }
    }

    /**
     * Builds an ACTION_IMAGE_CAPTURE intent whose EXTRA_OUTPUT tells the camera where to write the
     * full-size image; as a side effect, the target file is stored in pendingPhotoFile.
     */
    private static Intent createCaptureIntent(Context context) {
        Intent captureIntent;
        Uri photoUri;

        // 待拍摄图片文件
        pendingPhotoFile = createTempImageFile(context);

        //Android 7.0及以上通过MediaStore获取输出Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, pendingPhotoFile.getAbsolutePath());
            photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Before API 24 the camera app accepts a plain file Uri.
            photoUri = Uri.fromFile(pendingPhotoFile);
        }

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        return captureIntent;
    }

    /**
     * 创建一个临时图片文件，用于写入相机获取的图片
     *
     * @param context
     * @return
     */
    private static File createTempImageFile(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        //建立临时文件夹
        File dir = new File(tempImagesDir);
        // Creates the folder tree on first use, since the camera cannot write into a missing
        // directory.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // Only a path is built here; the camera creates the file when it saves. Names come from
        // the millisecond clock, in the form <millis>.jpg.
        File tempFile = new File(tempImagesDir + System.currentTimeMillis() + ".jpg");
        return tempFile;
    }

    /**
     * 获取拍照之后，生成的图片文件（可能为null）
     * 获取之后会将该值清空
     *
     * @return
     */
    public static File takePhotoFile() {
        // The finally block runs after the return value is taken, so the caller gets the pending
        // file and the slot is cleared. A second call returns null, and so does a call made before
        // openCamera.
        try {
            return pendingPhotoFile;
        } finally {
            pendingPhotoFile = null;
        }
    }


    /**
     * 图片压缩后加水印
     *
     * @param context
     * @param originalFile 原始文件
     * @return 压缩后添加水印的文件
     */
    @SuppressLint("StaticFieldLeak")
    public static Observable<File> compressAndMarkImage(final Context context, File originalFile) {
        // Nothing runs until subscription. Both steps then run on an io thread and the resulting
        // file is delivered on the main thread; an exception in either step ends the stream
        // through onError.
        return Observable.just(originalFile)
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        // Luban writes a compressed copy; a null or empty result falls back to the
                        // input file, so the watermark step always receives a file.
                        List<File> compressFiles = top.zibin.luban.Luban.with(context)
                                .load(file).get();

                        return (compressFiles != null && compressFiles.size() > 0) ? compressFiles.get(0) : file;
                    }
                }).map(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        // The text has the form name-workNo-@-yyyy-MM-dd HH:mm; a null user info
                        // throws here and reaches onError.
                        UserInfo userInfo = UserManager.loadUserInfo();
                        return addWatermark(file, userInfo.getName() + "-" + userInfo.getWorkNo() + "-@-"
                                + DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加水印
     *
     * @param originalFile temp图片对象
     * @param waterText    水印文字
     * @return temp图片对象
     */
    private static File addWatermark(File originalFile, String waterText) {
        // Decodes the whole image at full size; if the file cannot be decoded, decodeFile yields
        // null and the next line throws.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap originalBitmap = BitmapFactory.decodeFile(originalFile.getAbsolutePath(), options);
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // The text is drawn on a mutable ARGB_8888 copy of the same size, because a decoded bitmap
        // may be immutable; src and dst cover the same area, so the copy is 1:1.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(originalBitmap, src, dst, paint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        // Text height scales with image width using integer division, e.g. a 3000 px wide photo
        // gets 100 px text.
        textPaint.setTextSize(width / 30);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        //白色文字,浅灰色阴影
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(1f, 0f, 1f, Color.LTGRAY);
        //在图片底部居中绘制文字
        canvas.drawText(waterText, width / 2, height - 45, textPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        // The decoded source pixels are no longer needed once they are drawn onto the copy, so
        // their memory is released now.
        originalBitmap.recycle();
        File saveFile = saveBitmap(bitmap);
        return saveFile;
    }

    /**
     * @param bitmap temp图片对象
     * @return temp图片对象
     */
    private static File saveBitmap(Bitmap bitmap) {
        FileOutputStream outStream = null;
        File file;

        //建立临时文件夹
        File dir = new File(tempImagesDir);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // The _mark suffix keeps this output apart from a camera file named in the same
        // millisecond.
        file = new File(tempImagesDir + System.currentTimeMillis() + "_mark" + ".jpg");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // If the file could not be created, the method returns null instead of a path.
        if (file.exists()) {
            try {
                outStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The finally block still runs before this null is returned.
                return null;
            } finally {
                // Flush and close run on every path that opened the stream; a failure there is
                // only logged, and the file is still returned.
                try {
                    if (outStream != null) {
                        outStream.flush();
                        outStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        } else {
            return null;
        }
    }


}
