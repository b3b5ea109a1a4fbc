/*
 * Maps a message's show type string to a new IMMessageView for its content area. The adapter calls
 * createContent once per inflated row. For most types that content view is then reused on recycled
 * rows, while "universal_card2" rows are rebuilt every time. Each call returns a new instance, so
 * content views are never shared between rows. Null, empty and unmatched show types fall back to
 * UnsupportedMessageContent, so callers always get a non-null view.
 */
package app.chat.list;

import android.text.TextUtils;

import com.common.gmacs.msg.IMMessage;

import chat.message.view.BatchForwardCardContent;
import chat.message.view.CallContent;
import chat.message.view.CommonCardContent;
import chat.message.view.ContactCardView;
import chat.message.view.EvaluationCardHolder;
import chat.message.view.EvaluationCardView;
import chat.message.view.FileMessageHolder;
import chat.message.view.GroupInviteTipView;
import chat.message.view.GroupNotificationView;
import chat.message.view.IMMessageView;
import chat.message.view.InvitedCardView;
import chat.message.view.LocationMsgView;
import chat.message.view.PictureMsgView;
import chat.message.view.ProvideContactCardContent;
import chat.message.view.TextMessageView;
import chat.message.view.TipMessageContent;
import chat.message.view.TipMessageView;
import chat.message.view.UniversalCard1View;
import chat.message.view.UniversalCard2View;
import chat.message.view.UniversalCard3View;
import chat.message.view.UniversalCard4Holder;
import chat.message.view.UniversalCard5View;
import chat.message.view.UniversalCard6View;
import chat.message.view.UniversalCard7View;
import chat.message.view.UnsupportedMessageContent;
import chat.message.view.VideoMsgView;
import chat.message.view.VoiceMessageContent;

public class MessageContentFactory {
    /**
     * Reads the show type from the message, so the message itself must be non-null.
     */
    public IMMessageView createContent(IMMessage message) {
        return createContentByType(message.getShowType());
    }

    /**
     * Callable directly with a show type string, for example to build a content view without a
     * message.
     */
    public IMMessageView createContentByType(String type) {
        // An empty or null type is caught here, before the switch, which would throw on null.
        if(TextUtils.isEmpty(type)){
            return new UnsupportedMessageContent();
        }
        IMMessageView view;
        // Matching is exact and case-sensitive: "Text" falls through to the unsupported view.
        switch (type) {
            case "text":
                view = new TextMessageView();//文字消息
                break;
            case "image":
                view = new PictureMsgView();//图片消息
                break;
            case "video":
                view = new VideoMsgView();//视频消息
                break;
            case "audio":
                view = new VoiceMessageContent();
                break;
            case "location":
                view = new LocationMsgView();
                break;
            case "file":
                view = new FileMessageHolder();
                break;
            case "default_contactinfo_card":
                view = new ContactCardView();
                break;
            case "tip":
                view = new TipMessageView();
                break;
            case "call":
                view = new CallContent();
                break;
            case "universal_card1":
                view = new UniversalCard1View();
                break;
            case "universal_card3":
                view = new UniversalCard3View();
                break;
            // In getView, this type never reuses a recycled row, so a new UniversalCard2View is
            // made for every bind.
            case "universal_card2":
                view = new UniversalCard2View();
                break;
            case "universal_card4":
                view = new UniversalCard4Holder();
                break;
            case "universal_card5":
                view = new UniversalCard5View();
                break;
            case "universal_card6":
                view = new UniversalCard6View();
                break;
            case "universal_card7":
                view = new UniversalCard7View();
                break;
            case "provide_contactinfo_card":
                view = new ProvideContactCardContent();
                break;
            case "shop_common_card":
                view = new CommonCardContent();
                break;
            case "msg_batch_forward_card":
                view = new BatchForwardCardContent();
                break;
            // The two evaluation card types map to different view classes.
            case "standard_evaluate_card1":
                view = new EvaluationCardView();
                break;
            case "standard_evaluate_card2":
                view = new EvaluationCardHolder();
                break;
            // This and the "tip", "auth_tip" and "modify_msg" types are among the show types for
            // which the adapter hides the multi-select checkbox.
            case "operation_tip":
                view = new GroupNotificationView();
                break;
            case "auth_tip":
                view = new GroupInviteTipView();
                break;
            case "invitee_agreement":
                // 邀请同意消息
                view = new InvitedCardView();
                break;
            case "modify_msg":
                view = new TipMessageContent();
                break;
            // Any show type not listed above renders as unsupported content rather than failing.
            default:
                view = new UnsupportedMessageContent();
                break;
        }
        return view;
    }
}
