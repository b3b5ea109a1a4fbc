package com.rentafen.broker.widget.collage.layout;

import android.graphics.Bitmap;

/**
 * Implementations return a square outWidth by outWidth bitmap holding the given images.
 */
public interface BitmapMerger {

    /**
     * 拼接
     *
     * @param outWidth       输出大小
     * @param imgWidth       每张图片的高宽
     * @param spacing        图片宽间隙
     * @param backgroundColor 背景色
     * @param bitmaps        待拼接的图片
     * @return 拼接好的图片
     */
    Bitmap merge(int outWidth, int imgWidth, int spacing, int backgroundColor, Bitmap[] bitmaps);

}
