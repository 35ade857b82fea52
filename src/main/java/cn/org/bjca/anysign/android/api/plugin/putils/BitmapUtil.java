/*
 * Compresses a bitmap to JPEG bytes in memory; quality goes straight to Bitmap.compress, which
 * takes values from 0 to 100.
 */
package cn.org.bjca.anysign.android.api.plugin.putils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** 图片压成JPEG */
    public static byte[] getByteJpg(int quality, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
