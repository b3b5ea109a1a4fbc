package com.rentafen.android.decorate.wchat.bean;

import com.dortefen.wchat.response.StructureResponseInfo;

/**
 * A row of the organisation structure: a department (type 1) or a person (type 2). As a contact
 * item it equals the contact of the same id and source, so selections match across lists.
 */
public class StructureListItem extends BaseContactItem<StructureResponseInfo.StructureInfo> {
    public final StructureResponseInfo.StructureInfo info;

    public StructureListItem(StructureResponseInfo.StructureInfo info) {
        super(info);
        this.info = info;
    }

    @Override
    public String getDisplayName() {
        return info.name;
    }

    @Override
    public String getAvatarUrl() {
        return info.avatar;
    }

    @Override
    public String getSpell() {
        return "";
    }

    @Override
    public String getId() {
        return info.id;
    }

    @Override
    public int getSource() {
        return info.source;
    }
}
