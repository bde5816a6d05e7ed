/*
 * Turns text into a QR bitmap, optionally with a logo stamped over the centre. ZXing encodes the
 * text as UTF-8 at the highest error correction into a bit matrix. The loop maps each set bit to a
 * black pixel and each clear bit to a white one, and the pixels are copied into an ARGB bitmap
 * before the logo is drawn.
 */
package com.obmebex.lib.payment.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QrCodeGenerator {

    /**
     * Black modules on white, with the logo (when not null) in the centre at a fifth of the side.
     * Error correction H keeps the code readable under the logo. Returns null if encoding fails.
     */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        // The matrix size, not the requested width and height, sets the bitmap size; ZXing returns
        // a larger matrix when the requested size is too small for the code.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major index: module (3, 2) in a 100-wide matrix lands at 3 + 2 * 100 = 203.
                pixels[x + y * w] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (logo != null) {
            // Integer division: a 300 by 300 code gives a 60-pixel logo square with left and top
            // both at 120.
            int side = Math.min(w, h) / 5;
            int left = (w - side) / 2;
            int top = (h - side) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        return bitmap;
    }
}
