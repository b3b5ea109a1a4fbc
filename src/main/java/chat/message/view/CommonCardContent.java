/*
 * Renders a server-described card as a tree of views and performs the action bound to a tapped
 * element. createView inflates the side-specific layout and keeps the parent's context, which
 * buildElement needs for every view it creates. setMessage clears the container and rebuilds it
 * from the card's element list, recursing through nested "buttons", "group" and "submits"
 * elements. Each text or button element carries its ElementItem as the view tag with the card as
 * click listener. onClick reads that tag to send a text message, request a smart card or open a
 * web page.
 */
package chat.message.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMShopCommonCard1Msg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.message.Message;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ChatIntentFactory;

import app.lanvatix.BangBangLogic;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonCardContent extends IMMessageView {

    /**
     * The last bound message, typed as a common card.
     */
    public IMShopCommonCard1Msg card;
    public LinearLayout elementContainer;
    /**
     * Taken from the parent in createView; buildElement uses it for every view it creates and for
     * its resources.
     */
    public Context context;

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);

        card = (IMShopCommonCard1Msg) message;

        // Views from a previous bind are removed first, so re-binding a recycled view does not
        // stack the elements twice. A null element list leaves the container empty.
        elementContainer.removeAllViews();//重新绘制完整的元素
        List<IMShopCommonCard1Msg.ElementItem> elementItems = card.mElementList;
        if (elementItems != null) {
            for (IMShopCommonCard1Msg.ElementItem element : elementItems) {
                View view = buildElement(element);
                elementContainer.addView(view);
            }
        }
    }

    /**
     * 根据元素的Type，生成对应的元素
     */
    public final View buildElement(IMShopCommonCard1Msg.ElementItem element) {
        // Recursive factory. Container types call back into this method for their children, so
        // nesting can go any number of levels. Padding and margins are raw pixel values, not dp.
        View v;
        switch (element.type) {
            case "text":
                TextView textView = new TextView(context);
                v = textView;
                textView.setText(element.text);
                // A text element with no action is black; one that has an action uses the button
                // colour to show it can be tapped.
                if (TextUtils.isEmpty(element.action)) textView.setTextColor(Color.BLACK);
                else
                    textView.setTextColor(context.getResources().getColor(R.color.shop_common_card_button_text));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.shop_card1_text_size));
                textView.setGravity(Gravity.LEFT);
                textView.setPadding(5, 5, 5, 5);
                // Plain text is clickable as well. If its action matches no case in onClick, a tap
                // does nothing.
                v.setOnClickListener(this);
                v.setTag(element);
                break;
            case "button":
            case "submit":
                TextView button = new TextView(context);
                v = button;
                button.setText(element.text);
                button.setTextColor(context.getResources().getColor(R.color.shop_common_card_button_text));
                button.setGravity(Gravity.CENTER_VERTICAL);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.shop_card1_button_size));
                v.setBackgroundResource(R.drawable.shop_common_card_bt);
                // Buttons are limited to one line and cut with a trailing ellipsis.
                button.setSingleLine();
                button.setEllipsize(TextUtils.TruncateAt.END);

                v.setOnClickListener(this);
                v.setTag(element);
                break;
            // Horizontal row built from the child list.
            case "buttons"://最多两个button的布局
                LinearLayout buttonsLayout = new LinearLayout(context);
                v = buttonsLayout;
                v.setPadding(5, 0, 5, 0);
                buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

                List<IMShopCommonCard1Msg.ElementItem> childs = element.childs;
                int childCount = 0;
                for (IMShopCommonCard1Msg.ElementItem child : childs) {
                    // Example: with three children, two are built and the third is skipped. Each
                    // child is cast to TextView, so only text, button or submit children fit this
                    // row.
                    if (childCount >= 2) break;//最多处理两个按钮

                    LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    blp.leftMargin = 5;
                    blp.rightMargin = 5;
                    TextView buttonChild = (TextView) buildElement(child);
                    buttonChild.setLayoutParams(blp);
                    buttonsLayout.addView(buttonChild);

                    childCount++;
                }

                // This replaces the padding set when the row was created, leaving extra space at
                // the bottom.
                v.setPadding(5, 5, 5, 10);
                break;
            // Vertical stack that builds every child, with no limit.
            case "group":
                LinearLayout layout = new LinearLayout(context);
                v = layout;
                layout.setOrientation(LinearLayout.VERTICAL);

                List<IMShopCommonCard1Msg.ElementItem> childsGroup = element.childs;
                for (IMShopCommonCard1Msg.ElementItem child : childsGroup) {
                    View viewChild = buildElement(child);
                    layout.addView(viewChild);
                }

                v.setPadding(5, 5, 5, 5);
                break;
            // Horizontal row like "buttons", but every child is built and none is cast.
            case "submits":
                LinearLayout layout2 = new LinearLayout(context);
                v = layout2;
                v.setPadding(5, 0, 5, 0);
                layout2.setOrientation(LinearLayout.HORIZONTAL);

                List<IMShopCommonCard1Msg.ElementItem> childs2 = element.childs;
                for (IMShopCommonCard1Msg.ElementItem child2 : childs2) {
                    View viewChild = buildElement(child2);
                    layout2.addView(viewChild);
                }

                v.setPadding(5, 5, 5, 5);
                break;
            // An unknown type still produces a blank View, so the container keeps its element
            // count and order.
            default:
                v = new View(context);
                v.setPadding(5, 5, 5, 5);
                break;

        }
        return v;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Cards the user sent are not interactive; only the incoming side acts on a tap.
        if (sentBySelf) return;
        // The tag set in buildElement tells which element was tapped.
        IMShopCommonCard1Msg.ElementItem element = (IMShopCommonCard1Msg.ElementItem) v.getTag();
        // Actions other than the three below are ignored.
        switch (element.action) {
            // Sends the element's text as a new text message to the current talk partner. Its
            // qaLog value is attached as a JSON extra.
            case "sendMsg":
                IMTextMsg sendMsg = new IMTextMsg();
                sendMsg.mMsg = element.text;
                // If put fails, the stack trace is printed and the extra is still sent, as
                // whatever the object then holds.
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("qaLog", element.qaLog);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMsg.extra = jsonObj.toString();

                // The recipient is built from the session: its talk id and other source, with an
                // empty device id.
                Message.MessageUserInfo talkerInfo=new Message.MessageUserInfo();
                talkerInfo.mDeviceId="";
                talkerInfo.mUserId=chatSession.getTalkId();
                talkerInfo.mUserSource=chatSession.getOtherSource();
                chatSession.getClient().getMessageManager(chatSession.getShopParams()).sendIMMsg(chatSession.getTalkType(),sendMsg,"",talkerInfo,null,null);

                break;
            // Hands actionData and actionPostData to BangBangLogic.requestSmartCard for the
            // session's shop.
            case "ajax":
                new BangBangLogic(chatSession.getClient()).requestSmartCard(chatSession.getShopParams(), element.actionData, element.actionPostData);
                break;
            // Opens actionData as a web page, with the element's text as the page title.
            case "openURL":
                Bundle args = new Bundle();
                args.putString("extra_url", element.actionData);
                args.putString("extra_title", element.text);
                ChatIntentFactory.openWebPage(rootView.getContext(), args);
                break;
        }

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int contentWidth) {
        if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_kf_common_card_right, parent, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_kf_common_card_left, parent, false);
        }
        rootView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        elementContainer = (LinearLayout) rootView.findViewById(R.id.auto_change_view);

        // Must be set before setMessage, since buildElement creates all views with it.
        context = parent.getContext();
        return rootView;
    }

}
