package com.taltevo.android.vendor.module.aclink.widget.dropdown

/**
 * Told which item of a [DropDownMenu] was chosen, by its position in the list.
 */
interface OnDropDownSelectListener {
    fun onItemSelected(menu: DropDownMenu?, position: Int)
}
