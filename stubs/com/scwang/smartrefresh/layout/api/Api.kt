// Stand-in for SmartRefreshLayout 1.x (not served): its api types under their 1.x names are the
// served 2.x types.
package com.scwang.smartrefresh.layout.api

typealias RefreshHeader = com.scwang.smart.refresh.layout.api.RefreshHeader
typealias RefreshKernel = com.scwang.smart.refresh.layout.api.RefreshKernel
typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
