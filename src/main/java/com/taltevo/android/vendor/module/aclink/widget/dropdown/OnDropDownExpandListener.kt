package com.taltevo.android.vendor.module.aclink.widget.dropdown

/**
 * Told when a [DropDownMenu] opens its list.
 */
interface OnDropDownExpandListener {
    fun onExpand()
}
