/*
 * Holds the search conditions for the album page: which contact, an optional shop, where to start,
 * and how many messages of which show types.
 */
package com.android.gmacs.album.presenter;

/**
 * 相册页搜索索引条件
 * userId 回话者的ID，和source 回话者的source
 * shopParams 商户信息
 * shopType和shopParams搭档使用
 * startIndex 开始搜索索引，默认 0
 * count 单次搜索上限条例
 * showTypes 搜索的消息类型
 */
public class AlbumQuery {
    public String userId;

    public int source;

    /**
     * The five-argument constructor leaves these shop defaults, an empty string and shopType -1,
     * in place.
     */
    public String shopParams = "";

    public int shopType = -1;

    public int startIndex;

    public int count;

    public String[] showTypes;

    public AlbumQuery(String userId, int source, int startIndex, int count, String[] showTypes) {
        this.userId = userId;
        this.source = source;
        this.startIndex = startIndex;
        this.count = count;
        this.showTypes = showTypes;
    }

    /**
     * Sets every field, including the shop pair that the shorter constructor leaves at its
     * defaults.
     */
    public AlbumQuery(String userId, int source, String shopParams, int shopType, int startIndex, int count, String[] showTypes) {
        this.userId = userId;
        this.source = source;
        this.shopParams = shopParams;
        this.shopType = shopType;
        this.startIndex = startIndex;
        this.count = count;
        this.showTypes = showTypes;
    }
}
