/*
 * Local image helpers that look up a picked image's file path, decode a file with power-of-two
 * downsampling, rewrite a file smaller in place, and launch the camera. compressImage relies on
 * decodeUriAsBitmap for the size cap and on ToolUtils.getCompressFormat for the output format.
 * decodeUriAsBitmap relies on calculateInSampleSize. takePhoto returns the Uri that the calling
 * page keeps, so it can read the photo when request code 16 comes back.
 */
package com.rensarix.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片：解码、压缩、拍照
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * 拍照的 requestCode，页面在 onActivityResult 里按 16 取照片
     */
    public static final int REQUEST_TAKE_PHOTO = 16;

    /**
     * 解码和压缩时图片长边的最大像素
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩后文件的目标大小
     */
    private static final int MAX_FILE_BYTES = 200 * 1024;

    /**
     * 相册返回的图片的文件路径（DATA 列）；提供者不给 cursor、没有这一列或没有这一行时（新版 Android 常见）返回 null
     */
    public static String pickedPath(ContentResolver resolver, Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
        // A negative index covers both a null cursor and a missing DATA column. The short-circuit
        // && on the next line then skips moveToFirst, so a null cursor is never touched.
        int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(filePathColumn[0]);
        String path = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
        if (cursor != null) cursor.close();
        return path;
    }

    /**
     * 把本地图片文件解码为 Bitmap，长边超过 MAX_SIDE 时按 2 的幂缩小；文件不存在或无法解码时返回 null
     */
    public static Bitmap decodeUriAsBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight without allocating pixels. The sample
        // size is computed from them before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 就地压缩图片文件：缩小到长边不超过 MAX_SIDE，按扩展名的格式重新写回原文件，
     * JPEG/WEBP 逐步降低质量直到不超过 MAX_FILE_BYTES
     */
    public static void compressImage(String path) {
        Bitmap bitmap = decodeUriAsBitmap(path);
        if (bitmap == null) {
            return;
        }
        Bitmap.CompressFormat format = ToolUtils.getCompressFormat(path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Encoding starts at quality 90 and drops by 10 while the output is over 200 KB, so there
        // are at most 7 encodings (90 down to 30). The loop stops at 30 even if the result is
        // still larger. PNG is lossless and ignores quality, so PNG is encoded only once.
        int quality = 90;
        bitmap.compress(format, quality, bos);
        while (format != Bitmap.CompressFormat.PNG && bos.size() > MAX_FILE_BYTES && quality > 30) {
            quality -= 10;
            // reset discards the previous attempt, so bos holds only the latest encoding.
            bos.reset();
            bitmap.compress(format, quality, bos);
        }
        FileOutputStream out = null;
        try {
            // The file is opened, and so truncated, only after encoding has succeeded in memory. A
            // decode failure above therefore leaves the original file untouched.
            out = new FileOutputStream(path);
            bos.writeTo(out);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "compressImage: " + path, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 打开相机拍照，照片写入外部存储 rensarix 目录下的新文件，以 requestCode 16 返回页面。
     * 返回照片文件的 Uri，页面在 onActivityResult 中用它读取照片
     */
    public static Uri takePhoto(Activity activity) {
        File dir = new File(Environment.getExternalStorageDirectory(), "rensarix");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp in the name gives each capture its own file.
        File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0 起不能把 file:// 交给其他应用
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        } else {
            uri = Uri.fromFile(photo);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write the photo through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可用的相机");
        }
        return uri;
    }

    /**
     * Doubles the factor until both sides fit, using integer division. For 4000x3000, 4000/2=2000
     * is still too big, and 4000/4=1000 with 3000/4=750 fits, so the result is 4. Sizes of zero or
     * below exit the loop at once and give 1.
     */
    private static int calculateInSampleSize(int width, int height) {
        int inSampleSize = 1;
        while (width / inSampleSize > MAX_SIDE || height / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
