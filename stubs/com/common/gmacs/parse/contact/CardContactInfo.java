package com.common.gmacs.parse.contact;

/** Stand-in for the IM core SDK's contact card (closed SDK com.common.gmacs): the phone and WeChat a user shares in chat. */
public class CardContactInfo {
    private String tel;
    private String weChat;
    private boolean upToDate;
    private int posStart;
    private int posEnd;

    /** Where the contact's name goes in the card's text. */
    public int getPosStart() {
        return posStart;
    }

    public int getPosEnd() {
        return posEnd;
    }

    public void setPos(int start, int end) {
        posStart = start;
        posEnd = end;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }
}
