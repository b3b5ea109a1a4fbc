package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rentafen.android.decorate.ui.chat.quickreply.EditQuickReplyActivity;

import java.util.Map;

/**
 * The routes of the group "chat", as ARouter's annotation processor writes them.
 */
public class ARouter$$Group$$chat implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/chat/editQuickReply", RouteMeta.build(RouteType.ACTIVITY, EditQuickReplyActivity.class, "/chat/editquickreply", "chat", null, -1, -2147483648));
  }
}
