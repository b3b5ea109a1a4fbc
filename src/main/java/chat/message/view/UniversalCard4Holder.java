/*
 * Shows a card message with a title, a large picture scaled to the card width, and a list of
 * sub-items that each have a thumbnail and a title, and opens a page for whichever part is tapped.
 * createView inflates one of three layouts and computes pictureWidth; setMessage then sizes and
 * loads the picture and fills the sub-item rows. ensureItemViews inflates rows on demand and keeps
 * them across rebinds; itemViewCount records how many exist, and rows beyond the current message's
 * item count are hidden. Each clickable view carries its data object as a tag under R.id.iv_pic,
 * and onClick reads that tag to choose the URL and title to open.
 */
package chat.message.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.bumptech.glide.Glide;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMUniversalCard4Msg;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;
import app.image2.RoundedCornerTransform;
import app.media.ChatIntentFactory;
import app.media.MediaUtils;
import app.media.UiUtil;

import java.util.ArrayList;

public class UniversalCard4Holder extends IMMessageView {

    public TextView title;
    public ImageView cardPicture;
    public LinearLayout contentContainer;
    public NetworkImageView[] contentImages;
    public TextView[] contentTitles;
    public View[] separators;

    /**
     * The number of sub-item rows inflated so far; once the three arrays exist, each has exactly
     * this many entries.
     */
    public int itemViewCount;
    /**
     * The width available to the picture, set in createView.
     */
    public int pictureWidth;

