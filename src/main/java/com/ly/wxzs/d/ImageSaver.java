/*
 * Writes a bitmap as a quality-100 JPEG named after the given name into the shared Pictures
 * directory, then asks the media scanner to index the new file.
 */
package com.ly.wxzs.d;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到相册
 */
public class ImageSaver {

    public static void saveBitmap(Context context, Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The mkdirs result is not checked; if the directory is missing, opening the stream fails
        // and is logged below.
        dir.mkdirs();
        // An existing file with the same name is overwritten.
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.e("图片保存失败：" + e);
            // Returning here skips the scan request for a file that failed to write.
            return;
        }
        // 通知图库扫描，才能在相册中选取
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
