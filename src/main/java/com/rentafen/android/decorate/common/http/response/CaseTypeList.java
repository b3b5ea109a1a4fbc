/*
 * Groups four option lists, for style, area, verify and room. Each list holds a nested bean that
 * pairs a type string with a type-name string. The outer class extends BaseData, while the four
 * beans are plain static classes with getters and setters and no shared base.
 */
package com.rentafen.android.decorate.common.http.response;

import java.util.List;

public class CaseTypeList extends BaseData {

    /**
     * Each list is returned exactly as stored and is null until its setter runs.
     */
    private List<StyleBean> style;
    private List<AreaBean> area;
    private List<VerifyBean> verify;
    private List<RoomBean> room;

    public List<AreaBean> getArea() {
        return area;
    }

    public List<RoomBean> getRoom() {
        return room;
    }

    public List<StyleBean> getStyle() {
        return style;
    }

    public List<VerifyBean> getVerify() {
        return verify;
    }

    public void setArea(List<AreaBean> area) {
        this.area = area;
    }

    public void setRoom(List<RoomBean> room) {
        this.room = room;
    }

    public void setStyle(List<StyleBean> style) {
        this.style = style;
    }

    public void setVerify(List<VerifyBean> verify) {
        this.verify = verify;
    }

    /**
     * Nested beans are static, so each can be created without a CaseTypeList instance; this one
     * pairs areaType with areaTypeName.
     */
    public static class AreaBean {

        private String areaType;
        private String areaTypeName;

        public String getAreaType() {
            return areaType;
        }

        public String getAreaTypeName() {
            return areaTypeName;
        }

        public void setAreaType(String areaType) {
            this.areaType = areaType;
        }

        public void setAreaTypeName(String areaTypeName) {
            this.areaTypeName = areaTypeName;
        }
    }

    /**
     * Same shape as AreaBean, pairing roomType with roomTypeName, both as strings.
     */
    public static class RoomBean {

        private String roomType;
        private String roomTypeName;

        public String getRoomType() {
            return roomType;
        }

        public String getRoomTypeName() {
            return roomTypeName;
        }

        public void setRoomType(String roomType) {
            this.roomType = roomType;
        }

        public void setRoomTypeName(String roomTypeName) {
            this.roomTypeName = roomTypeName;
        }
    }

    /**
     * Same shape as AreaBean, pairing styleType with styleTypeName, both as strings.
     */
    public static class StyleBean {

        private String styleType;
        private String styleTypeName;

        public String getStyleType() {
            return styleType;
        }

        public String getStyleTypeName() {
            return styleTypeName;
        }

        public void setStyleType(String styleType) {
            this.styleType = styleType;
        }

        public void setStyleTypeName(String styleTypeName) {
            this.styleTypeName = styleTypeName;
        }
    }

    /**
     * Same shape as AreaBean, pairing verifyType with verifyTypeName, both as strings.
     */
    public static class VerifyBean {

        private String verifyType;
        private String verifyTypeName;

        public String getVerifyType() {
            return verifyType;
        }

        public String getVerifyTypeName() {
            return verifyTypeName;
        }

        public void setVerifyType(String verifyType) {
            this.verifyType = verifyType;
        }

        public void setVerifyTypeName(String verifyTypeName) {
            this.verifyTypeName = verifyTypeName;
        }
    }
}
