/*
 * Reads the image at the intent's data Uri and cuts out the largest centred region with the aspect
 * given by Crop.ASPECT_X and ASPECT_Y. If a maximum size is set and the cut exceeds it, it shrinks
 * the cut to fit. It then writes JPEG at quality 90 to the EXTRA_OUTPUT Uri. All work runs inside
 * onCreate, which sets RESULT_OK with that Uri or Crop.RESULT_ERROR carrying the exception, then
 * finishes at once.
 */
package com.zalvilix.app.framework.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image that Crop hands over: the largest centred part of the asked aspect, scaled down
 * to fit the asked maximum size, written as a JPEG to the output Uri.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Bitmap source = decode(intent.getData());
            int width = source.getWidth();
            int height = source.getHeight();
            int aspectX = intent.getIntExtra(Crop.ASPECT_X, 0);
            int aspectY = intent.getIntExtra(Crop.ASPECT_Y, 0);
            if (aspectX > 0 && aspectY > 0) {
                // Compares the two ratios by cross-multiplying to avoid fractions. A 4000x3000
                // source at 1:1 gives 4000 > 3000, so width becomes 3000. At 16:9 it gives 36000 >
                // 48000, which is false, so height becomes 4000*9/16 = 2250.
                if (width * aspectY > height * aspectX) {
                    width = height * aspectX / aspectY;
                } else {
                    height = width * aspectY / aspectX;
                }
            }
            // The offsets centre the cut: a 3000-wide cut of a 4000-wide source starts at
            // (4000-3000)/2 = 500. Without an aspect, width and height are unchanged and both
            // offsets are 0.
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            int maxX = intent.getIntExtra(Crop.MAX_X, 0);
            int maxY = intent.getIntExtra(Crop.MAX_Y, 0);
            if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
                // The smaller ratio keeps both sides within bounds and keeps the shape. For
                // example, 3000x3000 with a 1080x1920 limit scales by min(0.36, 0.64) = 0.36 to
                // 1080x1080. Math.max(1, ...) stops a side rounding to 0.
                float scale = Math.min((float) maxX / width, (float) maxY / height);
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (IOException | RuntimeException e) {
            // Catching RuntimeException as well turns failures during decoding, cropping or
            // writing into RESULT_ERROR instead of an uncaught crash.
            setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.ERROR, e));
        }
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("无法读取图片");
            }
            return bitmap;
        }
    }
}
