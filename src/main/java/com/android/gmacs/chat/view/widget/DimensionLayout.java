/*
 * Shows one row of five star ImageViews, with a title, for each evaluation dimension of an
 * IMEvaluationCard2Msg. bind inflates new rows only when a card has more dimensions than any
 * earlier card, and reuses and re-shows existing rows. While the card's mStatus is 0, the stars
 * are clickable. Each choice is stored in card.mTemporary.mTemporaryHashMap as row index to the
 * index of the last selected star (0 to 4), and the ResetListener is told after each change. For
 * any other status, stars are filled from the scores in mEvaluationResult and clicks are ignored.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.gmacs.R;
import com.common.gmacs.msg.data.IMEvaluationCard2Msg;
import com.common.gmacs.parse.evaluation.BaseEvaluationDimension;
import com.common.gmacs.parse.evaluation.EvaluationCard2Temporary;
import com.common.gmacs.parse.evaluation.EvaluationDimensionResult;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class DimensionLayout extends LinearLayout {
    public IMEvaluationCard2Msg card;
    public LayoutInflater inflater;
    /**
     * Parallel lists indexed by dimension row; entry i of each belongs to the same inflated row.
     */
    public ArrayList<LinearLayout> starRows = new ArrayList<>();
    public ArrayList<ArrayList<ImageView>> starImages = new ArrayList<>();
    public ArrayList<TextView> dimensionTitles = new ArrayList<>();
    public ResetListener listener;

    public DimensionLayout(Context context) {
        this(context, null);
    }

    public DimensionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DimensionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each star's tag is its row index, and its position in that row's list gives the star index.
     */
    public View.OnClickListener starClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            Object object = v.getTag();
            if (object == null || !(object instanceof Integer))
                return;
            int idx = (Integer) object;
            ArrayList<ImageView> images = starImages.get(idx);
            if (images != null) {
                int num = images.indexOf(v);
                updateStars(idx, num);
            }
        }
    };

    /**
     * Redraws only the stars between the previous choice and the new one. Example: with 3 stored,
     * tapping index 1 unselects 2 and 3; with nothing stored (-1), tapping 2 selects 0 to 2; with
     * 1 stored, tapping 3 selects 1 to 3. Tapping the stored star changes nothing on screen, but
     * the map is still written and the listener still called.
     */
    public final void updateStars(int row, int num) {
        EvaluationCard2Temporary temporary;
        IMEvaluationCard2Msg card2Msg = card;
        if (card2Msg.mStatus != 0) {
            return;
        }
        temporary = card2Msg.mTemporary;
        ArrayList<ImageView> images = starImages.get(row);
        // A card with no stored choices gets a new holder and map before the first choice is
        // recorded.
        if (card2Msg.mTemporary == null) {
            temporary = new EvaluationCard2Temporary();
            card2Msg.mTemporary = temporary;
            card.mTemporary.mTemporaryHashMap = new HashMap<>();
        }
        int lastPosition = -1;
        if (temporary.mTemporaryHashMap.containsKey(row)) {
            lastPosition = temporary.mTemporaryHashMap.get(row);
        }
        if (num + 1 <= lastPosition) {
            for (int i = num + 1; i <= lastPosition; i++) {
                images.get(i).setImageResource(R.drawable.gmacs_star_unselect);
            }
        } else if (num > lastPosition) {
            for (int i = lastPosition == -1 ? 0 : lastPosition; i <= num; i++) {
                images.get(i).setImageResource(R.drawable.gmacs_star_select);
            }
        }
        temporary.mTemporaryHashMap.put(row, num);
        if (listener != null) listener.onReset();
    }

    public void bind(IMEvaluationCard2Msg card2Msg) {
        // Rows are reused across cards, so all are hidden and every star unselected before the new
        // card is drawn.
        resetStars();
        this.card = card2Msg;
        inflater = LayoutInflater.from(getContext());
        ArrayList<BaseEvaluationDimension> dimensions = null;
        if (card2Msg.mStatus == 0) {
            dimensions = this.card.mDimensions;
        } else {
            dimensions = this.card.mEvaluationResult.mDimensions;
        }
        if (dimensions == null || dimensions.size() == 0) {
            return;
        }
        int size = dimensions.size();
        // Starts at the current row count, so only the missing rows are inflated. Rows are never
        // removed, and unused ones stay GONE.
        for (int i = starRows.size(); i < size; i++) {
            LinearLayout starItemLayout = (LinearLayout) inflater.inflate(R.layout.gmacs_star_item, this, false);
            addView(starItemLayout);
            starRows.add(starItemLayout);
            ArrayList<ImageView> starImageViews = new ArrayList<>();
            ImageView star1 = starItemLayout.findViewById(R.id.starOne);
            star1.setTag(i);
            starImageViews.add(star1);
            ImageView star2 = starItemLayout.findViewById(R.id.starTwo);
            star2.setTag(i);
            starImageViews.add(star2);
            ImageView star3 = starItemLayout.findViewById(R.id.starThree);
            star3.setTag(i);
            starImageViews.add(star3);
            ImageView star4 = starItemLayout.findViewById(R.id.starFour);
            star4.setTag(i);
            starImageViews.add(star4);
            ImageView star5 = starItemLayout.findViewById(R.id.starFive);
            star5.setTag(i);
            starImageViews.add(star5);
            dimensionTitles.add((TextView) starItemLayout.findViewById(R.id.dimension));
            starImages.add(starImageViews);
        }
        for (int i = 0; i < starRows.size() && i < dimensions.size(); i++) {
            starRows.get(i).setVisibility(VISIBLE);
            BaseEvaluationDimension dimension = dimensions.get(i);
            dimensionTitles.get(i).setText(dimension.mTitle);
            for (int j = 0; j < starImages.get(i).size(); j++) {
                ImageView starImage = starImages.get(i).get(j);
                if (this.card.mStatus == 0) {
                    // The stored value is a star index. Example: pos 2 fills j = 0, 1, 2.
                    if (this.card.mTemporary != null && this.card.mTemporary.mTemporaryHashMap != null && this.card.mTemporary.mTemporaryHashMap.containsKey(i)) {
                        int pos = this.card.mTemporary.mTemporaryHashMap.get(i);
                        if (pos != -1 && j <= pos) {
                            starImage.setImageResource(R.drawable.gmacs_star_select);
                        }
                    }
                    starImage.setOnClickListener(starClickListener);
                } else {
                    // For a non-zero status, the dimensions are assumed to be
                    // EvaluationDimensionResult. Example: score 3 fills j = 0, 1, 2. Click
                    // listeners left from an earlier status-0 bind stay attached, but updateStars
                    // ignores them because of the status check.
                    int score = ((EvaluationDimensionResult)dimension).mScore;
                    if (score != -1 && j + 1 <= score) {
                        starImage.setImageResource(R.drawable.gmacs_star_select);
                    }
                }
            }
        }
    }

    /**
     * Hides rows and clears stars without touching card data, so stored choices survive a rebind.
     */
    public final void resetStars() {
        for (int i = 0; starRows != null && i < starRows.size(); i++) {
            starRows.get(i).setVisibility(GONE);
        }
        for (int i = 0; i < starImages.size(); i++) {
            ArrayList<ImageView> imageViews = starImages.get(i);
            for (int j = 0; imageViews != null && j < imageViews.size(); j++) {
                ImageView image = imageViews.get(j);
                if (image != null) image.setImageResource(R.drawable.gmacs_star_unselect);
            }
        }
    }

    public void setListener(ResetListener listener) {
        this.listener = listener;
    }
}
