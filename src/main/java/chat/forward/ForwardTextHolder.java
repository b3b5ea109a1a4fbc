/*
 * Shows a forwarded plain-text message. It inflates a layout with nickname, content, avatar and
 * time views, then fills them from the item's sender name, plain text, avatar URL and formatted
 * update time.
 */
package chat.forward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.message.BatchForwardMsgItem;

import app.chat2.MessageUtils;

public class ForwardTextHolder extends ForwardMsgHolder {
    public TextView nicknameView;
    public TextView contentTextView;
    public NetworkImageView avatarView;
    public TextView timeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // The child views are looked up once and kept in fields; setItem reads those fields, so
        // calling it before createView fails on null views.
        contentView = inflater.inflate(R.layout.wchat_adapter_forward_msg_text_layout, parent, false);
        nicknameView = contentView.findViewById(R.id.tv_nickname);
        contentTextView = contentView.findViewById(R.id.tv_content);
        avatarView = contentView.findViewById(R.id.iv_avatar);
        timeView = contentView.findViewById(R.id.tv_time);

        return contentView;
    }

    @Override
    public void setItem(BatchForwardMsgItem item) {
        // The base class stores the item before the views are filled, so the item field always
        // matches what is displayed.
        super.setItem(item);
        nicknameView.setText(item.sender_name);
        contentTextView.setText(item.message.getMsgContent().getPlainText());
        avatarView.setImageUrl(item.avatar);
        timeView.setText(MessageUtils.formatMsgTime(item.message.mMsgUpdateTime));
    }
}
