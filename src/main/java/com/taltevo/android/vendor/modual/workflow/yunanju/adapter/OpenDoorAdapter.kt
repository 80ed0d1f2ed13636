/*
 * Shows a list of name strings, one row per string in list order, using the open-door record item
 * layout. Each row shows the name and a time in year-month-day hour:minute form, taken from the
 * clock when the row is bound. This means the time is set again whenever a row is rebound.
 */
package com.taltevo.android.vendor.modual.workflow.yunanju.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltevo.android.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.extensions.LayoutContainer

class OpenDoorAdapter(private val names: ArrayList<String>) :
    RecyclerView.Adapter<OpenDoorAdapter.ViewHolder>() {

    companion object {
        /**
         * One formatter is shared by every row through the companion object; the pattern keeps
         * minutes and drops seconds.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_item_open_door_record, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return names.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes straight into the list, so any change to it must be followed by a
        // notify call.
        holder.bind(names[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {

        /**
         * The row root is the container, so the view lookups in bind search only this row.
         */
        override val containerView: View
            get() = itemView

        fun bind(item: String) {
            containerView.findViewById<TextView>(R.id.name).text = item
            containerView.findViewById<TextView>(R.id.time).text =
                dateFormat.format(Date(System.currentTimeMillis()))
        }
    }
}
