/*
 * Adapts a ContactListResponse.Contact2 entry to BaseContactItem by reading its public fields
 * directly.
 */
package com.rentafen.android.decorate.wchat.bean;

import com.rentafen.android.decorate.wchat.model2.ContactListResponse;

public class StructureItemWrapper extends BaseContactItem<ContactListResponse.Contact2> {

    public StructureItemWrapper(ContactListResponse.Contact2 value) {
        super(value);
    }

    @Override
    public String getDisplayName() {
        // Uses userName, while StructureListFragment passes the separate name field to other
        // screens.
        return value.userName;
    }

    @Override
    public String getAvatarUrl() {
        return value.avatar;
    }

    @Override
    public String getId() {
        return value.id;
    }

    @Override
    public int getSource() {
        return value.source;
    }

    /**
     * Always returns an empty string; Contact2 supplies no spell value here.
     */
    @Override
    public String getSpell() {
        return "";
    }
}
