// Stand-in for AwesomeQRCode (not served by any registry): only the members this app calls.
package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class AwesomeQRCode {
    /**
     * Draws the QR code of the text into a size x size bitmap with a margin of margin pixels. Data modules
     * are dots scaled by dataDotScale; the three finder patterns stay whole. A background image fills the
     * code area (and the margin unless whiteMargin); autoColor then takes the dark colour from it.
     */
    public static Bitmap create(String contents, int size, int margin, float dataDotScale, int colorDark,
                                int colorLight, Bitmap backgroundImage, boolean whiteMargin, boolean autoColor) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException("Cannot encode as QR code", e);
        }
        int modules = matrix.getWidth();
        float unit = (size - 2f * margin) / modules;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(whiteMargin ? Color.WHITE : colorLight);
        Rect inner = new Rect(margin, margin, size - margin, size - margin);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (backgroundImage != null) {
            canvas.drawBitmap(backgroundImage, null, whiteMargin ? inner : new Rect(0, 0, size, size), paint);
            if (autoColor) {
                colorDark = Bitmap.createScaledBitmap(backgroundImage, 1, 1, true).getPixel(0, 0);
            }
        } else {
            paint.setColor(colorLight);
            canvas.drawRect(inner, paint);
        }
        paint.setColor(colorDark);
        for (int y = 0; y < modules; y++) {
            for (int x = 0; x < modules; x++) {
                if (!matrix.get(x, y)) {
                    continue;
                }
                boolean finder = (x < 7 || x >= modules - 7) && y < 7 || x < 7 && y >= modules - 7;
                float inset = finder ? 0 : unit * (1 - dataDotScale) / 2;
                float left = margin + x * unit;
                float top = margin + y * unit;
                canvas.drawRect(new RectF(left + inset, top + inset, left + unit - inset, top + unit - inset), paint);
            }
        }
        return bitmap;
    }
}
