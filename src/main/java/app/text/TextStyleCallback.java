/*
 * Lets a caller apply an integer-coded style to a given TextView.
 */
package app.text;

import android.widget.TextView;

public interface TextStyleCallback {
    void applyTextStyle(TextView textView, int style);
}
