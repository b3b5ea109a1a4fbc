/*
 * Receives the AlbumGroup rows that ItemLoader builds after a successful query.
 */
package com.android.gmacs.album.presenter;

import com.android.gmacs.album.model.AlbumGroup;

import java.util.List;

public interface ItemsCallback {
    void onItems(List<AlbumGroup> items);
}
