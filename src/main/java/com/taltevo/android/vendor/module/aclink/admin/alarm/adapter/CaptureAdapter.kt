/*
 * Binds face-recognition capture records to list rows. Each row shows the device name, an optional
 * person name, the capture time and a rounded thumbnail loaded with Glide. All rows share one
 * minute-precision formatter.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionRecordDTO
import com.taltevo.android.utils.DensityUtils
import com.taltevo.android.vendor.module.aclink.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CaptureAdapter(data: ArrayList<AclinkRecognitionRecordDTO>) :
    BaseQuickAdapter<AclinkRecognitionRecordDTO, BaseViewHolder>(
        R.layout.aclink_admin_recycler_item_capture_record,
        data
    ) {

    companion object {
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    }

    override fun convert(helper: BaseViewHolder, item: AclinkRecognitionRecordDTO?) {
        // Null items are skipped, so their row keeps whatever it was last bound with.
        item ?: return
        // setGone takes a visible flag, so the name row is shown only when the person has a
        // non-empty name and is removed from layout otherwise.
        helper.setText(R.id.device_name,"设备：${item.deviceName ?:""}")
            .setText(R.id.user_name,"姓名：${item.person?.name ?:""}")
            .setGone(R.id.user_name,(item.person?.name ?:"").isNotEmpty())
            .setText(R.id.time,dateFormat.format(item.createTime ?: Date(System.currentTimeMillis())))
        // Images are decoded at the 56dp photo size, so a large source is scaled down before it
        // reaches memory.
        val imageSize = mContext.resources.getDimensionPixelSize(R.dimen.aclink_photo_size_56)
        // A null URL becomes an empty string, which makes Glide fail and show the error icon.
        // RGB_565 halves the bitmap memory by dropping alpha, and the RESOURCE strategy caches
        // only the transformed result.
        Glide.with(mContext).load(item.imgUrl ?:"")
            .apply(RequestOptions().transform(CenterCrop(),RoundedCorners(DensityUtils.dp2px(mContext,2.0F)))
                .placeholder(R.drawable.uikit_default_icon)
                .error(R.drawable.uikit_default_icon)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(imageSize)
                .format(DecodeFormat.PREFER_RGB_565))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(helper.getView<ImageView>(R.id.photo))
    }

}
