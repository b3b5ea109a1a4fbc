/*
 * Inflates a fixed not-supported layout in createView; setMessage adds nothing beyond passing the
 * message to the base class.
 */
package chat.message.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.gmacs.R;
import com.common.gmacs.msg.IMMessage;

/**
 * 不支持的消息的布局控制。
 */
public class UnsupportedMessageContent extends IMMessageView {

    @Override
    public void setMessage(IMMessage imMsg) {
        super.setMessage(imMsg);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int forWidth) {
        rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_not_support, parent, false);
        return rootView;
    }
}
