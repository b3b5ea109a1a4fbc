/*
 * Hands the built list of album beans back to a caller.
 */
package com.android.gmacs.album.presenter;

import com.android.gmacs.album.model.WChatAlbumBean;

import java.util.List;

public interface AlbumBeansCallback {
    void onBeansLoaded(List<WChatAlbumBean> beans);
}
