/*
 * Holds the custom permission names that the push services use, as string constants inside the
 * nested PushPermissions class.
 */
package com.rentafen.android.decorate;

public final class PermissionConstants {
    public static final class PushPermissions {
        /**
         * 个推服务权限
         */
        public static final String getuiPermission = "getui.permission.GetuiService.com.rentafen.android.decorate";
        /**
         * 小米推送通知权限
         */
        public static final String mipushReceivePermission = "com.rentafen.android.decorate.permission.MIPUSH_RECEIVE";
        /**
         * 处理推送消息权限
         */
        public static final String processPushMsgPermission = "com.rentafen.android.decorate.permission.PROCESS_PUSH_MSG";

    }
}
