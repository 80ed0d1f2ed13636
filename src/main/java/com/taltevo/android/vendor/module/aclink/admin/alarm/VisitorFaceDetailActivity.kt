/*
 * Shows a single face or QR recognition alarm, decoded from a JSON intent extra, and lets an admin
 * act on it. onCreate parses the alarm once, fills the labels, and wires click listeners that all
 * close over that one parsed object. Dismissing the alarm goes through AlarmHandleViewModel, and
 * starting a check goes through AlarmCreateFlowViewModel. Each view model's response observer
 * resets the button that started the request. On success it posts a refresh event and closes the
 * screen; on an HTTP failure it shows a tip.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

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

import timber.log.Timber

/**
 * Holds no state of its own beyond the two view models. Everything else lives in onCreate locals
 * and listener closures.
 */
class VisitorFaceDetailActivity : BaseFragmentActivity() {
    companion object {
        @JvmStatic
        fun actionActivity(context: Context, data: String) {
            val intent = Intent(context, VisitorFaceDetailActivity::class.java).apply {
                putExtra("data", data)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Both view models are scoped to this activity and created lazily on first access. Their
     * response LiveData is observed at the end of onCreate.
     */
    private val alarmHandleViewModel: AlarmHandleViewModel by viewModels()
    private val alarmCreateFlowViewModel: AlarmCreateFlowViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aclink_admin_warning_visitor_face_detail_activity)
        ImmersionBar.with(this)
            .supportActionBar(true)
            .statusBarColor(R.color.sdk_color_status_bar)
            .autoStatusBarDarkModeEnable(true)
            .init()

        // Every field below is read through dto, taken from the "data" extra as an
        // AclinkRecognitionAlarmDTO in JSON; without it an empty alarm stands in.
        val dto = GsonHelper.fromJson(intent.getStringExtra("data") ?: "", AclinkRecognitionAlarmDTO::class.java) ?: AclinkRecognitionAlarmDTO()

        val tvFaceId = findViewById<TextView>(R.id.tv_face_id)
        // The span is set right after the label is appended, so it covers only the label. For the
        // 5-character label it spans 0..5, and because its end is exclusive, a photoId such as 123
        // appended at 5..8 keeps the default colour.
        val spannableStringBuilder = SpannableStringBuilder().apply {
            val span = ForegroundColorSpan(ContextCompat.getColor(this@VisitorFaceDetailActivity, R.color.sdk_color_gray_dark))
            var start = length
            append("人脸ID：")
            setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(dto.person?.photoId?.toString() ?: "")
        }
        // Converts the builder into an immutable SpannedString before it is handed to the
        // TextView.
        tvFaceId.text = SpannedString(spannableStringBuilder)

        // Only MIDDLE and HIGH codes get their own text, colour and background. Any other level,
        // including null, falls through to the low-risk look.
        if (dto.level == AlarmLevel.MIDDLE.code){
            findViewById<TextView>(R.id.tv_risk_status).text = "中风险"
            findViewById<TextView>(R.id.tv_risk_status).setTextColor(ContextCompat.getColor(this, R.color.aclink_orange))
            findViewById<TextView>(R.id.tv_risk_status).background = ContextCompat.getDrawable(this, R.drawable.aclink_admin_alarm_status_medium_bg)
        } else if (dto.level == AlarmLevel.HIGH.code) {
            findViewById<TextView>(R.id.tv_risk_status).text = "高风险"
            findViewById<TextView>(R.id.tv_risk_status).setTextColor(ContextCompat.getColor(this, R.color.sdk_color_red))
            findViewById<TextView>(R.id.tv_risk_status).background = ContextCompat.getDrawable(this, R.drawable.aclink_admin_alarm_status_high_bg)
        } else {
            findViewById<TextView>(R.id.tv_risk_status).text = "低风险"
            findViewById<TextView>(R.id.tv_risk_status).setTextColor(ContextCompat.getColor(this, R.color.sdk_color_106))
            findViewById<TextView>(R.id.tv_risk_status).background = ContextCompat.getDrawable(this, R.drawable.aclink_admin_alarm_status_low_bg)
        }

        // A FACE record shows the avatar block. A QR record hides it and shows the scan label. Any
        // other type, including null, hides it and leaves the type text empty.
        if (dto.alarmRecordType == AnjufangRecordType.FACE.code){
            findViewById<TextView>(R.id.tv_id_type).text = "摄像头抓拍"
            findViewById<LinearLayout>(R.id.avatar_container).visibility = View.VISIBLE
            // 人脸图片
            val avatarSize = resources.getDimensionPixelSize(R.dimen.aclink_avatar_size_88)
            // The request carries the display size twice, e.g. a 264px dimension adds w=264 and
            // h=264, and override(avatarSize) asks Glide for the same square, so server and decoder
            // agree on size.
            val imageUrl =  WebUrlUtils.addParameter(WebUrlUtils.addParameter(dto.person?.imgUrl?:"", "w", "$avatarSize"), "h", "$avatarSize")
            // Logs the final sized URL next to the pixel size, so a bad thumbnail request can be
            // traced.
            Timber.i("$imageUrl, $avatarSize")
            // The same placeholder is shown while loading and on failure, so a missing imgUrl
            // leaves it in place. RESOURCE caching stores only the decoded, cropped result.
            // RGB_565 uses two bytes per pixel instead of ARGB_8888's four.
            Glide.with(this)
                .load(imageUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.aclink_panel_face_recognition_placeholder)
                        .error(R.drawable.aclink_panel_face_recognition_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .override(avatarSize)
                        .format(DecodeFormat.PREFER_RGB_565)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(findViewById<ImageView>(R.id.iv_avatar))
            // The preview opens the raw imgUrl without the w and h parameters, so it requests the
            // image at full size rather than at the thumbnail size.
            findViewById<ImageView>(R.id.iv_avatar).setOnClickListener(object : MildClickListener(){
                override fun onMildClick(v: View?) {
                    AlbumPreviewActivity.activeActivity(this@VisitorFaceDetailActivity, dto.person?.imgUrl ?: "")
                }
            })
        } else if (dto.alarmRecordType == AnjufangRecordType.QR.code){
            findViewById<TextView>(R.id.tv_id_type).text = "扫码开门"
            findViewById<LinearLayout>(R.id.avatar_container).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_id_type).text = ""
            findViewById<LinearLayout>(R.id.avatar_container).visibility = View.GONE
        }

        // Capture records are looked up by alarm id. With a null id the tap is silently ignored.
        findViewById<TextView>(R.id.tv_capture_record).setOnClickListener(object : MildClickListener(){
            override fun onMildClick(v: View?) {
                if (dto.id == null){
                    return
                }
                CaptureRecordActivity.actionActivity(this@VisitorFaceDetailActivity, dto.id!!)
            }
        })

        // A null status counts as UNHANDLE. Only DEALING takes the in-progress branch, and every
        // other status shows the unchecked label with the check button visible.
        if ((dto.status?:AnjufangAlarmStatus.UNHANDLE.code) == AnjufangAlarmStatus.DEALING.code){
            findViewById<TextView>(R.id.tv_check_status).text = "处理中"
            findViewById<TextView>(R.id.tv_check_status).setTextColor(ContextCompat.getColor(this, R.color.sdk_color_134))
            // Opens the linked workflow case as its processor. With a null flowCaseId the label is
            // not clickable in effect, because the tap returns early.
            findViewById<TextView>(R.id.tv_check_status).setOnClickListener(object : MildClickListener(){
                override fun onMildClick(v: View?) {
                    if (dto.flowCaseId == null){
                        return
                    }
                    Router.open(
                        Route.Builder(this@VisitorFaceDetailActivity)
                            .path("zl://workflow/detail")
                            .withParam("flowCaseId", dto.flowCaseId)
                            .withParam("flowUserType", FlowUserType.PROCESSOR.code)
                            .withParam("moduleId", CaseInfoViewMapping.YUN_AN_JU.code)
                            .build()
                    )
                }
            })
            // A case is already being handled, so starting another check flow is hidden.
            findViewById<SubmitMaterialButton>(R.id.action_check).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_check_status).text = "未核查"
            findViewById<SubmitMaterialButton>(R.id.action_check).visibility = View.VISIBLE
        }

        // Dismissing never calls the view model directly. It always goes through the confirmation
        // dialog, and a null id skips even the dialog.
        findViewById<SubmitMaterialButton>(R.id.cancel_warning)
            .setOnClickListener(object : MildClickListener() {
                override fun onMildClick(v: View) {
                    if (dto.id == null) {
                        return
                    }
                    showTipDialog(dto.id!!)
                }
            })

        // The button is put into state 2 before the request and stays there until the create-flow
        // observer resets it. The whole parsed alarm is sent, not just its id.
        findViewById<SubmitMaterialButton>(R.id.action_check)
            .setOnClickListener(object : MildClickListener() {
                override fun onMildClick(v: View) {
                    findViewById<SubmitMaterialButton>(R.id.action_check).updateState(2)
                    alarmCreateFlowViewModel.createAlarmFlow(dto)
                }
            })

        // Any response, success or failure, first resets the cancel button to state 1. On success,
        // true is posted on the refresh_visitor channel so listeners can reload the list, then the
        // screen closes. Failures that are not HttpException are only logged.
        alarmHandleViewModel.response.observe(this@VisitorFaceDetailActivity) { res ->
            findViewById<SubmitMaterialButton>(R.id.cancel_warning).updateState(1)
            res
                .onSuccess {
                    LiveEventBus.get<Boolean>("refresh_visitor")
                        .post(true)
                    finish()
                }
                .onFailure {
                    Timber.i("%s, %s", it.message, it.cause?.message)
                    if (it is HttpException) {
                        // -3: network timeout, -1: no network
                        when (it.statusCode) {
                            -3 -> {
                                // Each status code maps to one warning tip. Codes other than -3
                                // and -1 share the generic load-error text.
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

        // Mirrors the dismiss observer but resets action_check instead. The same refresh_visitor
        // event and finish follow a created flow.
        alarmCreateFlowViewModel.response.observe(this@VisitorFaceDetailActivity) { res ->
            findViewById<SubmitMaterialButton>(R.id.action_check).updateState(1)
            res
                .onSuccess {
                    LiveEventBus.get<Boolean>("refresh_visitor")
                        .post(true)
                    finish()
                }
                .onFailure {
                    Timber.i("%s, %s", it.message, it.cause?.message)
                    if (it is HttpException) {
                        // -3: network timeout, -1: no network
                        when (it.statusCode) {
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
    }

    /**
     * The id arrives already null-checked by the caller, so the positive button can pass it
     * straight to handleByAdmin.
     */
    private fun showTipDialog(id: Long) {
        val dialog = AlertDialog.Builder(this)
            .setTitle("手动解除预警")
            .setMessage("此操作会将此人员从预警列表中去除，确定继续？")
            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    // The button state changes only after confirmation. Choosing cancel, whose
                    // listener is null and therefore just dismisses, leaves the button untouched.
                    findViewById<SubmitMaterialButton>(R.id.cancel_warning).updateState(2)
                    alarmHandleViewModel.handleByAdmin(id)
                }
            })
            .setNegativeButton("取消", null)
            .create()
        dialog.show()
    }
}
