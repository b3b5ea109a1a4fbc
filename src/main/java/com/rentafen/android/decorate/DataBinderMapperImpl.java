/*
 * Turns a layout resource id and an inflated view into the matching generated binding object, and
 * converts between layout tags, layout ids and binding-variable names. A layout id first passes
 * through INTERNAL_LAYOUT_ID_LOOKUP to a local id. getDataBinder then checks the root view's tag
 * and splits local ids into two groups of up to fifty. The chosen createBindingGroup method builds
 * the binding only when the tag equals the expected layout/…_0 string; unmapped layouts yield
 * null, and a missing or wrong tag throws. getLayoutId and convertBrIdToString read two more
 * static tables, and collectDependencies returns the mappers of other modules. Every table is
 * filled in a static initializer when the class first loads, and the methods here only read them.
 */
package com.rentafen.android.decorate;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.databinding.ActivityBaseSearchBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityBindWechatBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityCallInDetailBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityCallRecordDetailBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityCaseListBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityCustomerInfoBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityCustomerManagementBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityDevSettingsBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityEditQuickReplyBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityGrabCustomersListBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityMarketingActivitiesListBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityOrderDetailBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityPermissionsBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityRemarkBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityResetNickNameBindingImpl;
import com.rentafen.android.decorate.databinding.ActivitySelectCityBindingImpl;
import com.rentafen.android.decorate.databinding.ActivitySettingsBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityShopListBindingImpl;
import com.rentafen.android.decorate.databinding.DialogAskForTelTypesBindingImpl;
import com.rentafen.android.decorate.databinding.DialogAskForTelTypesItemBindingImpl;
import com.rentafen.android.decorate.databinding.FooterGrabCustomerBindingImpl;
import com.rentafen.android.decorate.databinding.FragmentCallInBindingImpl;
import com.rentafen.android.decorate.databinding.FragmentCallRecordsBindingImpl;
import com.rentafen.android.decorate.databinding.FragmentCustomerManagementListBindingImpl;
import com.rentafen.android.decorate.databinding.FragmentDialogQuickReplyBindingImpl;
import com.rentafen.android.decorate.databinding.FragmentGrabCustomersListBindingImpl;
import com.rentafen.android.decorate.databinding.FragmentHomeBindingImpl;
import com.rentafen.android.decorate.databinding.FragmentOrderCallRecordingRecordsBindingImpl;
import com.rentafen.android.decorate.databinding.FragmentOrderListBindingImpl;
import com.rentafen.android.decorate.databinding.FragmentProfileBindingImpl;
import com.rentafen.android.decorate.databinding.FragmentShopFilterBindingImpl;
import com.rentafen.android.decorate.databinding.FragmentUnhandledOrdersBindingImpl;
import com.rentafen.android.decorate.databinding.ItemAddQuickReplyBindingImpl;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserFooterBindingImpl;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserFooterToBeCommunicateBindingImpl;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserHeaderBindingImpl;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserHeaderUserManagementBindingImpl;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserOrderBindingImpl;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserOrderDetailBindingImpl;
import com.rentafen.android.decorate.databinding.ItemAppointmentUserOrderDetailHeaderBindingImpl;
import com.rentafen.android.decorate.databinding.ItemCallBackBindingImpl;
import com.rentafen.android.decorate.databinding.ItemCallInBindingImpl;
import com.rentafen.android.decorate.databinding.ItemCallInDetailHeaderBindingImpl;
import com.rentafen.android.decorate.databinding.ItemCallInRecordBindingImpl;
import com.rentafen.android.decorate.databinding.ItemCallRecordSingleBindingImpl;
import com.rentafen.android.decorate.databinding.ItemCallRecordingRecordsBindingImpl;
import com.rentafen.android.decorate.databinding.ItemCaseListBindingImpl;
import com.rentafen.android.decorate.databinding.ItemCustomerManagementBindingImpl;
import com.rentafen.android.decorate.databinding.ItemCustomerManagementCityBindingImpl;
import com.rentafen.android.decorate.databinding.ItemCustomerManagementCityLetterBindingImpl;
import com.rentafen.android.decorate.databinding.ItemEditQuickReplyBindingImpl;
import com.rentafen.android.decorate.databinding.ItemGrabCustomersBindingImpl;
import com.rentafen.android.decorate.databinding.ItemHomeBannerBindingImpl;
import com.rentafen.android.decorate.databinding.ItemHomeBindingImpl;
import com.rentafen.android.decorate.databinding.ItemHomeGrabCustomerNoBindingImpl;
import com.rentafen.android.decorate.databinding.ItemHomeModuleBindingImpl;
import com.rentafen.android.decorate.databinding.ItemListWithShopFilterCityBindingImpl;
import com.rentafen.android.decorate.databinding.ItemListWithShopFilterCitySpellLabelBindingImpl;
import com.rentafen.android.decorate.databinding.ItemListWithShopFilterShopBindingImpl;
import com.rentafen.android.decorate.databinding.ItemListWithShopFilterShopEmptyBindingImpl;
import com.rentafen.android.decorate.databinding.ItemMarketingAcitivitiesCouponBindingImpl;
import com.rentafen.android.decorate.databinding.ItemMarketingAcitivitiesCouponCashBindingImpl;
import com.rentafen.android.decorate.databinding.ItemMarketingAcitivitiesCouponDiscountBindingImpl;
import com.rentafen.android.decorate.databinding.ItemMarketingAcitivitiesDoingsBindingImpl;
import com.rentafen.android.decorate.databinding.ItemMarketingAcitivitiesGoodsBindingImpl;
import com.rentafen.android.decorate.databinding.ItemMarketingAcitivitiesMealBindingImpl;
import com.rentafen.android.decorate.databinding.ItemMarketingActivitiesCouponEmptyBindingImpl;
import com.rentafen.android.decorate.databinding.ItemOrdersEmptyBindingImpl;
import com.rentafen.android.decorate.databinding.ItemOrdersHandledEmptyBindingImpl;
import com.rentafen.android.decorate.databinding.ItemOrdersSearchResultEmptyBindingImpl;
import com.rentafen.android.decorate.databinding.ItemRemarkIntentGroupBindingImpl;
import com.rentafen.android.decorate.databinding.ItemRemarkTagBindingImpl;
import com.rentafen.android.decorate.databinding.ItemRemarkTagGroupBindingImpl;
import com.rentafen.android.decorate.databinding.ItemSearchPromptBindingImpl;
import com.rentafen.android.decorate.databinding.ItemShopListBindingImpl;
import com.rentafen.android.decorate.databinding.ItemShowInfoBlockBindingImpl;
import com.rentafen.android.decorate.databinding.LayoutCaseListHeaderBindingImpl;
import com.rentafen.android.decorate.databinding.LayoutInputRemarkBindingImpl;
import com.rentafen.android.decorate.databinding.LayoutInputRemarkListBindingImpl;
import com.rentafen.android.decorate.databinding.LayoutMyAboutUsBindingImpl;
import com.rentafen.android.decorate.databinding.LayoutOrderStatusEditBindingImpl;
import com.rentafen.android.decorate.databinding.TabItemGrabCustomersBindingImpl;
import com.rentafen.android.decorate.databinding.ViewSearchBarDecorateBindingImpl;
import com.rentafen.android.decorate.databinding.ActivityEditRemarkBindingImpl;
import com.rentafen.android.decorate.databinding.ActivitySetDevInfoBindingImpl;
import com.rentafen.android.decorate.databinding.DialogGrabCustomersRemarkBindingImpl;
import com.rentafen.android.decorate.databinding.FragmentDialogRemarkBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no instance fields. The constants and all three tables are static, so every instance and
 * every call reads the same tables, filled once during class initialization. The DataBinderMapper
 * overrides are the two getDataBinder overloads, getLayoutId, convertBrIdToString and
 * collectDependencies. The two createBindingGroup methods are public, but within this class they
 * are reached only from the single-view getDataBinder after the group split.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout ids run from 1 to 91 with no gaps, in the same order as the switch cases below.
   * Each must be unique and non-zero, since 0 is the lookup's "not found" value. The value also
   * picks the dispatch group: 1 to 50 go to group one, 51 to 91 go to group two.
   */
  public static final int LAYOUT_ACTIVITYBASESEARCH = 1;

  public static final int LAYOUT_ACTIVITYBINDWECHAT = 2;

  public static final int LAYOUT_ACTIVITYCALLINDETAIL = 3;

  public static final int LAYOUT_ACTIVITYCALLRECORDDETAIL = 4;

  public static final int LAYOUT_ACTIVITYCASELIST = 5;

  public static final int LAYOUT_ACTIVITYCUSTOMERINFO = 6;

  public static final int LAYOUT_ACTIVITYCUSTOMERMANAGEMENT = 7;

  public static final int LAYOUT_ACTIVITYDEVSETTINGS = 8;

  public static final int LAYOUT_ACTIVITYEDITQUICKREPLY = 9;

  public static final int LAYOUT_ACTIVITYGRABCUSTOMERSLIST = 10;

  public static final int LAYOUT_ACTIVITYMARKETINGACTIVITIESLIST = 11;

  public static final int LAYOUT_ACTIVITYORDERDETAIL = 12;

  public static final int LAYOUT_ACTIVITYPERMISSIONS = 13;

  public static final int LAYOUT_ACTIVITYREMARK = 14;

  public static final int LAYOUT_ACTIVITYRESETNICKNAME = 15;

  public static final int LAYOUT_ACTIVITYSELECTCITY = 16;

  public static final int LAYOUT_ACTIVITYSETTINGS = 17;

  public static final int LAYOUT_ACTIVITYSHOPLIST = 18;

  /**
   * Local id 19 gives (19 − 1) / 50 = 0, so getDataBinder hands it to createBindingGroupOne, whose
   * switch must hold its case.
   */
  public static final int LAYOUT_DIALOGASKFORTELTYPES = 19;

  public static final int LAYOUT_DIALOGASKFORTELTYPESITEM = 20;

  public static final int LAYOUT_FOOTERGRABCUSTOMER = 21;

  public static final int LAYOUT_FRAGMENTCALLIN = 22;

  public static final int LAYOUT_FRAGMENTCALLRECORDS = 23;

  public static final int LAYOUT_FRAGMENTCUSTOMERMANAGEMENTLIST = 24;

  public static final int LAYOUT_FRAGMENTDIALOGQUICKREPLY = 25;

  public static final int LAYOUT_FRAGMENTGRABCUSTOMERSLIST = 26;

  public static final int LAYOUT_FRAGMENTHOME = 27;

  public static final int LAYOUT_FRAGMENTORDERCALLRECORDINGRECORDS = 28;

  public static final int LAYOUT_FRAGMENTORDERLIST = 29;

  public static final int LAYOUT_FRAGMENTPROFILE = 30;

  public static final int LAYOUT_FRAGMENTSHOPFILTER = 31;

  public static final int LAYOUT_FRAGMENTUNHANDLEDORDERS = 32;

  public static final int LAYOUT_ITEMADDQUICKREPLY = 33;

  public static final int LAYOUT_ITEMAPPOINTMENTUSERFOOTER = 34;

  public static final int LAYOUT_ITEMAPPOINTMENTUSERFOOTERTOBECOMMUNICATE = 35;

  public static final int LAYOUT_ITEMAPPOINTMENTUSERHEADER = 36;

  public static final int LAYOUT_ITEMAPPOINTMENTUSERHEADERUSERMANAGEMENT = 37;

  public static final int LAYOUT_ITEMAPPOINTMENTUSERORDER = 38;

  public static final int LAYOUT_ITEMAPPOINTMENTUSERORDERDETAIL = 39;

  public static final int LAYOUT_ITEMAPPOINTMENTUSERORDERDETAILHEADER = 40;

  public static final int LAYOUT_ITEMCALLBACK = 41;

  public static final int LAYOUT_ITEMCALLIN = 42;

  public static final int LAYOUT_ITEMCALLINDETAILHEADER = 43;

  public static final int LAYOUT_ITEMCALLINRECORD = 44;

  public static final int LAYOUT_ITEMCALLRECORDSINGLE = 45;

  public static final int LAYOUT_ITEMCALLRECORDINGRECORDS = 46;

  public static final int LAYOUT_ITEMCASELIST = 47;

  public static final int LAYOUT_ITEMCUSTOMERMANAGEMENT = 48;

  public static final int LAYOUT_ITEMCUSTOMERMANAGEMENTCITY = 49;

  /**
   * Last id of group one: (50 − 1) / 50 = 49 / 50 = 0 in integer division. A layout numbered 50 or
   * below needs its case in createBindingGroupOne, or that method returns null for it.
   */
  public static final int LAYOUT_ITEMCUSTOMERMANAGEMENTCITYLETTER = 50;

  /**
   * First id of group two: (51 − 1) / 50 = 1. This constant and every later one up to 91 therefore
   * need their case in createBindingGroupTwo and not in group one.
   */
  public static final int LAYOUT_ITEMEDITQUICKREPLY = 51;

  public static final int LAYOUT_ITEMGRABCUSTOMERS = 52;

  public static final int LAYOUT_ITEMHOME = 53;

  public static final int LAYOUT_ITEMHOMEBANNER = 54;

  public static final int LAYOUT_ITEMHOMEGRABCUSTOMERNO = 55;

  public static final int LAYOUT_ITEMHOMEMODULE = 56;

  public static final int LAYOUT_ITEMLISTWITHSHOPFILTERCITY = 57;

  public static final int LAYOUT_ITEMLISTWITHSHOPFILTERCITYSPELLLABEL = 58;

  public static final int LAYOUT_ITEMLISTWITHSHOPFILTERSHOP = 59;

  public static final int LAYOUT_ITEMLISTWITHSHOPFILTERSHOPEMPTY = 60;

  public static final int LAYOUT_ITEMMARKETINGACITIVITIESCOUPON = 61;

  public static final int LAYOUT_ITEMMARKETINGACITIVITIESCOUPONCASH = 62;

  public static final int LAYOUT_ITEMMARKETINGACITIVITIESCOUPONDISCOUNT = 63;

  public static final int LAYOUT_ITEMMARKETINGACITIVITIESDOINGS = 64;

  public static final int LAYOUT_ITEMMARKETINGACITIVITIESGOODS = 65;

  public static final int LAYOUT_ITEMMARKETINGACITIVITIESMEAL = 66;

  public static final int LAYOUT_ITEMMARKETINGACTIVITIESCOUPONEMPTY = 67;

  public static final int LAYOUT_ITEMMARKETINGACTIVITIESDOINGSEMPTY = 68;

  public static final int LAYOUT_ITEMMARKETINGACTIVITIESGOODSEMPTY = 69;

  public static final int LAYOUT_ITEMMARKETINGACTIVITIESGOODSMEALEMPTY = 70;

  public static final int LAYOUT_ITEMMARKETINGACTIVITIESMEALEMPTY = 71;

  public static final int LAYOUT_ITEMORDERSEMPTY = 72;

  public static final int LAYOUT_ITEMORDERSHANDLEDEMPTY = 73;

  public static final int LAYOUT_ITEMORDERSSEARCHRESULTEMPTY = 74;

  public static final int LAYOUT_ITEMREMARKINTENTGROUP = 75;

  public static final int LAYOUT_ITEMREMARKTAG = 76;

  public static final int LAYOUT_ITEMREMARKTAGGROUP = 77;

  public static final int LAYOUT_ITEMSEARCHPROMPT = 78;

  public static final int LAYOUT_ITEMSHOPLIST = 79;

  public static final int LAYOUT_ITEMSHOWINFOBLOCK = 80;

  /**
   * Id 81 gives (81 − 1) / 50 = 1 and goes to group two, as does every id up to 100. Id 101 would
   * give 2, which getDataBinder's switch has no case for, so it would reach the null return.
   */
  public static final int LAYOUT_LAYOUTCASELISTHEADER = 81;

  public static final int LAYOUT_LAYOUTINPUTREMARK = 82;

  public static final int LAYOUT_LAYOUTINPUTREMARKLIST = 83;

  public static final int LAYOUT_LAYOUTMYABOUTUS = 84;

  public static final int LAYOUT_LAYOUTORDERSTATUSEDIT = 85;

  public static final int LAYOUT_TABITEMGRABCUSTOMERS = 86;

  public static final int LAYOUT_VIEWSEARCHBARDECORATE = 87;

  /**
   * Ids 88 to 91 come after the view_search_bar_decorate entry rather than next to the other
   * activity, dialog and fragment ids. No code relies on name order; the constant, its put and its
   * case only have to use the same number.
   */
  public static final int LAYOUT_ACTIVITYEDITREMARK = 88;

  public static final int LAYOUT_ACTIVITYSETDEVINFO = 89;

  public static final int LAYOUT_DIALOGGRABCUSTOMERSREMARK = 90;

  /**
   * Highest local id: (91 − 1) / 50 = 1 sends it to group two. It is also the count behind the
   * capacity of 91 given to both layout tables.
   */
  public static final int LAYOUT_FRAGMENTDIALOGREMARK = 91;

  /**
   * Maps R.layout resource ids to the small local ids 1 to 91. The capacity of 91 equals the
   * number of puts in the static block below. A layout added without a put here is never bound,
   * because the lookup returns 0 for it.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(91);

  static {
    // Keys are the layout ids that getDataBinder receives, and values are the local constants.
    // SparseIntArray.put replaces the value when a key is already present, so putting the same
    // layout id twice would keep only the later local id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_search, LAYOUT_ACTIVITYBASESEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bind_wechat, LAYOUT_ACTIVITYBINDWECHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_in_detail, LAYOUT_ACTIVITYCALLINDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_record_detail, LAYOUT_ACTIVITYCALLRECORDDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_case_list, LAYOUT_ACTIVITYCASELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_info, LAYOUT_ACTIVITYCUSTOMERINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_management, LAYOUT_ACTIVITYCUSTOMERMANAGEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dev_settings, LAYOUT_ACTIVITYDEVSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_quick_reply, LAYOUT_ACTIVITYEDITQUICKREPLY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_grab_customers_list, LAYOUT_ACTIVITYGRABCUSTOMERSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_marketing_activities_list, LAYOUT_ACTIVITYMARKETINGACTIVITIESLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_detail, LAYOUT_ACTIVITYORDERDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permissions, LAYOUT_ACTIVITYPERMISSIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_remark, LAYOUT_ACTIVITYREMARK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_nick_name, LAYOUT_ACTIVITYRESETNICKNAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_city, LAYOUT_ACTIVITYSELECTCITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shop_list, LAYOUT_ACTIVITYSHOPLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ask_for_tel_types, LAYOUT_DIALOGASKFORTELTYPES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ask_for_tel_types_item, LAYOUT_DIALOGASKFORTELTYPESITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.footer_grab_customer, LAYOUT_FOOTERGRABCUSTOMER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_call_in, LAYOUT_FRAGMENTCALLIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_call_records, LAYOUT_FRAGMENTCALLRECORDS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_management_list, LAYOUT_FRAGMENTCUSTOMERMANAGEMENTLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_quick_reply, LAYOUT_FRAGMENTDIALOGQUICKREPLY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_grab_customers_list, LAYOUT_FRAGMENTGRABCUSTOMERSLIST);
        // fragment_home maps to 27, and (27 − 1) / 50 = 0 sends it to group one when getDataBinder
        // runs.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_call_recording_records, LAYOUT_FRAGMENTORDERCALLRECORDINGRECORDS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_list, LAYOUT_FRAGMENTORDERLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shop_filter, LAYOUT_FRAGMENTSHOPFILTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_unhandled_orders, LAYOUT_FRAGMENTUNHANDLEDORDERS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_quick_reply, LAYOUT_ITEMADDQUICKREPLY);
        // Ids 34 and 35 are separate entries. Each key and value pair here must agree with the
        // case label that builds that layout, or the wrong case would test the tag.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_appointment_user_footer, LAYOUT_ITEMAPPOINTMENTUSERFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_appointment_user_footer_to_be_communicate, LAYOUT_ITEMAPPOINTMENTUSERFOOTERTOBECOMMUNICATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_appointment_user_header, LAYOUT_ITEMAPPOINTMENTUSERHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_appointment_user_header_user_management, LAYOUT_ITEMAPPOINTMENTUSERHEADERUSERMANAGEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_appointment_user_order, LAYOUT_ITEMAPPOINTMENTUSERORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_appointment_user_order_detail, LAYOUT_ITEMAPPOINTMENTUSERORDERDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_appointment_user_order_detail_header, LAYOUT_ITEMAPPOINTMENTUSERORDERDETAILHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_call_back, LAYOUT_ITEMCALLBACK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_call_in, LAYOUT_ITEMCALLIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_call_in_detail_header, LAYOUT_ITEMCALLINDETAILHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_call_in_record, LAYOUT_ITEMCALLINRECORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_call_record_single, LAYOUT_ITEMCALLRECORDSINGLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_call_recording_records, LAYOUT_ITEMCALLRECORDINGRECORDS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_case_list, LAYOUT_ITEMCASELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_customer_management, LAYOUT_ITEMCUSTOMERMANAGEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_customer_management_city, LAYOUT_ITEMCUSTOMERMANAGEMENTCITY);
        // Last put that feeds group one, with local id 50.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_customer_management_city_letter, LAYOUT_ITEMCUSTOMERMANAGEMENTCITYLETTER);
        // From here the values are 51 and above, which getDataBinder routes to
        // createBindingGroupTwo.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_edit_quick_reply, LAYOUT_ITEMEDITQUICKREPLY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grab_customers, LAYOUT_ITEMGRABCUSTOMERS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home, LAYOUT_ITEMHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_banner, LAYOUT_ITEMHOMEBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_grab_customer_no, LAYOUT_ITEMHOMEGRABCUSTOMERNO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_module, LAYOUT_ITEMHOMEMODULE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_with_shop_filter_city, LAYOUT_ITEMLISTWITHSHOPFILTERCITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_with_shop_filter_city_spell_label, LAYOUT_ITEMLISTWITHSHOPFILTERCITYSPELLLABEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_with_shop_filter_shop, LAYOUT_ITEMLISTWITHSHOPFILTERSHOP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_with_shop_filter_shop_empty, LAYOUT_ITEMLISTWITHSHOPFILTERSHOPEMPTY);
        // Id 61. (61 − 1) / 50 = 1 places this layout, and the run of marketing entries after it,
        // in group two.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marketing_acitivities_coupon, LAYOUT_ITEMMARKETINGACITIVITIESCOUPON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marketing_acitivities_coupon_cash, LAYOUT_ITEMMARKETINGACITIVITIESCOUPONCASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marketing_acitivities_coupon_discount, LAYOUT_ITEMMARKETINGACITIVITIESCOUPONDISCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marketing_acitivities_doings, LAYOUT_ITEMMARKETINGACITIVITIESDOINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marketing_acitivities_goods, LAYOUT_ITEMMARKETINGACITIVITIESGOODS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marketing_acitivities_meal, LAYOUT_ITEMMARKETINGACITIVITIESMEAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marketing_activities_coupon_empty, LAYOUT_ITEMMARKETINGACTIVITIESCOUPONEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marketing_activities_doings_empty, LAYOUT_ITEMMARKETINGACTIVITIESDOINGSEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marketing_activities_goods_empty, LAYOUT_ITEMMARKETINGACTIVITIESGOODSEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marketing_activities_goods_meal_empty, LAYOUT_ITEMMARKETINGACTIVITIESGOODSMEALEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marketing_activities_meal_empty, LAYOUT_ITEMMARKETINGACTIVITIESMEALEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_orders_empty, LAYOUT_ITEMORDERSEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_orders_handled_empty, LAYOUT_ITEMORDERSHANDLEDEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_orders_search_result_empty, LAYOUT_ITEMORDERSSEARCHRESULTEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_remark_intent_group, LAYOUT_ITEMREMARKINTENTGROUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_remark_tag, LAYOUT_ITEMREMARKTAG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_remark_tag_group, LAYOUT_ITEMREMARKTAGGROUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_prompt, LAYOUT_ITEMSEARCHPROMPT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shop_list, LAYOUT_ITEMSHOPLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_show_info_block, LAYOUT_ITEMSHOWINFOBLOCK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_case_list_header, LAYOUT_LAYOUTCASELISTHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_input_remark, LAYOUT_LAYOUTINPUTREMARK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_input_remark_list, LAYOUT_LAYOUTINPUTREMARKLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_my_about_us, LAYOUT_LAYOUTMYABOUTUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_status_edit, LAYOUT_LAYOUTORDERSTATUSEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_item_grab_customers, LAYOUT_TABITEMGRABCUSTOMERS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_search_bar_decorate, LAYOUT_VIEWSEARCHBARDECORATE);
        // The last four puts follow the same rule as the rest: the value must equal the constant
        // that the switch case uses, here 88.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_remark, LAYOUT_ACTIVITYEDITREMARK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_dev_info, LAYOUT_ACTIVITYSETDEVINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_grab_customers_remark, LAYOUT_DIALOGGRABCUSTOMERSREMARK);
        // After this put the table holds 91 keys. SparseIntArray.get returns 0 for any other
        // layout id, and getDataBinder treats 0 as not mapped.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_remark, LAYOUT_FRAGMENTDIALOGREMARK);
  }

  /**
   * Finds the binding for a layout inflated as one root view. The id is translated to a local id,
   * the view's tag is checked for null, the group is split, and the per-layout case runs. For a
   * layout not in the table it returns null; for a mapped layout it returns a new binding or
   * throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a key it lacks, so an unknown layout id comes out as 0
    // rather than throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Local ids start at 1, so this test separates mapped layouts from the 0 returned for unmapped
    // ones. An unmapped layout skips the tag check entirely and reaches the null return.
    if(localizedLayoutId > 0) {
      // The tag is read once from the root view passed in and handed to the group methods, which
      // compare it with the expected layout string.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag throws RuntimeException here before any group method runs. A non-null but
        // wrong tag throws IllegalArgumentException inside the group method instead.
        throw new RuntimeException("view must have a tag");
      }
      // Integer division maps local ids into groups of fifty. Id 1 gives 0 / 50 = 0, id 50 gives
      // 49 / 50 = 0, id 51 gives 50 / 50 = 1, and id 91 gives 90 / 50 = 1.
      int groupIndex = (localizedLayoutId - 1) / 50;
      // There is no default branch. Because the table holds only ids 1 to 91, the index is 0 or 1;
      // any other value would fall through to the null return.
      switch(groupIndex) {
        case 0: {
          // Group one's switch has one case for each of ids 1 to 50. Its result, a binding or
          // null, is returned unchanged.
          return createBindingGroupOne(component, view, localizedLayoutId, tag);
        }
        // Group two covers local ids 51 to 91.
        case 1: {
          // Every id from 51 to 91 has a case there, so for a mapped id the call either returns a
          // new binding or throws, and it never yields null.
          return createBindingGroupTwo(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only for a layout absent from INTERNAL_LAYOUT_ID_LOOKUP or a group index other than
    // 0 and 1. A mapped id with a correct tag always returns from a group method.
    return null;
  }

  /**
   * Builds the binding for local ids 1 to 50. Each case accepts one exact tag of the form
   * layout/…_0 and passes the component and root view to that layout's binding constructor. Any
   * other tag throws IllegalArgumentException naming the layout and the tag received. An id with
   * no case here, such as 51 passed in directly, returns null.
   */
  public final ViewDataBinding createBindingGroupOne(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // The case labels are the local constants 1 to 50, so the switch key must be the translated
    // local id and not the raw layout id.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYBASESEARCH: {
        // The string literal is the receiver of equals, so a tag of another type, such as an
        // Integer, compares false and leads to the throw below rather than a ClassCastException.
        if ("layout/activity_base_search_0".equals(tag)) {
          return new ActivityBaseSearchBindingImpl(component, view);
        }
        // The concatenation turns the tag into a string, so the message shows whatever object was
        // set as the tag. The method exits here and builds no binding.
        throw new IllegalArgumentException("The tag for activity_base_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBINDWECHAT: {
        if ("layout/activity_bind_wechat_0".equals(tag)) {
          return new ActivityBindWechatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_wechat is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCALLINDETAIL: {
        // Local id 3: (3 − 1) / 50 = 0. The same tag string is the key that InnerLayoutIdLookup
        // maps back to this layout, so getLayoutId and this check agree on it.
        if ("layout/activity_call_in_detail_0".equals(tag)) {
          return new ActivityCallInDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_call_in_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCALLRECORDDETAIL: {
        if ("layout/activity_call_record_detail_0".equals(tag)) {
          return new ActivityCallRecordDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_call_record_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCASELIST: {
        // A tag such as layout/activity_case_list_1 does not match and reaches the throw, because
        // only the _0 string is accepted.
        if ("layout/activity_case_list_0".equals(tag)) {
          return new ActivityCaseListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_case_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERINFO: {
        // Id 6. The component argument goes to the constructor unchanged; this mapper neither
        // reads nor checks it, so a null component reaches the binding as it is.
        if ("layout/activity_customer_info_0".equals(tag)) {
          return new ActivityCustomerInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERMANAGEMENT: {
        if ("layout/activity_customer_management_0".equals(tag)) {
          return new ActivityCustomerManagementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_management is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVSETTINGS: {
        if ("layout/activity_dev_settings_0".equals(tag)) {
          return new ActivityDevSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dev_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITQUICKREPLY: {
        if ("layout/activity_edit_quick_reply_0".equals(tag)) {
          return new ActivityEditQuickReplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_quick_reply is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGRABCUSTOMERSLIST: {
        // Id 10 resolves here. The case, not the tag, picks the binding class, so the tag string
        // and the constructor in one case must name the same layout.
        if ("layout/activity_grab_customers_list_0".equals(tag)) {
          return new ActivityGrabCustomersListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_grab_customers_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMARKETINGACTIVITIESLIST: {
        if ("layout/activity_marketing_activities_list_0".equals(tag)) {
          return new ActivityMarketingActivitiesListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_marketing_activities_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERDETAIL: {
        if ("layout/activity_order_detail_0".equals(tag)) {
          return new ActivityOrderDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPERMISSIONS: {
        // Each successful case creates a new binding object on every call. This mapper caches
        // nothing, so calling getDataBinder twice for the same view yields two bindings.
        if ("layout/activity_permissions_0".equals(tag)) {
          return new ActivityPermissionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_permissions is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREMARK: {
        if ("layout/activity_remark_0".equals(tag)) {
          return new ActivityRemarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_remark is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRESETNICKNAME: {
        // Id 15, reached through (15 − 1) / 50 = 0. A view inflated from another layout but passed
        // with this layout id fails the tag test and throws.
        if ("layout/activity_reset_nick_name_0".equals(tag)) {
          return new ActivityResetNickNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reset_nick_name is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTCITY: {
        if ("layout/activity_select_city_0".equals(tag)) {
          return new ActivitySelectCityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_city is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGS: {
        if ("layout/activity_settings_0".equals(tag)) {
          return new ActivitySettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHOPLIST: {
        if ("layout/activity_shop_list_0".equals(tag)) {
          return new ActivityShopListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_shop_list is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGASKFORTELTYPES: {
        // The dialog layouts follow the same exact-match rule as activities and fragments.
        // dialog_ask_for_tel_types and its _item layout have distinct tags, so neither case
        // accepts the other's view.
        if ("layout/dialog_ask_for_tel_types_0".equals(tag)) {
          return new DialogAskForTelTypesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ask_for_tel_types is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGASKFORTELTYPESITEM: {
        if ("layout/dialog_ask_for_tel_types_item_0".equals(tag)) {
          return new DialogAskForTelTypesItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ask_for_tel_types_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FOOTERGRABCUSTOMER: {
        if ("layout/footer_grab_customer_0".equals(tag)) {
          return new FooterGrabCustomerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for footer_grab_customer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCALLIN: {
        if ("layout/fragment_call_in_0".equals(tag)) {
          return new FragmentCallInBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_call_in is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCALLRECORDS: {
        if ("layout/fragment_call_records_0".equals(tag)) {
          return new FragmentCallRecordsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_call_records is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERMANAGEMENTLIST: {
        // Id 24. The thrown message names the expected layout, so a mismatch here reports
        // fragment_customer_management_list together with the tag actually found.
        if ("layout/fragment_customer_management_list_0".equals(tag)) {
          return new FragmentCustomerManagementListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_management_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIALOGQUICKREPLY: {
        if ("layout/fragment_dialog_quick_reply_0".equals(tag)) {
          return new FragmentDialogQuickReplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dialog_quick_reply is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGRABCUSTOMERSLIST: {
        if ("layout/fragment_grab_customers_list_0".equals(tag)) {
          return new FragmentGrabCustomersListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_grab_customers_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTORDERCALLRECORDINGRECORDS: {
        if ("layout/fragment_order_call_recording_records_0".equals(tag)) {
          return new FragmentOrderCallRecordingRecordsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_call_recording_records is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTORDERLIST: {
        if ("layout/fragment_order_list_0".equals(tag)) {
          // Id 29: (29 − 1) / 50 = 0. The layout id chooses the case, and the tag must confirm it
          // before the constructor runs.
          return new FragmentOrderListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILE: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new FragmentProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHOPFILTER: {
        if ("layout/fragment_shop_filter_0".equals(tag)) {
          // Id 31. The only way this case succeeds is the exact tag match; a view with no tag at
          // all never gets here, because getDataBinder throws RuntimeException first.
          return new FragmentShopFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shop_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUNHANDLEDORDERS: {
        if ("layout/fragment_unhandled_orders_0".equals(tag)) {
          return new FragmentUnhandledOrdersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_unhandled_orders is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDQUICKREPLY: {
        if ("layout/item_add_quick_reply_0".equals(tag)) {
          // Id 33. Like every case in group one, the constructor receives the single root view,
          // not an array.
          return new ItemAddQuickReplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_quick_reply is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAPPOINTMENTUSERFOOTER: {
        if ("layout/item_appointment_user_footer_0".equals(tag)) {
          return new ItemAppointmentUserFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_appointment_user_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAPPOINTMENTUSERFOOTERTOBECOMMUNICATE: {
        if ("layout/item_appointment_user_footer_to_be_communicate_0".equals(tag)) {
          return new ItemAppointmentUserFooterToBeCommunicateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_appointment_user_footer_to_be_communicate is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAPPOINTMENTUSERHEADER: {
        if ("layout/item_appointment_user_header_0".equals(tag)) {
          return new ItemAppointmentUserHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_appointment_user_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAPPOINTMENTUSERHEADERUSERMANAGEMENT: {
        if ("layout/item_appointment_user_header_user_management_0".equals(tag)) {
          return new ItemAppointmentUserHeaderUserManagementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_appointment_user_header_user_management is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAPPOINTMENTUSERORDER: {
        if ("layout/item_appointment_user_order_0".equals(tag)) {
          // Id 38 falls among ids 34 to 40. A view tagged for the detail or header layouts fails
          // here, because whole strings are compared.
          return new ItemAppointmentUserOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_appointment_user_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAPPOINTMENTUSERORDERDETAIL: {
        if ("layout/item_appointment_user_order_detail_0".equals(tag)) {
          return new ItemAppointmentUserOrderDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_appointment_user_order_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAPPOINTMENTUSERORDERDETAILHEADER: {
        if ("layout/item_appointment_user_order_detail_header_0".equals(tag)) {
          // item_appointment_user_order_detail_header has its own id, 40, and its own tag. A view
          // tagged for id 39 but passed with this layout id fails the comparison and throws.
          return new ItemAppointmentUserOrderDetailHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_appointment_user_order_detail_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCALLBACK: {
        if ("layout/item_call_back_0".equals(tag)) {
          return new ItemCallBackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_call_back is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCALLIN: {
        if ("layout/item_call_in_0".equals(tag)) {
          return new ItemCallInBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_call_in is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCALLINDETAILHEADER: {
        if ("layout/item_call_in_detail_header_0".equals(tag)) {
          return new ItemCallInDetailHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_call_in_detail_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCALLINRECORD: {
        if ("layout/item_call_in_record_0".equals(tag)) {
          // Id 44: (44 − 1) / 50 = 0. The case returns straight to getDataBinder, which passes the
          // binding on unchanged.
          return new ItemCallInRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_call_in_record is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCALLRECORDSINGLE: {
        if ("layout/item_call_record_single_0".equals(tag)) {
          return new ItemCallRecordSingleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_call_record_single is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCALLRECORDINGRECORDS: {
        if ("layout/item_call_recording_records_0".equals(tag)) {
          return new ItemCallRecordingRecordsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_call_recording_records is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCASELIST: {
        if ("layout/item_case_list_0".equals(tag)) {
          return new ItemCaseListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_case_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMERMANAGEMENT: {
        // equals needs the whole string, so the tag of item_customer_management_city does not
        // satisfy this shorter case, even though the names share a prefix.
        if ("layout/item_customer_management_0".equals(tag)) {
          return new ItemCustomerManagementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_customer_management is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMERMANAGEMENTCITY: {
        if ("layout/item_customer_management_city_0".equals(tag)) {
          return new ItemCustomerManagementCityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_customer_management_city is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMERMANAGEMENTCITYLETTER: {
        if ("layout/item_customer_management_city_letter_0".equals(tag)) {
          return new ItemCustomerManagementCityLetterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_customer_management_city_letter is invalid. Received: " + tag);
      }
    }
    // Reached only when the id has no case from 1 to 50, for example 51 or 0 passed to this public
    // method directly. getDataBinder sends only ids 1 to 50 here.
    return null;
  }

  /**
   * Builds bindings for local ids 51 to 91. It follows the same tag rule as group one: exact match
   * builds the binding, any other tag throws, and an id outside the group returns null.
   */
  public final ViewDataBinding createBindingGroupTwo(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // The case labels are the 41 constants from 51 to 91, so for any id in that range the method
    // either returns a binding or throws.
    switch(localizedLayoutId) {
      case  LAYOUT_ITEMEDITQUICKREPLY: {
        // (51 − 1) / 50 = 1 is how getDataBinder routes this first id of the group here.
        if ("layout/item_edit_quick_reply_0".equals(tag)) {
          return new ItemEditQuickReplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_edit_quick_reply is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGRABCUSTOMERS: {
        if ("layout/item_grab_customers_0".equals(tag)) {
          return new ItemGrabCustomersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_grab_customers is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOME: {
        // Id 53. item_home and item_home_banner are separate keys with separate tags, and both the
        // layout id and the tag must agree for the binding to be built.
        if ("layout/item_home_0".equals(tag)) {
          return new ItemHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEBANNER: {
        if ("layout/item_home_banner_0".equals(tag)) {
          return new ItemHomeBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEGRABCUSTOMERNO: {
        if ("layout/item_home_grab_customer_no_0".equals(tag)) {
          // Id 55. As in most cases here, the view is handed over as a single root. Only ids 77
          // and 80 in this group pass it inside an array.
          return new ItemHomeGrabCustomerNoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_grab_customer_no is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEMODULE: {
        if ("layout/item_home_module_0".equals(tag)) {
          return new ItemHomeModuleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_module is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLISTWITHSHOPFILTERCITY: {
        if ("layout/item_list_with_shop_filter_city_0".equals(tag)) {
          return new ItemListWithShopFilterCityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_list_with_shop_filter_city is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLISTWITHSHOPFILTERCITYSPELLLABEL: {
        if ("layout/item_list_with_shop_filter_city_spell_label_0".equals(tag)) {
          return new ItemListWithShopFilterCitySpellLabelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_list_with_shop_filter_city_spell_label is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLISTWITHSHOPFILTERSHOP: {
        if ("layout/item_list_with_shop_filter_shop_0".equals(tag)) {
          // Id 59 sits next to its empty variant at 60. The two tags differ only by the _empty
          // part, and equals keeps them apart.
          return new ItemListWithShopFilterShopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_list_with_shop_filter_shop is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLISTWITHSHOPFILTERSHOPEMPTY: {
        if ("layout/item_list_with_shop_filter_shop_empty_0".equals(tag)) {
          return new ItemListWithShopFilterShopEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_list_with_shop_filter_shop_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMARKETINGACITIVITIESCOUPON: {
        // Id 61. Ids 61 to 66 each have their own tag, and (61 − 1) / 50 = 1 places the whole run
        // in group two.
        if ("layout/item_marketing_acitivities_coupon_0".equals(tag)) {
          return new ItemMarketingAcitivitiesCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_marketing_acitivities_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMARKETINGACITIVITIESCOUPONCASH: {
        if ("layout/item_marketing_acitivities_coupon_cash_0".equals(tag)) {
          return new ItemMarketingAcitivitiesCouponCashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_marketing_acitivities_coupon_cash is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMARKETINGACITIVITIESCOUPONDISCOUNT: {
        if ("layout/item_marketing_acitivities_coupon_discount_0".equals(tag)) {
          return new ItemMarketingAcitivitiesCouponDiscountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_marketing_acitivities_coupon_discount is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMARKETINGACITIVITIESDOINGS: {
        if ("layout/item_marketing_acitivities_doings_0".equals(tag)) {
          return new ItemMarketingAcitivitiesDoingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_marketing_acitivities_doings is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMARKETINGACITIVITIESGOODS: {
        if ("layout/item_marketing_acitivities_goods_0".equals(tag)) {
          return new ItemMarketingAcitivitiesGoodsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_marketing_acitivities_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMARKETINGACITIVITIESMEAL: {
        if ("layout/item_marketing_acitivities_meal_0".equals(tag)) {
          return new ItemMarketingAcitivitiesMealBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_marketing_acitivities_meal is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMARKETINGACTIVITIESCOUPONEMPTY: {
        if ("layout/item_marketing_activities_coupon_empty_0".equals(tag)) {
          return new ItemMarketingActivitiesCouponEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_marketing_activities_coupon_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMARKETINGACTIVITIESDOINGSEMPTY: {
        if ("layout/item_marketing_activities_doings_empty_0".equals(tag)) {
          return new ItemMarketingActivitiesCouponEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_marketing_activities_doings_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMARKETINGACTIVITIESGOODSEMPTY: {
        if ("layout/item_marketing_activities_goods_empty_0".equals(tag)) {
          return new ItemMarketingActivitiesCouponEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_marketing_activities_goods_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMARKETINGACTIVITIESGOODSMEALEMPTY: {
        if ("layout/item_marketing_activities_goods_meal_empty_0".equals(tag)) {
          return new ItemMarketingActivitiesCouponEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_marketing_activities_goods_meal_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMARKETINGACTIVITIESMEALEMPTY: {
        if ("layout/item_marketing_activities_meal_empty_0".equals(tag)) {
          return new ItemMarketingActivitiesCouponEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_marketing_activities_meal_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERSEMPTY: {
        if ("layout/item_orders_empty_0".equals(tag)) {
          // Id 72 begins the orders run of 72 to 74, each with its own tag and binding class.
          return new ItemOrdersEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_orders_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERSHANDLEDEMPTY: {
        if ("layout/item_orders_handled_empty_0".equals(tag)) {
          return new ItemOrdersHandledEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_orders_handled_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERSSEARCHRESULTEMPTY: {
        if ("layout/item_orders_search_result_empty_0".equals(tag)) {
          return new ItemOrdersSearchResultEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_orders_search_result_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREMARKINTENTGROUP: {
        if ("layout/item_remark_intent_group_0".equals(tag)) {
          return new ItemRemarkIntentGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_remark_intent_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREMARKTAG: {
        if ("layout/item_remark_tag_0".equals(tag)) {
          return new ItemRemarkTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_remark_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREMARKTAGGROUP: {
        if ("layout/item_remark_tag_group_0".equals(tag)) {
          // This binding's constructor takes a View array, so the single root view is wrapped in a
          // one-element array. The multi-view getDataBinder passes its own array straight to the
          // same constructor.
          return new ItemRemarkTagGroupBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_remark_tag_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHPROMPT: {
        if ("layout/item_search_prompt_0".equals(tag)) {
          return new ItemSearchPromptBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_prompt is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHOPLIST: {
        if ("layout/item_shop_list_0".equals(tag)) {
          return new ItemShopListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_shop_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHOWINFOBLOCK: {
        if ("layout/item_show_info_block_0".equals(tag)) {
          // Wrapped the same way as item_remark_tag_group: a one-element array built from the
          // single view lets one constructor serve both getDataBinder overloads.
          return new ItemShowInfoBlockBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_show_info_block is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCASELISTHEADER: {
        if ("layout/layout_case_list_header_0".equals(tag)) {
          return new LayoutCaseListHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_case_list_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTINPUTREMARK: {
        if ("layout/layout_input_remark_0".equals(tag)) {
          return new LayoutInputRemarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_input_remark is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTINPUTREMARKLIST: {
        if ("layout/layout_input_remark_list_0".equals(tag)) {
          // Id 83. layout_input_remark at 82 has a shorter tag; because an exact match is needed,
          // neither case accepts the other's view.
          return new LayoutInputRemarkListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_input_remark_list is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMYABOUTUS: {
        if ("layout/layout_my_about_us_0".equals(tag)) {
          return new LayoutMyAboutUsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_my_about_us is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERSTATUSEDIT: {
        if ("layout/layout_order_status_edit_0".equals(tag)) {
          return new LayoutOrderStatusEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_status_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_TABITEMGRABCUSTOMERS: {
        if ("layout/tab_item_grab_customers_0".equals(tag)) {
          return new TabItemGrabCustomersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tab_item_grab_customers is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSEARCHBARDECORATE: {
        if ("layout/view_search_bar_decorate_0".equals(tag)) {
          return new ViewSearchBarDecorateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_search_bar_decorate is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITREMARK: {
        // Id 88: (88 − 1) / 50 = 1. Although it is listed after the item and layout entries, it
        // lives in group two like them.
        if ("layout/activity_edit_remark_0".equals(tag)) {
          return new ActivityEditRemarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_remark is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETDEVINFO: {
        // Id 89: (89 − 1) / 50 = 1, so this case must stay in group two.
        if ("layout/activity_set_dev_info_0".equals(tag)) {
          return new ActivitySetDevInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_set_dev_info is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGRABCUSTOMERSREMARK: {
        if ("layout/dialog_grab_customers_remark_0".equals(tag)) {
          return new DialogGrabCustomersRemarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_grab_customers_remark is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIALOGREMARK: {
        // Final case, id 91. This string equals the last key put into InnerLayoutIdLookup, so
        // getLayoutId on this tag returns the layout id that led here.
        if ("layout/fragment_dialog_remark_0".equals(tag)) {
          return new FragmentDialogRemarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dialog_remark is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case here, such as one from 1 to 50 passed in directly.
    // getDataBinder routes only 51 to 91 to this method.
    return null;
  }

  /**
   * Handles a layout inflated as several root views. Just two layouts accept this path. The array
   * must be non-empty, and its first view must carry the tag. Any other layout, mapped or not,
   * returns null here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, since reading index 0 of an
    // empty array would throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload; 0 means the layout is not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the tags on the remaining views are not read here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same null-tag rule as the single-view overload: a missing tag throws RuntimeException,
        // and a wrong tag throws IllegalArgumentException below.
        throw new RuntimeException("view must have a tag");
      }
      // No group split is needed because only two local ids, 77 and 80, have a multi-view form.
      // Every other id falls out of the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMREMARKTAGGROUP: {
          if ("layout/item_remark_tag_group_0".equals(tag)) {
            // The whole array goes to the constructor, so the binding receives every root, not
            // just the one whose tag was checked.
            return new ItemRemarkTagGroupBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_remark_tag_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHOWINFOBLOCK: {
          if ("layout/item_show_info_block_0".equals(tag)) {
            // Id 80 takes the same path as id 77: the tag comes from views[0], and the whole array
            // goes to the constructor.
            return new ItemShowInfoBlockBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_show_info_block is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unmapped layouts and for mapped single-root layouts. For example, fragment_home,
    // local id 27, passed with an array returns null rather than being built from views[0].
    return null;
  }

  /**
   * Turns a layout tag string back into its layout resource id using InnerLayoutIdLookup. A null
   * tag, or a tag not in the table, yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked first, so a null tag returns 0 at once. HashMap would accept a null key, but the
    // static block puts none, so the result would be 0 either way.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an absent key. The value is kept boxed so that case can be
    // caught before unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing null would throw NullPointerException, so a miss becomes 0. Example:
    // layout/item_home_0 yields the item_home layout id, while layout/item_home_1 yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the binding-variable name for a numeric id from InnerBrLookup, or null for an id
   * outside 0 to 30.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null when the key is absent. Id 29 gives viewModel, id 30 gives
    // editHasFocus, and id 31 or −1 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // Null passes through to the caller unchanged; no default name is substituted.
    return tmpVal;
  }

  /**
   * Lists the mappers of the modules and libraries this module depends on, so their layouts can
   * also be bound. The capacity of 5 matches the five adds below. (bindingcollectionadapter's
   * viewpager2 module, which has no layouts, is not served, and the app uses none of it.)
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // A new ArrayList and new mapper instances are created on each call, so nothing is shared or
    // cached between calls.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentafen.android.bindingadapters.DataBinderMapperImpl());
    result.add(new com.rentafen.android.decorate.common.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    // The list holds exactly five entries, in the order they were added.
    return result;
  }

  /**
   * Binding-variable ids from 0 to 30 and their names. Id 0 is "_all", and the other names follow
   * in alphabetical order up to 29, then editHasFocus. The capacity of 31 equals the number of entries.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(31);

    static {
      // Keys run densely from 0 to 30 with no gaps, so a lookup for any id in that range finds a
      // name.
      sKeys.put(0, "_all");
      sKeys.put(1, "activeActivity");
      sKeys.put(2, "activeProduct");
      sKeys.put(3, "banner");
      sKeys.put(4, "button");
      sKeys.put(5, "city");
      sKeys.put(6, "cityName");
      sKeys.put(7, "coupon");
      sKeys.put(8, "desc");
      sKeys.put(9, "first");
      sKeys.put(10, "homeModel");
      sKeys.put(11, "icon");
      sKeys.put(12, "itemBinding");
      sKeys.put(13, "items");
      sKeys.put(14, "last");
      sKeys.put(15, "letter");
      sKeys.put(16, "meal");
      sKeys.put(17, "module");
      sKeys.put(18, "onClick");
      sKeys.put(19, "position");
      sKeys.put(20, "presenter");
      sKeys.put(21, "profile");
      sKeys.put(22, "quota");
      sKeys.put(23, "recordViewModel");
      sKeys.put(24, "selected");
      sKeys.put(25, "sheet");
      sKeys.put(26, "shop");
      sKeys.put(27, "title");
      sKeys.put(28, "unit");
      sKeys.put(29, "viewModel");
      // editHasFocus sits at 30, after viewModel, rather than in alphabetical place. Only the key
      // and name pair counts, so convertBrIdToString(30) returns it wherever the put appears.
      sKeys.put(30, "editHasFocus");
    }
  }

  /**
   * Maps in the reverse direction of the main table, from tag string to layout id, and is read by
   * getLayoutId. Its keys are the same strings the createBindingGroup cases compare against, one
   * per layout. When a layout is added or renamed, this map and those cases must be changed
   * together.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The capacity of 91 matches the number of entries. HashMap rounds it up to a table of 128
     * with a resize threshold of 128 × 0.75 = 96. All 91 puts therefore fit without a rehash.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(91);

    static {
      // HashMap.put replaces the value for a repeated key, so a duplicate tag here would keep only
      // the later layout id.
      sKeys.put("layout/activity_base_search_0", R.layout.activity_base_search);
      sKeys.put("layout/activity_bind_wechat_0", R.layout.activity_bind_wechat);
      sKeys.put("layout/activity_call_in_detail_0", R.layout.activity_call_in_detail);
      sKeys.put("layout/activity_call_record_detail_0", R.layout.activity_call_record_detail);
      sKeys.put("layout/activity_case_list_0", R.layout.activity_case_list);
      sKeys.put("layout/activity_customer_info_0", R.layout.activity_customer_info);
      sKeys.put("layout/activity_customer_management_0", R.layout.activity_customer_management);
      sKeys.put("layout/activity_dev_settings_0", R.layout.activity_dev_settings);
      sKeys.put("layout/activity_edit_quick_reply_0", R.layout.activity_edit_quick_reply);
      sKeys.put("layout/activity_grab_customers_list_0", R.layout.activity_grab_customers_list);
      sKeys.put("layout/activity_marketing_activities_list_0", R.layout.activity_marketing_activities_list);
      sKeys.put("layout/activity_order_detail_0", R.layout.activity_order_detail);
      sKeys.put("layout/activity_permissions_0", R.layout.activity_permissions);
      sKeys.put("layout/activity_remark_0", R.layout.activity_remark);
      sKeys.put("layout/activity_reset_nick_name_0", R.layout.activity_reset_nick_name);
      sKeys.put("layout/activity_select_city_0", R.layout.activity_select_city);
      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
      sKeys.put("layout/activity_shop_list_0", R.layout.activity_shop_list);
      sKeys.put("layout/dialog_ask_for_tel_types_0", R.layout.dialog_ask_for_tel_types);
      sKeys.put("layout/dialog_ask_for_tel_types_item_0", R.layout.dialog_ask_for_tel_types_item);
      sKeys.put("layout/footer_grab_customer_0", R.layout.footer_grab_customer);
      sKeys.put("layout/fragment_call_in_0", R.layout.fragment_call_in);
      sKeys.put("layout/fragment_call_records_0", R.layout.fragment_call_records);
      sKeys.put("layout/fragment_customer_management_list_0", R.layout.fragment_customer_management_list);
      sKeys.put("layout/fragment_dialog_quick_reply_0", R.layout.fragment_dialog_quick_reply);
      sKeys.put("layout/fragment_grab_customers_list_0", R.layout.fragment_grab_customers_list);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_order_call_recording_records_0", R.layout.fragment_order_call_recording_records);
      sKeys.put("layout/fragment_order_list_0", R.layout.fragment_order_list);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_shop_filter_0", R.layout.fragment_shop_filter);
      sKeys.put("layout/fragment_unhandled_orders_0", R.layout.fragment_unhandled_orders);
      sKeys.put("layout/item_add_quick_reply_0", R.layout.item_add_quick_reply);
      sKeys.put("layout/item_appointment_user_footer_0", R.layout.item_appointment_user_footer);
      sKeys.put("layout/item_appointment_user_footer_to_be_communicate_0", R.layout.item_appointment_user_footer_to_be_communicate);
      sKeys.put("layout/item_appointment_user_header_0", R.layout.item_appointment_user_header);
      sKeys.put("layout/item_appointment_user_header_user_management_0", R.layout.item_appointment_user_header_user_management);
      sKeys.put("layout/item_appointment_user_order_0", R.layout.item_appointment_user_order);
      sKeys.put("layout/item_appointment_user_order_detail_0", R.layout.item_appointment_user_order_detail);
      sKeys.put("layout/item_appointment_user_order_detail_header_0", R.layout.item_appointment_user_order_detail_header);
      sKeys.put("layout/item_call_back_0", R.layout.item_call_back);
      sKeys.put("layout/item_call_in_0", R.layout.item_call_in);
      sKeys.put("layout/item_call_in_detail_header_0", R.layout.item_call_in_detail_header);
      sKeys.put("layout/item_call_in_record_0", R.layout.item_call_in_record);
      sKeys.put("layout/item_call_record_single_0", R.layout.item_call_record_single);
      sKeys.put("layout/item_call_recording_records_0", R.layout.item_call_recording_records);
      sKeys.put("layout/item_case_list_0", R.layout.item_case_list);
      sKeys.put("layout/item_customer_management_0", R.layout.item_customer_management);
      sKeys.put("layout/item_customer_management_city_0", R.layout.item_customer_management_city);
      // This key's layout has local id 50 in the main table. Group boundaries play no part here,
      // because this map is searched by string.
      sKeys.put("layout/item_customer_management_city_letter_0", R.layout.item_customer_management_city_letter);
      sKeys.put("layout/item_edit_quick_reply_0", R.layout.item_edit_quick_reply);
      sKeys.put("layout/item_grab_customers_0", R.layout.item_grab_customers);
      sKeys.put("layout/item_home_0", R.layout.item_home);
      sKeys.put("layout/item_home_banner_0", R.layout.item_home_banner);
      sKeys.put("layout/item_home_grab_customer_no_0", R.layout.item_home_grab_customer_no);
      sKeys.put("layout/item_home_module_0", R.layout.item_home_module);
      sKeys.put("layout/item_list_with_shop_filter_city_0", R.layout.item_list_with_shop_filter_city);
      sKeys.put("layout/item_list_with_shop_filter_city_spell_label_0", R.layout.item_list_with_shop_filter_city_spell_label);
      sKeys.put("layout/item_list_with_shop_filter_shop_0", R.layout.item_list_with_shop_filter_shop);
      sKeys.put("layout/item_list_with_shop_filter_shop_empty_0", R.layout.item_list_with_shop_filter_shop_empty);
      sKeys.put("layout/item_marketing_acitivities_coupon_0", R.layout.item_marketing_acitivities_coupon);
      sKeys.put("layout/item_marketing_acitivities_coupon_cash_0", R.layout.item_marketing_acitivities_coupon_cash);
      sKeys.put("layout/item_marketing_acitivities_coupon_discount_0", R.layout.item_marketing_acitivities_coupon_discount);
      sKeys.put("layout/item_marketing_acitivities_doings_0", R.layout.item_marketing_acitivities_doings);
      sKeys.put("layout/item_marketing_acitivities_goods_0", R.layout.item_marketing_acitivities_goods);
      sKeys.put("layout/item_marketing_acitivities_meal_0", R.layout.item_marketing_acitivities_meal);
      sKeys.put("layout/item_marketing_activities_coupon_empty_0", R.layout.item_marketing_activities_coupon_empty);
      sKeys.put("layout/item_marketing_activities_doings_empty_0", R.layout.item_marketing_activities_doings_empty);
      sKeys.put("layout/item_marketing_activities_goods_empty_0", R.layout.item_marketing_activities_goods_empty);
      sKeys.put("layout/item_marketing_activities_goods_meal_empty_0", R.layout.item_marketing_activities_goods_meal_empty);
      sKeys.put("layout/item_marketing_activities_meal_empty_0", R.layout.item_marketing_activities_meal_empty);
      sKeys.put("layout/item_orders_empty_0", R.layout.item_orders_empty);
      sKeys.put("layout/item_orders_handled_empty_0", R.layout.item_orders_handled_empty);
      sKeys.put("layout/item_orders_search_result_empty_0", R.layout.item_orders_search_result_empty);
      sKeys.put("layout/item_remark_intent_group_0", R.layout.item_remark_intent_group);
      sKeys.put("layout/item_remark_tag_0", R.layout.item_remark_tag);
      sKeys.put("layout/item_remark_tag_group_0", R.layout.item_remark_tag_group);
      sKeys.put("layout/item_search_prompt_0", R.layout.item_search_prompt);
      sKeys.put("layout/item_shop_list_0", R.layout.item_shop_list);
      sKeys.put("layout/item_show_info_block_0", R.layout.item_show_info_block);
      sKeys.put("layout/layout_case_list_header_0", R.layout.layout_case_list_header);
      sKeys.put("layout/layout_input_remark_0", R.layout.layout_input_remark);
      sKeys.put("layout/layout_input_remark_list_0", R.layout.layout_input_remark_list);
      sKeys.put("layout/layout_my_about_us_0", R.layout.layout_my_about_us);
      sKeys.put("layout/layout_order_status_edit_0", R.layout.layout_order_status_edit);
      sKeys.put("layout/tab_item_grab_customers_0", R.layout.tab_item_grab_customers);
      sKeys.put("layout/view_search_bar_decorate_0", R.layout.view_search_bar_decorate);
      sKeys.put("layout/activity_edit_remark_0", R.layout.activity_edit_remark);
      sKeys.put("layout/activity_set_dev_info_0", R.layout.activity_set_dev_info);
      sKeys.put("layout/dialog_grab_customers_remark_0", R.layout.dialog_grab_customers_remark);
      // Final entry, bringing the map to 91 keys, one for each local id in
      // INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/fragment_dialog_remark_0", R.layout.fragment_dialog_remark);
    }
  }
}
