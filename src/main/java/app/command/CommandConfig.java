/*
 * Holds a command's settings read from a JSON object: parseJson fills the command type, bound
 * users, per-category event ids, type and downgrade fields. toJson writes back only the command
 * type and, for command type 0, the bound users. Device id and app name are accepted but
 * discarded. Fields keep their previous values when a key is absent, so parsing a second object
 * into the same instance layers it over the first.
 */
package app.command;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command 配置对象
 */
public class CommandConfig {


    /**
     * 消息类型
     */
    public int cmdType = -1;
    /**
     * 绑定的用户
     */
    public List<String> bindUsers;

    /**
     * 每个category下的事件id
     * */
    public HashMap<String, List<String>> categories;

    public String type;

    /**
     * 降级逻辑
     */
    public String downgrade;

    public List<String> getBindUsers() {
        return bindUsers;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setDeviceId(String deviceId) {
        // 设备 id 不保存
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setApp(String app) {
        // app 名不保存
    }

    public void setBindUsers(List<String> bindUsers) {
        this.bindUsers = bindUsers;
    }

    public void parseJson(JSONObject cmdJson) {
        if (cmdJson != null) {
            if (cmdJson.has("cmd_type")) {
                setCmdType(cmdJson.optInt("cmd_type", -1));
            }
            // Bound users are read only when the command type is 0. An absent or empty array
            // leaves the previous list in place, and blank entries are skipped, so ["u1", "",
            // "u2"] gives [u1, u2].
            if (getCmdType() == 0 && cmdJson.has("bind_users")) {
                JSONArray bindUsers = cmdJson.optJSONArray("bind_users");
                if (bindUsers != null && bindUsers.length() > 0) {
                    this.bindUsers = new ArrayList<>();
                    int count = bindUsers.length();
                    for (int i = 0; i < count; i++) {
                        String uid = bindUsers.optString(i, "");
                        if (!TextUtils.isEmpty(uid)) {
                            this.bindUsers.add(uid);
                        }
                    }
                }
            }
            //分类处理
            parseCategories(cmdJson);
            if (cmdJson.has("type")) {
                setType(cmdJson.optString("type"));
            }
            if (cmdJson.has("device_id")) {
                setDeviceId(cmdJson.optString("device_id"));
            }
            if (cmdJson.has("downgrade")) {
                setDowngrade(cmdJson.optString("downgrade"));
            }
            if (cmdJson.has("app")) {
                setApp(cmdJson.optString("app"));
            }
        }

    }

    public HashMap<String, List<String>> getCategories() {
        return categories;
    }

    public final void parseCategories(JSONObject cmdJson) {
        // The key "categorys" is read as it stands. A string value is parsed as JSON first; an
        // unparseable string is logged and ignored, as is any value that is neither a string nor
        // an object.
        if (cmdJson.has("categorys")) {
            final Object categorys = cmdJson.opt("categorys");
            JSONObject categoryObj = null;
            // 兼容处理：categorys 可能是 json 字符串
            if (categorys instanceof String) {
                try {
                    categoryObj = new JSONObject((String) categorys);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (categorys instanceof JSONObject) {
                categoryObj = (JSONObject) categorys;
            }
            if (categoryObj != null) {
                //分类处理
                final Iterator<String> keys = categoryObj.keys();
                if (keys == null) {
                    return;
                }

                while (keys.hasNext()) {
                    final String type = keys.next();
                    //category下为数组
                    final JSONArray eventIds = categoryObj.optJSONArray(type);
                    // Blank category names and missing or empty arrays are skipped, so categories
                    // stays null unless at least one non-blank event id is found.
                    if (TextUtils.isEmpty(type) || eventIds == null || eventIds.length() <= 0) {
                        continue;
                    }
                    final int size = eventIds.length();
                    for (int i = 0; i < size; i++) {
                        // optString turns a non-string entry into its text, so a numeric id 7 is
                        // stored as "7". Blank ids are dropped, so {"chat": ["7", ""]} yields chat
                        // -> [7].
                        final String eventId = eventIds.optString(i);
                        if (TextUtils.isEmpty(eventId)) {
                            continue;
                        }
                        if (this.categories == null) {
                            this.categories = new HashMap<>();
                        }
                        // Within one object keys are unique, so this branch is reached when an
                        // earlier parse already stored the category, and the new ids are appended
                        // to its list.
                        if (this.categories.containsKey(type)) {
                            List<String> sameCatEvents = this.categories.get(type);
                            if (sameCatEvents == null) {
                                sameCatEvents = new ArrayList<>();
                            }
                            sameCatEvents.add(eventId);

                        } else {
                            final List<String> sameCatEvents = new ArrayList<>();
                            sameCatEvents.add(eventId);
                            this.categories.put(type, sameCatEvents);
                        }
                    }
                }
            }

        }

    }

    public String getType() {
        return type;
    }

    public void setDowngrade(String downgrade) {
        this.downgrade = downgrade;
    }

    public void toJson(JSONObject json) {
        if (json != null) {
            // The command type is always written, including the default -1 when none was parsed.
            try {
                // 消息类型
                json.put("cmd_type", getCmdType());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // type, downgrade and categories are never written, so a parse followed by a write
            // keeps only these two keys.
            if (getCmdType() == 0 && getBindUsers() != null && getBindUsers().size() > 0) {
                JSONArray bindUsers = new JSONArray();
                for (String uid : this.bindUsers) {
                    if (!TextUtils.isEmpty(uid)) {
                        bindUsers.put(uid);
                    }
                }
                try {
                    json.put("bind_users", bindUsers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getCmdType() {
        return cmdType;
    }

    public String getDowngrade() {
        return downgrade;
    }
}
