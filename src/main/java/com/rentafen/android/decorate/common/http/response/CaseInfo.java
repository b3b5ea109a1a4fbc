/*
 * Holds one case record and builds text from it for display and sharing. getHouseTypeStr joins the
 * room, hall and toilet counts. getCaseInfoMsg and getShareContent both reuse it alongside
 * styleName, areaNum and amount, and getShareEntity packs getShareContent with the title, cover
 * image and detailHFive into a ShareEntity. Two status fields are kept apart: status decides
 * whether sharing is offered, while verifyStatus drives the badge drawable and the text from
 * getVerifyStr.
 */
package com.rentafen.android.decorate.common.http.response;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;

import app.util.CenteredImageSpan;

import com.rentafen.android.decorate.common.R;
import com.rentafen.android.decorate.common.model.ShareEntity;

public class CaseInfo extends CaseAndShopSearchModel {
    private String coverImage;
    /**
     * Together with roomNum and hallNum, feeds getHouseTypeStr.
     */
    private int toiletNum;
    private String style;
    private String styleName;
    /**
     * Read through getStatus and checked by getShareEntity, which builds a share entity only when
     * this equals 1.
     */
    private int status;
    /**
     * Kept as text; getCaseInfoMsg and getShareContent show it exactly as given.
     */
    private String areaNum;
    private String createTime;
    private int companyId;
    private int hallNum;
    private int id;
    /**
     * An int that starts at 0, so a record whose verifyStatus was never set reads as the draft
     * case in getStatusDrawableRes and getVerifyStr.
     */
    private int verifyStatus;
    private String title;
    private int propertyType;
    private int roomNum;
    private String denyReason;
    private int estimateType;
    private String updateTime;
    private int cityId;
    private int houseType;
    private String amount;
    private int communityId;
    private int coverId;

    /**
     * getShareEntity uses this as the share action url.
     */
    private String detailHFive;

    public String getAmount() {
        return amount;
    }

    public String getAreaNum() {
        return areaNum;
    }

    /**
     * Builds styleName, house type, areaNum and amount separated by line icons; a null string
     * becomes empty text.
     */
    public SpannableStringBuilder getCaseInfoMsg(Context context) {
        SpannableStringBuilder caseInfoMsgBuilder = new SpannableStringBuilder(styleName == null ? "" : styleName);
        // Each "[icon]" is a six-character placeholder covered by an image span over exactly those
        // six characters, the range from length() - 6 to length().
        caseInfoMsgBuilder.append("[icon]");
        // One drawable is loaded once and shared by all three spans. Its bounds must be set to its
        // intrinsic size, because a drawable with default zero bounds draws nothing.
        Drawable d = context.getResources().getDrawable(R.drawable.ic_vector_line);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        caseInfoMsgBuilder.setSpan(new CenteredImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE), caseInfoMsgBuilder.length() - 6, caseInfoMsgBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        caseInfoMsgBuilder.append(getHouseTypeStr()).append("[icon]");
        caseInfoMsgBuilder.setSpan(new CenteredImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE), caseInfoMsgBuilder.length() - 6, caseInfoMsgBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        caseInfoMsgBuilder.append(areaNum == null ? "" : areaNum).append("[icon]");
        caseInfoMsgBuilder.setSpan(new CenteredImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE), caseInfoMsgBuilder.length() - 6, caseInfoMsgBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // With styleName "A", rooms 3, halls 2, toilets 1, areaNum "90" and amount "20", the text
        // is "A[icon]3室2厅1卫[icon]90[icon]20", with each placeholder shown as the line drawable.
        caseInfoMsgBuilder.append(amount == null ? "" : amount);
        return caseInfoMsgBuilder;
    }

    public int getCityId() {
        return cityId;
    }

    public int getCommunityId() {
        return communityId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getCoverId() {
        return coverId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDenyReason() {
        return denyReason;
    }

    @Override
    public String getDetailHFive() {
        return detailHFive;
    }

    public int getEstimateType() {
        return estimateType;
    }

    public int getHallNum() {
        return hallNum;
    }

    public int getHouseType() {
        return houseType;
    }

    public String getHouseTypeStr() {
        // Joins the ints with the 室, 厅 and 卫 unit characters; for example, 3, 2 and 1 give
        // "3室2厅1卫", and counts that were never set show as 0.
        return roomNum + "室" + hallNum + "厅" + toiletNum + "卫";
    }

    public int getId() {
        return id;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public String getShareContent() {
        // Uses the same pieces as getCaseInfoMsg, joined by " | " as plain text. Here string
        // concatenation writes a null styleName, areaNum or amount as the text "null".
        return styleName + " | " + getHouseTypeStr() + " | " + areaNum + " | " + amount;
    }

    @Override
    public ShareEntity getShareEntity() {
        // Stays null unless status is exactly 1, so callers must handle a null return.
        ShareEntity shareEntity = null;
        if (status == 1) {
            shareEntity = new ShareEntity();
            shareEntity.setShowType("universal_card3");
            shareEntity.setTitle(title);
            shareEntity.setActionUrl(detailHFive);
            shareEntity.setPictureUrl(coverImage);
            shareEntity.setContent(getShareContent());
        }
        return shareEntity;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public int getStatusDrawableRes() {
        // Default for verifyStatus 2 and any value outside 0 to 3; 0, 1 and 3 pick the grey,
        // orange and red case backgrounds.
        int id = R.drawable.bg_text_status_transparent_case;
        switch (verifyStatus) {
            case 0:
                // 草稿
                id = R.drawable.bg_text_status_grey_case;
                break;
            case 1:
                // 审核中
                id = R.drawable.bg_text_status_orange_case;
                break;
            case 2:
                break;
            case 3:
                // 拒绝
                id = R.drawable.bg_text_status_red_case;
                break;
        }
        return id;
    }

    public String getStyle() {
        return style;
    }

    public String getStyleName() {
        return styleName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public int getToiletNum() {
        return toiletNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public String getVerifyStr() {
        // Values outside 0 to 3 leave the empty string, so callers get "" rather than null.
        String verifyStr = "";
        switch (verifyStatus) {
            case 0:
                // 草稿
                verifyStr = "草稿";
                break;
            case 1:
                // 审核中
                verifyStr = "审核中";
                break;
            case 2:
                // 已审核
                verifyStr = "审核通过";
                break;
            case 3:
                // 拒绝
                verifyStr = "审核失败";
                break;
        }
        return verifyStr;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAreaNum(String areaNum) {
        this.areaNum = areaNum;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDenyReason(String denyReason) {
        this.denyReason = denyReason;
    }

    public void setDetailHFive(String detailHFive) {
        this.detailHFive = detailHFive;
    }

    public void setEstimateType(int estimateType) {
        this.estimateType = estimateType;
    }

    public void setHallNum(int hallNum) {
        this.hallNum = hallNum;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToiletNum(int toiletNum) {
        this.toiletNum = toiletNum;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
}
