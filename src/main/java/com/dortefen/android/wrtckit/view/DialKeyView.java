/*
 * Builds a dial-pad view: it inflates a layout holding a GridView and fills an ordered list of
 * twelve key entries, each a map with "name" and "letter". No adapter is set here, so callers take
 * getGridView and getValueList and bind them.
 */
package com.dortefen.android.wrtckit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dortefen.android.wrtckit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DialKeyView extends RelativeLayout {
    public Context context;
    public GridView gridView;
    public ArrayList<Map<String, String>> keys = new ArrayList<Map<String, String>>();

    public DialKeyView(Context context) {
        this(context, null);
    }

    public DialKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Inflated with no parent and then added through addView, so this layout becomes the only
        // child.
        View view = inflate(context, R.layout.wrtc_dial_key_view, null);

        gridView = (GridView) view.findViewById(R.id.gv_keyboard);

        initKeys();

        addView(view);

    }

    /**
     * Example: i = 2 gives name "2" with keyLetter[0] "ABC", i = 9 gives "9" with "WXYZ", and 10
     * to 12 give "*", "0" with "+", and "#". The list is never cleared, so a second call appends
     * twelve duplicate entries.
     */
    public final void initKeys() {
        String[] keyLetter = {"ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};
        for (int i = 1; i <= 12; i++) {
            Map<String, String> map = new HashMap<String, String>();

            if (i == 1) {
                map.put("name", String.valueOf(i));
                map.put("letter", "");
            } else if (i < 10) {
                map.put("name", String.valueOf(i));
                map.put("letter", keyLetter[i - 2]);
            } else if (i == 10) {
                map.put("name", "*");
                map.put("letter", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
                map.put("letter", "+");
            } else if (i == 12) {
                map.put("name", "#");
                map.put("letter", "");
            }

            keys.add(map);
        }
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * Returns the field itself, so changes made by callers change the view's keys.
     */
    public ArrayList<Map<String, String>> getValueList() {
        return keys;
    }

}
