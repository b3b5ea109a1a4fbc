package com.common.gmacs.core;

/** Stand-in for the IM core SDK's contacts manager interface (closed SDK com.common.gmacs); ContactsManager implements it. */
public interface IContactsManager {
    void getUserInfoAsync(String id, int source, ContactsManager.GetUserInfoCb cb);

    void regContactsChangeCb(ContactsManager.ContactsChangeCb cb);
}
