/*
 * Shows one recognition alarm for a person and lets an admin either dismiss it or open a check
 * workflow for it. The alarm comes in as a JSON string in the intent. onCreate parses it and fills
 * every view once. The two view models each run one request, and their response LiveData reset the
 * buttons, then either broadcast a refresh and close the screen or show an error tip. Dismissing
 * goes through the confirmation in showTipDialog before handleByAdmin runs; checking calls
 * createAlarmFlow directly.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionAlarmDTO
import com.taltevo.aclink.rest.aclink.anjufang.AlarmLevel
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangAlarmStatus
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangRecordType
import com.taltevo.aclink.rest.aclink.anjufang.KuangShiPersonType
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.browser.utils.WebUrlUtils
import com.taltevo.android.gallery.AlbumPreviewActivity
import com.taltevo.android.router.Route
import com.taltevo.android.router.Router
import com.taltevo.android.sdk.widget.MildClickListener
import com.taltevo.android.sdk.widget.SubmitMaterialButton
import com.taltevo.android.vendor.modual.workflow.independent.CaseInfoViewMapping
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.admin.alarm.viewmodel.AlarmCreateFlowViewModel
import com.taltevo.android.vendor.module.aclink.admin.alarm.viewmodel.AlarmHandleViewModel
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.flow.FlowUserType
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Has no state of its own besides the two view models; everything read from the alarm is captured
 * by the click listeners created in onCreate.
 */
class ResidentDetailActivity : BaseFragmentActivity() {

