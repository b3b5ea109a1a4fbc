/*
 * Static shortcuts for checking the current account's role, answered by delegating each question
 * straight to AccountManager.
 */
package com.rentafen.android.decorate.common.manager;

/**
 * 账号身份管理
 */
public class AccountRoles {

    public static boolean isAlliance() {
        return AccountManager.isAlliance();
    }

    public static boolean isManage() {
        return AccountManager.isManage();
    }
}
