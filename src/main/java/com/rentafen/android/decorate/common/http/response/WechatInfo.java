/*
 * Serializable holder for an avatar address, a nickname and a sex code; its getters and setters
 * only store and return them.
 */
package com.rentafen.android.decorate.common.http.response;

import java.io.Serializable;

public class WechatInfo implements Serializable {

    private String headimgurl;
    private String nickname;
    /**
     * Kept as a raw int that nothing here maps to a label; it defaults to 0.
     */
    private int sex;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Prints sex first, then the nickname and the avatar address.
     */
    @Override
    public String toString() {
        return "WechatInfo{" +
                "sex=" + sex +
                ", nickname='" + nickname + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                '}';
    }
}
