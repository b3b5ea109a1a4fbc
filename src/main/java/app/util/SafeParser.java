/*
 * Parses numbers from strings and returns 0 instead of throwing for null or malformed input, so a
 * result of 0 cannot tell "0" apart from a failure.
 */
package app.util;

import com.dortefen.wblog.WLog;

public class SafeParser {

    public static int parseInt(String intStr) {
        int result = 0;

        try {
            // Integer.valueOf accepts no surrounding spaces or decimals, so " 5" and "1.5" both
            // give 0. Only this method also logs to WLog.
            result = Integer.valueOf(intStr);
        } catch (Exception e) {
            e.printStackTrace();
            WLog.e("FormatUtil", e.getMessage());
        }

        return result;
    }

    public static long parseLong(String longStr) {
        long result = 0;
        try {
            result = Long.valueOf(longStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static float parseFloat(String floatStr) {
        float result = 0;

        try {
            // Float.valueOf trims surrounding whitespace, so " 2.5 " parses to 2.5.
            result = Float.valueOf(floatStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static double parseDouble(String doubleStr) {
        double result = 0;
        try {
            result = Double.valueOf(doubleStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
