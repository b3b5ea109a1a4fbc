/*
 * Composes up to nine bitmaps into one square image of side outWidth. Each bitmap is scaled to an
 * imgWidth square and placed by a layout chosen from the array length. Tiles line up evenly when
 * outWidth = 3*spacing + 2*imgWidth for two to four images, and when outWidth = 4*spacing +
 * 3*imgWidth for five to nine.
 */
package com.rentafen.broker.widget.collage.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class PositionGridMerger implements BitmapMerger {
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
            // Null entries are skipped but keep their slot, which leaves a gap in the layout.
            if (bitmaps[i] != null) {
                // The tile is scaled to a square whatever the source's aspect ratio, so non-square
                // sources are stretched.
                Bitmap b = Bitmap.createScaledBitmap(bitmaps[i], imgWidth, imgWidth, true);
                // x and y stay 0 for a length of 1 or above 9, so those images are all drawn at
                // the top-left corner.
                float x = 0;
                float y = 0;
                // Two images sit side by side, centred vertically. For example, outWidth 300,
                // imgWidth 135 and spacing 10 give x 10 and 155 at y 82.5.
                if (len == 2) {
                    x = spacing + (imgWidth + spacing) * i;
                    y = (outWidth - imgWidth) / 2f;
                } else if (len == 3) {
                    // The first image is centred on the top row, and the other two fill the second
                    // row.
                    if (i == 0) {
                        x = (outWidth - imgWidth) / 2f;
                        y = spacing;
                    } else {
                        x = spacing + (imgWidth + spacing) * (i - 1);
                        y = spacing * 2 + imgWidth;
                    }
                } else if (len == 4) {
                    // Two-by-two grid: the integer len / 2 is 2, so indices 0 and 1 form the top
                    // row.
                    x = spacing + (imgWidth + spacing) * (i % 2);
                    y = (i < len / 2) ? spacing : (2 * spacing + imgWidth);
                } else if (len == 5) {
                    // Two images go on top and three below, with both rows centred vertically.
                    // With outWidth 300, imgWidth 92 and spacing 6, the top row is at y 55 with x
                    // 55 and 153, and the bottom row is at y 153 with x 6, 104 and 202.
                    if (i == 0) {
                        x = (outWidth - 2 * imgWidth - spacing) / 2f;
                        y = (outWidth - 2 * imgWidth - spacing) / 2f;
                    } else if (i == 1) {
                        x = (outWidth + spacing) / 2f;
                        y = (outWidth - 2 * imgWidth - spacing) / 2f;
                    } else if (i > 1) {
                        x = spacing + (i - 2) * (imgWidth + spacing);
                        y = (outWidth + spacing) / 2f;
                    }
                } else if (len == 6) {
                    // Two rows of three, using the same vertical offsets as five images.
                    x = spacing + (imgWidth + spacing) * (i % 3);
                    y = (i < 3) ? (outWidth - 2 * imgWidth - spacing) / 2f
                            : (outWidth + spacing) / 2f;
                } else if (len == 7) {
                    // One centred image, then rows of three for indices 1 to 3 and 4 to 6.
                    if (i == 0) {
                        x = (outWidth - imgWidth) / 2f;
                        y = spacing;
                    } else {
                        if (i < 4) {
                            x = spacing + (imgWidth + spacing) * (i - 1);
                            y = spacing * 2 + imgWidth;
                        } else {
                            x = spacing + (imgWidth + spacing) * (i - 4);
                            y = spacing + 2 * (spacing + imgWidth);
                        }
                    }
                } else if (len == 8) {
                    // Two images centred across the top, then rows of three for indices 2 to 4 and
                    // 5 to 7.
                    if (i == 0) {
                        x = (outWidth - 2 * imgWidth - spacing) / 2f;
                        y = spacing;
                    } else if (i == 1) {
                        x = (outWidth + spacing) / 2f;
                        y = spacing;
                    } else {
                        if (i < 5) {
                            x = spacing + (i - 2) * (imgWidth + spacing);
                            y = spacing * 2 + imgWidth;
                        } else {
                            x = spacing + (i - 5) * (imgWidth + spacing);
                            y = spacing + 2 * (imgWidth + spacing);
                        }
                    }
                } else if (len == 9) {
                    // Three-by-three grid where i % 3 picks the column and the range of i picks
                    // the row.
                    x = spacing + (spacing + imgWidth) * (i % 3);
                    if (i < 3) {
                        y = spacing;
                    } else if (i < 6) {
                        y = spacing * 2 + imgWidth;
                    } else {
                        y = spacing + 2 * (imgWidth + spacing);
                    }
                }
                canvas.drawBitmap(b, x, y, null);
            }
        }
        return output;
    }
}
