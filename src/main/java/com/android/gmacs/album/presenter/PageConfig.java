/*
 * Holds paging settings: rows per page, messages per row, and which message show types to load.
 */
package com.android.gmacs.album.presenter;

public class PageConfig {
    int pageSize;
    int itemSpan;
    String[] messageTypes;

    public PageConfig(int pageSize, int itemSpan, String[] messageTypes) {
        this.pageSize = pageSize;
        this.itemSpan = itemSpan;
        this.messageTypes = messageTypes;
    }
}
