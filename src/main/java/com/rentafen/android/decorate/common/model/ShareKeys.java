/*
 * String keys used for passing a ShareEntity in extras and for its card-style show type value.
 */
package com.rentafen.android.decorate.common.model;

public interface ShareKeys {
    /**
     * 分享实体对象key
     */
    String KEY_SHARE_ENTITY = "key_share_entity";
    /**
     * 定义分享弹框展示类型
     */
    String KEY_SHOW_TYPE_CARD3 = "universal_card3";
}
