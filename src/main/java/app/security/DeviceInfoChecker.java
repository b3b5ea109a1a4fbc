/*
 * Computes a total device score from an asset. It reads and decodes keycfg.enc, parses the result
 * as JSON, and adds the property score from PropertyScorer, the command scores from CommandScorer
 * for the base and vendor sections, and the build-field matches. Any Throwable along the way is
 * printed, and the sum reached so far is returned.
 */
package app.security;

import android.os.Build;

import app.device.AppInfo;
import app.device.FileUtils2;
import app.device.GzipUtils;
import app.device.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.XzSecCodec;

public class DeviceInfoChecker {

    public int scoreBuildInfo() {
        int score = 0;
        PropertyScorer propertyScorer = new PropertyScorer();
        CommandScorer commandScorer = new CommandScorer();
        try {
            String keyCfg = readKeyConfig();
            JSONObject keyCfgObj = new JSONObject(keyCfg);
            JSONObject baseKey = keyCfgObj.optJSONObject("base_key");
            JSONObject sysProp = baseKey.optJSONObject("sys_prop");
            score += propertyScorer.scoreProps(sysProp);
            score += commandScorer.scoreFileSection(baseKey);
            JSONArray vendorKeys = keyCfgObj.optJSONArray("vendor_key");
            score += commandScorer.scoreFileEntries(vendorKeys);
            score += scoreBuildFields(baseKey.optJSONObject("build_info"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return score;
    }

    /**
     * Each Build value is checked against the "|"-separated patterns configured for it. A field
     * adds 100 when StringUtils.containsAny reports a match, so seven matching fields give 700.
     */
    public final int scoreBuildFields(JSONObject object) {
        Map<String, String> fields = new HashMap<>();
        fields.put(Build.FINGERPRINT, object.optString("fp"));
        fields.put(Build.BRAND, object.optString("brand"));
        fields.put(Build.DISPLAY, object.optString("display"));
        fields.put(Build.HARDWARE, object.optString("hd"));
        fields.put(Build.MODEL, object.optString("model"));
        fields.put(Build.MANUFACTURER, object.optString("mf"));
        fields.put(Build.DEVICE, object.optString("dev"));
        int score = 0;
        for (Map.Entry<String, String> fieldEntry : fields.entrySet()) {
            String fieldName = fieldEntry.getKey();
            String[] patterns = fieldEntry.getValue().split("\\|");
            if (StringUtils.containsAny(fieldName, patterns)) {
                score += 100;
            }
        }
        return score;
    }

    public String readKeyConfig() {
        // The asset bytes are decoded with XzSecCodec and then gunzipped. A null decode result
        // yields "", which makes the JSONObject constructor in scoreBuildInfo throw; that
        // exception is caught there, so the score stays 0.
        byte[] bytes = FileUtils2.readAsset(AppInfo.getContext(), "keycfg.enc");
        XzSecCodec secCodec = new XzSecCodec();
        secCodec.setKey("YOUR_16_CHAR_KEY");
        byte[] decoded = secCodec.decode(bytes);
        return decoded != null ? GzipUtils.gunzip(decoded) : "";
    }
}
