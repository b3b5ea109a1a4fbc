/*
 * Converts server responses into typed response objects. Short replies arrive as JSON strings and
 * are parsed with org.json: parseResponseHead reads the shared status fields first, and each parse
 * method fills its payload only when that head reports error code 0. The user and group sync
 * replies arrive as gzip-compressed JSON files instead. Those are streamed with JsonReader and
 * written to StructureDatabase in batches of batchSize rows. Their paging state is kept in the
 * static fields and in preferences, and each file is deleted once it has been read.
 */
package app.im;

import android.content.ContentValues;
import android.util.JsonReader;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.utils.CloseUtil;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.response.ConvertToTextResponseInfo;
import com.dortefen.wchat.response.LoginResponseInfo;
import com.dortefen.wchat.response.PidResponseInfo;
import com.dortefen.wchat.response.ResponseHead;
import com.dortefen.wchat.response.SessionIdResponseInfo;
import com.dortefen.wchat.response.StructureResponseInfo;
import com.dortefen.wchat.response.SyncGroupsResponseInfo;
import com.dortefen.wchat.response.SyncUsersResponseInfo;
import com.dortefen.wchat.response.UpdateResponseInfo;
import com.dortefen.wchat.response.UserDetailResponseInfo;
import com.dortefen.wchat.response.VerifyCodeResponseInfo;

import app.media.PrefsUtil;
import app.structure.StructureDatabase;
import app.wchat.WChatConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * 对网络请求的 response 进行解析封装
 *
 */
public class ResponseParser {
    //每批写库的条数
    public int batchSize;

    /**
     * Shared paging state for group sync, overwritten by each parseGroups call as the matching
     * keys are read. These fields are never reset, so a file that lacks a key leaves the value
     * from the previous call in place.
     */
    public static boolean groupSyncEnd;
    public static long groupUpdateVersion;
    public static long groupLinkId;

    /**
     * Same paging state for user sync, written by parseUsers and read back by parseSyncUsers right
     * after that call returns.
     */
    public static boolean userSyncEnd;
    public static long userUpdateVersion;
    public static long userLinkId;

    /**
     * The holder class creates the shared instance. Because the constructor is public, other
     * instances, each with its own batchSize, can still be created.
     */
    public static class SingletonHolder {
        public static ResponseParser instance = new ResponseParser();
    }

    /**
     * Returns the single instance held by SingletonHolder. Note that the static sync fields are
     * shared no matter which instance is used.
     */
    public static ResponseParser getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Picks the database batch size from the environment: 100 rows per write against production,
     * 50 otherwise.
     */
    public ResponseParser() {
        if (WChatConstants.ApiUrls.isProdEnv()) {
            batchSize = 100;
        } else {
            batchSize = 50;
        }
    }

