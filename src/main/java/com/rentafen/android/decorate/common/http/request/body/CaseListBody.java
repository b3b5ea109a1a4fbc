/*
 * Holds the fields of a case list request: page and size as ints, style and roomNum as integer
 * lists, and areaType, verify, title and status as strings. It extends BaseData, so it is
 * Serializable, and it has plain getters and setters with no checks; page and size are 0 until
 * set.
 */
package com.rentafen.android.decorate.common.http.request.body;

import com.rentafen.android.decorate.common.http.response.BaseData;

import java.util.List;

public class CaseListBody extends BaseData {
    private int page;
    private int size;
    /**
     * The setters for style and roomNum store the caller's list itself rather than a copy, so
     * later edits to that list also change this body.
     */
    private List<Integer> style;
    private List<Integer> roomNum;
    private String areaType;
    private String verify;
    private String title;
    private String status;

    public String getAreaType() {
        return areaType;
    }

    public int getPage() {
        return page;
    }

    public List<Integer> getRoomNum() {
        return roomNum;
    }

    public int getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public List<Integer> getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getVerify() {
        return verify;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRoomNum(List<Integer> roomNum) {
        this.roomNum = roomNum;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStyle(List<Integer> style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
