// Stand-in for SmartRefreshLayout 1.x (not served): its classic footer is the served 2.x one.
package com.scwang.smartrefresh.layout.footer

typealias ClassicsFooter = com.scwang.smart.refresh.footer.ClassicsFooter
