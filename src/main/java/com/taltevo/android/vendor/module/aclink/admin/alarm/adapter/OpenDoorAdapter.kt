/*
 * Binds door-access records to list rows showing the name and the creation time, in the same
 * minute-precision format as the capture list.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.taltevo.aclink.rest.aclink.DoorAccessDTO
import com.taltevo.android.vendor.module.aclink.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OpenDoorAdapter(data: ArrayList<DoorAccessDTO>) :
    BaseQuickAdapter<DoorAccessDTO, BaseViewHolder>(
        R.layout.aclink_admin_recycler_item_open_door_record,
        data
    ) {

    companion object {
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    }

    override fun convert(helper: BaseViewHolder, item: DoorAccessDTO?) {
        // Null items are skipped without clearing the row.
        item ?: return
        helper.setText(R.id.name,item.name ?:"")
            .setText(R.id.time,dateFormat.format(item.createTime ?: Date(System.currentTimeMillis())))
    }
}
