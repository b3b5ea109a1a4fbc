/*
 * Builds web page URLs for a topic view. buildMainUrl picks one of three base addresses from
 * WChatClient.getServerEnvi() and appends a business line id and a token, preferring btoken and
 * falling back to demoToken when btoken is empty or the token request failed. getAllotTopicUrl
 * builds a demo URL with a synthesized test token and appends shop and service-line parameters by
 * type, filling in the shop id only when the logic object supplies shop parameters.
 */
package app.media;

import android.text.TextUtils;

import app.lanvatix.BangBangLogic;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.utils.GLog;

public class TopicUrlBuilder {
    /**
     * The build methods append bizLineId and btoken right after these bases, with no separator
     * added.
     */
    public final String bxmBase = "https://main.service.example/m/#/main/";
    public final String bangIntegBase ="https://integ.service.example/m/#/main/";
    public final String wisBackendBase = "https://backend.service.example/m/#/main/";

    public final String demoBase = "http://backend.service.example/m/im/demo/#/?";


    /**
     * ret of 0 means the token request succeeded; any other value shows a failure toast and uses
     * demoToken whatever btoken holds. Environments 1 and 2 share one base, 4 has its own, and
     * every other value uses bxmBase.
     */
    public String buildMainUrl(int ret, String ds, String btoken, String demoToken) {
        String URL = "";
        if (ret == 0) {
            if (2 == WChatClient.getServerEnvi() || 1 == WChatClient.getServerEnvi()) {

                // Even on success, an empty or null btoken falls back to demoToken.
                if (TextUtils.isEmpty(btoken)) {
                    URL = buildWisUrl(ds, demoToken);

                } else {
                    URL = buildWisUrl(ds, btoken);

                }

            } else if (4 == WChatClient.getServerEnvi()) {

                if (TextUtils.isEmpty(btoken)) {

                    URL = buildBangIntegUrl(ds, demoToken);

                } else {

                    URL = buildBangIntegUrl(ds, btoken);

                }


            } else {

                if (TextUtils.isEmpty(btoken)) {

                    URL = buildBxmUrl(ds, demoToken);

                } else {

                    URL = buildBxmUrl(ds, btoken);

                }

            }

        } else {
            ToastUtil.showToastText("获取BToken失败！");
            if (2 == WChatClient.getServerEnvi() || 1 == WChatClient.getServerEnvi()) {


                URL = buildWisUrl(ds, demoToken);

            } else if (4 == WChatClient.getServerEnvi()) {


                URL = buildBangIntegUrl(ds, demoToken);


            } else {

                URL = buildBxmUrl(ds, demoToken);


            }

        }

        return URL;
    }

    /**
     * Types 1, 2 and 3 select a parameter set; any other type returns the literal "error". The
     * token is synthesized, so id "u1" with source 2 gives btoken=test_u1_2.
     */
    public String getAllotTopicUrl(int type, int source, String id, BangBangLogic shopLogic) {
        // Starting URL; the suffix built next carries an empty shopId in case no shop parameters
        // are found.
        String strUrl = "http://backend.service.example/m/im/demo/#/?" + "?userId=" + id +"&userSource=" + source +"&btoken="+"test_"+id+"_"+source ;

        StringBuilder sb = new StringBuilder();
        if (type == 1) {
            sb.append("&shopId=");
            sb.append("&type=2");
            sb.append("&bg=agent");
            sb.append("&serviceLine=ershoufang");

            strUrl += sb.toString();
            // With shop parameters present, the URL is rebuilt from the start rather than appended
            // to, so the empty-shopId suffix is dropped.
            if (shopLogic != null) {
                // Type 1 reads getShopParams, while types 2 and 3 read getSession.
                ShopParams shopParams = shopLogic.getShopParams();
                if (shopParams != null) {
                    sb = new StringBuilder();
                    sb.append("&shopId=");
                    sb.append(shopParams.getShopId());
                    sb.append("&type=2");
                    sb.append("&bg=agent");
                    sb.append("&serviceLine=ershoufang");
                    strUrl = "http://backend.service.example/m/im/demo/#/?" + "?userId=" + id +"&userSource=" + source +"&btoken="+"test_"+id+"_"+source + sb.toString();
                }

            }
            GLog.nativeLog("getAllotTopicURL,Shop : " + strUrl);
        } else if (type == 2) {
            sb.append("&shopId=");
            sb.append("&type=1");
            sb.append("&bg=agent");
            sb.append("&serviceLine=zufang");
            strUrl += sb.toString();
            if (shopLogic != null) {
                ShopParams shopParams = shopLogic.getSession();
                if (shopParams != null) {
                    sb = new StringBuilder();
                    sb.append("&shopId=");
                    sb.append(shopParams.getShopId());
                    sb.append("&type=1");
                    sb.append("&bg=agent");
                    sb.append("&serviceLine=zufang");
                    strUrl = "http://backend.service.example/m/im/demo/#/?" + "?userId=" + id +"&userSource=" + source +"&btoken="+"test_"+id+"_"+source +sb.toString();
                }

            }
            GLog.nativeLog("getAllotTopicURL,Person : " + strUrl);
        }
        else if (type == 3) {
        // Without a session, type 3 yields the same suffix as type 2; only with a session does it
        // switch to a different bg and serviceLine plus bid, trade_id and env.
        sb.append("&shopId=");
        sb.append("&type=1");
        sb.append("&bg=agent");
        sb.append("&serviceLine=zufang");
        strUrl += sb.toString();
        if (shopLogic != null) {
            ShopParams shopParams = shopLogic.getSession();
            if(shopParams != null){
                sb = new StringBuilder();
                sb.append("&shopId=");
                sb.append(shopParams.getShopId());
                sb.append("&type=2");
                sb.append("&bg=58car");
                sb.append("&serviceLine=ershouche");
                sb.append("&bid=4");
                sb.append("&trade_id=401");
                sb.append("&env=qa");
                strUrl = "http://backend.service.example/m/im/demo/#/?" + "?userId=" + id +"&userSource=" + source +"&btoken="+"test_"+id+"_"+source + sb.toString();

            }

        }
        GLog.nativeLog("getAllotTopicURL,Four : " + strUrl);
    }
        else {
            strUrl = "error";
            GLog.nativeLog("getAllotTopicURL : error! ! ! type is empty! ! !");
        }
        return strUrl;
    }

    /**
     * Plain concatenation with no URL encoding: ds "7" and btoken "abc" give bxmBase followed by
     * "bizLineId=7&btoken=abc", and a null argument becomes the text "null".
     */
    public final String buildBxmUrl(String ds, String btoken) {
        return bxmBase + "bizLineId=" + ds + "&btoken=" + btoken;
    }

    public final String buildBangIntegUrl(String ds, String btoken) {
        return bangIntegBase +"bizLineId=" +ds+"&btoken="+btoken;
    }

    /**
     * Same pattern as buildBxmUrl, on the base used for environments 1 and 2.
     */
    public final String buildWisUrl(String ds, String btoken) {
        return wisBackendBase + "bizLineId=" + ds + "&btoken=" + btoken;
    }
}
