/*
 * Renders a group-invite notification as a tip whose marked text range is a tappable link.
 * setMessage builds the styled text once per message, caches it on the message and attaches an
 * InviteSpan. Tapping that span opens InviteConfirmationActivity with the invite's details.
 * createView must run first, because setMessage casts and writes to the rootView it inflates.
 */
package chat.message.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.InviteConfirmationActivity;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMGroupInviteNotificationMsg;
import com.dortefen.wmda.autobury.WmdaAgent;

public class GroupInviteTipView extends IMMessageView {
    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);

        IMGroupInviteNotificationMsg inviteMsg = (IMGroupInviteNotificationMsg) this.message;

        // The cache lives on the message object, so a recycled view that shows the same message
        // reuses the built text and span instead of building them again.
        if (inviteMsg.showTextCache == null) {
            inviteMsg.showTextCache = new SpannableStringBuilder(inviteMsg.text);
            InviteSpan span = new InviteSpan(WChatClient.indexOf(chatSession.getClient()), inviteMsg);
            ((SpannableStringBuilder) inviteMsg.showTextCache).setSpan(span, ((IMGroupInviteNotificationMsg) message).textPosStart - 1, ((IMGroupInviteNotificationMsg) message).textPosEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) rootView).setText(inviteMsg.showTextCache);
        ((TextView) rootView).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Link span that keeps the client index and the invite message, so onClick can build the whole
     * request from the span alone.
     */
    public static class InviteSpan extends ClickableSpan {

        public int clientIndex;
        public IMGroupInviteNotificationMsg message;

        public InviteSpan(int clientIndex, IMGroupInviteNotificationMsg message) {
            this.clientIndex = clientIndex;
            this.message = message;
        }

        @Override
        public void onClick(View view) {
            WmdaAgent.onViewClick(view);
            Intent intent = new Intent(view.getContext(), InviteConfirmationActivity.class);
            intent.putExtra("clientIndex", clientIndex);
            intent.putExtra("inviteId", message.inviteId);
            // operator and targets go into a separate Bundle that putExtras merges into the
            // intent, so they sit beside the other extras under their own keys.
            Bundle users = new Bundle();
            users.putParcelable("operator", message.operator);
            users.putParcelableArrayList("targets", message.targets);
            intent.putExtras(users);
            // Group id and source are read from the receiver info of the message that the
            // notification wraps.
            intent.putExtra("groupId", message.message.mReceiverInfo.mUserId);
            intent.putExtra("groupSource", message.message.mReceiverInfo.mUserSource);
            intent.putExtra("inviteReason", message.inviteReason);
            intent.putExtra("msgId", message.message.mMsgId);
            view.getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            // Replaces the link colour and underline that super set with a fixed light blue and no
            // underline.
            textPaint.setColor(Color.rgb(80, 188, 247));
            textPaint.setUnderlineText(false);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int maxWidth) {
        rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_tip, parent, false);
        return rootView;
    }
}
