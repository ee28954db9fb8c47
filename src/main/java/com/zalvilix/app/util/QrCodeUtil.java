/*
 * Renders text as a black-on-white QR code bitmap with ZXing and can draw a logo in its center,
 * scaled to a fifth of the code's width. It can also save a bitmap as a PNG file. createQrCode
 * encodes the text, fills a pixel array and passes the result to overlayLogo when a logo is given.
 * saveBitmap writes into the directory held in Constants.imageDir.
 */
package com.zalvilix.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalvilix.app.util.log.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeUtil {

    /**
     * 生成二维码Bitmap
     * @param content 内容
     * @param widthPix 图片宽度
     * @param heightPix 图片高度
     * @param logoBm 二维码中心的Logo图标（可以为null）
     * @return 二维码Bitmap，内容为空时返回null
     */
    public static Bitmap createQrCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            // 配置参数
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // High error correction lets the code still scan when the center logo covers some
            // modules, and margin 0 lets the code fill the whole requested size.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, 0);
            // content为需要生成的内容
            BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Row-major buffer: pixel (x, y) sits at y * widthPix + x, so with width 300 the pixel
            // (5, 2) is index 605. Set modules become opaque black and the rest opaque white.
            int[] pixels = new int[widthPix * heightPix];

            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            // 如果需要加logo
            if (logoBm != null) {
                // overlayLogo returns a new bitmap, or null if drawing fails, so the caller can
                // get null here even for valid content.
                bitmap = overlayLogo(bitmap, logoBm);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap overlayLogo(Bitmap qrCodeBitmap,Bitmap logo) {
        if (qrCodeBitmap == null) {
                return null;
        }
        if (logo == null) {
                return qrCodeBitmap;
        }
        int qrCodeWidth = qrCodeBitmap.getWidth();
        int qrCodeHeight = qrCodeBitmap.getHeight();
        int logWidth = logo.getWidth();
        int logHeight = logo.getHeight();
        if (qrCodeWidth == 0 || qrCodeHeight == 0) {
                return null;
        }
        if (logWidth == 0 || logHeight == 0) {
                return qrCodeBitmap;
        }
        // 计算缩放比例
        float scaleFactor = qrCodeWidth * 1.0f / 5 / logWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.ARGB_8888);
        try {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
                // The code is drawn before the scale is applied, so the scale does not touch it.
                // The logo is placed centered in unscaled coordinates, and scaling about the
                // center shrinks it in place: with the numbers above it spans 150–350, then
                // 200–300.
                canvas.scale(scaleFactor, scaleFactor, qrCodeWidth / 2, qrCodeHeight / 2);
                canvas.drawBitmap(logo, (qrCodeWidth - logWidth) / 2, (qrCodeHeight - logHeight) / 2, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
        } catch (Exception e) {
                e.getStackTrace();
                // Any drawing failure throws away the partial bitmap and returns null.
                bitmap = null;
        }
        return bitmap;
    }


    /**
     * 保存Bitmap为图片
     * @param bitmap
     * @param fileName
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        Logger.error("saveImage", "保存图片");
        File file = new File(Constants.imageDir, fileName);
        // An existing file with the same name is removed first so that the new image replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Logger.info("saveImage", "已经保存");
        } catch (FileNotFoundException e) {
            Logger.info("saveImage", "保存失败" + e.toString());
        } catch (IOException e) {
            Logger.info("saveImage", "保存失败" + e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

}
