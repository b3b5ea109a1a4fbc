/*
 * Shows a card with a title, three service lines read from a JSON extension field, and two
 * buttons. setMessage fills the text views and also builds copyText from a requirement list in the
 * message's extra JSON. The first button copies that text to the clipboard, and the second passes
 * the same text to the hosting activity through reflection. Both buttons log a tracking event
 * before acting. createView must run before setMessage, since it looks up every view that
 * setMessage writes to.
 */
package chat.message.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.rentafen.android.decorate.common.privacy.PrivacyApi;
import com.rentafen.broker.widget.toast.Toast;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMUniversalCard6Msg;

import app.chat.list.LabelCount;
import app.util.Tracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniversalCard6View extends IMMessageView {
    public TextView titleView;
    public TextView contentView;
    public TextView service1View;
    public TextView service2View;

    public TextView button1;
    public TextView button2;

    /**
     * Set by each setMessage call and read by both button actions, so they act on the most
     * recently bound message.
     */
    public String copyText;

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        IMUniversalCard6Msg imgCardMsg = (IMUniversalCard6Msg) message;
        titleView.setText(imgCardMsg.mCardTitle);
        try {
            // getJSONObject and getString throw JSONException when a key is missing, which stops
            // the filling at that point and leaves the later views as they were.
            JSONObject jsonObject = new JSONObject(imgCardMsg.mCardExtend);
            jsonObject = jsonObject.getJSONObject("ajk_content_type_broker");
            contentView.setText(jsonObject.getString("service_info1"));
            service1View.setText(jsonObject.getString("service_info2"));
            service2View.setText(jsonObject.getString("service_info3"));
            // Each line is hidden when its text is empty, so an empty string in the JSON removes
            // that line from the card.
            contentView.setVisibility(contentView.getText().length() == 0 ? View.GONE : View.VISIBLE);
            service1View.setVisibility(service1View.getText().length() == 0 ? View.GONE : View.VISIBLE);
            service2View.setVisibility(service2View.getText().length() == 0 ? View.GONE : View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Builds copyText as "key：value" lines joined by newlines, skipping empty values.
            // [A:1, B:"", C:3] gives "A：1\nC：3". On a JSON error copyText is set to an empty
            // string.
            final JSONObject extraJson = new JSONObject(imgCardMsg.extra);
            JSONArray requirementList = extraJson.getJSONArray("requirement_list");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < requirementList.length(); i++) {
                JSONObject item = requirementList.getJSONObject(i);
                String key = item.getString("key");
                String value = item.getString("value");
                if (!TextUtils.isEmpty(value)) {
                    if (sb.length() != 0) {
                        sb.append("\n");
                    }
                    sb.append(key).append("：").append(value);
                }
            }
            copyText = sb.toString();
        } catch (JSONException e) {
            copyText = "";
            e.printStackTrace();
        }
    }

    /**
     * Writes copyText to the system clipboard as plain text through PrivacyApi, under a fixed
     * label, then shows a confirmation toast.
     */
    public final void copyToClipboard() {
        ClipboardManager clip = (ClipboardManager)rootView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        PrivacyApi.setPrimaryClip2(clip, ClipData.newPlainText("装修信息", copyText));
        Toast.show("复制成功");
    }

    public final void navigateToCustomerInfoEdit() {
        final Context context = rootView.getContext();
        // Acts only when the view's context is exactly that activity class, compared by name. Any
        // other context, including a wrapper around that activity, does nothing.
        String activityName = context.getClass().getName();
        if (TextUtils.equals(activityName, "com.rentafen.android.decorate.wchat.activity.WChatActivity")) {
            try {
                Class<?> WChatActivityClass = Class.forName("com.rentafen.android.decorate.wchat.activity.WChatActivity");
                // The method is looked up at run time by its name and a single String parameter,
                // so renaming it or changing its signature shows up only as a printed
                // NoSuchMethodException.
                Method method = WChatActivityClass.getDeclaredMethod("navigateCustomerInfoEdit", String.class);
                method.invoke(context, copyText);
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    // 复制
    private void onButton1Click(View v) {
        Tracker.trackEvent(121L);
        copyToClipboard();
    }

    private void onButton2Click(View v) {
        Tracker.trackEvent(122L);
        navigateToCustomerInfoEdit();
    }

    /**
     * Long-press menu with three fixed entries: delete, revoke and multi-select.
     */
    @Override
    public ArrayList<LabelCount> getPopItems() {
        ArrayList<LabelCount> list = new ArrayList<>();
        list.add(new LabelCount("删除", R.drawable.wchat_icon_msg_long_click_delete));
        list.add(new LabelCount("撤回", R.drawable.wchat_icon_msg_long_click_revoke));
        list.add(new LabelCount("多选", R.drawable.wchat_icon_msg_long_click_multiselect));
        return list;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int maxWidth) {
        rootView = inflater.inflate(R.layout.gmacs_universal_card6, parent, false);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView = (TextView) rootView.findViewById(R.id.tv_card_content_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_card_content);
        service1View = (TextView)rootView.findViewById(R.id.tv_card_content1);
        service2View = (TextView)rootView.findViewById(R.id.tv_card_content2);
        button1 = (TextView) rootView.findViewById(R.id.button1);
        button2 = (TextView) rootView.findViewById(R.id.button2);
        // Each button calls its private handler, which logs a numbered tracking event before
        // running the action.
        button1.setOnClickListener(v -> onButton1Click(v));
        button2.setOnClickListener(v -> onButton2Click(v));
        return rootView;
    }
}
