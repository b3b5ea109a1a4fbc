/*
 * Shows a contact card message whose phone and WeChat details come from the contacts manager and
 * stay hidden until the user taps to reveal them. createView must run first: it inflates the left
 * or right layout and binds every view field that setMessage, updateContactViews and onClick use.
 * setMessage starts an asynchronous lookup by the message's check code that fills contactInfo and
 * the text fields, while row visibility comes from the per-message cache returned by
 * getCardContacts(). A reveal tap puts contactInfo into that cache, so the same message stays
 * revealed when it is bound again.
 */
package chat.message.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.utils.NetworkUtil;
import com.android.gmacs.widget.GmacsHintDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMDefaultContactInfoMsg;
import com.common.gmacs.parse.contact.CardContactInfo;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.utils.GLog;
import com.rentafen.android.decorate.common.privacy.PrivacyApi;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.MediaUtils;
import app.media.ToastUtil;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;

import java.util.ArrayList;

public class ContactCardView extends IMMessageView {

    public static final String TAG = "f";

    /**
     * These view fields are assigned in createView from the inflated layout and are null before it
     * runs.
     */
    public TextView nameText;
    public TextView phoneText;
    public TextView wechatText;
    public TextView clickHintText;
    public TextView hintText;
    public TextView copyWechatText;
    public TextView callPhoneText;
    public LinearLayout phoneLayout;
    public LinearLayout wechatLayout;
    public LinearLayout hintLayout;
    public NetworkImageView avatarView;
    /**
     * Card info for the bound message; set by the lookup callback or bindCardInfo and read by
     * every click handler.
     */
    public CardContactInfo contactInfo;
    public View contactLine;

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        IMDefaultContactInfoMsg defaultContactInfoMsg = (IMDefaultContactInfoMsg) message;
        // 请求卡片信息有关数据
        if (!NetworkUtil.isNetworkReady()) {
            ToastUtil.showToastText("请检查网络连接");
        }
        // Cleared before the new lookup so taps on a reused view cannot act on the previous
        // message's details while the callback is pending.
        contactInfo = null;
        if (defaultContactInfoMsg != null) {
            TalkOtherPair pair = new TalkOtherPair(chatSession.getTalkId(), chatSession.getOtherSource(), chatSession.getShopParams());
            chatSession.getClient().getContactsManager()
                    .glanceCardContactInfo(defaultContactInfoMsg.getCheckCode(),
                            pair, new ContactsManager.CardContactInfoCb() {
                                @Override
                                public void onCardContactInfo(int errCode, String msg, CardContactInfo cardContactInfos) {
                                    // On success, the details are stored and the phone and WeChat
                                    // texts are filled, but their rows stay hidden unless
                                    // updateContactViews shows them.
                                    if (errCode == 0 && cardContactInfos != null) {
                                        contactInfo = cardContactInfos;
                                        phoneText.setText(cardContactInfos.getTel());
                                        wechatText.setText(cardContactInfos.getWeChat());
                                    }
                                    GLog.e("IMDefaultContactInfoCardView", "glanceCardContactInfo"
                                            + " CardContactInfo is NullPoint");
                                }
                            });
        } else {
            GLog.e("IMDefaultContactInfoCardView", "setDataForView"
                    + " IMDefaultContactInfoMsg is NullPoint");
        }
        // Entries are put into this cache by the reveal tap in onClick, so a message not yet
        // revealed gets null here and updateContactViews hides both rows and shows the reveal
        // hint.
        CardContactInfo cardContactInfo = getCardContacts().get(message.message.mMsgId);
        updateContactViews(cardContactInfo);
        // When the session has no user info, the name and avatar are left unchanged.
        if (chatSession.getUserInfo() != null) {
            nameText.setText(chatSession.getUserInfo().getNameToShow());
            // Default and error images both use the default avatar resource, and the URL gets size
            // parameters with NetworkImageView.IMAGE_SIZE passed for both.
            avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar).setImageUrl(MediaUtils.appendSizeParams(chatSession.getUserInfo().getAvatar(), NetworkImageView.IMAGE_SIZE, NetworkImageView.IMAGE_SIZE));
        }
    }

    /**
     * Sends taps on the call, copy, reveal and hint views to onClick; called from createView once
     * the fields are bound.
     */
    public final void setClickListeners() {
        callPhoneText.setOnClickListener(this);
        copyWechatText.setOnClickListener(this);
        clickHintText.setOnClickListener(this);
        hintText.setOnClickListener(this);
    }


    /**
     * Binds the given card info, name and avatar straight into the views without a lookup;
     * cardContactInfo must not be null, and row visibility is not changed here.
     */
    public void bindCardInfo(IMMessage imMessage, CardContactInfo cardContactInfo, String name, String avatar) {
        super.setMessage(imMessage);
        IMDefaultContactInfoMsg defaultContactInfoMsg = (IMDefaultContactInfoMsg) imMessage;
        contactInfo = cardContactInfo;
        phoneText.setText(cardContactInfo.getTel());
        wechatText.setText(cardContactInfo.getWeChat());
        nameText.setText(name);
        avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar).setImageUrl(MediaUtils.appendSizeParams(avatar, NetworkImageView.IMAGE_SIZE, NetworkImageView.IMAGE_SIZE));
    }


    /**
     * Sets row visibility and button colors from card info. Example: a phone number with an empty
     * WeChat value shows the phone row, hides the WeChat row and the divider, and hides the reveal
     * hint; both empty hides both rows and shows the hint with the empty-contact text.
     */
    public final void updateContactViews(CardContactInfo cardContactInfo) {
        if (cardContactInfo != null) {
            phoneLayout.setVisibility(TextUtils.isEmpty(cardContactInfo.getTel()) ? View.GONE : View.VISIBLE);
            wechatLayout.setVisibility(TextUtils.isEmpty(cardContactInfo.getWeChat()) ? View.GONE : View.VISIBLE);
            // The divider between the rows appears only when both a phone number and a WeChat
            // value exist.
            contactLine.setVisibility(TextUtils.isEmpty(cardContactInfo.getTel()) || TextUtils.isEmpty(cardContactInfo.getWeChat()) ? View.GONE : View.VISIBLE);
            // Out-of-date info shows the hint row and paints call and copy with the second color,
            // matching onClick, which ignores those taps until isUpToDate is true.
            hintLayout.setVisibility(cardContactInfo.isUpToDate() ? View.GONE : View.VISIBLE);
            callPhoneText.setTextColor(cardContactInfo.isUpToDate() ? Color.parseColor("#3478F6") : Color.parseColor("#ADB1C6"));
            copyWechatText.setTextColor(cardContactInfo.isUpToDate() ? Color.parseColor("#3478F6") : Color.parseColor("#ADB1C6"));
            if (TextUtils.isEmpty(cardContactInfo.getTel()) && TextUtils.isEmpty(cardContactInfo.getWeChat())) {
                clickHintText.setVisibility(View.VISIBLE);
                clickHintText.setText("联系方式为空");
            } else {
                clickHintText.setVisibility(View.GONE);
            }
        } else {
            phoneLayout.setVisibility(View.GONE);
            contactLine.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            clickHintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap is passed to WmdaAgent and the base class before the id dispatch below.
        WmdaAgent.onViewClick(v);
        super.onClick(v);
        // Reveal tap: does nothing until the lookup has set contactInfo; then it shows the rows,
        // asks the session to place this item at offset 40 from the list top, and caches the info
        // under the message id.
        if (v.getId() == R.id.tv_default_contact_click) {
            if (contactInfo != null) {
                updateContactViews(contactInfo);
                if (chatSession != null) {
                    chatSession.setSelectionFromTop(getPosition(), 40);
                }
                getCardContacts().put(message.message.mMsgId, contactInfo);
            }
        } else if (v.getId() == R.id.tv_default_contact_copy_wxchat) {
            // Copy and call both require up-to-date info; the WeChat value is trimmed before it
            // goes to the clipboard through PrivacyApi.
            if (contactInfo != null && contactInfo.isUpToDate()) {
                ClipboardManager systemService = (ClipboardManager) rootView.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("WChat", contactInfo.getWeChat().trim());
                PrivacyApi.setPrimaryClip2(systemService, clip);
                ToastUtil.showToastText("复制成功");
            }
        } else if (v.getId() == R.id.tv_default_contact_call_phone) {
            if (contactInfo != null && contactInfo.isUpToDate()) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactInfo.getTel()));
                rootView.getContext().startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_default_contact_hint) {
            // The hint tap requests the newest card info for this conversation, stopping early
            // when there is no session or no network.
            if (chatSession == null) {
                GLog.e(TAG, "Requesting the newest contact card info is failed due to the chatVV is null.");
                return;
            }
            if (!NetworkUtil.isNetworkReady()) {
                ToastUtil.showToastText("请检查网络连接");
                return;
            }
            TalkOtherPair pair = new TalkOtherPair(chatSession.getTalkId(), chatSession.getOtherSource(), chatSession.getShopParams());
            chatSession.getClient().getContactsManager()
                    .requestContactCardInfo(pair, new ClientManager.CallBack() {
                        @Override
                        public void done(int errCode, final String msg) {
                            // Only a failure with a nonempty message gets feedback, a dialog whose
                            // single right button dismisses it; success changes nothing in this
                            // view.
                            if (errCode != 0) {
                                if (!TextUtils.isEmpty(msg)) {
                                    final GmacsHintDialog hintDialog = new GmacsHintDialog
                                            (rootView.getContext(), GmacsHintDialog.ButtonMode.ONLY_RIGHT, msg);
                                    hintDialog.show();
                                    hintDialog.setOnRightClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WmdaAgent.onViewClick(v);
                                            hintDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        // The long-press menu is only the shared items built for this message.
        return LongClickMenus.buildMenuItems(this.message);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int maxMessageWidth) {
        // Own messages use the right layout and others the left one; both must contain every id
        // looked up below.
        if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_default_contact_info_card_right, parent, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_default_contact_info_card_left, parent, false);
        }
        // The card always takes the full maxMessageWidth and wraps its height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (maxMessageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        nameText = (TextView) rootView.findViewById(R.id.tv_default_contact_name);
        phoneText = (TextView) rootView.findViewById(R.id.tv_default_contact_phone);
        wechatText = (TextView) rootView.findViewById(R.id.tv_default_contact_wxchat);
        clickHintText = (TextView) rootView.findViewById(R.id.tv_default_contact_click);
        hintText = (TextView) rootView.findViewById(R.id.tv_default_contact_hint);
        copyWechatText = (TextView) rootView.findViewById(R.id.tv_default_contact_copy_wxchat);
        callPhoneText = (TextView) rootView.findViewById(R.id.tv_default_contact_call_phone);
        phoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_default_contact_phone_layout);
        wechatLayout = (LinearLayout) rootView.findViewById(R.id.ll_default_contact_wxchat_layout);
        hintLayout = (LinearLayout) rootView.findViewById(R.id.ll_default_contact_hint_layout);
        avatarView = (NetworkImageView) rootView.findViewById(R.id.niv_default_contact_head);
        contactLine = rootView.findViewById(R.id.default_contact_line);
        setClickListeners();

        return rootView;
    }
}
