/*
 * Adds spacing below every grid item, and to the right of every item not in the last column,
 * working out the column from the adapter position modulo spanCount.
 */
package com.rentafen.broker.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int spanCount;
    public GridItemDecoration(int spanCount, int spacingInPixel){
        this.spanCount = spanCount;
        this.spacing = spacingInPixel;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing;
        int index = parent.getChildAdapterPosition(view);
        // With spanCount 3, positions 0, 1, 3 and 4 get right spacing, while 2 and 5 do not.
        if (index % spanCount != (spanCount - 1)){
            outRect.right = spacing;
        }
    }
}
