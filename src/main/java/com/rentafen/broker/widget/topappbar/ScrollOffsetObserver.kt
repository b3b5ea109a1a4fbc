/*
 * Turns the scroll position of several container types into one pixel offset, where a larger value
 * means further scrolled, and passes it to observer. Each observe method registers its own
 * listener on the given view. Some report the current offset at once; others report only after the
 * first scroll event.
 */
package com.rentafen.broker.widget.topappbar

import android.view.View
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/**
 * 滚动offset观察者
 *
 * @property observer [view scrollY] 观察的结果，再计算出 offset
 */
internal class ScrollOffsetObserver(val observer: (offset: Int) -> Unit) {
    fun observeAppBarLayout(appBarLayout: AppBarLayout) {
        // verticalOffset is 0 when expanded and negative as the bar collapses, so it is negated.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            observer.invoke(-verticalOffset)
        })
    }

    fun observeNestedScrollView(nestedScrollView: NestedScrollView) {
        // Reports the current position before any scroll so the initial state is applied.
        // setOnScrollChangeListener replaces any listener the view already had.
        observer.invoke(nestedScrollView.scrollY)
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            observer.invoke(v.scrollY)
        })
    }

    fun observe(view: View) {
        // Fires for any scroll in the view tree, but always reads this view's own scrollY.
        val onScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            observer.invoke(view.scrollY)
        }

        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                view.viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
            }

            override fun onViewDetachedFromWindow(v: View?) {
                view.viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
            }
        })

        // Attach callbacks fire only on later attaches, so an already-attached view is registered
        // here.
        if (view.isAttachedToWindow) {
            view.viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
        }
    }

    fun observeScrollView(view: ScrollView) {
        observe(view)
    }

    fun observeAbsListView(absListView: AbsListView) {
        absListView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            }

            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // Estimates the offset by assuming every row is as tall as the first visible one.
                // For example, item 3 with height 100, paddingTop 10 and top -20 gives 330. An
                // empty list reports 0.
                val first = absListView.getChildAt(0)
                observer.invoke(if (first == null) 0 else firstVisibleItem * first.height + absListView.paddingTop - first.top)
            }
        })
    }

    fun observeRecyclerView(view: RecyclerView) {
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The offset is reported only after a scroll event, so no initial value is sent.
                observer.invoke(recyclerView.computeVerticalScrollOffset())
            }
        })
    }
}
