/*
 * Posts a JSON create-meeting request: the URL comes from UrlUtils, the body from createParams and
 * the headers from BaseMeetingRequest. The reply is parsed by GsonUtils into a CreateMeetingBean,
 * whose code and message are read back through getCode and getMsg.
 */
package com.dortefen.wsrtc.network;

import android.text.TextUtils;

import com.dortefen.wsrtc.util.GsonUtils;
import com.dortefen.wsrtc.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * -------> create meeting request
 * <p>
 * Wsrtc create meeting
 */
public class CreateMeetingRequest extends BaseMeetingRequest<CreateMeetingBean> {
    private String mRoomId;
    private String mRole;

    /**
     * Leaves room id and role null, so createParams falls back to the CommonBean values for both.
     */
    public CreateMeetingRequest(CommonBean commonBean) {
        mCommonBean = commonBean;
    }

    public CreateMeetingRequest(CommonBean commonBean, String roomId, String role) {
        mCommonBean = commonBean;
        mRoomId = roomId;
        mRole = role;
    }

    @Override
    public String createUrl() {
        return UrlUtils.getCreteaMeetingUrl();
    }


    @Override
    public boolean isRequestJson() {
        return true;
    }

    @Override
    public Map<String, String> createParams() {
        Map<String, String> params = new HashMap<>();
        params.put("biz", mCommonBean.getBiz());
        params.put("cateId", mCommonBean.getCateId());
        params.put("userid", mCommonBean.getUserId());
        params.put("scene",mCommonBean.getScene());
        // An explicit room id wins unless it is null or empty; e.g. roomId "" sends
        // mCommonBean.getRoomId(), while roomId "r1" sends "r1". Role follows the same rule just
        // below.
        params.put("room_id",
                TextUtils.isEmpty(mRoomId) ? mCommonBean.getRoomId() : mRoomId);
        params.put("role",
                TextUtils.isEmpty(mRole) ? mCommonBean.getRole() : mRole);
        params.put("roomExt",mCommonBean.getRoomExt());
        return params;
    }

    @Override
    public int getCode(CreateMeetingBean response) {
        return response.getCode();
    }

    @Override
    public String getMsg(CreateMeetingBean response) {
        return response.getMessage();
    }

    @Override
    public CreateMeetingBean parseJson(String json) {
        return GsonUtils.parseCreateMeetingJson(json);
    }

}