    /**
     * The thumbnail edge in pixels, requested as both width and height through appendSizeParams.
     */
    public final int subImageSize = UiUtil.dpToPx(48.0f);

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        IMUniversalCard4Msg cardMessage = (IMUniversalCard4Msg) message;
        title.setText(cardMessage.cardTitle);
        int height;
        // The height keeps the picture's aspect ratio at pictureWidth: with pictureWidth 600 and a
        // 300×200 picture, 600 ÷ 300 × 200 = 400. Without a positive width, the height wraps its
        // content.
        if (cardMessage.cardPictureWidth > 0) {
            height = (int) (pictureWidth * 1f / cardMessage.cardPictureWidth * cardMessage.cardPictureHeight);
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cardPicture.getLayoutParams();
        lp.width = pictureWidth;
        lp.height = height;
        cardPicture.setLayoutParams(lp);
        RoundedCornerTransform mTransform = new RoundedCornerTransform(rootView.getContext(), rootView.getContext().getResources().getDimensionPixelOffset(R.dimen.message_list_card_message_corner));
        mTransform.setSquareCorners(false, false, true, true);

        Glide.with(rootView.getContext().getApplicationContext())
                .load(cardMessage.cardPictureUrl)
                .placeholder(R.color.light_grey)
                .error(R.color.light_grey)
                .transform(mTransform)
                .into(cardPicture);

        // Tagging the picture with the whole message lets onClick open the card's own action URL.
        cardPicture.setTag(R.id.iv_pic, cardMessage);
        if (null != cardMessage.cardContentItems) {
            int count = cardMessage.cardContentItems.length;
            // Rows are grown before the loop so that indices 0 to count−1 all exist.
            ensureItemViews(count);
            int i = 0;
            for (; i < count; i++) {
                // The last row's separator is made INVISIBLE rather than GONE, which hides the
                // divider but keeps its space.
                if (i == count - 1) {
                    separators[i].setVisibility(View.INVISIBLE);
                } else {
                    separators[i].setVisibility(View.VISIBLE);
                }
                contentTitles[i].setText(cardMessage.cardContentItems[i].cardSubTitle);
                contentImages[i].setDefaultImageResId(R.color.light_grey).setErrorImageResId(R.color.light_grey).setImageUrl(MediaUtils.appendSizeParams(cardMessage.cardContentItems[i].cardSubPictureUrl, subImageSize, subImageSize));
                contentContainer.getChildAt(i).setVisibility(View.VISIBLE);
                contentContainer.getChildAt(i).setTag(R.id.iv_pic, cardMessage.cardContentItems[i]);
            }
            // Rows left over from an earlier, longer card are hidden rather than removed, so a
            // later card can reuse them.
            if (i < itemViewCount) {
                for (; i < itemViewCount; i++) {
                    contentContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } else {
            int i = 0;
            for (; i < itemViewCount; i++) {
                contentContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each row is added to contentContainer at once and shares the holder's click, long-click and
     * touch listeners, so rows respond to long-press the same way the picture does.
     */
    public final View createContentItem(LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.gmacs_universal_card4_contentarray_item, contentContainer, false);
        contentContainer.addView(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(longClickListener);
        itemView.setOnTouchListener(touchListener);
        return itemView;
    }

    /**
     * The rows only ever grow, and a count at or below itemViewCount changes nothing. For example,
     * with 2 rows and a count of 4, the arrays grow to length 4, rows 2 and 3 are inflated, and
     * itemViewCount becomes 4.
     */
    public final void ensureItemViews(int count) {
        if (itemViewCount < count) {
            contentImages = (NetworkImageView[]) copyArray(contentImages, new NetworkImageView[count]);
            contentTitles = (TextView[]) copyArray(contentTitles, new TextView[count]);
            separators = (View[]) copyArray(separators, new View[count]);
            for (int i = itemViewCount; i < count; i++) {
                View itemView = createContentItem(LayoutInflater.from(rootView.getContext()));
                contentImages[i] = itemView.findViewById(R.id.iv_item);
                separators[i] = itemView.findViewById(R.id.separation);
                contentTitles[i] = itemView.findViewById(R.id.tv_item);
            }
            itemViewCount = count;
        }
    }

    /**
     * Copies the existing references into the larger dest array. This needs dest to be at least as
     * long as src, which holds because src has itemViewCount entries and dest has the larger
     * count. A null src, as on the first growth, returns dest empty.
     */
    public final Object[] copyArray(Object[] src, Object[] dest) {
        if (src != null) {
            System.arraycopy(src, 0, dest, 0, src.length);
        }
        return dest;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        Object tag = v.getTag(R.id.iv_pic);
        Bundle params;
        // A picture tag opens the card's action URL with the card title, and a row tag opens that
        // row's action URL with its subtitle. Both go to ChatIntentFactory.open as extra_url and
        // extra_title; any other view falls through to the parent's handler.
        if (tag instanceof IMUniversalCard4Msg) {
            params = new Bundle();
            params.putString("extra_url", ((IMUniversalCard4Msg) tag).cardActionUrl);
            params.putString("extra_title", ((IMUniversalCard4Msg) tag).cardTitle);
            ChatIntentFactory.open(rootView.getContext(), params);
        } else if (tag instanceof IMUniversalCard4Msg.CardContentItem) {
            params = new Bundle();
            params.putString("extra_url", ((IMUniversalCard4Msg.CardContentItem) tag).cardSubActionUrl);
            params.putString("extra_title", ((IMUniversalCard4Msg.CardContentItem) tag).cardSubTitle);
            ChatIntentFactory.open(rootView.getContext(), params);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        return LongClickMenus.buildMenuItems(message);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, int rawWidth) {
        // showAvatar picks the center layout before the sender side is even checked.
        if (this.showAvatar) {
            rootView = inflater.inflate(R.layout.gmacs_universal_card4_center, container, false);

        } else if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_universal_card4_right, container, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_universal_card4_left, container, false);
        }
        rootView.setLayoutParams(new LinearLayout.LayoutParams(rawWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The picture width excludes the root's horizontal padding; for example, a rawWidth of 700
        // with 20 on each side gives 660.
        pictureWidth = rawWidth - rootView.getPaddingLeft() - rootView.getPaddingRight();
        title = rootView.findViewById(R.id.tv_title);
        cardPicture = rootView.findViewById(R.id.iv_pic);
        cardPicture.setOnClickListener(this);
        cardPicture.setOnLongClickListener(longClickListener);
        cardPicture.setOnTouchListener(touchListener);
        contentContainer = rootView.findViewById(R.id.ll_container);
        return rootView;
    }
}