    /**
     * Reads the head first and parses the login payload only on error code 0. A missing "data" or
     * "userInfo" object throws and turns the head into the JSON-parse error. Any fields filled
     * before the throw stay on the returned object.
     */
    public LoginResponseInfo parseLogin(final String response) {
        LoginResponseInfo responseInfo = new LoginResponseInfo();
        try {
            responseInfo.responseHead = parseResponseHead(response);
            // parseResponseHead never returns null, even for malformed input, so reading errorCode
            // here cannot fail. Malformed JSON already carries the parse error code, which skips
            // this block.
            if (responseInfo.responseHead.errorCode == 0) {
                JSONObject root = new JSONObject(response);
                // getJSONObject throws when "data" is absent or not an object. The opt* calls
                // below instead fall back to 0 or an empty string for each missing field.
                JSONObject data = root.getJSONObject("data");
                responseInfo.data = new LoginResponseInfo.DataBean();
                responseInfo.data.imSource = data.optInt("im_source");
                responseInfo.data.token = data.optString("token");
                responseInfo.data.tokenTTL = data.optInt("token_ttl");
                responseInfo.data.imToken = data.optString("im_token");
                responseInfo.data.imTokenTTL = data.optInt("im_token_ttl");

                // The nested user object is required: without it the whole reply is reported as a
                // parse error, although token fields set above remain.
                JSONObject userInfo = data.getJSONObject("userInfo");
                responseInfo.data.userInfo = new LoginResponseInfo.DataBean.UserInfoBean();
                responseInfo.data.userInfo.id = userInfo.optString("id");
                responseInfo.data.userInfo.name = userInfo.optString("name");
                responseInfo.data.userInfo.userType = userInfo.optInt("user_type");
                responseInfo.data.userInfo.nameSpell = userInfo.optString("name_spell");
                responseInfo.data.userInfo.groupId = userInfo.optString("group_id");
                responseInfo.data.userInfo.phone = userInfo.optString("phone");
                responseInfo.data.userInfo.source = userInfo.optInt("source");
                responseInfo.data.userInfo.avatar = userInfo.optString("avatar");
                responseInfo.data.userInfo.gender = userInfo.optInt("gender");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Replaces the server's status with the library's JSON-parse error, so callers see a
            // failed reply even when the server reported success.
            responseInfo.responseHead.errorCode = Gmacs.Error.ERROR_JSON_PARSE.getErrorCode();
            responseInfo.responseHead.errorMsg = Gmacs.Error.ERROR_JSON_PARSE.getErrorMessage();
        }
        return responseInfo;
    }

    /**
     * Builds the organisation-structure list from the "data" array. Each entry becomes a
     * department or a person, depending on its "type" field.
     */
    public StructureResponseInfo parseStructure(final String response) {
        StructureResponseInfo structureResponseInfo = new StructureResponseInfo();
        try {
            structureResponseInfo.responseHead = parseResponseHead(response);
            if (structureResponseInfo.responseHead.errorCode == 0) {
                JSONObject root = new JSONObject(response);
                // optJSONArray yields null when "data" is missing or not an array. In that case
                // datas stays null rather than becoming an empty list, so callers must handle
                // null.
                JSONArray data = root.optJSONArray("data");
                if (data != null) {
                    structureResponseInfo.datas = new ArrayList<>();
                    for (int i = 0, size = data.length(); i < size; i++) {
                        JSONObject dataItem = data.optJSONObject(i);
                        // Array entries that are not JSON objects are skipped silently, so the
                        // output list can be shorter than the input array.
                        if (dataItem != null) {
                            int type = dataItem.optInt("type");
                            StructureResponseInfo.StructureInfo structureInfo;
                            // Type 1 is a department and keeps only id, name, group_id and type. A
                            // missing "type" reads as 0 and falls into the person branch.
                            if (type == 1) {
                                //部门
                                structureInfo = new StructureResponseInfo.StructureInfo().setId(dataItem.optString("id"))
                                        .setName(dataItem.optString("name"))
                                        .setGroupId(dataItem.optString("group_id"))
                                        .setType(type);
                            } else {
                                // Person entries also carry user_name, source, avatar, gender and
                                // group_text. Missing strings become empty and missing numbers
                                // become 0.
                                structureInfo = new StructureResponseInfo.StructureInfo().setId(dataItem.optString("id"))
                                        .setUserName(dataItem.optString("user_name"))
                                        .setName(dataItem.optString("name"))
                                        .setGroupId(dataItem.optString("group_id"))
                                        .setSource(dataItem.optInt("source"))
                                        .setAvatar(dataItem.optString("avatar"))
                                        .setGender(dataItem.optInt("gender"))
                                        .setType(type)
                                        .setGroupText(dataItem.optString("group_text"));
                            }
                            structureResponseInfo.datas.add(structureInfo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            structureResponseInfo.responseHead.errorCode = Gmacs.Error.ERROR_JSON_PARSE.getErrorCode();
            structureResponseInfo.responseHead.errorMsg = Gmacs.Error.ERROR_JSON_PARSE.getErrorMessage();
        }
        return structureResponseInfo;
    }

    /**
     * Extracts a single string id from "data". The head is parsed outside the try because
     * parseResponseHead handles its own JSON errors.
     */
    public PidResponseInfo parsePid(final String response) {
        PidResponseInfo pidResponseInfo = new PidResponseInfo();
        pidResponseInfo.responseHead = parseResponseHead(response);
        if (pidResponseInfo.responseHead.errorCode == 0) {
            try {
                JSONObject root = new JSONObject(response);
                // optString returns an empty string when "data" is missing, so a successful head
                // with no data gives pid "" rather than null.
                pidResponseInfo.pid = root.optString("data");
            } catch (JSONException e) {
                e.printStackTrace();
                pidResponseInfo.responseHead.errorCode = Gmacs.Error.ERROR_JSON_PARSE.getErrorCode();
                pidResponseInfo.responseHead.errorMsg = Gmacs.Error.ERROR_JSON_PARSE.getErrorMessage();
            }
        }
        return pidResponseInfo;
    }

    /**
     * Same shape as parsePid: the session id is the plain string value of "data", and it is empty
     * when that key is absent.
     */
    public SessionIdResponseInfo parseSessionId(final String response) {
        SessionIdResponseInfo sessionIdResponseInfo = new SessionIdResponseInfo();
        sessionIdResponseInfo.responseHead = parseResponseHead(response);
        if (sessionIdResponseInfo.responseHead.errorCode == 0) {
            try {
                JSONObject root = new JSONObject(response);
                sessionIdResponseInfo.sessionId = root.optString("data");
            } catch (JSONException e) {
                e.printStackTrace();
                sessionIdResponseInfo.responseHead.errorCode = Gmacs.Error.ERROR_JSON_PARSE.getErrorCode();
                sessionIdResponseInfo.responseHead.errorMsg = Gmacs.Error.ERROR_JSON_PARSE.getErrorMessage();
            }
        }
        return sessionIdResponseInfo;
    }

    /**
     * Reads one speech-to-text result, with its text, the session it belongs to and whether the
     * conversion has finished.
     */
    public ConvertToTextResponseInfo parseConvertToText(final String response) {
        ConvertToTextResponseInfo convertToTextResponseInfo = new ConvertToTextResponseInfo();
        convertToTextResponseInfo.responseHead = parseResponseHead(response);
        if (convertToTextResponseInfo.responseHead.errorCode == 0) {
            try {
                JSONObject root = new JSONObject(response);

                // A successful head without a "data" object throws here, so the reply is reported
                // as the JSON-parse error.
                JSONObject data = root.getJSONObject("data");
                convertToTextResponseInfo.data = new ConvertToTextResponseInfo.DataBean();
                convertToTextResponseInfo.data.isEnd = data.optBoolean("isEnd");
                convertToTextResponseInfo.data.text = data.optString("text");
                convertToTextResponseInfo.data.sessionId= data.optString("sessionId");
            } catch (JSONException e) {
                e.printStackTrace();
                convertToTextResponseInfo.responseHead.errorCode = Gmacs.Error.ERROR_JSON_PARSE.getErrorCode();
                convertToTextResponseInfo.responseHead.errorMsg = Gmacs.Error.ERROR_JSON_PARSE.getErrorMessage();
            }
        }
        return convertToTextResponseInfo;
    }

    /**
     * Fills the user-detail fields straight from "data". Unlike the login parser, there is no
     * nested bean.
     */
    public UserDetailResponseInfo parseUserDetail(final String response) {
        UserDetailResponseInfo detailResponseInfo = new UserDetailResponseInfo();
        detailResponseInfo.responseHead = parseResponseHead(response);
        if (detailResponseInfo.responseHead.errorCode == 0) {
            try {
                JSONObject root = new JSONObject(response);

                JSONObject data = root.getJSONObject("data");

                // The id is read as a number and turned into text. A numeric string such as "42"
                // gives "42", while a missing or non-numeric id gives "0".
                detailResponseInfo.id = String.valueOf(data.optInt("id"));
                detailResponseInfo.name = data.optString("name");
                detailResponseInfo.userName = data.optString("user_name");
                detailResponseInfo.nameSpell = data.optString("name_spell");
                detailResponseInfo.email = data.optString("email");
                detailResponseInfo.avatar = data.optString("avatar");
                detailResponseInfo.gender = data.optInt("gender");
                detailResponseInfo.userType = data.optInt("user_type");
                detailResponseInfo.groupId = data.optString("group_id");
                detailResponseInfo.source = data.optInt("source");
                detailResponseInfo.groupText = data.optString("group_text");
            } catch (JSONException e) {
                e.printStackTrace();
                detailResponseInfo.responseHead.errorCode = Gmacs.Error.ERROR_JSON_PARSE.getErrorCode();
                detailResponseInfo.responseHead.errorMsg = Gmacs.Error.ERROR_JSON_PARSE.getErrorMessage();
            }
        }
        return detailResponseInfo;
    }

    /**
     * Unlike the other flag fields, "send" is read with getBoolean. A missing or non-boolean
     * "send" therefore becomes a parse error instead of false.
     */
    public VerifyCodeResponseInfo parseVerifyCode(final String response) {
        VerifyCodeResponseInfo verifyCodeResponseInfo = new VerifyCodeResponseInfo();
        try {
            verifyCodeResponseInfo.responseHead = parseResponseHead(response);
            if (verifyCodeResponseInfo.responseHead.errorCode == 0) {
                JSONObject root = new JSONObject(response);
                JSONObject data = root.getJSONObject("data");
                verifyCodeResponseInfo.data = new VerifyCodeResponseInfo.DataBean();
                // getBoolean accepts a JSON boolean or the strings "true" and "false"; any other
                // value throws.
                verifyCodeResponseInfo.data.send = data.getBoolean("send");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            verifyCodeResponseInfo.responseHead.errorCode = Gmacs.Error.ERROR_JSON_PARSE.getErrorCode();
            verifyCodeResponseInfo.responseHead.errorMsg = Gmacs.Error.ERROR_JSON_PARSE.getErrorMessage();
        }
        return verifyCodeResponseInfo;
    }

    /**
     * Wraps parseUsers in a response object for callers that expect one. The head always reports
     * success, because parseUsers handles its own failures. Callers learn about failure only
     * through the database and the preferences.
     */
    public SyncUsersResponseInfo parseSyncUsers(final String jsonFilePath) {
        SyncUsersResponseInfo syncUsersResponseInfo = new SyncUsersResponseInfo();
        syncUsersResponseInfo.responseHead = new ResponseHead();
        // Hard-coded success, since parseUsers catches every exception and returns nothing.
        syncUsersResponseInfo.responseHead.errorCode = 0;
        syncUsersResponseInfo.responseHead.errorMsg = "success";
        parseUsers(jsonFilePath);
        // Reads the static fields that parseUsers has just updated. If the file had no "is_end" or
        // "link_id", the values from an earlier sync are returned.
        syncUsersResponseInfo.isUserSyncEnd = userSyncEnd;
        syncUsersResponseInfo.userLinkId = userLinkId;
        return syncUsersResponseInfo;
    }

    /**
     * Streams a gzip JSON file of users into the database, batchSize rows at a time. Any write
     * failure or exception clears the user table. The finally block always deletes the file and
     * closes the streams, whichever way the method exits.
     */
    public final void parseUsers(String jsonFilePath) {
        GLog.nativeLog("structure", "parseUser start jsonFilePath " + jsonFilePath);
        FileInputStream fis = null;
        GZIPInputStream gis = null;
        JsonReader reader = null;
        try {
            // Holds the rows not yet written. It is cleared after every flush, so it never holds
            // more than batchSize rows at a time.
            LinkedList<ContentValues> userList = new LinkedList<>();
            fis = new FileInputStream(jsonFilePath);
            gis = new GZIPInputStream(fis);
            // JsonReader reads token by token, so the whole user list is never loaded into memory
            // at once.
            reader = new JsonReader(new InputStreamReader(gis));

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("error_code".equals(name)) {
                    // A non-zero error_code ends parsing at the point where it appears. Keys are
                    // read in file order, so if "data" comes first, some batches may already have
                    // been written.
                    if (reader.nextInt() != 0) {
                        return;
                    }
                } else if ("data".equals(name)) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String dataKey = reader.nextName();
                        if ("is_end".equals(dataKey)) {
                            // Records whether this is the last page. This decides below whether
                            // the version and sync time are saved.
                            userSyncEnd = reader.nextBoolean();
                        } else if ("version".equals(dataKey)) {
                            userUpdateVersion = reader.nextLong();
                        } else if ("link_id".equals(dataKey)) {
                            userLinkId = reader.nextLong();
                        } else if ("list".equals(dataKey)) {
                            // Each array element becomes one ContentValues row. Its keys match the
                            // JSON field names, and the row is handed to replaceUsers.
                            reader.beginArray();
                            while (reader.hasNext()) {
                                // An initial capacity of 10 matches the ten fields handled in the
                                // switch.
                                ContentValues column = new ContentValues(10);
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    String fieldKey = reader.nextName();
                                    // Each known field is read with the typed call for its JSON
                                    // type. A field whose value has a different type makes
                                    // JsonReader throw, which sends control to the catch block
                                    // that clears the user table.
                                    switch (fieldKey) {
                                        case "id":
                                            column.put("id", reader.nextLong());
                                            break;
                                        case "user_name":
                                            column.put("user_name", reader.nextString());
                                            break;
                                        case "avatar":
                                            column.put("avatar", reader.nextString());
                                            break;
                                        case "name":
                                            column.put("name", reader.nextString());
                                            break;
                                        case "group_id":
                                            column.put("group_id", reader.nextString());
                                            break;
                                        case "phone":
                                            column.put("phone", reader.nextString());
                                            break;
                                        case "email":
                                            column.put("email", reader.nextString());
                                            break;
                                        case "gender":
                                            column.put("gender", reader.nextInt());
                                            break;
                                        case "source":
                                            column.put("source", reader.nextInt());
                                            break;
                                        case "status":
                                            column.put("status", reader.nextInt());
                                            break;
                                        // Unknown fields must be skipped, not ignored, or the
                                        // reader would lose its place in the token stream.
                                        default:
                                            reader.skipValue();
                                            break;
                                    }
                                }
                                reader.endObject();
                                userList.add(column);
                                // Flushes as soon as a full batch has built up. With batchSize 100
                                // and 250 users, writes happen after rows 100 and 200, and the
                                // last 50 are written after the object closes.
                                if (userList.size() >= batchSize) {
                                    //批量写
                                    int fail = StructureDatabase.getInstance().replaceUsers(userList);
                                    GLog.nativeLog("structure", "parseUser write to db size : " + userList.size() + " fail size : " + fail);
                                    userList.clear();
                                    // A failed batch clears the whole user table and stops. This
                                    // leaves no partial sync, but the last-page flags below are
                                    // never written.
                                    if (fail > 0) {
                                        StructureDatabase.getInstance().clearUsers();
                                        return;
                                    }
                                }
                            }
                            reader.endArray();
                        } else {
                            // Keys in "data" other than is_end, version, link_id and list are
                            // skipped to keep the reader aligned.
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            // Writes the remainder smaller than batchSize. It runs only after the whole document
            // has been read without error.
            if (userList.size() > 0) {
                //不足 batchSize 条的部分写库
                int fail = StructureDatabase.getInstance().replaceUsers(userList);
                GLog.nativeLog("structure", "parseUser write to db size : " + userList.size() + " fail size : " + fail);
                userList.clear();
                if (fail > 0) {
                    // Only this final-flush failure marks user sync as not finished in
                    // preferences. A failure in a mid-stream batch returns without touching that
                    // flag.
                    PrefsUtil.FunctionConfigPrefs.putPref("users_sync_is_end", Boolean.FALSE);
                    StructureDatabase.getInstance().clearUsers();
                    return;
                }
            }
            // Saves the server version and the current time only on the last page. The keys carry
            // a "_test" suffix outside production, so the two environments keep separate sync
            // progress.
            if (userSyncEnd) {
                if (WChatConstants.ApiUrls.isProdEnv()) {
                    PrefsUtil.FunctionConfigPrefs.putPref("user_update_version", userUpdateVersion);
                    PrefsUtil.FunctionConfigPrefs.putPref("last_user_sync_time", System.currentTimeMillis());
                } else {
                    PrefsUtil.FunctionConfigPrefs.putPref("user_update_version_test", userUpdateVersion);
                    PrefsUtil.FunctionConfigPrefs.putPref("last_user_sync_time_test", System.currentTimeMillis());
                }
                PrefsUtil.FunctionConfigPrefs.putPref("users_sync_is_end", Boolean.TRUE);
            }
        } catch (Exception e) {
            // Any parse or I/O error, including a file that is not gzip data, wipes the user table
            // so that no half-written sync remains.
            StructureDatabase.getInstance().clearUsers();
            GLog.nativeLog("structure", "parseUser exception " + e.toString());
        } finally {
            // Runs on every exit, including the early returns, so each sync file is read once and
            // then removed.
            File file = new File(jsonFilePath);
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
            // Each stream is closed quietly, so a failure while closing one does not stop the
            // others from closing.
            CloseUtil.closeQuietly(gis);
            CloseUtil.closeQuietly(reader);
            CloseUtil.closeQuietly(fis);
        }
    }

    /**
     * Group counterpart of parseSyncUsers. It reports success unless parseGroups lets an
     * IOException escape.
     */
    public SyncGroupsResponseInfo parseSyncGroups(final String jsonFilePath) {
        SyncGroupsResponseInfo syncGroupsResponseInfo = new SyncGroupsResponseInfo();
        try {
            syncGroupsResponseInfo.responseHead = new ResponseHead();
            syncGroupsResponseInfo.responseHead.errorCode = 0;
            syncGroupsResponseInfo.responseHead.errorMsg = "success";
            // Must run before the static group fields are copied, since parseGroups is what sets
            // them for this page.
            parseGroups(jsonFilePath);
            syncGroupsResponseInfo.isGroupSyncEnd = groupSyncEnd;
            syncGroupsResponseInfo.groupLinkId = groupLinkId;
        } catch (IOException e) {
            GLog.nativeLog("structure", "parseSyncGroupsResponseInfo exception " + e.toString());
            e.printStackTrace();
            // An IOException reaching here is reported as error code -65535, with the exception's
            // simple class name as the message.
            syncGroupsResponseInfo.responseHead.errorCode = -65535;
            syncGroupsResponseInfo.responseHead.errorMsg = e.getClass().getSimpleName();
        }
        return syncGroupsResponseInfo;
    }

    /**
     * Streams a gzip JSON file of group memberships into the database in batches. It follows the
     * same error handling, last-page bookkeeping and file deletion as parseUsers.
     */
    public final void parseGroups(String jsonFilePath) throws IOException {
        FileInputStream fis = null;
        GZIPInputStream gis = null;
        JsonReader reader = null;
        try {
            LinkedList<ContentValues> groupList = new LinkedList<>();
            fis = new FileInputStream(jsonFilePath);
            gis = new GZIPInputStream(fis);
            reader = new JsonReader(new InputStreamReader(gis));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("error_code".equals(name)) {
                    if (reader.nextInt() != 0) {
                        return;
                    }
                } else if ("data".equals(name)) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String dataKey = reader.nextName();
                        if ("is_end".equals(dataKey)) {
                            groupSyncEnd = reader.nextBoolean();
                        } else if ("version".equals(dataKey)) {
                            groupUpdateVersion = reader.nextLong();
                        } else if ("link_id".equals(dataKey)) {
                            groupLinkId = reader.nextLong();
                        } else if ("list".equals(dataKey)) {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                reader.beginObject();
                                // Four slots, one for each of the mapped fields.
                                ContentValues column = new ContentValues(4);
                                while (reader.hasNext()) {
                                    String fieldKey = reader.nextName();
                                    switch (fieldKey) {
                                        case "uid":
                                            column.put("uid", reader.nextString());
                                            break;
                                        case "group_id":
                                            // Group rows are stored under column names that differ
                                            // from the JSON keys: group_id becomes g_id, name
                                            // becomes g_name and status becomes g_status.
                                            column.put("g_id", reader.nextString());
                                            break;
                                        case "name":
                                            column.put("g_name", reader.nextString());
                                            break;
                                        case "status":
                                            column.put("g_status", reader.nextInt());
                                            break;
                                        default:
                                            reader.skipValue();
                                            break;
                                    }
                                }
                                reader.endObject();
                                groupList.add(column);
                                // Flushes at batchSize. Any failed row count clears the group
                                // table and stops reading the file.
                                if (groupList.size() >= batchSize) {
                                    //批量写
                                    int fail = StructureDatabase.getInstance().replaceGroups(groupList);
                                    GLog.nativeLog("structure", "parseGroup write to db size : " + groupList.size() + " fail size : " + fail);
                                    groupList.clear();
                                    if (fail > 0) {
                                        StructureDatabase.getInstance().clearGroups();
                                        return;
                                    }
                                }
                            }
                            reader.endArray();
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            if (groupList.size() > 0) {
                //不足 batchSize 条的部分写库
                int fail = StructureDatabase.getInstance().replaceGroups(groupList);
                GLog.nativeLog("structure", "parseGroup write to db size : " + groupList.size() + " fail size : " + fail);
                groupList.clear();
                // As with users, only a failure in the final partial batch resets
                // groups_sync_is_end to false.
                if (fail > 0) {
                    PrefsUtil.FunctionConfigPrefs.putPref("groups_sync_is_end", Boolean.FALSE);
                    StructureDatabase.getInstance().clearGroups();
                    return;
                }
            }
            // Per the existing comment, this is the last page. The version is saved under the
            // production or "_test" key, and the group sync is marked complete.
            if (groupSyncEnd) {
                //同步最后一页
                if (WChatConstants.ApiUrls.isProdEnv()) {
                    PrefsUtil.FunctionConfigPrefs.putPref("group_update_version", groupUpdateVersion);
                    PrefsUtil.FunctionConfigPrefs.putPref("last_group_sync_time", System.currentTimeMillis());
                } else {
                    PrefsUtil.FunctionConfigPrefs.putPref("group_update_version_test", groupUpdateVersion);
                    PrefsUtil.FunctionConfigPrefs.putPref("last_group_sync_time_test", System.currentTimeMillis());
                }
                PrefsUtil.FunctionConfigPrefs.putPref("groups_sync_is_end", Boolean.TRUE);
            }
        } catch (Exception e) {
            GLog.nativeLog("structure", "parseGroup parseGroup exception " + e.toString());
            // Clears the group table on any exception, so a broken file never leaves partial group
            // data behind.
            StructureDatabase.getInstance().clearGroups();
        } finally {
            // The file is deleted whether parsing succeeded, failed or stopped on a non-zero
            // error_code.
            File file = new File(jsonFilePath);
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
            CloseUtil.closeQuietly(gis);
            CloseUtil.closeQuietly(reader);
            CloseUtil.closeQuietly(fis);
        }
    }

    /**
     * Parses an update-check reply, which has its own layout: "state" and "error" sit at the top
     * level instead of in the usual head.
     */
    public UpdateResponseInfo parseUpdate(final String response) {
        UpdateResponseInfo updateResponseInfo = new UpdateResponseInfo();
        try {
            JSONObject root = new JSONObject(response);
            // A missing "state" reads as 0, which counts as success and leads to the version
            // fields being read.
            updateResponseInfo.state = root.optInt("state");
            updateResponseInfo.error = root.optString("error");
            // State -1 marks a failed check. The version details are left unset in that case.
            if (updateResponseInfo.state != -1) {
                updateResponseInfo.name = root.optString("name");
                updateResponseInfo.plat = root.optString("plat");
                updateResponseInfo.newVersionName = root.optString("newVersionName");
                updateResponseInfo.newVersionCode = root.optString("newVersionCode");
                updateResponseInfo.createTime = root.optString("createTime");
                updateResponseInfo.changeTitle = root.optString("changeTitle");
                updateResponseInfo.changeLog = root.optString("changeLog");
                updateResponseInfo.installUrl = root.optString("installUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON is reported the same way as a server-side failure: state -1 plus the
            // library's parse error message.
            updateResponseInfo.state = -1;
            updateResponseInfo.error = Gmacs.Error.ERROR_JSON_PARSE.getErrorMessage();
        }
        return updateResponseInfo;
    }

    /**
     * Reads the status fields shared by all JSON replies. It always returns a non-null head, which
     * lets the other parsers test errorCode without a null check. Each caller parses the string
     * again for its payload.
     */
    public final ResponseHead parseResponseHead(final String response) {
        ResponseHead responseHead = new ResponseHead();
        try {
            JSONObject root = new JSONObject(response);
            responseHead.requestTime = root.optString("request_time");
            responseHead.responseTime = root.optString("response_time");
            // optInt gives 0 when error_code is missing or not numeric, so a reply without that
            // key counts as success.
            responseHead.errorCode = root.optInt("error_code");
            responseHead.errorMsg = root.optString("error_msg");
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON yields the parse error code. Every caller then skips its payload,
            // because that code is compared with 0.
            responseHead.errorCode = Gmacs.Error.ERROR_JSON_PARSE.getErrorCode();
            responseHead.errorMsg = Gmacs.Error.ERROR_JSON_PARSE.getErrorMessage();
        }
        return responseHead;
    }

}
