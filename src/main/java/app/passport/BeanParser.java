/*
 * Turns raw JSON response strings into the login SDK's result beans. Most parsers build a
 * JSONObject, keep the raw string on the bean with setJsonResult, and let the bean read its own
 * fields through decode, so malformed JSON throws to the caller. parseNameAvatar reads its fields
 * here instead. parseVerifyMsg and parseWos catch parse errors and always hand back a bean.
 */
package app.passport;

import android.text.TextUtils;

import com.dortefen.loginsdk.model.AuthInfoBean;
import com.dortefen.loginsdk.model.BrokerPhoneInfoBean;
import com.dortefen.loginsdk.model.LoginBasicInfoBean;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.model.WosBean;
import com.dortefen.loginsdk.utils.StringUtils;

import org.json.JSONObject;

/**
 *
 * 解析json字符串转换为结果对象
 */

public final class BeanParser {

    /**
     * Order: the raw string is stored before decode runs, so it is on the bean even if decode
     * reads nothing useful. A JSON syntax error from the constructor propagates to the caller.
     */
    public static AuthInfoBean parseAuthInfo(String jsonResult) throws Exception{
        JSONObject jsonObject = new JSONObject(jsonResult);
        AuthInfoBean resultBean = new AuthInfoBean();
        resultBean.setJsonResult(jsonResult);
        resultBean.decode(jsonObject);
        return resultBean;
    }

    public static LoginBasicInfoBean parseLoginBasicInfo(String jsonResult) throws Exception {
        JSONObject jsonObject = new JSONObject(jsonResult);
        LoginBasicInfoBean resultBean = new LoginBasicInfoBean();
        resultBean.setJsonResult(jsonResult);
        resultBean.decode(jsonObject);
        return resultBean;
    }

    public static BrokerPhoneInfoBean parseBrokerPhoneInfo(String jsonResult) throws Exception {
        JSONObject jsonObject = new JSONObject(jsonResult);
        BrokerPhoneInfoBean resultBean = new BrokerPhoneInfoBean();
        resultBean.setJsonResult(jsonResult);
        resultBean.decode(jsonObject);
        return resultBean;
    }


    /**
     * Missing fields fall back to defaults rather than failing. A body without "code" gives code
     * -12. An empty "msg" is replaced by "message". An absent "data" object becomes an empty one,
     * so face, nickname and birthday become "" and sex becomes 0. Only invalid top-level JSON
     * throws.
     */
    public static NameAvatarResponse parseNameAvatar(String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        int code = jsonObject.optInt("code", -12);
        String msg = jsonObject.optString("msg");
        if (TextUtils.isEmpty(msg)) {
            msg = jsonObject.optString("message");
        }

        JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson == null) {
            dataJson = new JSONObject();
        }
        String faceUrl = dataJson.optString("FACE");
        String nickName = dataJson.optString("NICKNAME");
        int sex = dataJson.optInt("SEX");
        String birthday = dataJson.optString("BIRTHDAY");
        NameAvatarResponse nameAvatarResponse = new NameAvatarResponse(code, msg, faceUrl, nickName, sex,
                birthday);
        nameAvatarResponse.setJsonResult(result);

        return nameAvatarResponse;
    }

    public static PassportCommonBean parsePassportCommon(String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        PassportCommonBean resultBean = new PassportCommonBean();
        resultBean.setJsonResult(result);
        resultBean.decode(jsonObject);
        return resultBean;
    }

    /**
     * Null or empty input skips decoding. Any exception from parsing or decode is printed and
     * swallowed, so the caller always gets a bean, possibly with no fields set, and never sees the
     * error even though the signature declares one.
     */
    public static VerifyMsgBean parseVerifyMsg(String result) throws Exception {
        VerifyMsgBean resultBean = new VerifyMsgBean();
        try {
            if(!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                resultBean.decode(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }


    /**
     * Same contract as parseVerifyMsg: empty input or a parse failure returns the bean as it
     * stands, with no exception reaching the caller.
     */
    public static WosBean parseWos(String result){
        WosBean resultBean = new WosBean();
        try {
            if(!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                resultBean.decode(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }
}
