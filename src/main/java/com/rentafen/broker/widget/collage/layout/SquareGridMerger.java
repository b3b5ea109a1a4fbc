/*
 * Fills a square outWidth canvas with up to four bitmaps. Each is scaled to the full output size,
 * then centre-cropped to a half-width strip or a quarter tile. It is drawn at (outWidth + spacing)
 * / 2 per column and per row, which leaves a spacing-wide gap between tiles.
 */
package com.rentafen.broker.widget.collage.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class SquareGridMerger implements BitmapMerger {
    @Override
    public Bitmap merge(int outWidth, int imgWidth, int spacing, int backgroundColor, Bitmap[] bitmaps) {
        Bitmap output = Bitmap.createBitmap(outWidth, outWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        //绘制背景，默认白色
        if (backgroundColor == 0) {
            backgroundColor = Color.WHITE;
        }
        canvas.drawColor(backgroundColor);

        int len = bitmaps.length;
        // Slots run top-left, top-right, bottom-right, bottom-left; only four exist, so at most
        // four entries fit.
        int[][] positions = new int[][]{
                {0, 0},
                {1, 0},
                {1, 1},
                {0, 1}
        };
        for (int i = 0; i < len; ++i) {
            if (bitmaps[i] != null) {
                Bitmap b = Bitmap.createScaledBitmap(bitmaps[i], outWidth, outWidth, true);
                if (len == 2 || (len == 3 && i == 0)) {
                    // For example, outWidth 300 and spacing 10 crop a 145-wide strip from x 77,
                    // centred on the source, and the second strip lands at x 155.
                    b = Bitmap.createBitmap(b, (outWidth + spacing)/4, 0, (outWidth - spacing)/2, outWidth);
                } else if ((len == 3 && (i == 1 || i == 2)) || len == 4) {
                    b = Bitmap.createBitmap(b, (outWidth + spacing)/4, (outWidth + spacing)/4,
                            (outWidth - spacing)/2, (outWidth - spacing)/2);
                }
                float x = (outWidth + spacing) * positions[i][0] / 2f;
                float y = (outWidth + spacing) * positions[i][1] / 2f;
                canvas.drawBitmap(b, x, y, null);
            }
        }
        return output;
    }
}
