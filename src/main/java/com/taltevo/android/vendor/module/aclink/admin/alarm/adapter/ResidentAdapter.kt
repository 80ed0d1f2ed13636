/*
 * Binds resident alarm records into rows of a RecyclerView list through BaseQuickAdapter, which
 * calls convert once for each visible row with its holder and record. Each bind sets the person
 * label, the alarm time and the handling status. It then shows or hides a face avatar loaded by
 * Glide, and last styles the risk badge from the alarm level. All rows share one date formatter
 * held in the companion object. Because holders are reused, each branch writes every view it
 * touches, so no value from an earlier record survives.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm.adapter

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionAlarmDTO
import com.taltevo.aclink.rest.aclink.anjufang.AlarmLevel
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangAlarmStatus
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangRecordType
import com.taltevo.android.browser.utils.WebUrlUtils
import com.taltevo.android.utils.DensityUtils
import com.taltevo.android.vendor.module.aclink.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

/**
 * The initial list is passed to BaseQuickAdapter, together with the row layout, as its backing
 * data.
 */
class ResidentAdapter(data: ArrayList<AclinkRecognitionAlarmDTO>) : BaseQuickAdapter<AclinkRecognitionAlarmDTO, BaseViewHolder>(R.layout.aclink_admin_recycler_item_resident, data) {
    companion object {
        /**
         * Formats alarm times as year-month-day hour:minute and is built once for use by every
         * bind.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    }

    override fun convert(helper: BaseViewHolder, item: AclinkRecognitionAlarmDTO?) {
        // A null record returns early, so the reused row keeps whatever an earlier bind wrote.
        if (item == null) {
            return
        }
        // The label shows the name plus the photo ID when one exists, and otherwise the name plus
        // the phone, with a missing name or phone shown as empty text. A null createTime prints
        // the time of binding. A null status counts as UNHANDLE, so only an exact DEALING code
        // gets the in-progress label.
        helper.setText(R.id.user_id, if (item.person?.photoId != null) "${item.person?.name ?: ""}  (人脸ID：${item.person?.photoId})" else "${item.person?.name ?: ""}  (${item.person?.phone ?: ""})")
                .setText(R.id.warning_time, "预警时间：${dateFormat.format(item.createTime ?: Date(System.currentTimeMillis()))}")
                .setText(R.id.warning_status, if ((item.status ?: AnjufangAlarmStatus.UNHANDLE.code) == AnjufangAlarmStatus.DEALING.code) "处理中" else "未核查")

        val avatar = helper.getView<ImageView>(R.id.avatar)
        if (AnjufangRecordType.FACE.code == (item.alarmRecordType)) {
            if (item.person?.imgUrl.isNullOrBlank()) {
                avatar.visibility = View.GONE
            } else {
                avatar.visibility = View.VISIBLE
                val avatarSize = mContext.resources.getDimensionPixelSize(R.dimen.aclink_avatar_size_88)
                // Adds w and then h to the image URL, both set to the avatar's pixel size. Glide
                // decodes the image to that same size through override, crops it to fill the view
                // and rounds the corners by 2dp.
                val avatarUrl = WebUrlUtils.addParameter(item.person.imgUrl, "w", avatarSize.toString())
                val url = WebUrlUtils.addParameter(avatarUrl, "h", avatarSize.toString())
                Timber.i("$url, $avatarSize")
                Glide.with(mContext)
                        .load(url)
                        .apply(RequestOptions()
                                .placeholder(R.drawable.aclink_panel_face_recognition_placeholder)
                                .error(R.drawable.aclink_panel_face_recognition_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .transform(CenterCrop(), RoundedCorners(DensityUtils.dp2px(mContext, 2F)))
                                .override(avatarSize)
                                .format(DecodeFormat.PREFER_RGB_565))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(avatar)
            }
        } else {
            avatar.visibility = View.GONE
        }

        // Only MIDDLE and HIGH get their own styles, so a null or any other level falls to the
        // low-risk style.
        if (item.level == AlarmLevel.MIDDLE.code) {
            helper.setText(R.id.risk_status, "中风险")
                    .setTextColor(R.id.risk_status, ContextCompat.getColor(mContext, R.color.aclink_orange))
                    .setBackgroundRes(R.id.risk_status, R.drawable.aclink_admin_alarm_status_medium_bg)
        } else if (item.level == AlarmLevel.HIGH.code) {
            helper.setText(R.id.risk_status, "高风险")
                    .setTextColor(R.id.risk_status, ContextCompat.getColor(mContext, R.color.sdk_color_red))
                    .setBackgroundRes(R.id.risk_status, R.drawable.aclink_admin_alarm_status_high_bg)
        } else {
            helper.setText(R.id.risk_status, "低风险")
                    .setTextColor(R.id.risk_status, ContextCompat.getColor(mContext, R.color.sdk_color_106))
                    .setBackgroundRes(R.id.risk_status, R.drawable.aclink_admin_alarm_status_low_bg)
        }
    }
}
