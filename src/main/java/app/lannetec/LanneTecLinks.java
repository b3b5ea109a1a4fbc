package app.lannetec;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVRUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LanneTecLinks {

    public static final String SCHEME = "vr://lannetec";
    public static final String JOIN_PATH = "/joinvr";

    public static String buildJoinUrl(WVRCallCommand wvrCallCommand, String mToRole) {
        String url = "";
        if (wvrCallCommand == null) {
            return url;
        }
        if (TextUtils.isEmpty(mToRole)) {
            return url;
        }

        String content = "";
        String roomId = wvrCallCommand.getRoomId();
        String lannetecUrl = wvrCallCommand.getLanneTecUrl();
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(lannetecUrl)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("room_id", roomId);
                jsonObject.put("url", lannetecUrl);
                jsonObject.put("to_role", mToRole);
                content = jsonObject.toString();
            } catch (Exception e) {
                content = "";
            }
        }
        if (!TextUtils.isEmpty(content)) {
            url = SCHEME + JOIN_PATH + "?param=" + content;
            try {
                // NO_WRAP keeps the encoded link on one line without line breaks, and parseJoinUrl
                // decodes with the same flag.
                url = new String(Base64.encode(url.getBytes(), Base64.NO_WRAP), "utf-8");
            } catch (Exception e) {
                url = "";
            }
        }
        return url;
    }

    /**
     * Returns null when the param or user id is empty, the source is negative, or the param is not
     * valid JSON.
     */
    public static WVRCallCommand parseCallCommand(String param, String mUserId, int mUserSource) {
        if (TextUtils.isEmpty(param) || TextUtils.isEmpty(mUserId) || mUserSource < 0) {
            return null;
        }
        WVRCallCommand callCommand = null;
        JSONObject object = null;
        try {
            object = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object != null) {
            String roomId = object.optString("room_id");
            String lannetecUrl = object.optString("url");
            String mToRole = object.optString("to_role");
            // All three fields must be present. optString reads a missing key as an empty string,
            // so one absent field makes the result null.
            if (!(TextUtils.isEmpty(roomId) || TextUtils.isEmpty(lannetecUrl) || TextUtils.isEmpty(mToRole))) {
                // 创建到对方的命令
                callCommand = new WVRCallCommand();
                callCommand.setRoomId(roomId);
                callCommand.setLanneTecUrl(lannetecUrl);
                // The parsed command is never the initiator, and its target info is the local user
                // from the arguments, carrying the role taken from the link.
                callCommand.setInitiator(false);
                callCommand.setToInfo(new WVRUserInfo(mUserId, mUserSource, mToRole));
            }
        }
        return callCommand;
    }

    /**
     * Accepts only text that Base64-decodes to a URL starting with the scheme and whose path is
     * exactly /joinvr. Anything else returns null, including input that is not valid Base64, whose
     * decode error is swallowed.
     */
    public static WVRCallCommand parseJoinUrl(String pageLink, String mUserId, int mUserSource) {
        String lanneTecUrl = "";
        try {
            lanneTecUrl = new String(Base64.decode(pageLink, Base64.NO_WRAP), "utf-8");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(lanneTecUrl) || !lanneTecUrl.startsWith(SCHEME)) {
            return null;
        }
        try {
            Uri lanneTecUri = Uri.parse(lanneTecUrl);
            if (JOIN_PATH.equals(lanneTecUri.getPath())) {
                // getQueryParameter returns the param value after URL decoding, and
                // parseCallCommand then reads it as JSON.
                String param = lanneTecUri.getQueryParameter("param");
                return parseCallCommand(param, mUserId, mUserSource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
