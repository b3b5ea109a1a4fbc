/*
 * Shows the tag labels of one evaluation option for an evaluation card message and records the
 * user's picks on that card. bind resets earlier views, then picks the option: the submitted one
 * when status is 1, or the temporarily chosen one when status is 0. It lays that option's labels
 * out either as one fixed-width label or as two-per-row rows, which are inflated once and reused
 * on later binds. Clicks go through clickListener to toggleLabel, which flips the view's entry in
 * labelStates and adds or removes its text in card.mTemporary.mTemporaryLabels. bind must run
 * before any click, because toggleLabel reads card.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.gmacs.R;
import com.common.gmacs.msg.data.IMEvaluationCard1Msg;
import com.common.gmacs.parse.evaluation.BaseEvaluationOption;
import com.common.gmacs.parse.evaluation.EvaluationCard1Temporary;
import com.common.gmacs.parse.evaluation.EvaluationOption;
import com.dortefen.wmda.autobury.WmdaAgent;
import display.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EvaluationLabelsLayout extends LinearLayout {

    /**
     * Set in bind from the view's context and used to inflate label rows; it is null until the
     * first bind.
     */
    public LayoutInflater inflater;

    /**
     * Holds two entries per inflated row, left then right, so indexes i*2 and i*2+1 belong to row
     * i; the list only grows, and unused views are hidden rather than removed.
     */
    public ArrayList<TextView> labelViews = new ArrayList<>();
    //tag 0 未选中，tag 1 选中
    public HashMap<TextView, Integer> labelStates = new HashMap<>();
    /**
     * Created lazily for the first option with exactly one label and reused afterwards; it is
     * hidden whenever an option has more labels.
     */
    public TextView singleLabel;
    public ArrayList<LinearLayout> rows = new ArrayList<>();

    /**
     * The card bound last; toggleLabel reads its status and writes its temporary selection, so
     * bind must set it before any click.
     */
    public IMEvaluationCard1Msg card;

    public EvaluationLabelsLayout(Context context) {
        this(context, null, 0);
    }

    public EvaluationLabelsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluationLabelsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Shared by every label view; each click is passed to WmdaAgent.onViewClick before the
     * selection toggles.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            toggleLabel(v);
        }
    };

    /**
     * Only views registered in labelStates react, and nothing changes once the card status is 1.
     * Selecting creates mTemporary or its label list on demand and adds the text only if absent,
     * so a label is not stored twice. Deselecting removes the text if it is present.
     */
    public final void toggleLabel(View v) {
        TextView labelView = (TextView) v;
        if (!labelStates.containsKey(labelView) || card.mStatus == 1) {
            return;
        }
        String label = labelView.getText().toString();
        if (labelStates.get(labelView) == 0) {
            labelView.setBackgroundResource(R.drawable.gmacs_evaluation_label_checked);
            labelView.setTextColor(getResources().getColor(R.color.evaluation_label_select));
            labelStates.put(labelView, 1);
            if (card.mTemporary != null) {
                if (card.mTemporary.mTemporaryLabels == null) {
                    card.mTemporary.mTemporaryLabels = new ArrayList<>();
                }
            } else {
                card.mTemporary = new EvaluationCard1Temporary();
                card.mTemporary.mTemporaryLabels = new ArrayList<>();
            }
            if (!card.mTemporary.mTemporaryLabels.contains(label)) {
                card.mTemporary.mTemporaryLabels.add(label);
            }
        } else {
            labelView.setBackgroundResource(R.drawable.gmacs_evaluation_label_unchecked);
            labelView.setTextColor(getResources().getColor(R.color.evaluation_label_unSelect));
            labelStates.put(labelView, 0);
            if (card.mTemporary != null && card.mTemporary.mTemporaryLabels != null) {
                if (card.mTemporary.mTemporaryLabels.contains(label)) {
                    card.mTemporary.mTemporaryLabels.remove(label);
                }
            }
        }
    }

    /**
     * Clears the previous state, then chooses the option: the submitted result for status 1, or
     * for status 0 the entry in mEvaluationOptions whose mIndex equals mTemporaryOption, with
     * mTemporaryLabels as the preselected texts. A status 0 card with no temporary option or with
     * -1, any other status, or an option without labels leaves the layout empty.
     */
    public void bind(IMEvaluationCard1Msg card) {
        clearLabels();
        inflater = LayoutInflater.from(getContext());
        this.card = card;
        BaseEvaluationOption option = null;
        ArrayList<String> labels = null;
        // For a submitted card labels stays null; the status 1 branches below mark every shown
        // label as checked.
        if (card.mStatus == 1) {
            option = card.mEvaluationResult.mSelectOption;
        } else if (card.mStatus == 0) {
            if (card.mTemporary != null && card.mTemporary.mTemporaryOption != -1) {
                for (EvaluationOption eo : card.mEvaluationOptions) {
                    if (eo.mIndex == card.mTemporary.mTemporaryOption) {
                        option = eo;
                        break;
                    }
                }
                labels = card.mTemporary.mTemporaryLabels;
            } else {
                return;
            }
        }

        if (option == null || option.mLabels == null || option.mLabels.size() == 0) {
            return;
        }
        // A lone label gets its own 110 dp wide view instead of a two-column row.
        if (option.mLabels.size() == 1) {
            if (singleLabel == null) {
                singleLabel = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LayoutParams(DisplayUtils.dpToPx(getContext(), 110), LayoutParams.WRAP_CONTENT);
                singleLabel.setBackgroundResource(R.drawable.gmacs_evaluation_label_unchecked);
                singleLabel.setLayoutParams(layoutParams);
                singleLabel.setTextSize(13);
                singleLabel.setPadding(0, DisplayUtils.dpToPx(getContext(), 3), 0, DisplayUtils.dpToPx(getContext(), 3));
                singleLabel.setGravity(Gravity.CENTER);
                labelStates.put(singleLabel, 0);
                singleLabel.setOnClickListener(clickListener);
                addView(singleLabel);
            } else {
                singleLabel.setVisibility(View.VISIBLE);
                singleLabel.setBackgroundResource(R.drawable.gmacs_evaluation_label_unchecked);
            }
            String singleLabelContent = option.mLabels.get(0);
            singleLabel.setText(singleLabelContent);
            // Registering the view and listener again on each bind keeps it clickable after
            // clearLabels; a text found in labels starts checked, with state 1.
            if (card.mStatus == 0) {
                labelStates.put(singleLabel, 0);
                singleLabel.setOnClickListener(clickListener);
                if (labels != null && labels.contains(singleLabelContent)) {
                    singleLabel.setBackgroundResource(R.drawable.gmacs_evaluation_label_checked);
                    labelStates.put(singleLabel, 1);
                }
            } else if (card.mStatus == 1) {
                singleLabel.setBackgroundResource(R.drawable.gmacs_evaluation_label_checked);
                singleLabel.setTextColor(getResources().getColor(R.color.evaluation_label_select));
                singleLabel.setFocusable(false);
            }
            return;
        } else {
            if (singleLabel != null) {
                singleLabel.setVisibility(View.GONE);
            }
        }

        // Rounds up to two labels per row: 5 labels give 1 + 2 = 3 rows.
        int rowCount = option.mLabels.size() % 2 + option.mLabels.size() / 2;
        // labelViews always holds an even count, so this is the number of rows already inflated.
        // For example, 4 views mean 2 rows, so with 5 labels only row index 2 is inflated.
        int rowWillCreate = labelViews.size() % 2 + labelViews.size() / 2;
        for (int i = rowWillCreate; i < rowCount; i++) {
            // Inflated with this as parent but not attached, so its layout params suit this
            // LinearLayout, then added by hand; the row layout must contain left_label and
            // right_label.
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.gmacs_evalution_label_item, this, false);
            addView(row);
            rows.add(row);
            TextView labelLeft = row.findViewById(R.id.left_label);
            TextView labelRight = row.findViewById(R.id.right_label);
            labelViews.add(labelLeft);
            labelViews.add(labelRight);
        }
        // Each row up to rowCount is reset and filled; rows beyond it stay hidden from
        // clearLabels.
        for (int i = 0; i < rowCount; i++) {
            rows.get(i).setVisibility(View.VISIBLE);

            TextView labelLeft = labelViews.get(i * 2);
            TextView labelRight = labelViews.get(i * 2 + 1);

            labelLeft.setVisibility(View.VISIBLE);
            labelRight.setVisibility(View.VISIBLE);

            labelLeft.setBackgroundResource(R.drawable.gmacs_evaluation_label_unchecked);
            labelRight.setBackgroundResource(R.drawable.gmacs_evaluation_label_unchecked);

            String leftContent = option.mLabels.get(i * 2);
            labelLeft.setText(leftContent);

            String rightContent = null;
            // With an odd count the last row's right view gets no text: for 5 labels, row 2 tests
            // 5 < 5, which is false.
            boolean hasRightLabel = i * 2 + 1 < option.mLabels.size();
            if (hasRightLabel) {
                rightContent = option.mLabels.get(i * 2 + 1);
                labelRight.setText(rightContent);
            }

            // Both views get state 0 first so toggleLabel accepts them, then texts already in
            // labels are shown checked.
            if (card.mStatus == 0) {
                labelLeft.setOnClickListener(clickListener);
                labelRight.setOnClickListener(clickListener);
                labelStates.put(labelLeft, 0);
                labelStates.put(labelRight, 0);
                if (labels != null && labels.contains(leftContent)) {
                    labelLeft.setBackgroundResource(R.drawable.gmacs_evaluation_label_checked);
                    labelLeft.setTextColor(getResources().getColor(R.color.evaluation_label_select));
                    labelStates.put(labelLeft, 1);
                }
                if (hasRightLabel) {
                    if (labels != null && labels.contains(rightContent)) {
                        labelRight.setBackgroundResource(R.drawable.gmacs_evaluation_label_checked);
                        labelRight.setTextColor(getResources().getColor(R.color.evaluation_label_select));
                        labelStates.put(labelRight, 1);
                    }
                } else {
                    // INVISIBLE keeps the empty right slot's space in the row, and an invisible
                    // view receives no clicks.
                    labelRight.setVisibility(INVISIBLE);
                    labelRight.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            } else if (card.mStatus == 1) {
                labelLeft.setBackgroundResource(R.drawable.gmacs_evaluation_label_checked);
                labelLeft.setTextColor(getResources().getColor(R.color.evaluation_label_select));
                if (hasRightLabel) {
                    labelRight.setBackgroundResource(R.drawable.gmacs_evaluation_label_checked);
                    labelRight.setTextColor(getResources().getColor(R.color.evaluation_label_select));
                } else {
                    labelRight.setVisibility(INVISIBLE);
                    labelRight.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }


    /**
     * Resets every reused view to an empty, hidden, unselected look and sets known states back to
     * 0. Views stay in the hierarchy and the lists so the next bind can reuse them; singleLabel's
     * state entry is set again by bind.
     */
    public final void clearLabels() {
        for (int i = 0; i < labelViews.size(); i++) {
            TextView label = labelViews.get(i);
            label.setText("");
            label.setVisibility(View.GONE);
            label.setBackgroundColor(Color.parseColor("#ffffff"));
            label.setTextColor(getResources().getColor(R.color.evaluation_label_unSelect));
            if (labelStates.containsKey(label)) {
                labelStates.put(label, 0);
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setVisibility(GONE);
        }
        if (singleLabel != null) {
            singleLabel.setText("");
            singleLabel.setVisibility(GONE);
            singleLabel.setBackgroundColor(Color.parseColor("#ffffff"));
            singleLabel.setTextColor(getResources().getColor(R.color.evaluation_label_unSelect));
        }
    }
}
