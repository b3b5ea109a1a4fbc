/*
 * Holds one user's biometric login record: user id, biometric token, user name, mobile number,
 * biometric type, scene id and create and update times. encode writes every field into a
 * caller-supplied JSONObject under snake-case keys, except the scene id, which goes under
 * "fingerSceneId"; decode reads nothing back. toString lists the same fields, one per line.
 */
package com.dortefen.loginsdk.database.dao.biometric;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.IBaseCommonBeanAction;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class UserBiometricBean implements IBaseCommonBeanAction {

    private static final String TAG = "UserBiometricBean";

    /**
     * Written to JSON under the key "user_id", not "uid".
     */
    private String mUid;

    /**
     * 生物识别登录凭证
     */
    private String mBiometricToken; // biometric_token

    /**
     * 用户名
     */
    private String mUserName;

    /**
     * 手机号
     */
    private String mMobile; // mobile

    /**
     * 生物识别方式
     */
    private int mBiometricType; // biometric_type

    /**
     * 创建时间
     */
    private long mCreateTime; // create_time

    /**
     * 更新时间
     */
    private long mUpdateTime; // update_time

    /**
     * 开启的生物识别场景id
     */
    private int mBiometricSceneId;

    public UserBiometricBean() {
        super();
    }

    /**
     * Sets only the identity, contact and time fields; biometric type and scene id stay at 0 until
     * their own setters are called.
     */
    public UserBiometricBean(String uid, String biometricToken, String userName, String mobile
            , long createTime, long updateTime) {
        setUid(uid);
        setBiometricToken(biometricToken);
        setUserName(userName);
        setMobile(mobile);
        setCreateTime(createTime);
        setUpdateTime(updateTime);
    }

    @Override
    public void encode(JSONObject json) {
        // A null target is ignored, so encode does nothing rather than throw.
        if (json != null) {
            try {
                // JSONObject.put with a null value removes the key, so string fields that were
                // never set are missing from the output rather than written as null.
                json.put("user_id", mUid);
                json.put("biometric_token", mBiometricToken);
                json.put("user_name", mUserName);
                json.put("mobile", mMobile);
                json.put("biometric_type", mBiometricType);
                json.put("create_time", mCreateTime);
                json.put("update_time", mUpdateTime);
                // The scene id uses a camel-case key unlike the others, so readers of this JSON
                // must look for "fingerSceneId".
                json.put("fingerSceneId", mBiometricSceneId);
            } catch (JSONException e) {
                // On failure the error is logged, and the keys already put stay in json, so the
                // output can be partial.
                e.printStackTrace();
                LOGGER.d(TAG, "encode:", e);
            }
        }
    }

    @Override
    public void decode(JSONObject fromJson) {
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public String getBiometricToken() {
        return mBiometricToken;
    }

    public void setBiometricToken(String token) {
        this.mBiometricToken = token;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public int getBiometricType() {
        return mBiometricType;
    }

    public void setBiometricType(int biometricType) {
        this.mBiometricType = biometricType;
    }

    public int getBiometricSceneId() {
        return mBiometricSceneId;
    }

    public void setBiometricSceneId(int biometricSceneId) {
        this.mBiometricSceneId = biometricSceneId;
    }

    @NonNull
    @Override
    public String toString() {
        // Entries are separated by newlines, with no trailing newline after the last one, and null
        // fields print as the text null.
        StringBuilder builder = new StringBuilder();
        builder.append("Uid=").append(getUid()).append("\n");
        builder.append("BiometricToken=").append(getBiometricToken()).append("\n");
        builder.append("CreateTime=").append(getCreateTime()).append("\n");
        builder.append("UpdateTime=").append(getUpdateTime()).append("\n");
        builder.append("Mobile=").append(getMobile()).append("\n");
        builder.append("UserName=").append(getUserName()).append("\n");
        builder.append("BiometricType=").append(getBiometricType()).append("\n");
        builder.append("BiometricScene=").append(getBiometricSceneId());
        return builder.toString();
    }
}
