package com.android.gmacs.widget.swipeRecyclerView.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The list's footer: tells that no more items come, or why a page failed.
 */
public class DefineLoadMoreView extends TextView {
    public DefineLoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
    }
}
