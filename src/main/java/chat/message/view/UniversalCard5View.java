/*
 * Renders a card holding a title, a "more" button and a variable list of item rows, each with a
 * picture, title, content, price and a row of text labels. createView inflates one of three
 * layouts and wires the "more" button. setMessage hides every row, grows the row pool through
 * ensureItemCount when the message has more items than rows, then fills and shows one row per
 * item. Rows and label views are kept and reused across messages and are never removed. onClick
 * tells the "more" button from an item row by the type of the view's tag, which setMessage sets.
 */
package chat.message.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.widget.LabelView;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMUniversalCard5Msg;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;
import app.media.ChatIntentFactory;
import app.media.MediaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UniversalCard5View extends IMMessageView {
    /**
     * Parent that addCardItem appends item rows to.
     */
    public LinearLayout itemContainer;
    public TextView moreButton;
    public TextView sumTitle;

    /**
     * Number of rows inflated so far. It equals the length of each per-row view array and the size
     * of itemLayouts.
     */
    public int inflatedCount;
    public List<LinearLayout> itemLayouts = new ArrayList<LinearLayout>();
    public NetworkImageView[] pictureViews;
    public TextView[] titleViews;
    public TextView[] contentViews;
    public LabelView[] labelViews;
    /**
     * Per-row lists of label TextViews made by bindLabels, keyed by row index and reused on later
     * binds.
     */
    public SparseArray<ArrayList<TextView>> labelTextViewsByItem = new SparseArray<ArrayList<TextView>>();
    public TextView[] priceViews;

    @ColorInt
    public final int colorMuted = 0xffe6f2fd;
    @ColorInt
    public final int colorAccent = 0xff1d6ecb;

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        IMUniversalCard5Msg tempMessage = (IMUniversalCard5Msg) this.message;
        // The whole message is the tag here, which onClick uses to open the card's list URL.
        moreButton.setTag(tempMessage);

        sumTitle.setText(tempMessage.mCardTitle);
        // With no items, every row is hidden and only the title set above remains.
        if (tempMessage.mCardContentItems == null || tempMessage.mCardContentItems.size() <= 0) {
            for (LinearLayout itemView : itemLayouts) {
                itemView.setVisibility(View.GONE);
            }
            return;
        }

        // Rows left over from an earlier, longer message stay hidden, because only the first
        // size() rows are shown again below.
        for (LinearLayout itemView : itemLayouts) {
            itemView.setVisibility(View.GONE);
        }

        ensureItemCount(tempMessage.mCardContentItems.size());
        for (int i = 0; i < tempMessage.mCardContentItems.size(); i++) {
            itemLayouts.get(i).setVisibility(View.VISIBLE);
            // The item itself is the row's tag, so onClick can read its action URL and title.
            itemLayouts.get(i).setTag(tempMessage.mCardContentItems.get(i));
            bindLabels(i, tempMessage.mCardContentItems.get(i).cardLabels);
            titleViews[i].setText(tempMessage.mCardContentItems.get(i).cardSubTitle);
            contentViews[i].setText(tempMessage.mCardContentItems.get(i).cardSubContent);
            priceViews[i].setText(tempMessage.mCardContentItems.get(i).cardSubPrice);
            if (!TextUtils.isEmpty(tempMessage.mCardContentItems.get(i).cardSubPictureUrl)) {
                pictureViews[i].setVisibility(View.VISIBLE);
                // The same placeholder drawable is used while loading and on error. The URL gets
                // width and height parameters from appendSizeParams.
                pictureViews[i].setDefaultImageResId(R.drawable.wchat_universal_card_img_default)
                        .setErrorImageResId(R.drawable.wchat_universal_card_img_default)
                        .setImageUrl(MediaUtils.appendSizeParams(tempMessage.mCardContentItems.get(i).cardSubPictureUrl, NetworkImageView.AVATAR_SIZE, NetworkImageView.AVATAR_SIZE));
            } else {
                pictureViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each row is inflated with no parent, then added to the container. Every row shares this
     * view's click, long-click and touch listeners.
     */
    public final void addCardItem() {
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        LinearLayout cardItemView = (LinearLayout) inflater.inflate(R.layout.gmacs_universal_card5_item_layout, null);
        itemContainer.addView(cardItemView);
        itemLayouts.add(cardItemView);
        cardItemView.setOnClickListener(this);
        cardItemView.setOnLongClickListener(longClickListener);
        cardItemView.setOnTouchListener(touchListener);
    }

    /**
     * Only grows: when totalCount is not above inflatedCount, nothing changes. Example: 2 rows
     * exist and 4 items arrive, so each array is reallocated at length 4 with entries 0 and 1
     * copied, rows 2 and 3 are inflated with their child views stored, and inflatedCount becomes
     * 4.
     */
    public final void ensureItemCount(int totalCount) {
        if (inflatedCount < totalCount) {
            pictureViews = (NetworkImageView[]) copyArray(pictureViews, new NetworkImageView[totalCount]);
            titleViews = (TextView[]) copyArray(titleViews, new TextView[totalCount]);
            priceViews = (TextView[]) copyArray(priceViews, new TextView[totalCount]);
            contentViews = (TextView[]) copyArray(contentViews, new TextView[totalCount]);
            labelViews = (LabelView[]) copyArray(labelViews, new LabelView[totalCount]);

            for (int i = inflatedCount; i < totalCount; i++) {
                // addCardItem appends to itemLayouts, so after this call index i refers to the row
                // just inflated.
                addCardItem();
                titleViews[i] = (TextView) itemLayouts.get(i).findViewById(R.id.tv_card_title);
                contentViews[i] = (TextView) itemLayouts.get(i).findViewById(R.id.tv_card_content);
                pictureViews[i] = (NetworkImageView) itemLayouts.get(i).findViewById(R.id.iv_card_img);
                labelViews[i] = (LabelView) itemLayouts.get(i).findViewById(R.id.label_view);
                priceViews[i] = (TextView) itemLayouts.get(i).findViewById(R.id.tv_card_price);
            }
            inflatedCount = totalCount;
        }
    }

    /**
     * Copies all of source into the front of dest and returns dest. dest must be at least as long
     * as source, which holds because ensureItemCount only grows the arrays. A null source returns
     * dest unchanged.
     */
    public final Object[] copyArray(Object[] source, Object[] dest) {
        if (source != null)
            System.arraycopy(source, 0, dest, 0, source.length);
        return dest;
    }

    /**
     * Reuses the label TextViews made for this row on earlier binds and creates only the missing
     * ones, so a row keeps as many as the largest label count it has shown. Example: 3 labels
     * exist and 2 arrive, so all 3 are hidden, none are created, and the first 2 are shown with
     * new text.
     */
    public final void bindLabels(int itemIndex, JSONArray labels) {
        if (labels == null || labels.length() <= 0) {
            labelViews[itemIndex].setVisibility(View.GONE);
            return;
        }

        ArrayList<TextView> labelViewList = labelTextViewsByItem.get(itemIndex);
        if (labelViewList == null) {
            labelViewList = new ArrayList<TextView>();
        }

        for (TextView labelView : labelViewList) {
            labelView.setVisibility(View.GONE);
        }

        labelViews[itemIndex].setVisibility(View.VISIBLE);

        // Each new label is wrapped in its own horizontal LinearLayout inside the row's LabelView.
        // The margin and padding are raw pixel values, while setTextSize uses scaled units.
        for (int i = labelViewList.size(); i < labels.length(); i++) {
            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout labelLinearLayout = new LinearLayout(rootView.getContext());
            labelLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams tParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView labelTextView = new TextView(rootView.getContext());
            tParam.rightMargin = 6;
            labelTextView.setBackgroundResource(R.drawable.gmacs_bg_card_label_text);
            labelTextView.setTextColor(Color.parseColor("#7D8AA4"));
            labelTextView.setTextSize(10);
            labelTextView.setPadding(10, 5, 10, 5);
            labelLinearLayout.addView(labelTextView, tParam);
            labelViews[itemIndex].addView(labelLinearLayout, lParam);
            labelViewList.add(labelTextView);
            labelTextViewsByItem.put(itemIndex, labelViewList);
        }

        for (int i = 0; i < labels.length(); i++) {
            labelViewList.get(i).setVisibility(View.VISIBLE);
            // optString turns each array entry into text, so non-string JSON values are shown in
            // their string form.
            labelViewList.get(i).setText(labels.optString(i));
        }
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        Object tag = v.getTag();
        if (tag instanceof IMUniversalCard5Msg) {
            IMUniversalCard5Msg msg = (IMUniversalCard5Msg) tag;
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", msg.mCardListUrl);
            bundle.putString("extra_title", "查看更多");
            ChatIntentFactory.openWebPage(rootView.getContext(), bundle);
        } else if (tag instanceof IMUniversalCard5Msg.CardContentItem) {
            IMUniversalCard5Msg.CardContentItem item = (IMUniversalCard5Msg.CardContentItem) tag;
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", item.cardSubActionUrl);
            bundle.putString("extra_title", item.cardSubTitle);
            ChatIntentFactory.openWebPage(rootView.getContext(), bundle);
        } else {
            // Taps on views carrying any other tag go to the base class.
            super.onClick(v);
        }
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        return LongClickMenus.buildMenuItems(message);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int maxWidth) {
        // showAvatar is checked before sentBySelf, so the centred layout wins when both are true.
        // The root is then given a width of maxWidth.
        if (showAvatar) {
            rootView = inflater.inflate(R.layout.gmacs_universal_card5_center, parent, false);
        } else if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_universal_card5_right, parent, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_universal_card5_left, parent, false);
        }
        rootView.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        moreButton = (TextView) rootView.findViewById(R.id.tv_more);
        itemContainer = (LinearLayout) rootView.findViewById(R.id.ll_card_item);
        moreButton.setOnClickListener(this);
        moreButton.setOnLongClickListener(longClickListener);
        moreButton.setOnTouchListener(touchListener);
        sumTitle = (TextView) rootView.findViewById(R.id.tv_card5_sum_title);
        return rootView;
    }
}
