/*
 * Copies a bundled asset to a path on disk, and gives the app's private files directory as a place
 * to copy to.
 */
package com.ly.wxzs.d.tts;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * assets文件复制工具
 */
public class AssetUtils {

    public static String getStorageDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static void copyFromAssets(AssetManager assets, String source, String target,
                                      boolean overwrite) throws IOException {
        File file = new File(target);
        // An existing file is kept unless overwrite is true, so repeated calls with false copy
        // only once.
        if (file.exists() && !overwrite) {
            return;
        }
        // Creates missing parent directories so the output stream can open.
        file.getParentFile().mkdirs();
        try (InputStream in = assets.open(source); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1; only count bytes of each chunk are
            // written, because reads can return short chunks, most often the last one.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
