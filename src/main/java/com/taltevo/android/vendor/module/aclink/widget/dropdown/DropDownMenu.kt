package com.taltevo.android.vendor.module.aclink.widget.dropdown

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

/**
 * A filter header showing the chosen item. A tap opens the item list below it; choosing an item
 * shows it in the header, closes the list and tells the selection listener.
 */
class DropDownMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val header = TextView(context)
    private val listView = ListView(context)
    private val popup = PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    private var expandListener: OnDropDownExpandListener? = null
    private var selectListener: OnDropDownSelectListener? = null

    init {
        header.gravity = Gravity.CENTER
        header.textSize = 14f
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        listView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        header.setOnClickListener {
            if (popup.isShowing) collapse(true) else expand()
        }
        listView.setOnItemClickListener { _, _, position, _ ->
            header.text = listView.adapter.getItem(position) as String
            collapse(true)
            selectListener?.onItemSelected(this, position)
        }
    }

    /** Sets the items; the header starts on the first one. */
    fun setDropDownListItem(items: List<String>) {
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items)
        header.text = items.firstOrNull() ?: ""
    }

    /** Places the header text within the menu, e.g. [Gravity.START]. */
    fun setFilterGravity(gravity: Int) {
        header.gravity = gravity or Gravity.CENTER_VERTICAL
    }

    fun setOnExpandListener(listener: OnDropDownExpandListener) {
        expandListener = listener
    }

    fun setOnSelectionListener(listener: OnDropDownSelectListener) {
        selectListener = listener
    }

    private fun expand() {
        popup.width = width
        popup.animationStyle = -1
        popup.showAsDropDown(this)
        expandListener?.onExpand()
    }

    /** Closes the list, with the window's closing animation when [animate] is true. */
    fun collapse(animate: Boolean) {
        if (!popup.isShowing) return
        if (!animate) {
            popup.animationStyle = 0
            popup.update()
        }
        popup.dismiss()
    }
}
