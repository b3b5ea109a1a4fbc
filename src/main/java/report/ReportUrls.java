/*
 * Builds report-service URLs by putting fixed fields plus the current user id and device values
 * into a fastjson object and appending its JSON text as the bizjson query parameter.
 */
package report;

import app.util.DeviceInfo;

import com.alibaba.fastjson.JSONObject;
import com.rentafen.android.decorate.common.DecorateApp;

public class ReportUrls {

    /**
     * 生成投票页url
     *
     * @param accusedId 被举报人id
     * @param source    投票渠道
     * @return 投票页url
     */
    public static String buildVoteUrl(String accusedId, int source) {
        JSONObject params = new JSONObject();
        params.put("sceneid", "94"); //投票场景，固定为94
        params.put("sessionid", DeviceInfo.sessionId);//投票流水
        params.put("entityid", "0");
        // Both voterid and userid take the current business user id.
        params.put("voterid", DecorateApp.getBizUserId()); //投票人id，即当前用户
        params.put("userid", DecorateApp.getBizUserId());//投票人id，即当前用户
        params.put("userip", "");//投票人IP，传空
        params.put("srcport", "0");
        params.put("pic", "");
        params.put("longitude", "");
        params.put("latitude", "");
        // accusedId fills both accusedid and accusedobjid.
        params.put("accusedid", accusedId);//被举报人id
        params.put("accusedobjid", accusedId);
        params.put("accusedobjtype", "2");//被举报人id类型，固定为2
        params.put("votetermsource", "3");//投票端类型，固定为3
        params.put("votesource", "20");//投票来源，固定为20
        params.put("voteside", "1");//投票方向，固定为1
        params.put("appid", "<APP_ID>");// appid 固定值
        // source is sent as a string, for example 5 becomes "5".
        params.put("accusedsource", String.valueOf(source));// 投票渠道

        params.put("imei", DeviceInfo.imei);
        // The JSON text is appended as it is, after the fixed vote path.
        return "http://report.example/vote/nordenia/app?bizjson=" + params.toJSONString();
    }


    /**
     * 生成申诉页url
     *
     * @return 申诉页url
     */
    public static String buildAppealUrl() {
        // All three id fields take the current business user id, and the other fields are fixed
        // strings.
        JSONObject params = new JSONObject();

        //被申诉人id
        params.put("appealobjid", DecorateApp.getBizUserId());
        //申诉者id
        params.put("appealerid", DecorateApp.getBizUserId());
        // 申诉人id
        params.put("userid", DecorateApp.getBizUserId());
        // 应用id
        params.put("appid", "<APP_ID>-jz");
        // 用户类型，固定为0
        params.put("usertype", "0");
        //场景id,取值97
        params.put("sceneid", "97");
        // 申诉渠道
        params.put("appealsource", "20");
        // 时间戳
        params.put("sendtime", System.currentTimeMillis());
        // 用户来源
        params.put("usersource", "37");
        //被申诉人id类型
        params.put("appealobjtype", "2");
        // 申诉端类型，取固定值3
        params.put("appealtermsource", "3");
        // sendtime is the only non-string value and comes from the clock, so two calls give
        // different URLs.
        return "http://report.example/appeal/nordenia/app?bizjson=" + params.toJSONString();
    }
}
