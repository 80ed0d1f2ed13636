package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

/**
 * Watches a RecyclerView's touches and scroll state. When a drag starts mostly across the list's
 * own scroll axis (e.g. a vertical swipe on a horizontal pager), that scroll is stopped, so the
 * gesture is left to the child that scrolls along it.
 */
class SingleScrollDirectionEnforcer : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    private var pointerId = -1
    private var downX = 0f
    private var downY = 0f
    private var dx = 0f
    private var dy = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                // The latest finger down is the one followed.
                pointerId = e.getPointerId(e.actionIndex)
                downX = e.getX(e.actionIndex)
                downY = e.getY(e.actionIndex)
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(pointerId)
                // The distance is frozen once dragging has begun.
                if (index >= 0 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    dx = e.getX(index) - downX
                    dy = e.getY(index) - downY
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState
        if (oldState != RecyclerView.SCROLL_STATE_IDLE || newState != RecyclerView.SCROLL_STATE_DRAGGING) return
        val layoutManager = recyclerView.layoutManager ?: return
        val horizontal = layoutManager.canScrollHorizontally()
        val vertical = layoutManager.canScrollVertically()
        if (horizontal == vertical) return
        if ((horizontal && abs(dy) > abs(dx)) || (vertical && abs(dx) > abs(dy))) {
            recyclerView.stopScroll()
        }
    }
}
