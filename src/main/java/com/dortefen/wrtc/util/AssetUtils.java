/*
 * Small static helpers: a condition check that throws AssertionError, a description of the current
 * thread, and a reader that loads a text asset through the app's AssetManager into one String.
 */
package com.dortefen.wrtc.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetUtils {

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    public static void ignore(String tag) {
    }

    public static String threadInfo() {
        return "@[name=" + Thread.currentThread().getName() + ", id="
                + Thread.currentThread().getId() + "]";
    }

    /**
     * readLine drops line terminators, so an asset holding "a\nb" returns "ab". A read error
     * mid-file is printed and the text read so far is returned; only a failure to open the asset
     * throws IOException.
     */
    public static String readAssetAsString(Context context, String path)
            throws IOException {
        InputStream inputS = context.getAssets().open(path);
        InputStreamReader isr = new InputStreamReader(inputS);
        BufferedReader br = new BufferedReader(isr);
        StringBuffer sb = new StringBuffer();
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }
}
