package com.common.gmacs.parse.contact;

/** Stand-in for the IM core SDK's contact (closed SDK com.common.gmacs): a user in the address book or seen in a talk. */
public class Contact extends UserInfo {
    public boolean isContact;
    public boolean isStar;
    public boolean isBlacked;

    public Contact() {
    }

    public Contact(String id, int source) {
        super(id, source);
    }

    public boolean isContact() {
        return isContact;
    }
}
