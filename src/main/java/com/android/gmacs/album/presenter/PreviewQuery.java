/*
 * Describes a preview request for one user, optionally tied to a shop, with the same paging
 * settings as PageConfig.
 */
package com.android.gmacs.album.presenter;

public class PreviewQuery {
    public PreviewQuery(String userId, int userSource, int pageSize, int itemSpan, String[] messageTypes) {
        this.userId = userId;
        this.userSource = userSource;
        this.pageSize = pageSize;
        this.itemSpan = itemSpan;
        this.messageTypes = messageTypes;
    }

    public PreviewQuery(String userId, int userSource, String shopId, int shopSource,
                        int pageSize, int itemSpan, String[] messageTypes) {
        this.userId = userId;
        this.userSource = userSource;
        this.shopId = shopId;
        this.shopSource = shopSource;
        this.pageSize = pageSize;
        this.itemSpan = itemSpan;
        this.messageTypes = messageTypes;
    }

    String userId;
    int userSource;
    /**
     * Only the seven-argument constructor sets the shop fields, so queries built with the
     * five-argument one keep an empty shop id and a source of -1.
     */
    String shopId = "";
    int shopSource = -1;
    int pageSize;
    int itemSpan;
    String[] messageTypes;
}
