/*
 * Binds face-recognition records to list rows. Each row shows the device name, the creation time
 * and a rounded thumbnail loaded with Glide. Tapping the thumbnail opens a full-screen XPopup
 * image viewer for the same URL, with a save button. The list is kept by reference, so records its
 * owner adds show up once the owner calls a notify method.
 */
package com.taltevo.android.vendor.modual.workflow.yunanju.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionRecordDTO
import com.taltevo.android.R
import com.taltevo.android.sdk.widget.MildClickListener
import com.taltevo.android.utils.DensityUtils
import com.taltevo.android.vendor.modual.workflow.independent.view.YunAnJuInfoView
import com.lxj.xpopup.XPopup

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.extensions.LayoutContainer

/**
 * The list is not copied, so the owner can append to it and notify instead of creating a new
 * adapter.
 */
class SnapshotAdapter(
    private val data: List<AclinkRecognitionRecordDTO>
) :
    RecyclerView.Adapter<SnapshotAdapter.ViewHolder>() {

    companion object {
        private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_snapshot, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {

        override val containerView: View
            get() = itemView

        fun bind(item: AclinkRecognitionRecordDTO) {
            // A null device name shows as blank text.
            containerView.findViewById<TextView>(R.id.name).text = item.deviceName ?: ""
            // A null createTime falls back to the current time, so the row never shows an empty
            // time.
            containerView.findViewById<TextView>(R.id.time).text =
                sdf.format(item.createTime ?: Date(System.currentTimeMillis()))

            // The avatar_height_56 dimension in pixels, passed to override so Glide decodes a
            // square of that size rather than the full image.
            val size = containerView.findViewById<ImageView>(R.id.img).context.resources.getDimensionPixelSize(
                R.dimen.avatar_height_56
            )

            // Center-crops first, then rounds the corners by 2dp converted to pixels. The
            // placeholder shows while loading and on failure. The RESOURCE strategy caches only
            // the transformed result on disk. RGB_565 uses 2 bytes per pixel instead of 4, at the
            // cost of alpha. Loading into the same ImageView also replaces the request from that
            // view's previous binding.
            Glide.with(containerView.findViewById<ImageView>(R.id.img))
                .load(item.imgUrl ?: "")
                .apply(RequestOptions()
                    .transform(
                        CenterCrop(), RoundedCorners(
                            DensityUtils.dp2px(containerView.findViewById<ImageView>(R.id.img).context, 2f)
                        )
                    )
                    .placeholder(R.drawable.uikit_default_icon)
                    .error(R.drawable.uikit_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(size)
                    .format(DecodeFormat.PREFER_RGB_565)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(containerView.findViewById<ImageView>(R.id.img))

            // The listener captures this binding's item, so each rebind replaces it and a tap
            // always opens the row's current record.
            containerView.findViewById<ImageView>(R.id.img).setOnClickListener(
                object : MildClickListener() {
                    override fun onMildClick(v: View?) {
                        XPopup.Builder(containerView.findViewById<ImageView>(R.id.img).context)
                            .asImageViewer(
                                containerView.findViewById<ImageView>(R.id.img),
                                item.imgUrl ?: "",
                                YunAnJuInfoView.ImageLoader()
                            )
                            .isShowSaveButton(true)
                            .show()
                    }
                }
            )
        }
    }
}
