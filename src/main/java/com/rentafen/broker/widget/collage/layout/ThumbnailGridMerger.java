/*
 * Lays one to four bitmaps into a square outWidth canvas. ThumbnailUtils.extractThumbnail
 * centre-crops each to either an imgWidth square or an imgWidth-wide, full-height column.
 * Positions assume two columns, which line up when outWidth = 3*spacing + 2*imgWidth.
 */
package com.rentafen.broker.widget.collage.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ThumbnailUtils;

public class ThumbnailGridMerger implements BitmapMerger {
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
        for (int i = 0; i < len; ++i) {
            if (bitmaps[i] != null) {
                // Only lengths 1 to 4 assign b, so for any other length it is still null when
                // drawn.
                Bitmap b = null;
                float x = 0;
                float y = 0;
                // A single image fills only the top-left imgWidth square, not the whole canvas.
                if (len == 1) {
                    b = ThumbnailUtils.extractThumbnail(bitmaps[i], imgWidth, imgWidth);
                    x = spacing;
                    y = spacing;
                } else if (len == 2) {
                    // Two full-height columns: outWidth 300, spacing 10 and imgWidth 135 give
                    // 135-by-280 tiles at x 10 and 155.
                    b = ThumbnailUtils.extractThumbnail(bitmaps[i], imgWidth, outWidth - 2 * spacing);
                    x = spacing + (imgWidth + spacing) * i;
                    y = spacing;
                } else if (len == 3) {
                    // The first image fills the left column, and the other two stack as squares on
                    // the right.
                    if (i == 0) {
                        b = ThumbnailUtils.extractThumbnail(bitmaps[i], imgWidth, outWidth - 2 * spacing);
                        x = spacing;
                        y = spacing;
                    } else {
                        b = ThumbnailUtils.extractThumbnail(bitmaps[i], imgWidth, imgWidth);
                        x = spacing * 2 + imgWidth;
                        y = spacing + (imgWidth + spacing) * (i - 1);
                    }
                } else if (len == 4) {
                    b = ThumbnailUtils.extractThumbnail(bitmaps[i], imgWidth, imgWidth);
                    x = spacing + (imgWidth + spacing) * (i % 2);
                    y = (i < len / 2) ? spacing : (2 * spacing + imgWidth);
                }
                canvas.drawBitmap(b, x, y, null);
            }
        }
        return output;
    }
}
