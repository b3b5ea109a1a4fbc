package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rentafen.android.decorate.ui.SearchCustomerActivity;
import com.rentafen.android.decorate.ui.callin.CallInSearchResultActivity;
import com.rentafen.android.decorate.ui.customers.CustomerManagementSearchResultActivity;
import com.rentafen.android.decorate.ui.order.OrdersSearchResultActivity;
import com.rentafen.android.decorate.ui.remark.RemarkActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of the group "customer", as ARouter's annotation processor writes them, with the
 * types of each activity's own @Autowired fields (0 boolean, 8 string).
 */
public class ARouter$$Group$$customer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/customer/callin/searchResult", RouteMeta.build(RouteType.ACTIVITY, CallInSearchResultActivity.class, "/customer/callin/searchresult", "customer", null, -1, -2147483648));
    atlas.put("/customer/customerManagement/searchResult", RouteMeta.build(RouteType.ACTIVITY, CustomerManagementSearchResultActivity.class, "/customer/customermanagement/searchresult", "customer", null, -1, -2147483648));
    atlas.put("/customer/editRemark", RouteMeta.build(RouteType.ACTIVITY, RemarkActivity.class, "/customer/editremark", "customer", null, -1, -2147483648));
    atlas.put("/customer/orders/searchResult", RouteMeta.build(RouteType.ACTIVITY, OrdersSearchResultActivity.class, "/customer/orders/searchresult", "customer", null, -1, -2147483648));
    HashMap<String, Integer> search = new HashMap<>();
    search.put("queryViaOrderId", 0);
    search.put("queryViaRemark", 0);
    search.put("queryViaRemarkName", 0);
    search.put("nextPage", 8);
    search.put("type", 8);
    atlas.put("/customer/search", RouteMeta.build(RouteType.ACTIVITY, SearchCustomerActivity.class, "/customer/search", "customer", search, -1, -2147483648));
  }
}
