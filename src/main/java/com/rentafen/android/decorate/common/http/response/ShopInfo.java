/*
 * Describes one shop record and extends CaseAndShopSearchModel, overriding its getDetailHFive,
 * getShareEntity, getStatus and getTitle. Besides plain accessors, it derives display values: a
 * review-pending default for the refusal text, a share card built only for shops whose status is
 * 1, and a badge background and label chosen from the verify code. The status and verify fields
 * are separate numbers, and each drives different methods.
 */
package com.rentafen.android.decorate.common.http.response;

import android.text.TextUtils;

import com.rentafen.android.decorate.common.R;
import com.rentafen.android.decorate.common.model.ShareEntity;

public class ShopInfo extends CaseAndShopSearchModel {

    private String address;
    private String areaCode;
    private String blockCode;
    private int blockId;
    private String cityCode;
    private String cityId;
    private String cityName;
    private String contact;
    private int companyId;
    private int createTime;
    private String detailHFive;
    private int districtId;
    private String districtName;
    private String imUserId;
    private int id;
    private String intro;
    private double lat;
    private double lng;
    /**
     * Serves both as the parent's title and as the share card's title.
     */
    private String name;
    private String nameShort;
    private String provinceCode;
    private String refuseMsg;
    private String shopLicense;
    private String shopLogo;
    /**
     * Becomes the share card's picture; shopLogo is not used there.
     */
    private String shopPic;
    private String shopHours;
    /**
     * Read by getStatus and by getShareEntity, which builds a card only when this equals 1. It is
     * not the review state, which is held in verify.
     */
    private int status;
    private String tel;
    private int updateTime;
    private int verify;        //审核状态：1.审核中 2.审核通过 3.审核失败

    public String getAddress() {
        return address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getBlockCode() {
        return blockCode;
    }

    public int getBlockId() {
        return blockId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getContact() {
        return contact;
    }

    public int getCreateTime() {
        return createTime;
    }

    /**
     * Returns the detail page address, which getShareEntity also uses as the card's action link.
     */
    @Override
    public String getDetailHFive() {
        return detailHFive;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public int getId() {
        return id;
    }

    public String getImUserId() {
        return imUserId;
    }

    public String getIntro() {
        return intro;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getNameShort() {
        return nameShort;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getRefuseMsg() {
        // TextUtils.isEmpty covers both null and "", so callers always get a non-empty string: a
        // fixed review-pending notice until a refusal message is set.
        if(TextUtils.isEmpty(refuseMsg)){
            return  "平台将在48小时内完成审核，请耐心等待";
        }
        return refuseMsg;
    }

    public String getShareContent() {
        // For cityName "A" and districtName "B" this yields "A | B"; string concatenation turns a
        // null name into the text null.
        return cityName + " | " + districtName;
    }

    @Override
    public ShareEntity getShareEntity() {
        // Stays null for every status other than 1, so callers of getShareEntity must handle a
        // null card.
        ShareEntity shareEntity = null;
        if (status == 1) {
            shareEntity = new ShareEntity();
            // The show type string is passed through unchanged, while the title, action link and
            // picture come straight from name, detailHFive and shopPic.
            shareEntity.setShowType("universal_card3");
            shareEntity.setTitle(name);
            shareEntity.setActionUrl(detailHFive);
            shareEntity.setPictureUrl(shopPic);
            shareEntity.setContent(getShareContent());
        }
        return shareEntity;
    }

    public String getShopHours() {
        return shopHours;
    }

    public String getShopLicense() {
        return shopLicense;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopPic() {
        return shopPic;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public int getStatusDrawableRes() {
        // Starts from the transparent background, which verify 2 and any unlisted value such as
        // the default 0 keep. A value of 3 switches to red and 1 to orange.
        int res = R.drawable.bg_text_status_transparent_case;
        switch (verify) {
            case 2:
                break;
            case 3:
                res = R.drawable.bg_text_status_red_case;
                break;
            case 1:
                res = R.drawable.bg_text_status_orange_case;
                break;
        }
        return res;
    }

    public String getTel() {
        return tel;
    }

    /**
     * The parent's title is the shop's full name, not nameShort.
     */
    @Override
    public String getTitle() {
        return name;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getVerify() {
        return verify;
    }

    public String getVerifyStr() {
        // Maps the same three verify codes as getStatusDrawableRes to text labels; any other
        // value, including the default 0, gives an empty string.
        switch (verify) {
            case 1:
                return "审核中";
            case 2:
                return "审核通过";
            case 3:
                return "审核失败";
            default:
                return "";
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setDetailHFive(String detailHFive) {
        this.detailHFive = detailHFive;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameShort(String nameShort) {
        this.nameShort = nameShort;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setRefuseMsg(String refuseMsg) {
        this.refuseMsg = refuseMsg;
    }

    public void setShopHours(String shopHours) {
        this.shopHours = shopHours;
    }

    public void setShopLicense(String shopLicense) {
        this.shopLicense = shopLicense;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }
}
