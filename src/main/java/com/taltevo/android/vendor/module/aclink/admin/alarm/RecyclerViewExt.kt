/*
 * Adds a RecyclerView extension that registers a single SingleScrollDirectionEnforcer as both an
 * item-touch listener and a scroll listener.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import androidx.recyclerview.widget.RecyclerView

/**
 * @Description:列表左右滑动时，避免产生滑动冲突
 */
fun RecyclerView.enforceSingleScrollDirection() {
    val enforcer = SingleScrollDirectionEnforcer()
    addOnItemTouchListener(enforcer)
    addOnScrollListener(enforcer)
}
