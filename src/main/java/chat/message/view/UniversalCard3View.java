/*
 * Shows a card with title, content, an optional picture and an arrow, opening the action URL in a
 * web page on tap. createView records viewWidth and picks the layout from showAvatar and
 * sentBySelf. setMessage sizes the picture to the card's inner width using that stored width and
 * the picture's own aspect ratio, then loads it with Glide. It then shows the arrow and the action
 * row according to which fields are present.
 */
package chat.message.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.bumptech.glide.Glide;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMUniversalCard3Msg;
import com.dortefen.wblog.WLog;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;
import app.image2.RoundedCornerTransform;
import app.media.ChatIntentFactory;
import app.media.MediaUtils;

import java.util.ArrayList;

public class UniversalCard3View extends IMMessageView {
    
    public static final String TAG = "IMUniversalCard3MsgView";
    public RelativeLayout actionLayout;
    public TextView titleView;
    public TextView contentView;
    public ImageView picView;
    public ImageView arrowView;
    /**
     * Kept from createView because setMessage needs it to size the picture, so setMessage relies
     * on createView having run.
     */
    public int viewWidth;
    
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int viewWidth) {
        this.viewWidth = viewWidth;
        if (showAvatar) {
            rootView = inflater.inflate(R.layout.gmacs_universal_card3_center, parent, false);
        } else if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_universal_card3_right, parent, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_universal_card3_left, parent, false);
        }
        rootView.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = rootView.findViewById(R.id.tv_title);
        picView = rootView.findViewById(R.id.iv_pic);
        contentView = rootView.findViewById(R.id.tv_content);
        arrowView = rootView.findViewById(R.id.iv_card_arrows);
        actionLayout = rootView.findViewById(R.id.rl_action);
        rootView.setOnClickListener(v -> onCardClick(v));
        return rootView;
    }

    private void onCardClick(View v) {
        if (message instanceof IMUniversalCard3Msg) {
            // An empty action URL makes the tap a no-op, matching the arrow being invisible in
            // that case.
            if (TextUtils.isEmpty(((IMUniversalCard3Msg) message).cardActionUrl)) return;
            IMUniversalCard3Msg msg = (IMUniversalCard3Msg) message;
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", msg.cardActionUrl);
            bundle.putString("extra_title", msg.cardTitle);
            ChatIntentFactory.startWebActivity(rootView.getContext(), bundle);
        }
    }

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        IMUniversalCard3Msg msg = (IMUniversalCard3Msg) message;
        WLog.d(TAG, msg.cardTitle + "|" + msg.cardContent + "| cardPictureUrl = " + msg.cardPictureUrl + "|" + msg.cardPictureWidth + "|" + msg.cardPictureHeight);
        titleView.setText(msg.cardTitle);
        contentView.setText(msg.cardContent);
        if (TextUtils.isEmpty(msg.cardPictureUrl)) {
            picView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.VISIBLE);
            // Width is the card width minus root padding; height keeps the source ratio. Example:
            // viewWidth 600 with 20 px padding per side gives 560, and an 800 by 400 picture gives
            // height 280. When the picture width is 0 or less, the layout's height is kept, which
            // also avoids dividing by zero.
            int picWidth = viewWidth - rootView.getPaddingLeft() - rootView.getPaddingRight();
            // The cast requires the picture's parent in all three layouts to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picView.getLayoutParams();
            params.width = picWidth;
            if (msg.cardPictureWidth > 0) {
                params.height = (int) (1.0f * picWidth * msg.cardPictureHeight / msg.cardPictureWidth);
            }
            picView.setLayoutParams(params);
            // Corner radius comes from message_list_card_message_corner; Glide is bound to the
            // application context, and light grey fills the view while loading or on error.
            RoundedCornerTransform transform = new RoundedCornerTransform(rootView.getContext(), rootView.getContext().getResources().getDimensionPixelOffset(R.dimen.message_list_card_message_corner));
            transform.setSquareCorners(false, false, true, true);
            Glide.with(rootView.getContext().getApplicationContext()).load(msg.cardPictureUrl).placeholder(R.color.light_grey).error(R.color.light_grey).transform(transform).into(picView);
            WLog.d(TAG, params.width + "|" + params.height + "| picUrl =" + MediaUtils.appendSizeParams(msg.cardPictureUrl, params.height, picWidth));
        }
        if (TextUtils.isEmpty(msg.cardActionUrl)) {
            // INVISIBLE rather than GONE keeps the arrow's space in the row.
            arrowView.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
        // The action row hides only when both the action URL and the content are empty.
        if (!TextUtils.isEmpty(msg.cardActionUrl) || !TextUtils.isEmpty(msg.cardContent)) {
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        return LongClickMenus.buildMenuItems(message);
    }
}
