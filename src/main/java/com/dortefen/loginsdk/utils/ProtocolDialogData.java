/*
 * Builds the tappable agreement text shown in a TextView. applyProtocols picks a header and a
 * footer, gathers the protocol entries and hands them to renderProtocols, which joins them into
 * one styled string. When the argument Bundle has a header under protocol_header, the header and
 * footer come from the Bundle; otherwise both come from remote config. The entries are a copy of
 * LoginSettings.getProtocols(), plus one carrier entry in the gateway scene. bindView runs this
 * whole path with the Bundle and scene given to the constructor.
 */
package com.dortefen.loginsdk.utils;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.ProtocolBean;

import java.util.ArrayList;

import remoteconfig.RemoteConfig;
import login2.LoginSettings;
import span.ProtocolSpan;

/**
 * 协议弹窗的配置数据
 */
public class ProtocolDialogData {

    public static final String TAG = "ProtocolDialogData";

    /**
     * Read by bindView. If it is null, nothing is rendered and only a log line is written.
     */
    public Bundle args;

    /**
     * Passed to applyProtocols as type. Only LoginProtocolController.GATEWAY_TIPS changes the
     * output, by adding a carrier entry.
     */
    public int scene;

    public ProtocolDialogData(Bundle args,int scene){
        this.args = args;
        this.scene = scene;
    }

    public final void applyProtocols(Bundle params, TextView protocolView, int type) {
        if (params == null || protocolView == null) {
            LOGGER.d(TAG, "params == null || protocolView == null");
        } else {
            // The values 1, 2 and 3 each select the remote config keys of one carrier's protocol.
            // Any other value adds nothing, including the 0 that getInt returns for a missing key.
            int gatewayType = params.getInt("com.dortefen:loginsdk:gateway_type");
            String protocolHeader;
            String protocolFooter;
            String protocolText = params.getString("protocol_header");
            // A header from the Bundle takes precedence. The remote config footer is used only
            // when the header also comes from remote config, and a missing Bundle footer becomes
            // an empty string.
            if (TextUtils.isEmpty(protocolText)) {
                protocolHeader = RemoteConfig.getString("PopProtocol1");
                protocolFooter = RemoteConfig.getString("PopProtocol2");
            } else {
                protocolHeader = protocolText;
                protocolFooter = params.getString("protocol_footer");
                if (TextUtils.isEmpty(protocolFooter)) {
                    protocolFooter = "";
                }
            }
            // A new list, so the entries appended below leave the list returned by LoginSettings
            // unchanged.
            ArrayList<ProtocolBean> protocols = new ArrayList<>(LoginSettings.getProtocols());

            if (type == LoginProtocolController.GATEWAY_TIPS) {//一键登录,增加协议
                try {
                    ArrayList<String> listName = new ArrayList<>();
                    ArrayList<String> listLink = new ArrayList<>();
                    if (gatewayType == 2) {
                        listName.add(RemoteConfig.getString("mobileProtocol"));
                        listLink.add(RemoteConfig.getString("mobileUrl"));
                    } else if (gatewayType == 3) {
                        listName.add(RemoteConfig.getString("unicomProtocol"));
                        listLink.add(RemoteConfig.getString("unicomUrl"));
                    } else if (gatewayType == 1) {
                        listName.add(RemoteConfig.getString("telecomProtocol"));
                        listLink.add(RemoteConfig.getString("teleconUrl"));
                    } else {
                        LOGGER.d(TAG, "parseCompact:gatewayType : " + gatewayType);
                    }
                    String[] protocolNames = listName.toArray(new String[0]);
                    String[] protocolLinks = listLink.toArray(new String[0]);
                    ProtocolBean protocolBean;
                    // Names and links are filled in pairs, so index i of both arrays belongs to
                    // the same carrier.
                    for (int i = 0; i < protocolNames.length; i++) {
                        protocolBean = new ProtocolBean();
                        protocolBean.protocolName = protocolNames[i];
                        protocolBean.protocolLink = protocolLinks[i];
                        protocols.add(protocolBean);
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "parseCompact:", e);
                }
            }

            ArrayList<ProtocolBean> valid = new ArrayList<>();
            int count = protocols.size();

            // null entries are dropped here. renderProtocols checks for null again, for callers
            // that pass a list directly.
            for (int i = 0; i < count; i++) {
                ProtocolBean protocol = protocols.get(i);
                if (protocol != null) {
                    valid.add(protocol);
                }
            }

            try {
                renderProtocols(protocolView, protocolHeader, protocolFooter, valid);
            } catch (Exception e) {
                LOGGER.d(TAG, "parseCompact", e);
            }
        }

    }

    /**
     * 渲染协议
     */
    public final void renderProtocols(TextView protocolView, String head, String foot, ArrayList<ProtocolBean> protocols) {
        // Needs a non-empty head and at least one entry; otherwise the TextView keeps its old
        // text. The result is the head, the entry names joined by &, the footer, then a trailing
        // space. For example, head "Read " with names A and B and foot " now" gives "Read A&B now
        // ".
        if (protocolView != null && !TextUtils.isEmpty(head) && (protocols != null && protocols.size() > 0)) {
            // 消除textView, 点击后的背景蓝色
            protocolView.setHighlightColor(protocolView.getResources().getColor(android.R.color.transparent));

            SpannableStringBuilder spannableString = new SpannableStringBuilder(head);
            int protocolsCount = protocols.size();
            for (int i = 0; i < protocolsCount; i++) {
                int start;

                if (i != 0) {
                    spannableString.append("&");
                }
                ProtocolBean protocolBean = protocols.get(i);
                if (protocolBean != null) {
                    if (!TextUtils.isEmpty(protocolBean.protocolName)) {
                        // start is taken before appending, so the span covers exactly the name and
                        // not the & before it.
                        start = spannableString.length();
                        spannableString.append(protocolBean.protocolName);
                        ProtocolSpan span1 = new ProtocolSpan(protocolBean, "#FF453A");
                        spannableString.setSpan(span1, start, start + protocolBean.protocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            if (!TextUtils.isEmpty(foot)) {
                spannableString.append(foot);
            }
            spannableString.append(" ");
            protocolView.setText(spannableString);
            protocolView.setLinkTextColor(protocolView.getContext().getResources().getColor(R.color.loginsdk_protocol_content_color));
            // LinkMovementMethod sends taps on the text to the clickable spans inside it.
            protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            LOGGER.d(TAG, "initProtocols:Parmas is null");
        }
    }


    public void bindView(TextView protocolView){
        applyProtocols(args, protocolView, scene);
    }
}
