/*
 * Holds two unrelated static helpers: one sizes a ListView so it shows all its rows, and the other
 * decides whether a server version string is newer than the installed version name. checkVersion
 * strips a three-character prefix from the local name. isVersionOlder then compares the
 * dot-separated segments, by length first and by text second.
 */
package com.rentafen.android.decorate.ui.upgrade.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.common.gmacs.utils.GLog;
import com.fenlenia.lib.util.DeviceInfo;

/**
 * 用来监控版本的变化
 */
public class VersionChecker {
    /**
     * 设置ListView的高度
     */
    public static void setListViewHeight(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // item的高度
            View listItem = listAdapter.getView(i, null, listView);
            // Measure specs of 0 are UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);
            // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows of 50 with a divider of 2 give 150 + 2 × 2 =
        // 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

    /**
     * 检查版本更新
     *
     * @param currentversion 服务器版本
     */
    public static boolean checkVersion(String currentversion) {
        String localversion = DeviceInfo.versionName;
        if (localversion.contains("Ver") || localversion.contains("ver")) {
            // Drops the first three characters, so "Ver2.1.0" becomes "2.1.0".
            localversion = localversion.substring(3, localversion.length());
        }
        boolean isneed = isVersionOlder(localversion, currentversion);

        if (isneed) {
            GLog.d("_checkversion_", "服务器版本" + currentversion + "高于本地版本" + localversion + "，需要更新");
        } else {
            GLog.d("_checkversion_", "服务器版本" + currentversion + "等于或低于本地版本" + localversion + "，不需要更新");
        }
        return isneed;
    }

    /**
     * 比较两个版本号
     *
     * @param localversion 本地版本
     * @param serverversion 服务器版本
     * @return 服务器版本是否高于本地版本
     */
    public static boolean isVersionOlder(String localversion, String serverversion) {
        boolean isNeed = false;

        String[] local = localversion.split("\\.");
        String[] server = serverversion.split("\\.");
        int min = Math.min(server.length, local.length);
        //计算
        for (int i = 0; i < min; ++i) {
            // A segment with fewer characters is taken as the smaller number: local "1.9" against
            // server "1.10" finds "9" shorter than "10", so an update is needed.
            int tempInt = local[i].length() - server[i].length();
            if (tempInt < 0) {
                isNeed = true;
                break;
            } else if (tempInt == 0) {
                // Digit strings of equal length order the same way by text as by number: "3"
                // against "1" returns false at once.
                int tempint0 = local[i].compareTo(server[i]);
                if (tempint0 < 0) {
                    isNeed = true;
                    break;
                } else if (tempint0 > 0) {
                    return false;
                }
            } else {
                return false;
            }
        }
        //长度判断
        if (!isNeed && server.length > local.length) {
            isNeed = true;
        }

        return isNeed;
    }
}
