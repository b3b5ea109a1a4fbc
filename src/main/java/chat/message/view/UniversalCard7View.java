/*
 * Renders an order card with a picture, texts and an action button, and lets the user grab the
 * order through the business manager. setMessage enables the button only when the message's button
 * state equals activeState. A grab starts from the button, or from a tap on the card body when the
 * card has no action URL. On result codes that close the order, the message's button state is set
 * to inactiveState and saved through the message manager, so the card stays disabled when shown
 * again. Button changes go through ThreadUtil.runOnUiThread, whether they come from setMessage or
 * from the grab callback.
 */
package chat.message.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.BusinessManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMUniversalCard7Msg;
import com.common.gmacs.utils.GLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat.list.LabelCount;
import app.media.ChatIntentFactory;
import app.media.ThreadUtil;
import app.media.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UniversalCard7View extends IMMessageView {
    public ConstraintLayout cardLayout;

    public TextView titleView;
    public TextView contentView;
    public TextView subContentView;
    public NetworkImageView imageView;
    public TextView actionButton;

    /**
     * Values compared with the message's mCardBtnState. Any value other than activeState renders a
     * disabled button.
     */
    public String activeState = "1";
    public String inactiveState = "0";

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        final IMUniversalCard7Msg msg = (IMUniversalCard7Msg) message;
        titleView.setText(msg.mCardTitle);
        contentView.setText(msg.mCardContent);
        subContentView.setText(msg.mCardSubContent);
        imageView.setImageUrl(msg.mCardPictureUrl);
        actionButton.setText(msg.mCardBtn);
        // A disabled button is made non-clickable rather than losing its listener, so the active
        // branch only needs to restore clickability and the background.
        if (activeState.equals(msg.mCardBtnState)) {
            actionButton.setClickable(true);
            actionButton.setOnClickListener(this);
            actionButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_activated);
        } else {
            disableButton(false);
        }
    }

    /**
     * Greys out and disables the button for whatever message is bound when the posted runnable
     * runs. With updateMsg true, it also marks that message inactive and saves it.
     */
    public final void disableButton(boolean updateMsg) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionButton.setBackgroundResource(R.drawable.gmacs_card6_button_bg_gray);
                actionButton.setClickable(false);
                if (updateMsg) {
                    //更新卡片按钮状态
                    final IMUniversalCard7Msg currentMsg = (IMUniversalCard7Msg) message;
                    currentMsg.mCardBtnState = inactiveState;
                    chatSession.getClient().getMessageManager().updateMessage(currentMsg.message, null);
                }
            }
        });
    }

    /**
     * Marks the given message inactive and saves it even if this view has since been rebound. The
     * button is touched only when msg is still the shown message, so a recycled view is not greyed
     * out for a different card.
     */
    private void disableButtonFor(final IMUniversalCard7Msg msg) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msg.mCardBtnState = inactiveState;
                chatSession.getClient().getMessageManager().updateMessage(msg.message, null);
                if (message == msg) {
                    disableButton(false);
                }
            }
        });
    }

    public final void grabOrder(final IMUniversalCard7Msg msg) {
        // The callback reports an error code, a message and a JSON data string for the order given
        // by mOrderId.
        chatSession.getClient().getBusinessManager().grabIMOrder(msg.mOrderId, new BusinessManager.GrabIMOrderCb() {
            @Override
            public void onGrabIMOrder(int errorCode, String errorMessage, String data) {
                GLog.d("IMUniversalCard7MsgView", "errorCode:" + errorCode + " errorMessage: data:" + data);
                // On success the card is disabled first, then data.creator_id and
                // data.creator_source are read to open a normal chat with the creator. A missing
                // field leaves creatorId null or creatorSource 0, and a toast is shown instead of
                // opening the chat.
                if (errorCode == 0) {
                    ToastUtil.showToastText("抢单成功");
                    disableButtonFor(msg);
                    JSONObject cacheJsonObject;
                    String creatorId = null;
                    int creatorSource = 0;
                    try {
                        cacheJsonObject = new JSONObject(data);
                        cacheJsonObject = cacheJsonObject.getJSONObject("data");
                        creatorId = cacheJsonObject.getString("creator_id");
                        creatorSource = cacheJsonObject.getInt("creator_source");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(creatorId) && creatorSource != 0) {
                        rootView.getContext().startActivity(ChatIntentFactory.createChatIntent(rootView.getContext(),
                                WChatClient.indexOf(chatSession.getClient()), Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), creatorId, creatorSource));
                    } else {
                        ToastUtil.showToastText("抢单成功，但跳转房间异常");
                    }
                } else if (errorCode == 40032) {
                    ToastUtil.showToastText(errorMessage);
                } else if (errorCode == 40033 || errorCode == 40034 || errorCode == 40035) {
                    disableButtonFor(msg);
                    ToastUtil.showToastText(errorMessage);
                } else {
                    ToastUtil.showToastText("抢单异常：" + errorMessage);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        final IMUniversalCard7Msg msg = (IMUniversalCard7Msg) message;

        int id = view.getId();
        // Tapping the card body opens mCardActionUrl in a web page titled with the card title.
        // When that URL is empty, the tap grabs the order just as the button does.
        if (id == R.id.card_content) {
            // 跳详情
            if (TextUtils.isEmpty(msg.mCardActionUrl)) {
                // 抢单
                grabOrder(msg);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", msg.mCardActionUrl);
            bundle.putString("extra_title", msg.mCardTitle);
            ChatIntentFactory.openWebPage(rootView.getContext(), bundle);
        } else if (id == R.id.button) {
            grabOrder(msg);
        }

    }

    /**
     * The long-press menu offers only delete.
     */
    @Override
    public ArrayList<LabelCount> getPopItems() {
        ArrayList<LabelCount> list = new ArrayList<>();
        list.add(new LabelCount("删除", R.drawable.wchat_icon_msg_long_click_delete));
        return list;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int maxWidth) {
        rootView = inflater.inflate(R.layout.gmacs_universal_card7, parent, false);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView = (TextView) rootView.findViewById(R.id.tv_card_content_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_card_content);
        subContentView = (TextView) rootView.findViewById(R.id.tv_card_sub_content);
        imageView = (NetworkImageView) rootView.findViewById(R.id.image_view);
        actionButton = (TextView) rootView.findViewById(R.id.button);

        // The card body takes this view's click, long-click and touch listeners. The button is
        // also routed to onClick, which tells the two apart by view id.
        cardLayout = (ConstraintLayout) rootView.findViewById(R.id.card_content);
        cardLayout.setOnClickListener(this);
        cardLayout.setOnLongClickListener(longClickListener);
        cardLayout.setOnTouchListener(touchListener);
        actionButton.setOnClickListener(this);
        return rootView;
    }
}
