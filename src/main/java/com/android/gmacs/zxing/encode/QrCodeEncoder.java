package com.android.gmacs.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Encodes text into a square QR bitmap off the main thread and answers on the main thread.
 */
public class QrCodeEncoder {
    private static final QrCodeEncoder INSTANCE = new QrCodeEncoder();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static QrCodeEncoder getInstance() {
        return INSTANCE;
    }

    public void encode(final String text, final int size, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                            Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
                    int[] pixels = new int[size * size];
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                        }
                    }
                    bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }
}
