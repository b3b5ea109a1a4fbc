/*
 * Shows a contact-card request bubble and opens the contact-method screen when tapped. createView
 * inflates the sender-side or receiver-side layout and caches both text views, so it must run
 * before setMessage. setMessage fills the title with an empty argument and the content with the
 * chat session's user name. The tap builds the activity's extras from the chat session rather than
 * the message.
 */
package chat.message.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.WChatContactWayActivity;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMProvideCardContactInfoMsg;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;

import java.util.ArrayList;

public class ProvideContactCardContent extends IMMessageView {
    public TextView titleView;
    public TextView contentView;

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);

        IMProvideCardContactInfoMsg msg = (IMProvideCardContactInfoMsg) message;
        // The title template is formatted with an empty string in place of its argument.
        titleView.setText(String.format(rootView.getContext().getResources().getString(R.string.request_contact_card_title), ""));
        // The name comes from chatSession's user info, not from the message, so user info must
        // already be loaded when this binds.
        contentView.setText(String.format(rootView.getContext().getResources().getString(R.string.request_contact_card_content),chatSession.getUserInfo().getName()));
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        // Unlike the other cards, it returns the shared menu list directly instead of a copy.
        return LongClickMenus.buildMenuItems(message);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int contentWidth) {
        if(sentBySelf){
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_right_provide_contact_card, parent, false);
        }else{
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_left_provide_contact_card, parent, false);
        }

        rootView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        titleView = (TextView) rootView.findViewById(R.id.tv_request_contact_card_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_request_contact_card_content);

        // Any tap on the bubble opens the contact-method screen, whichever side the message is on.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Only a message of the provide-contact type opens the screen; otherwise the tap
                // has no effect beyond the click report.
                if(message instanceof IMProvideCardContactInfoMsg){
                    Intent i = new Intent(rootView.getContext(), WChatContactWayActivity.class);
                    i.putExtra("userId", chatSession.getTalkId());
                    i.putExtra("userSource", chatSession.getOtherSource());
                    i.putExtra("name", chatSession.getContact().getName());
                    i.putExtra("avatar", chatSession.getContact().getAvatar());
                    i.putExtra("clientIndex", WChatClient.indexOf(chatSession.getClient()));
                    i.putExtra("showMethod", "Card");
                    // Shop id and source are added only when the session has shop params, so the
                    // activity can see them as missing.
                    if(chatSession.getShopParams()!=null){
                        i.putExtra("shopId", chatSession.getShopParams().getShopId());
                        i.putExtra("shopSource", chatSession.getShopParams().getShopSource());
                    }
                    rootView.getContext().startActivity(i);

                }
            }
        });
        return rootView;
    }
}
