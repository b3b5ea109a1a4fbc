/*
 * Abstract base for a search result item. Subclasses supply the title, int status, share entity
 * and detailHFive string, while this class keeps only a SpannableString search tip that callers
 * set and read.
 */
package com.rentafen.android.decorate.common.http.response;

import android.text.SpannableString;

import com.rentafen.android.decorate.common.model.ShareEntity;

public abstract class CaseAndShopSearchModel extends BaseData {

    SpannableString searchTip;

    public abstract String getDetailHFive();

    public SpannableString getSearchTip() {
        return searchTip;
    }

    public abstract ShareEntity getShareEntity();

    public abstract int getStatus();

    public abstract String getTitle();

    public void setSearchTip(SpannableString searchTip) {
        this.searchTip = searchTip;
    }
}
