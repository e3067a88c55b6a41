/*
 * Writes a bitmap as a JPEG into the app's cache directory and returns the path.
 */
package com.evnetec.view.imghttpview;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件
 */
public class FileUtil {

    /**
     * 把图片以 JPEG 存入应用的缓存目录
     *
     * @return 文件路径, 失败时为 null
     */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        // A file with the same name in the cache directory is overwritten.
        File file = new File(context.getCacheDir(), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, so the file is as large as JPEG makes it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // The caller gets null instead of an exception and must check for it.
            return null;
        }
    }
}
