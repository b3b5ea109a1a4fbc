/*
 * Shows a card with title, content, image, price and labels, opening its action URL in a web page
 * on tap. createView chooses the layout from showAvatar and sentBySelf and caches the child views.
 * setMessage sets the title and hands off to bindCardContent, where mCard2ShowType decides which
 * parts appear. Label text views are created lazily, kept in labelViews and reused on later binds,
 * so the list only grows.
 */
package chat.message.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.widget.LabelView;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMUniversalCard2Msg;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;
import app.media.ChatIntentFactory;
import app.media.MediaUtils;

import java.util.ArrayList;

public class UniversalCard2View extends IMMessageView {
    public TextView titleView;
    public TextView contentView;
    public TextView priceView;
    public NetworkImageView imageView;
    public TextView priceCopyView;
    /**
     * Cached label text views, one per label ever needed by this view; surplus ones are hidden,
     * not removed.
     */
    public ArrayList<TextView> labelViews = new ArrayList<>();
    public LabelView labelView;
    public ConstraintLayout contentLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int viewWidth) {
        if (showAvatar) {
            rootView = inflater.inflate(R.layout.gmacs_universal_card2_center, parent, false);
        } else if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_universal_card2_right, parent, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_universal_card2_left, parent, false);
        }
        rootView.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = rootView.findViewById(R.id.iv_card_img);
        titleView = rootView.findViewById(R.id.tv_card_title);
        contentView = rootView.findViewById(R.id.tv_card_content);
        priceView = rootView.findViewById(R.id.tv_card_price);
        priceCopyView = rootView.findViewById(R.id.tv_card_price_copy);
        labelView = rootView.findViewById(R.id.label_view);
        contentLayout = rootView.findViewById(R.id.cl_card_content_layout);

        // This click reports to WmdaAgent first, and unlike the other cards it opens the web page
        // without checking whether the action URL is empty.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                if (message instanceof IMUniversalCard2Msg) {
                    IMUniversalCard2Msg msg = (IMUniversalCard2Msg) message;
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_url", msg.mCardActionUrl);
                    bundle.putString("extra_title", msg.mCardTitle);
                    ChatIntentFactory.startWebActivity(rootView.getContext(), bundle);
                }
            }
        });
        return rootView;
    }

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        IMUniversalCard2Msg msg = (IMUniversalCard2Msg) this.message;
        titleView.setText(msg.mCardTitle);
        bindCardContent(msg);
    }

    public final void bindCardContent(IMUniversalCard2Msg msg) {
        //卡片内容显示
        if (msg.mCard2ShowType != IMUniversalCard2Msg.Card2ShowType.NONE_LABEL_CONTENT) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(msg.mCardContent);
        } else {
            contentView.setVisibility(View.GONE);
        }

        //卡片图片显示
        if (msg.mCard2ShowType != IMUniversalCard2Msg.Card2ShowType.NONE_IMG &&
                msg.mCard2ShowType != IMUniversalCard2Msg.Card2ShowType.NONE_LABEL_IMG &&
                msg.mCard2ShowType != IMUniversalCard2Msg.Card2ShowType.NONE_LABEL_IMG_CONTENT) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setDefaultImageResId(R.drawable.wchat_universal_card_img_default)
                    .setErrorImageResId(R.drawable.wchat_universal_card_img_default)
                    .setImageUrl(MediaUtils.appendSizeParams(msg.mCardPictureUrl, NetworkImageView.IMAGE_SIZE, NetworkImageView.IMAGE_SIZE));
        } else {
            imageView.setVisibility(View.GONE);
        }

        //卡片价格显示
        if (msg.mCard2ShowType == IMUniversalCard2Msg.Card2ShowType.NONE_LABEL_IMG_CONTENT) {
            contentLayout.setVisibility(View.GONE);
            priceCopyView.setText(msg.mCardPrice);
            priceCopyView.setVisibility(View.VISIBLE);
        } else {
            priceCopyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            priceView.setText(msg.mCardPrice);
            contentView.setText(msg.mCardContent);
        }

        //卡片标签显示
        if (msg.mCard2ShowType == IMUniversalCard2Msg.Card2ShowType.NONE_LABEL ||
                msg.mCard2ShowType == IMUniversalCard2Msg.Card2ShowType.NONE_LABEL_IMG ||
                msg.mCard2ShowType == IMUniversalCard2Msg.Card2ShowType.NONE_LABEL_CONTENT ||
                msg.mCard2ShowType == IMUniversalCard2Msg.Card2ShowType.NONE_LABEL_IMG_CONTENT) {
            //标签不显示
            labelView.setVisibility(View.GONE);
        } else {
            if (msg.mCardLabels != null && msg.mCardLabels.length() > 0) {
                // Hides every cached label first so labels from a previously bound card with more
                // entries do not stay visible.
                for (TextView textView : labelViews) {
                    textView.setVisibility(View.GONE);
                }
                labelView.setVisibility(View.VISIBLE);
                // Builds only the missing views. Example: 2 cached and 3 labels creates one
                // TextView, wrapped in its own horizontal layout and added to labelView; 3 cached
                // and 1 label creates none.
                for (int i = labelViews.size(); i < msg.mCardLabels.length(); i++) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout frameLayout = new LinearLayout(rootView.getContext());
                    frameLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView textView = new TextView(rootView.getContext());
                    // Margin, padding and the text colour are fixed raw values; margin and padding
                    // are pixels, not dp.
                    layoutParams.rightMargin = 6;
                    textView.setBackgroundResource(R.drawable.gmacs_bg_card_label_text);
                    textView.setTextColor(Color.parseColor("#7D8AA4"));
                    textView.setTextSize(10f);
                    textView.setPadding(10, 5, 10, 5);
                    frameLayout.addView(textView, layoutParams);
                    labelView.addView(frameLayout, lp);
                    labelViews.add(textView);
                }
                // Shows and fills the first length() cached views with optString at each position;
                // the loop above guarantees that many exist.
                for (int i = 0; i < msg.mCardLabels.length(); i++) {
                    labelViews.get(i).setVisibility(View.VISIBLE);
                    labelViews.get(i).setText(msg.mCardLabels.optString(i));
                }
            } else {
                labelView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        return LongClickMenus.buildMenuItems(message);
    }
}