    /**
     * Supplies the dismiss request started from showTipDialog; its response is observed once in
     * onCreate.
     */
    private val alarmHandleViewModel by viewModels<AlarmHandleViewModel>()
    /**
     * Supplies the create-workflow request started by the check button.
     */
    private val alarmCreateFlowViewModel by viewModels<AlarmCreateFlowViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aclink_admin_warning_resident_detail_activity)
        ImmersionBar.with(this).supportActionBar(true)
                .statusBarColor(R.color.sdk_color_status_bar).autoStatusBarDarkModeEnable(true).init()

        // Holds the JSON string that actionActivity puts under the same key.
        val data = intent.getStringExtra("data")
        // A missing extra is parsed as an empty string, which gives null: an empty alarm stands in,
        // so the fields show blank.
        val dto = GsonHelper.fromJson(data ?: "", AclinkRecognitionAlarmDTO::class.java) ?: AclinkRecognitionAlarmDTO()

        findViewById<TextView>(R.id.tv_name).text = dto.person?.name ?: ""
        // Any level code other than MIDDLE or HIGH falls into the low-risk branch, and so does a
        // null level, so the badge always shows one of the three styles.
        when (dto.level) {
            AlarmLevel.MIDDLE.code -> {
                findViewById<TextView>(R.id.tv_level).text = "中风险"
                findViewById<TextView>(R.id.tv_level).setTextColor(ContextCompat.getColor(this, R.color.aclink_orange))
                findViewById<TextView>(R.id.tv_level).background = ContextCompat.getDrawable(this, R.drawable.aclink_admin_alarm_status_medium_bg)
            }
            AlarmLevel.HIGH.code -> {
                findViewById<TextView>(R.id.tv_level).text = "高风险"
                findViewById<TextView>(R.id.tv_level).setTextColor(ContextCompat.getColor(this, R.color.sdk_color_red))
                findViewById<TextView>(R.id.tv_level).background = ContextCompat.getDrawable(this, R.drawable.aclink_admin_alarm_status_high_bg)
            }
            else -> {
                findViewById<TextView>(R.id.tv_level).text = "低风险"
                findViewById<TextView>(R.id.tv_level).setTextColor(ContextCompat.getColor(this, R.color.sdk_color_106))
                findViewById<TextView>(R.id.tv_level).background = ContextCompat.getDrawable(this, R.drawable.aclink_admin_alarm_status_low_bg)
            }
        }
        // A missing alarm time shows the current time instead, so this field is never blank.
        findViewById<TextView>(R.id.tv_early_warning_time).text = dateFormat.format(dto.createTime ?: Date(System.currentTimeMillis()))

        // The latest-activity row stays visible only when both the record and its createTime are
        // present; otherwise the whole row is hidden, not just left empty.
        if (dto.record != null) {
            if (dto.record!!.createTime != null) {
                findViewById<TextView>(R.id.tv_recent_travel_time).text = dateFormat.format(dto.record!!.createTime
                        ?: Date(System.currentTimeMillis()))
            } else {
                findViewById<TableRow>(R.id.tr_latest_time).visibility = View.GONE
            }
        } else {
            findViewById<TableRow>(R.id.tr_latest_time).visibility = View.GONE
        }
        // levelRule is put into the sentence as a number of days; for example, 7 gives a tip about
        // no door or camera records in the 7 days before the alarm. Without it the tip is hidden.
        if (dto.levelRule != null) {
            findViewById<TextView>(R.id.warning_tips).text = "该住户在预警前${dto.levelRule}天内均未产生开门记录或监控抓拍记录"
        } else {
            findViewById<TextView>(R.id.warning_tips).visibility = View.GONE
        }
        // A null personType counts as CUSTOM and shows 住户; any other code shows 访客.
        findViewById<TextView>(R.id.tv_person_type).text = if ((dto.personType ?: KuangShiPersonType.CUSTOM.code) == KuangShiPersonType.CUSTOM.code) "住户" else "访客"
        findViewById<TextView>(R.id.tv_phone).text = dto.person?.phone ?: ""
        // The container is hidden when there is no record or the device name is null or empty.
        if (dto.record?.deviceName.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.device_name_container).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_device_name).text = dto.record?.deviceName
        }

        // Only face-capture alarms show the avatar. The avatar's pixel size is added as both w and
        // h parameters on the image URL.
        if (dto.alarmRecordType == AnjufangRecordType.FACE.code) {
            findViewById<TextView>(R.id.tv_id_type).text = "摄像头抓拍"
            findViewById<LinearLayout>(R.id.avatar_container).visibility = View.VISIBLE
            val size = resources.getDimensionPixelSize(R.dimen.aclink_avatar_size_88)
            val url = WebUrlUtils.addParameter(WebUrlUtils.addParameter(dto.person?.imgUrl ?: "", "w", "$size"), "h", "$size")
            Timber.i("$url, $size")
            // The same placeholder covers both loading and error. The transformed bitmap is what
            // goes to disk, cropped to a size-by-size square. RGB_565 uses 2 bytes per pixel
            // instead of the 4 that ARGB_8888 needs.
            Glide.with(this).load(url).apply(RequestOptions()
                    .placeholder(R.drawable.aclink_panel_face_recognition_placeholder)
                    .error(R.drawable.aclink_panel_face_recognition_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .override(size)
                    .format(DecodeFormat.PREFER_RGB_565)).transition(DrawableTransitionOptions.withCrossFade()).into(findViewById<ImageView>(R.id.iv_avatar))

            // The preview gets the plain imgUrl, without the w and h parameters added for the
            // thumbnail.
            findViewById<ImageView>(R.id.iv_avatar).setOnClickListener(object : MildClickListener() {
                override fun onMildClick(v: View) {
                    AlbumPreviewActivity.activeActivity(this@ResidentDetailActivity, dto.person?.imgUrl
                            ?: "")
                }
            })

        } else if (dto.alarmRecordType == AnjufangRecordType.QR.code) {
            findViewById<TextView>(R.id.tv_id_type).text = "扫码开门"
            findViewById<LinearLayout>(R.id.avatar_container).visibility = View.GONE

        } else {
            // Any other record type, null included, leaves the source text empty and hides the
            // avatar.
            findViewById<TextView>(R.id.tv_id_type).text = ""
            findViewById<LinearLayout>(R.id.avatar_container).visibility = View.GONE
        }
        // A null status is treated as UNHANDLE. Only DEALING links to the existing workflow and
        // hides the check button; every other status shows 未核查 with the button visible.
        if ((dto.status ?: AnjufangAlarmStatus.UNHANDLE.code) == AnjufangAlarmStatus.DEALING.code) {
            findViewById<TextView>(R.id.tv_check_status).text = "处理中"
            findViewById<TextView>(R.id.tv_check_status).setTextColor(ContextCompat.getColor(this, R.color.sdk_color_134))
            findViewById<TextView>(R.id.tv_check_status).setOnClickListener(object : MildClickListener() {
                override fun onMildClick(v: View) {
                    // Without a flowCaseId there is no case to open, so the tap does nothing.
                    if (dto.flowCaseId == null) {
                        return
                    }
                    // Opens the case as its processor under the YUN_AN_JU module code.
                    Router.open(Route.Builder(this@ResidentDetailActivity).path("zl://workflow/detail")
                            .withParam("flowCaseId", dto.flowCaseId!!)
                            .withParam("flowUserType", FlowUserType.PROCESSOR.code)
                            .withParam("moduleId", CaseInfoViewMapping.YUN_AN_JU.code)
                            .build())
                }
            })
            findViewById<SubmitMaterialButton>(R.id.action_check).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_check_status).text = "未核查"
            findViewById<SubmitMaterialButton>(R.id.action_check).visibility = View.VISIBLE
        }

        findViewById<SubmitMaterialButton>(R.id.cancel_warning).setOnClickListener(object : MildClickListener() {
            override fun onMildClick(v: View) {
                // An alarm without an id cannot be dismissed, so the dialog is not shown.
                if (dto.id == null) {
                    return
                }
                showTipDialog(dto.id!!)
            }

        })

        // State 2 stays on until alarmCreateFlowViewModel.response emits; its observer below sets
        // state 1 again on both success and failure.
        findViewById<SubmitMaterialButton>(R.id.action_check).setOnClickListener(object : MildClickListener() {
            override fun onMildClick(v: View) {
                // 2: loading state
                findViewById<SubmitMaterialButton>(R.id.action_check).updateState(2)
                alarmCreateFlowViewModel.createAlarmFlow(dto)
            }
        })
        // Resets the cancel button that showTipDialog put into loading. On success it posts true
        // on "refresh_resident" and closes. On failure a tip is shown only for HttpException: -3
        // means timeout, -1 means no network, and any other code gets the generic error. Other
        // exceptions are only logged.
        alarmHandleViewModel.response.observe(this, Observer {
            // 1: normal state
            findViewById<SubmitMaterialButton>(R.id.cancel_warning).updateState(1)
            if (it.isSuccess) {
                LiveEventBus.get<Boolean>("refresh_resident").post(true)
                finish()
            } else {
                // 加载失败
                Timber.i("%s, %s", it.exceptionOrNull()?.message, it.exceptionOrNull()?.cause?.message)
                it.exceptionOrNull()?.run {
                    if (this is HttpException) {
                        when (this.statusCode) {
                            -3 -> {
                                showWarningTopTip(R.string.load_overtime_network)
                            }
                            -1 -> {
                                showWarningTopTip(R.string.load_no_network)
                            }
                            else -> {
                                showWarningTopTip(R.string.load_data_error_2)
                            }
                        }
                    }
                }
            }
        })
        // Mirrors the dismiss observer but resets the check button, since this response belongs to
        // the create-workflow request.
        alarmCreateFlowViewModel.response.observe(this, Observer {
            findViewById<SubmitMaterialButton>(R.id.action_check).updateState(1)
            if (it.isSuccess) {
                LiveEventBus.get<Boolean>("refresh_resident").post(true)
                finish()
            } else {
                // 加载失败
                Timber.i("%s, %s", it.exceptionOrNull()?.message, it.exceptionOrNull()?.cause?.message)
                it.exceptionOrNull()?.run {
                    if (this is HttpException) {
                        when (this.statusCode) {
                            -3 -> {
                                showWarningTopTip(R.string.load_overtime_network)
                            }
                            -1 -> {
                                showWarningTopTip(R.string.load_no_network)
                            }
                            else -> {
                                showWarningTopTip(R.string.load_data_error_2)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Confirming puts the cancel button into loading and starts the dismiss request; the rest
     * happens in the alarmHandleViewModel.response observer. The negative button has no listener,
     * so it only closes the dialog.
     */
    private fun showTipDialog(id: Long) {
        AlertDialog
                .Builder(this)
                .setTitle("手动解除预警")
                .setMessage("此操作会将此人员从预警列表中去除，确定继续？")
                .setPositiveButton("确定") { _: DialogInterface, _: Int ->
                    findViewById<SubmitMaterialButton>(R.id.cancel_warning).updateState(2)
                    alarmHandleViewModel.handleByAdmin(id)
                }
                .setNegativeButton("取消", null)
                .create()
                .show()
    }

    companion object {
        /**
         * Shared by all instances; the pattern gives minute precision, such as year-month-day
         * followed by hour:minute.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        @JvmStatic
        fun actionActivity(context: Context, data: String) {
            val intent = Intent(context, ResidentDetailActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }
}
