/*
 * Builds the clickable protocol sentence shown in a TextView. parseCompact picks a header and
 * footer from RemoteConfig by tip type, copies the protocols from LoginSettings, adds one carrier
 * protocol for the gateway types based on the bundle's gateway type, drops null entries and passes
 * the result to initProtocols. parseCompactV2 instead takes the list, header and footer from the
 * login config's read-protocol bean. initProtocols joins the names with "&" between header and
 * footer, makes each name a ProtocolSpan and enables link movement so taps reach the spans.
 */
package com.dortefen.loginsdk.utils;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.ProtocolBean;
import com.dortefen.loginsdk.model.ReadProtocolBean;
import login2.LoginSettings;
import remoteconfig.RemoteConfig;
import span.ProtocolSpan;

import java.util.ArrayList;

/**
 * 协议&登陆方式相关字段配置
 */
@Keep
public class LoginProtocolController {
    private static final String TAG = LoginProtocolController.class.getName();

    // 协议弹窗协议
    public static int DIALOG_PROTOCOL = 1;
    public static int DEFAULT_PROTOCOL = 2;
    public static int BIND_PROTOCOL = 3;
    //登录协议
    public static int LOGIN_TIPS = 1;
    //注册协议
    public static int REGISTER_TIPS = 2;
    //网关登录协议
    public static int GATEWAY_TIPS = 3;
    //手机绑定协议
    public static int PHONE_BIND_TIPS = 4;
    //网关绑定协议
    public static int GATEWAY_BIND_TIPS = 5;

    /**
     * Leaves the view untouched, without changing its visibility, when the view is null or the
     * list is null or empty.
     */
    private void initProtocols(TextView protocolView, String start, String end, ArrayList<ProtocolBean> protocolList) {
        if (protocolView != null && protocolList != null && protocolList.size() > 0) {
            protocolView.setVisibility(View.VISIBLE);
            // 设置按下是点击文本的颜色
            protocolView.setHighlightColor(protocolView.getResources().getColor(android.R.color.transparent));
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(start)) {
                builder.append(start);
            }
            int protocolSize = protocolList.size();
            // Example: header H, names A and B, footer F give "HA&BF " with spans over A and B
            // only.
            for (int i = 0; i < protocolSize; i++) {
                if (i != 0) {
                    builder.append("&");
                }
                ProtocolBean protocolBean = protocolList.get(i);
                if (protocolBean == null || TextUtils.isEmpty(protocolBean.protocolName)) {
                    continue;
                }
                // The span starts at the current builder length so it covers exactly the appended
                // name.
                int index = builder.length();
                builder.append(protocolBean.protocolName);
                builder.setSpan(new ProtocolSpan(protocolBean, "#333333", true), index, index
                        + protocolBean.protocolName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(end)) {
                builder.append(end);
            }
            builder.append(" ");
            protocolView.setText(builder);
            protocolView.setTextSize(11);
            protocolView.setLinkTextColor(protocolView.getContext().getResources().getColor(R.color.loginsdk_protocol_content_color));
            // Without LinkMovementMethod the ProtocolSpan regions would not receive clicks.
            protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            LOGGER.d(TAG, "initProtocols:Parmas is null");
        }
    }

