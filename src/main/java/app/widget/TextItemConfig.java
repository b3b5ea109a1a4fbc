/*
 * Holds display settings for one text item: text, text and background colors as "#"-prefixed hex
 * strings, a line limit, visibility and a view id. Constructors set a subset and leave the rest at
 * field defaults, and setters change single fields. The default colors are read from color
 * resources through the application context at class and instance initialization, so that context
 * must be available by then.
 */
package app.widget;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;
import com.dortefen.house.unify.App;

public class TextItemConfig {
    public String text;
    public String textColor = SUBTLE_TEXT_COLOR;
    /**
     * Built as "#" plus the hex of the resolved color; an opaque color such as 0xFFF5F5F5 gives
     * "#fff5f5f5".
     */
    public String backgroundColor = "#"
            +Integer.toHexString(ContextCompat.getColor(App.getContext(),R.color.brokerDefaultBgColor));
    /**
     * Kept by every constructor that takes no maxLines argument.
     */
    public int maxLines = 3;
    public boolean visible = true;
    /**
     * Left at 0 by constructors that take no resId.
     */
    @IdRes public int resId;
    /**
     * Static, so it is set at class initialization before any instance uses it as the default
     * textColor, even though it is declared after that field.
     */
    public static final String SUBTLE_TEXT_COLOR = "#" + Integer.toHexString(ContextCompat.getColor(App.getContext(),R.color.brokerSubtleTextColor));

    public TextItemConfig(String text, String backgroundColor, int maxLines, boolean visible) {
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.maxLines = maxLines;
        this.visible = visible;
    }

    public TextItemConfig(String text, String backgroundColor, int maxLines){
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.maxLines = maxLines;
        this.visible = true;
    }


    public TextItemConfig(String text, boolean visible,String textColor) {
        this.text = text;
        this.visible = visible;
        this.textColor = textColor;
    }


    public TextItemConfig(String text, String backgroundColor, int maxLines,boolean visible,String textColor) {
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.maxLines = maxLines;
        this.visible = visible;
        this.textColor = textColor;
    }

    public TextItemConfig(String text) {
        this.text = text;
        this.visible = true;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public TextItemConfig(int resId, String text) {
        this.resId = resId;
        this.text = text;
        this.visible = true;
    }



    public TextItemConfig(int resId, String text,boolean isShow) {
        this.resId = resId;
        this.text = text;
        this.visible = isShow;
    }

    public TextItemConfig(int resId, String text,boolean isShow,String textColor) {
        this.resId = resId;
        this.text = text;
        this.visible = isShow;
        this.textColor = textColor;
    }


    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }


    /**
     * Same effect as setVisible.
     */
    public void setShowing(boolean visible) {
        this.visible = visible;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
