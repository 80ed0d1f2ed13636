/*
 * Shows a workflow case as a standard case view with a resident or visitor panel below it. A
 * DefaultCaseInfoView is nested inside this view's own layout, and its form content is hidden.
 * bindData binds that default view, posts the case status on EventBus, and parses the case entity
 * keyed "data" from JSON into a YunAnJu. It then fills the resident panel or the visitor panel and
 * hides the other. getView must run before either panel is filled, because it sets the two
 * lateinit panel fields; bindData makes this call itself when the container is still null.
 */
package com.taltevo.android.vendor.modual.workflow.independent.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.taltevo.aclink.rest.aclink.anjufang.AlarmLevel
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangRecordType
import com.taltevo.aclink.rest.aclink.anjufang.KuangShiPersonType
import com.taltevo.android.R
import com.taltevo.android.developer.ELog
import com.taltevo.android.sdk.widget.MildClickListener
import com.taltevo.android.utils.TintUtils
import com.taltevo.android.vendor.modual.workflow.event.FlowCaseStatusUpdatedEvent
import com.taltevo.android.vendor.modual.workflow.yunanju.OpenDoorRecordActivity
import com.taltevo.android.vendor.modual.workflow.yunanju.SnapshotActivity
import com.taltevo.android.vendor.modual.workflow.yunanju.YunAnJu
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.flow.FlowCaseBriefDTO
import com.taltevo.rest.flow.FlowCaseDetailDTOV2
import com.taltevo.rest.flow.FlowCaseEntity
import com.taltevo.rest.generalformv2.GeneralFormValueDTO
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupImageLoader
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * 云安居
 */
class YunAnJuInfoView(context: Context, bundle: Bundle) : BaseCaseInfoView(context, bundle) {

    /**
     * Panel for residents, assigned only in getView. Reading it earlier throws, so setupResident
     * and setupVisitor rely on bindData having called getView first.
     */
    private lateinit var mResidentView: LinearLayout

    private lateinit var mVisitorView: LinearLayout

    /**
     * This field and the three below it are copied from the FlowCaseBriefDTO or
     * FlowCaseDetailDTOV2 on each bindData call; they keep their old values when the object is
     * neither type.
     */
    private var mTaskId: Long = 0

    private var mNamespaceId = 0

    private var mOwnerId: Long = 0

    private var mOwnerType: String? = null

    /**
     * Created together with this view from the same context and bundle; it supplies the standard
     * case view that getView embeds, and onDestroy is forwarded to it.
     */
    private val mDefaultCaseInfoView = DefaultCaseInfoView(context, bundle)

    /**
     * Builds the layout lazily. Only the first call inflates it, nests the default view, trims the
     * padding and finds both panels; later calls return the same container.
     */
    override fun getView(): View {
        if (mContainer == null) {
            mContainer = LayoutInflater.from(mContext).inflate(R.layout.view_work_flow_yun_an_ju_info, null) as ViewGroup
            val defaultCaseViewContainer: ViewGroup =
                mContainer!!.findViewById(R.id.default_case_view_container)
            // Calling mDefaultCaseInfoView.getView() here is what gives the delegate a container.
            // The non-null assertion on its mContainer a few lines below depends on this call
            // coming first.
            defaultCaseViewContainer.addView(mDefaultCaseInfoView.getView())

            // 去掉默认表单的底部内边距
            val defaultCaseViewContentContainer: View =
                mDefaultCaseInfoView.mContainer!!.findViewById(R.id.content_container)
            // Keeps the left, top and right padding and sets only the bottom to zero.
            defaultCaseViewContentContainer.setPadding(
                defaultCaseViewContentContainer.paddingLeft,
                defaultCaseViewContentContainer.paddingTop,
                defaultCaseViewContentContainer.paddingRight,
                0
            )

            mResidentView = mContainer!!.findViewById(R.id.stub_resident)
            mVisitorView = mContainer!!.findViewById(R.id.stub_visitor)
        }
        return mContainer!!
    }