    /**
     * type selects the RemoteConfig keys; a type none of the branches match leaves header and
     * footer null, so only the settings protocols are shown.
     */
    public void parseCompact(Bundle params, TextView protocolView, int type) {
        if (params == null || protocolView == null) {
            LOGGER.d(TAG, "params == null || protocolView == null");
            return;
        }
        // Bundle.getInt returns 0 for a missing key, which matches no carrier branch, so nothing
        // is added and the value is logged.
        int loginType = params.getInt("com.dortefen:loginsdk:gateway_type");
        // The list is copied, so appending gateway items never changes the list held by
        // LoginSettings.
        ArrayList<ProtocolBean> protocols = new ArrayList<ProtocolBean>(LoginSettings.getProtocols());
        String protocol_start = null;
        String protocol_end = null;

        if (type == LoginProtocolController.PHONE_BIND_TIPS) {
            protocol_start = RemoteConfig.getString("thirdBindProtocol");
        } else if (type == LoginProtocolController.REGISTER_TIPS) {
            protocol_start = RemoteConfig.getString("regProtocol");
        } else if (type == LoginProtocolController.LOGIN_TIPS) {
            protocol_start = RemoteConfig.getString("loginProtocol");
        } else if (type == LoginProtocolController.GATEWAY_TIPS || type == LoginProtocolController.GATEWAY_BIND_TIPS) {
            try {
                ArrayList<String> protocolNames = new ArrayList<String>();
                ArrayList<String> protocolUrls = new ArrayList<String>();

                if (loginType == 2) {
                    protocolNames.add(RemoteConfig.getString("mobileProtocol"));
                    protocolUrls.add(RemoteConfig.getString("mobileUrl"));
                } else if (loginType == 3) {
                    protocolNames.add(RemoteConfig.getString("unicomProtocol"));
                    protocolUrls.add(RemoteConfig.getString("unicomUrl"));
                } else if (loginType == 1) {
                    protocolNames.add(RemoteConfig.getString("telecomProtocol"));
                    protocolUrls.add(RemoteConfig.getString("teleconUrl"));
                } else {
                    LOGGER.d(TAG, "parseCompact:gatewayType : " + loginType);
                }

                // Each array holds at most one entry, and names and URLs share an index.
                String[] gatewayNames = protocolNames.toArray(new String[0]);
                String[] gatewayUrls = protocolUrls.toArray(new String[0]);

                for (int i = 0; i < gatewayNames.length; i++) {
                    ProtocolBean protocolBean = new ProtocolBean();
                    protocolBean.protocolName = gatewayNames[i];
                    protocolBean.protocolLink = gatewayUrls[i];
                    protocols.add(protocolBean);
                }

                // Gateway binding gets the bind header plus a gateway footer; gateway login gets
                // the login header and no footer.
                if (type == LoginProtocolController.GATEWAY_BIND_TIPS) {
                    protocol_start = RemoteConfig.getString("thirdBindProtocol");
                    protocol_end = RemoteConfig.getString("gatewayProtocol");
                } else {
                    protocol_start = RemoteConfig.getString("loginProtocol");
                }
            } catch (Exception e) {
                LOGGER.d(TAG, "parseCompact:", e);
            }
        }
        // Dropping nulls here keeps null entries from adding an extra "&" separator in
        // initProtocols.
        ArrayList<ProtocolBean> newProtocols = new ArrayList<>();
        for (int i = 0, size = protocols.size(); i < size; i++) {
            ProtocolBean item = protocols.get(i);
            if (item != null) {
                newProtocols.add(item);
            }
        }
        // Failures while building the text are logged and leave the view as it was.
        try {
            initProtocols(protocolView, protocol_start, protocol_end, newProtocols);
        } catch (Exception e) {
            LOGGER.d(TAG, "parseCompact", e);
        }

    }

    /**
     * Does nothing when the login config, its read-protocol bean or the list is missing or empty;
     * this list is passed as is, with no copy and no null filtering.
     */
    public void parseCompactV2(TextView protocolView) {
        LoginSdk.LoginConfig loginConfig = LoginSettings.getLoginConfig();
        if (loginConfig != null) {
            ReadProtocolBean readProtocolBean = loginConfig.getReadProtocol();
            if (readProtocolBean != null) {
                ArrayList<ProtocolBean> protocols = readProtocolBean.getReadProtocolList();
                if (protocols != null && protocols.size() > 0) {
                    String protocol_start = readProtocolBean.getProtocolHeader();
                    String protocol_end = readProtocolBean.getProtocolFooter();
                    try {
                        initProtocols(protocolView, protocol_start, protocol_end, protocols);
                    } catch (Exception e) {
                        LOGGER.d(TAG, "parseCompact", e);
                    }
                }
            }
        }
    }
}
