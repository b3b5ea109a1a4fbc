// Stand-in for SmartRefreshLayout 1.x (not served): its constants under their 1.x names are the
// served 2.x types.
package com.scwang.smartrefresh.layout.constant

typealias RefreshState = com.scwang.smart.refresh.layout.constant.RefreshState
typealias SpinnerStyle = com.scwang.smart.refresh.layout.constant.SpinnerStyle
