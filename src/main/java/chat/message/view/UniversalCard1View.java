/*
 * Shows a title-and-content card message and opens its action URL in a web page when tapped.
 * createView picks a centred, right or left layout from showAvatar and sentBySelf, fixes the width
 * to viewWidth and wires the tap; setMessage then fills both texts from the bound message.
 */
package chat.message.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMUniversalCard1Msg;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;
import app.media.ChatIntentFactory;

import java.util.ArrayList;

public class UniversalCard1View extends IMMessageView {
    public TextView titleView;
    public TextView contentView;

    /**
     * Does nothing when the bound message is another type or its action URL is empty; otherwise
     * passes URL and title to the web activity under extra_url and extra_title.
     */
    private void onCardClick(View view) {
        if (message instanceof IMUniversalCard1Msg) {
            IMUniversalCard1Msg msg = (IMUniversalCard1Msg) message;
            if (TextUtils.isEmpty((msg.mCardActionUrl))) return;
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", msg.mCardActionUrl);
            bundle.putString("extra_title", msg.mCardTitle);
            ChatIntentFactory.startWebActivity(rootView.getContext(), bundle);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int viewWidth) {
        // showAvatar is checked first, so it wins over sentBySelf when both are true.
        if (showAvatar) {
            rootView = inflater.inflate(R.layout.gmacs_universal_card1_center, parent, false);
        } else if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_universal_card1_right, parent, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_universal_card1_left, parent, false);
        }
        rootView.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = rootView.findViewById(R.id.tv_card_content_title);
        contentView = rootView.findViewById(R.id.tv_card_content);
        rootView.setOnClickListener(v -> onCardClick(v));
        return rootView;
    }

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        IMUniversalCard1Msg msg = (IMUniversalCard1Msg) this.message;
        titleView.setText(msg.mCardTitle);
        contentView.setText(msg.mCardContent);
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        // Menu items come from the shared builder, based on the bound message.
        return LongClickMenus.buildMenuItems(message);
    }
}
