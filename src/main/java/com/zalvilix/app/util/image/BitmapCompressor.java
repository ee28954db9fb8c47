/*
 * Re-encodes a bitmap until its encoded size is at most targetSize bytes, lowering JPEG quality in
 * steps of ten, and decodes the last encoding back into a new Bitmap.
 */
package com.zalvilix.app.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
    public static Bitmap compressToSize(Bitmap bitmap, int targetSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
        // Trace: PNG first, ignoring quality. If that is too large, JPEG passes run at 100, 90,
        // down to 20. After the pass at 20 the quality reaches 10 and the loop stops, even if the
        // data is still too large.
        while (baos.toByteArray().length > targetSize && options != 10) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        byte[] outData = baos.toByteArray();
        return BitmapFactory.decodeByteArray(outData, 0, outData.length);
    }
}