    /**
     * Binding order: inflate if needed, bind the delegate, hide its form, read the case fields,
     * then choose a panel from the parsed data. A null object returns before the delegate is
     * bound.
     */
    override fun bindData(`object`: Any?, flowCaseFields: GeneralFormValueDTO?) {
        if (mContainer == null) {
            getView()
        }
        if (`object` == null) {
            return
        }
        // 绑定默认的控件
        mDefaultCaseInfoView.bindData(`object`, flowCaseFields)
        // 隐藏默认的表单
        val defaultCaseViewContentContainer: LinearLayout =
            mDefaultCaseInfoView.getView().findViewById(R.id.content_container)
        defaultCaseViewContentContainer.visibility = View.GONE

        // Starts empty, so an object of any other type falls through to the empty-list return
        // after the delegate has already been bound.
        var list: List<FlowCaseEntity>? = emptyList()
        if (`object` is FlowCaseBriefDTO) {
            mTaskId = `object`.referId
            mNamespaceId = `object`.namespaceId
            mOwnerId = `object`.ownerId
            mOwnerType = `object`.ownerType
            list = `object`.entities
            // Posted on every bind of a brief DTO, including repeated binds of the same case, so
            // subscribers can receive the same id and status more than once.
            EventBus.getDefault().post(
                FlowCaseStatusUpdatedEvent(`object`.id, `object`.status)
            )
        } else if (`object` is FlowCaseDetailDTOV2) {
            mTaskId = `object`.referId
            mNamespaceId = `object`.namespaceId
            mOwnerId = `object`.ownerId
            mOwnerType = `object`.ownerType
            list = `object`.entities
            EventBus.getDefault().post(
                FlowCaseStatusUpdatedEvent(`object`.id, `object`.status)
            )
        }

        // With null or empty entities, neither panel is touched and both keep whatever visibility
        // they had before.
        if (list.isNullOrEmpty()) {
            return
        }

        // Only the first entity whose key is "data" is used. When there is none, entity?.value is
        // null and that null is what goes to GsonHelper.
        val entity = list?.firstOrNull { it.key == "data" }
        val dto: YunAnJu? = GsonHelper.fromJson(entity?.value, YunAnJu::class.java)
        if (dto != null) {
            ELog.d("vvv", dto.toString())
            // A null personType is treated as the CUSTOM code and shows the resident panel; any
            // other code shows the visitor panel.
            when (dto.personType ?: KuangShiPersonType.CUSTOM.code) {
                KuangShiPersonType.CUSTOM.code -> {
                    // 矿石住户
                    setupResident(dto)
                }
                else -> {
                    // 临时访客
                    setupVisitor(dto)
                }
            }
        }
    }


    /**
     * Makes the resident panel visible and hides the visitor panel, then fills each resident
     * field. Views are looked up again through getView on every call.
     */
    private fun setupResident(dto: YunAnJu) {
        mResidentView.visibility = View.VISIBLE
        mVisitorView.visibility = View.GONE
        // 住户姓名
        val tvName: TextView = getView().findViewById(R.id.tv_name)
        tvName.text = dto.name ?: ""
        // 风险等级 tv-level
        val tvLevel: TextView = getView().findViewById(R.id.tv_level)
        // A null level defaults to the LOW code. HIGH and MIDDLE each get their own text, color
        // and background; any other result from fromCode falls to the low-risk style.
        when (AlarmLevel.fromCode(dto.level ?: AlarmLevel.LOW.code)) {
            AlarmLevel.HIGH -> {
                tvLevel.text = "高风险"
                tvLevel.setTextColor(ContextCompat.getColor(mContext, R.color.sdk_color_red))
                tvLevel.background =
                    ContextCompat.getDrawable(mContext, R.drawable.aclink_admin_warning_status_high_bg)
            }
            AlarmLevel.MIDDLE -> {
                tvLevel.text = "中风险"
                tvLevel.setTextColor(Color.parseColor("#F5A623"))
                tvLevel.background =
                    ContextCompat.getDrawable(mContext, R.drawable.aclink_admin_warning_status_medium_bg)
            }
            else -> {
                tvLevel.text = "低风险"
                tvLevel.setTextColor(ContextCompat.getColor(mContext, R.color.sdk_color_106))
                tvLevel.background =
                    ContextCompat.getDrawable(mContext, R.drawable.aclink_admin_warning_status_low_bg)
            }
        }
        // 预警时间 tv-early-warning-time
        val tvEarlyWarningTime: TextView = getView().findViewById(R.id.tv_early_warning_time)
        tvEarlyWarningTime.text = dto.alarmTime ?: ""
        // 最近一次出行时间 tv-recent-travel-time
        val tvRecentTravelTime: TextView = getView().findViewById(R.id.tv_recent_travel_time)
        tvRecentTravelTime.text = dto.recordTime ?: ""
        // 预警规则 tv-level-rule
        val tvLevelRule: TextView = getView().findViewById(R.id.tv_level_rule)
        // The rule text appears only when levelRule is present. For example, a levelRule of 7
        // inserts 7 as the number of days; when it is null the row is hidden.
        if (dto.levelRule != null) {
            tvLevelRule.text = "该住户在预警前${dto.levelRule}天内均未产生开门记录或监控抓拍记录"
            tvLevelRule.visibility = View.VISIBLE
        } else {
            tvLevelRule.visibility = View.GONE
        }
        // 人员类型 tv-person-type
        val tvPersonType: TextView = getView().findViewById(R.id.tv_person_type)
        tvPersonType.text = "住户"
        // 住户电话 phone-container、tv-phone
        val phoneContainer: LinearLayout = getView().findViewById(R.id.phone_container)
        val tvPhone: TextView = getView().findViewById(R.id.tv_phone)
        // A null or empty phone hides the whole row. Text is set only when the row is shown, so a
        // hidden row can still hold the text from an earlier bind.
        if ((dto.phone ?: "").isEmpty()) {
            phoneContainer.visibility = View.GONE
        } else {
            tvPhone.text = dto.phone ?: ""
            phoneContainer.visibility = View.VISIBLE
        }
        // 设备信息 tv-device-name
        val tvDeviceName: TextView = getView().findViewById(R.id.tv_device_name)
        tvDeviceName.text = dto.deviceName ?: ""
        // 识别方式 tv-id-type
        val tvIdType: TextView = getView().findViewById(R.id.tv_id_type)
        // A null recordType defaults to the QR code, so it shows the scan label; any other result
        // shows the camera-capture label.
        when (AnjufangRecordType.fromCode(dto.recordType ?: AnjufangRecordType.QR.code)) {
            AnjufangRecordType.QR -> {
                tvIdType.text = "扫码开门"
            }
            else -> {
                tvIdType.text = "摄像头抓拍"
            }
        }
    }

