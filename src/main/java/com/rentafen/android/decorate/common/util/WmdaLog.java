/*
 * Declares a flat table of named long codes, grouped under heading comments, that other code can
 * refer to by name; nothing here computes or reads them. The numbers mostly rise by one from 1 in
 * declaration order, but a few groups are listed out of numeric order, so a code is identified by
 * its value rather than its position.
 */
package com.rentafen.android.decorate.common.util;

import androidx.annotation.Keep;

@Keep
public interface WmdaLog {
    /**
     * Interface fields are implicitly public, static and final, so each line is a compile-time
     * constant; these first three take 1 to 3.
     */
    long zx_index_exp = 1;
    long zx_nordenia_exp = 2;
    long zx_wode_exp = 3;

    // 工单列表
    long orders_enter_click = 4;
    long orders_detail_exp = 5;
    long orders_notes_edit_click = 6;
    long orders_recall_click = 7;
    long orders_note_click = 8;

    // 安居客电话列表
    long calls_enter_click = 9;
    long calls_detail_exp = 10;
    long calls_notes_edit_click = 11;
    long calls_recall_click = 12;
    long calls_note_click = 13;

    // 带看列表
    long records_enter_click = 14;
    long records_detail_exp = 15;
    long records_notes_edit_click = 16;
    long records_recall_click = 17;
    long records_note_click = 18;

    // 排单列表
    long shop_list_enter = 19;
    long shop_list_cell_click = 20;
    long shop_search = 21;

    // 案例
    long case_list_enter = 22;
    long case_list_cell_click = 23;
    long case_search = 24;

    // 微聊
    long nordenia_share = 25;

    // 我的
    long wechat_share = 26;
    long my_binding_click = 27;

    // 绑定微信
    long top_binding_exp = 28;
    long top_binding_click = 29;

    // 我的二维码
    long qr_save = 30;
    long qr_refresh = 31;

    // 公众号
    long wechat_open = 32;
    long wechat_unbinding = 33;

    // 获取客户
    long get_clients_enter_exp = 34;
    long get_clients_enter_click = 35;
    long get_clients_click = 36;
    long get_clients_call = 37;
    long get_clients_nordenia = 38;

    /**
     * Code 39 sits alone between the client codes 34 to 38 and the CRM detail block.
     */
    long CRM_enter_click = 39;

    // CRM详情页
    long CRM_detail_exp = 40;
    long CRM_call = 41;
    long CRM_nordenia = 42;
    long CRM_edit_save = 43;
    long nordenia_detail_exp = 44;
    long reject_click = 45;
    long accuse_click = 46;
    long get_top_click = 47;
    long no_disturb_click = 48;
    long orders_list_recall_click = 49;
    long orders_list_note_click = 50;
    long orders_detail_recall_click = 51;
    long orders_detail_note_click = 52;
    long orders_detail_update_confirm_click = 53;
    long orders_note_window_save_click = 54;

    // 微聊二期
    long nordenia_useredit_click = 55;
    long nordenia_useredit_username_click = 56;
    long nordenia_useredit_tag_click = 57;
    long nordenia_useredit_note_click = 58;

    // 安居客详情
    long orders_useredit_username_click = 59;
    long orders_useredit_tag_click = 60;
    long orders_useredit_note_click = 61;
    long calls_useredit_username_click = 62;
    long calls_useredit_tag_click = 63;
    long calls_useredit_note_click = 64;

    // 常用语
    long zxsj_nordenia_common_word_enter_click = 65;
    long zxsj_nordenia_common_word_send_click = 66;
    long zxsj_nordenia_common_word_enter_edit_click = 67;
    long zxsj_nordenia_common_word_edit_click = 68;
    long zxsj_nordenia_common_word_delete_click = 69;
    long zxsj_nordenia_common_word_add_click = 70;

    // 优惠卷/返现红包
    long zx_nordenia_coupon_enter_click = 71;
    long jc_nordenia_coupon_enter_click = 72;
    long nordenia_coupon_filter_click = 73;
    long nordenia_coupon_send_click = 74;

    // 活动拉新
    long zx_nordenia_act_enter_click = 80;
    long zx_nordenia_act_fliter_click = 81;
    long zx_nordenia_act_send_click = 82;
    long jc_nordenia_commodity_enter_click = 83;
    long jc_nordenia_commodity_filter_click = 84;
    long jc_nordenia_commodity_send_click = 85;

    // 发套餐（分享）
    long zx_nordenia_package_enter_click = 77;
    long zx_nordenia_package_filter_click = 78;
    long zx_nordenia_package_send_click = 79;
    long jc_nordenia_package_enter_click = 86;
    long jc_nordenia_package_filter_click = 87;
    long jc_nordenia_package_send_click = 88;


    //  新增工单列表
    long zx_orders_search_click = 89;
    long zx_orders_clients_status_fliter_click = 90;
    long zx_orders_staff_filter_click = 91;

    //  安居客电话列表
    long zx_calls_search_click = 92;
    long zx_calls_clients_status_fliter_click = 93;
    long zx_calls_staff_fliter_click = 94;


    //  获取客户
    long zx_get_clients_search_click = 95;
    long zx_get_clients_clients_status_fliter_click = 96;
    long zx_get_clients_area_filter_click = 97;
    long zx_get_clients_deco_type_filter_click = 98;
    long zx_get_clients_house_status_filter_click = 99;


    //    CRM列表
    long zx_orders_crm_list_tel_call_click = 100;
    long zx_orders_crm_list_mobile_call_click = 101;

    //    CRM详情
    long zx_orders_crm_detail_tel_call_click = 101;
    long zx_orders_crm_detail_mobile_call_click = 102;

    //    通话列表
    //    未注册客户
    long zx_orders_new_clients_list_tel_call_click = 103;
    long zx_orders_new_clients_list_mobile_call_click = 104;
    //    未注册客户详情
    long zx_orders_new_clients_detail_tel_call_click = 105;
    long zx_orders_new_clients_detail_mobile_call_click = 106;
    //  通话记录
    long zx_calls_list_tel_call_click = 107;
    long zx_calls_list_mobile_call_click = 108;
    long zx_calls_detail_tel_call_click = 109;
    long zx_calls_detail_mobile_call_click = 110;


    //    获取客户
    long zx_get_clients_crm_detail_tel_call_click = 111;
    long zx_get_clients_crm_detail_mobile_call_click = 112;


    long zx_records_detail_tel_call_click = 113;
    long zx_records_detail_mobile_call_click = 114;

    //    微聊页公寓
    long zx_nordenia_get_calls_click = 115;
    long zx_nordenia_make_calls_click = 116;
    long zx_nordenia_tel_calls_click = 117;
    long zx_nordenia_mobile_calls_click = 118;
    //    获取
    long zx_nordenia_chat_get_real_phone_numbers = 116;
    long zx_nordenia_chat_get_real_phone_numbers_get_wechat=117;
    long zx_nordenia_chat_get_real_phone_numbers_cancel_wechat=118;
    long zx_nordenia_chat_get_real_phone_numbers_bind_wechat=119;
    long zx_nordenia_chat_get_real_phone_numbers_cancel_bind_wechat=120;

    //CRM入口
    long zx_nordenia_crm_enter_click = 120;

    /**
     * These are the highest codes in the table, 121 and 122.
     */
    long zx_nordenia_chat_request_card_copy = 121;
    long zx_nordenia_chat_request_card_insert_notes = 122;

}
