// Stand-in for SmartRefreshLayout 1.x (not served): its classic header is the served 2.x one.
package com.scwang.smartrefresh.layout.header

typealias ClassicsHeader = com.scwang.smart.refresh.header.ClassicsHeader
