package span;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dortefen.loginsdk.activity.account.UserCommonWebActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.model.ProtocolBean;

/** A protocol's name in a protocol line: in its colour, and a tap opens the protocol's page. */
public class ProtocolSpan extends ClickableSpan {

    private final ProtocolBean protocol;
    private final int color;
    private final boolean underline;

    public ProtocolSpan(ProtocolBean protocol, String color) {
        this(protocol, color, false);
    }

    public ProtocolSpan(ProtocolBean protocol, String color, boolean underline) {
        this.protocol = protocol;
        this.color = Color.parseColor(color);
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        Request request = new Request.Builder().setOperate(22)
                .setJumpLoginUrl(protocol.protocolLink)
                .setJumpLoginTitle(protocol.protocolName)
                .create();
        Intent intent = new Intent(context, UserCommonWebActivity.class).putExtra("request", request);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
