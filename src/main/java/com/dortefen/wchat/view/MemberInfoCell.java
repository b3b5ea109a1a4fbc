/*
 * Shows the header of a single contact's settings page: avatar, display name, an ID line and
 * intent labels read from the contact's remark. updateView derives what each view shows from
 * userInfo and keeps the bound Contact in the contact field for openRemarkEditor. initView lets
 * the user copy the name and ID text through ClipboradUtils, with the ID copy stripping the prefix
 * that updateView adds. enableNameEditing appends a tappable edit icon to the name currently
 * shown, so it has to run after updateView has set that name, and a later updateView for a contact
 * overwrites it.
 */
package com.dortefen.wchat.view;

import android.content.ClipData;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.CenteredImageSpan;
import app.util.Tracker;

import com.alibaba.android.arouter.launcher.ARouter;

import com.rentafen.android.decorate.common.source.remote.ContactStatus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Remark;
import com.dortefen.wchat.R;
import com.dortefen.wchat.utils.ClipboradUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

public class MemberInfoCell extends UserSettingsDelegate {
    public ImageView avatarView;
    public TextView idText;
    public TextView nameText;
    public TextView intentText;
    public TextView subIntentText;

    /**
     * The Contact last bound by updateView; openRemarkEditor reads its id and source.
     */
    public Contact contact;

    public MemberInfoCell(int consultId, ViewGroup container) {
        super(consultId, container);
    }

    @Override
    public void initView() {
        LayoutInflater.from(container.getContext()).inflate(R.layout.wchat_single_member_layout, container);
        avatarView = container.findViewById(R.id.iv_user_header);
        idText = container.findViewById(R.id.tv_user_id);
        nameText = container.findViewById(R.id.tv_user_name);
        intentText = container.findViewById(R.id.tv_customer_intent);
        subIntentText = container.findViewById(R.id.tv_customer_intent_sub);

        // The copy suppliers read the views when the copy happens, so the copied text is whatever
        // the view shows at that moment.
        ClipboradUtils.INSTANCE.bindClipboardTips(nameText, this::buildNameClip);
        ClipboradUtils.INSTANCE.bindClipboardTips(idText, this::buildIdClip);
    }

    @Override
    public void updateView() {
        // The header is hidden until a contact is bound (a group's settings page binds none).
        ((View) avatarView.getParent()).setVisibility(userInfo instanceof Contact ? View.VISIBLE : View.GONE);
        if (userInfo != null && userInfo instanceof Contact) {
            contact = (Contact) userInfo;

            Glide.with(container.getContext()).load(contact.getAvatar())
                    .apply(new RequestOptions().placeholder(R.drawable.wl_person_moren).centerCrop()).into(avatarView);

            // 显示备注信息
            Remark remark = userInfo.remark;
            String nickName = "";
            if (remark != null) {
                // nick_name may be null here; the TextUtils.isEmpty checks below treat null the
                // same as empty.
                nickName = remark.nick_name;
            }

            String remarkName = remark != null ? remark.remark_name : null;

            // 如果remarkName非空，显示nickName为ID，如果nickName为空则用userInfo.name显示
            if (!TextUtils.isEmpty(remarkName)) {

                nameText.setText(remarkName);

                String id;
                // Example: remark name Alice with no nick name and user name u123 shows Alice over
                // ID: u123; with nick name al the ID line reads ID: al instead.
                if (TextUtils.isEmpty(nickName)) {
                    id = userInfo.getName();
                } else {
                    id = nickName;
                }

                idText.setText("ID: " + id);

                // 如果id为空，隐藏idText
                idText.setVisibility(TextUtils.isEmpty(id) ? View.GONE : View.VISIBLE);

            } else {
                // remarkName为空的情况下nickname显示用户名；如果nickname为空则用userInfo.name显示user name
                nameText.setText(TextUtils.isEmpty(nickName) ? userInfo.getName() : nickName);
            }

            // 意向
            String remarkInfo = remark != null ? remark.remark_info : null;

            if (!TextUtils.isEmpty(remarkInfo)) {
                int intentType;
                try {
                    // A non-numeric remark_info falls back to -1, which is still passed to
                    // ContactStatus for a label.
                    intentType = Integer.parseInt(remarkInfo);
                } catch (NumberFormatException e) {
                    intentType = -1;
                }

                intentText.setText(ContactStatus.INSTANCE.getShortContactStatusStr(intentType));

                // The short label line hides itself when ContactStatus returns no text for the
                // type.
                intentText.setVisibility(TextUtils.isEmpty(intentText.getText()) ? View.GONE : View.VISIBLE);

                // Only types 4 and 5 get the longer status text as a second line; any other type
                // hides that line.
                if (intentType == 4 || intentType == 5) {
                    subIntentText.setText(ContactStatus.INSTANCE.getContactStatusStr(intentType));
                    subIntentText.setVisibility(View.VISIBLE);
                }  else {
                    subIntentText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Copies the name as displayed, which includes the two trailing spaces once enableNameEditing
     * has run.
     */
    private ClipData buildNameClip() {
        return ClipData.newPlainText(null, nameText.getText().toString());
    }

    private ClipData buildIdClip() {
        // Drops the ID: prefix added in updateView, so ID: u123 copies as u123.
        String idStr = idText.getText().toString().replace("ID: ", "");

        return ClipData.newPlainText(null, idStr);
    }

    public final void enableNameEditing() {
        Drawable drawable = nameText.getContext().getDrawable(R.drawable.zx_chatporp_icon_edit);
        // Bounds are set to the drawable's intrinsic size so the image span has a size to draw.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable, 2);
        // Two spaces are appended and both spans cover only the last one, leaving the first as a
        // gap before the icon. Example: Alice becomes 7 characters and the icon and click spans
        // cover index 6 to 7.
        SpannableString spannableString = new SpannableString(nameText.getText() + "  ");
        spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WmdaAgent.onViewClick(widget);
                openRemarkEditor();
            }
        }, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        nameText.setText(spannableString);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan; without it the
        // icon would not respond.
        nameText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void openRemarkEditor() {
        // userType stays 0 when there is no contact or its source matches neither of the two
        // checked sources, which map to 2 and 1.
        int userType = 0;
        if (contact != null) {
            if (contact.getSource() == Gmacs.UserSource.USERSOURCE_58.getValue()) {
                userType = 2;
            } else if (contact.getSource() == Gmacs.UserSource.USERSOURCE_ANJUKEWEILIAO.getValue()) {
                userType = 1;
            }
        }

        ARouter
                .getInstance()
                .build("/customer/editRemark")
                .withString("biz", "im")
                .withString("chatId", contact.getId())
                .withString("source", String.valueOf(contact.getSource()))
                .withString("userType", String.valueOf(userType))
                .navigation();



        // A tracking event is recorded after the remark editor route has been requested.
        Tracker.trackEvent(55L);
    }
}
