/*
 * Encodes text with ZXing's MultiFormatWriter into a BitMatrix, then turns the matrix into an ARGB
 * bitmap of its own width and height, black where a module is set and white elsewhere.
 */
package com.elvatec.said.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.UnsupportedEncodingException;

/**
 * 生成二维码、条形码
 */
public class EncodingHandler {

    /**
     * 二维码, size px square; text beyond Latin-1 goes in as its UTF-8 bytes.
     */
    public static Bitmap create2Code(String str, int size) throws WriterException, UnsupportedEncodingException {
        // Each UTF-8 byte becomes one ISO-8859-1 character, so the writer, which uses ISO-8859-1
        // by default, puts the original UTF-8 bytes into the code; for example é, bytes C3 A9,
        // becomes two characters.
        String content = new String(str.getBytes("UTF-8"), "ISO-8859-1");
        return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size));
    }

    /**
     * 条形码(Code 128)
     */
    public static Bitmap createBarCode(String str, int width, int height) throws WriterException {
        return toBitmap(new MultiFormatWriter().encode(str, BarcodeFormat.CODE_128, width, height));
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: with width 3, module (x 1, y 2) lands at index 2 ×
                // 3 + 1 = 7, matching the stride passed to setPixels below.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