    /**
     * Mirror of setupResident for visitors. Risk level uses the same mapping on its own view, and
     * recordType decides which rows appear.
     */
    private fun setupVisitor(dto: YunAnJu) {
        mResidentView.visibility = View.GONE
        mVisitorView.visibility = View.VISIBLE
        // 风险等级 tv-level
        val tvLevel: TextView = getView().findViewById(R.id.tv_visitor_level)
        when (AlarmLevel.fromCode(dto.level ?: AlarmLevel.LOW.code)) {
            AlarmLevel.HIGH -> {
                tvLevel.text = "高风险"
                tvLevel.setTextColor(ContextCompat.getColor(mContext, R.color.sdk_color_red))
                tvLevel.background =
                    ContextCompat.getDrawable(mContext, R.drawable.aclink_admin_warning_status_high_bg)
            }
            AlarmLevel.MIDDLE -> {
                tvLevel.text = "中风险"
                tvLevel.setTextColor(Color.parseColor("#F5A623"))
                tvLevel.background =
                    ContextCompat.getDrawable(mContext, R.drawable.aclink_admin_warning_status_medium_bg)
            }
            else -> {
                tvLevel.text = "低风险"
                tvLevel.setTextColor(ContextCompat.getColor(mContext, R.color.sdk_color_106))
                tvLevel.background =
                    ContextCompat.getDrawable(mContext, R.drawable.aclink_admin_warning_status_low_bg)
            }
        }
        // 姓名tr-visitor-name、tv-visitor-name
        val trVisitorName: TableRow = getView().findViewById(R.id.tr_visitor_name)
        val tvVisitorName: TextView = getView().findViewById(R.id.tv_visitor_name)
        // 电话tr-visitor-phone、tv-visitor-phone
        val trVisitorPhone: TableRow = getView().findViewById(R.id.tr_visitor_phone)
        val tvVisitorPhone: TextView = getView().findViewById(R.id.tv_visitor_phone)
        // F.ID-trVisitorFaceId、tv-visitor-face-id
        val trVisitorFaceId: TableRow = getView().findViewById(R.id.tr_visitor_face_id)
        val tvVisitorFaceId: TextView = getView().findViewById(R.id.tv_visitor_face_id)
        // 抓拍照片-iv-visitor-photo
        val ivVisitorPhoto: ImageView = getView().findViewById(R.id.iv_visitor_photo)
        // 识别方式 tv-visitor-id-type
        val tvVisitorIdType: TextView = getView().findViewById(R.id.tv_visitor_id_type)
        // 抓拍记录 tv-visitor-record
        val tvVisitorRecord: TextView = getView().findViewById(R.id.tv_visitor_record)
        // Sets a tinted next-arrow as the end-side drawable on every call; the start, top and
        // bottom drawables are cleared.
        tvVisitorRecord.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            TintUtils.tintDrawableRes(tvVisitorRecord.context, R.drawable.ic_navigation_next, R.color.sdk_color_134),
            null
        )
        // The QR branch shows the name and phone rows and hides the face ID row and the photo.
        // Every other type does the reverse and loads the captured image.
        when (AnjufangRecordType.fromCode(dto.recordType ?: AnjufangRecordType.QR.code)) {
            AnjufangRecordType.QR -> {
                tvVisitorIdType.text = "扫码开门"
                // 姓名
                tvVisitorName.text = dto.name ?: ""
                // 电话
                if ((dto.phone ?: "").isEmpty()) {
                    trVisitorPhone.visibility = View.GONE
                } else {
                    tvVisitorPhone.text = dto.phone ?: ""
                    trVisitorPhone.visibility = View.VISIBLE
                }
                trVisitorFaceId.visibility = View.GONE

                trVisitorName.visibility = View.VISIBLE
                ivVisitorPhoto.visibility = View.GONE


                tvVisitorRecord.text = "查看开门记录"
                // Setting a new listener replaces the one from any earlier bind, so only the
                // latest case type's action runs.
                tvVisitorRecord.setOnClickListener(object : MildClickListener() {
                    override fun onMildClick(v: View) {
                        OpenDoorRecordActivity.actionActivity(mContext)
                    }
                })
            }
            else -> {
                // A null photoId shows empty text rather than the string "null".
                tvVisitorFaceId.text = (dto.photoId?.toString() ?: "")
                trVisitorFaceId.visibility = View.VISIBLE
                tvVisitorIdType.text = "摄像头抓拍"
                trVisitorName.visibility = View.GONE
                trVisitorPhone.visibility = View.GONE
                ivVisitorPhoto.visibility = View.VISIBLE
                // A null imgUrl is passed as an empty string, so the error drawable (default_bg)
                // is what appears. The decoded, center-cropped result is disk-cached, and RGB_565
                // uses 2 bytes per pixel instead of 4.
                Glide.with(ivVisitorPhoto)
                    .load(dto.imgUrl ?: "")
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.default_bg)
                            .error(R.drawable.default_bg)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .centerCrop()
                            .format(DecodeFormat.PREFER_RGB_565)
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivVisitorPhoto)
                // Tapping the thumbnail opens a full-screen XPopup viewer for the same URL, loaded
                // through ImageLoader below, with a save button enabled.
                ivVisitorPhoto.setOnClickListener(object : MildClickListener() {
                    override fun onMildClick(v: View) {
                        XPopup.Builder(mContext)
                            .asImageViewer(ivVisitorPhoto, dto.imgUrl ?: "", ImageLoader())
                            .isShowSaveButton(true)
                            .show()
                    }
                })
                tvVisitorRecord.text = "点击查看抓拍记录"
                tvVisitorRecord.setOnClickListener(object : MildClickListener() {
                    override fun onMildClick(v: View) {
                        // dto.id is captured from this bind, so the snapshot screen opens for the
                        // case that was bound last.
                        SnapshotActivity.actionActivity(mContext, dto.id)
                    }
                })
            }
        }
    }

    /**
     * The parent is torn down first, then the nested default view, which this class owns.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDefaultCaseInfoView.onDestroy()
    }

    /**
     * Image loader for the XPopup viewer. It has no state, so one new instance per tap is enough.
     */
    class ImageLoader : XPopupImageLoader {
        /**
         * Loads at the original image size rather than the view size, with a placeholder shown
         * while the load is in progress.
         */
        override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
            Glide.with(imageView)
                .load(uri)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.uikit_default_icon)
                        .override(Target.SIZE_ORIGINAL)
                )
                .into(imageView)
        }

        /**
         * submit().get() blocks the calling thread until Glide has downloaded the file. Any
         * exception is printed and turns into a null return.
         */
        override fun getImageFile(context: Context, uri: Any): File? {
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    }
}
