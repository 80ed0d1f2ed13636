/*
 * Shows the detail of one recognition alarm, which arrives as a JSON string through actionActivity
 * and is parsed once in onCreate. onCreate fills the name, phone, risk badge, record source, last
 * update time and handling status from that DTO. Absent fields fall back to blank text, the
 * low-risk badge, the current time or the unhandled status. Only an alarm in the dealing state
 * gets a clickable status that opens its workflow case, while the open-door-record link is wired
 * for every alarm.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionAlarmDTO
import com.taltevo.aclink.rest.aclink.anjufang.AlarmLevel
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangAlarmStatus
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangRecordType
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.router.Route
import com.taltevo.android.router.Router
import com.taltevo.android.sdk.widget.MildClickListener
import com.taltevo.android.utils.TintUtils
import com.taltevo.android.vendor.modual.workflow.independent.CaseInfoViewMapping
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.flow.FlowUserType
import com.gyf.immersionbar.ImmersionBar

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VisitorQRDetailActivity : BaseFragmentActivity() {
    companion object {
        /**
         * Minute-precision pattern, so "2024-03-05 14:07" style text with no seconds is shown for
         * the update time.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

        @JvmStatic
        fun actionActivity(context: Context, data: String) {
            Intent(context, VisitorQRDetailActivity::class.java).apply {
                putExtra("data", data)
                context.startActivity(this)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aclink_admin_warning_visitor_detail_activity)
        ImmersionBar.with(this).supportActionBar(true).statusBarColor(R.color.sdk_color_status_bar).autoStatusBarDarkModeEnable(true).init()
        // The key must match the one used in actionActivity; a null result falls through to the
        // empty-alarm fallback below.
        val data = intent.getStringExtra("data")
        // A missing extra is parsed as an empty string, which gives null: an empty alarm stands in.
        // The fields below are all read with null fallbacks, so absent values show as blank text.
        val alarmDTO = GsonHelper.fromJson(data ?: "", AclinkRecognitionAlarmDTO::class.java) ?: AclinkRecognitionAlarmDTO()
        findViewById<TextView>(R.id.tv_name).text = alarmDTO.person?.name ?:""
        // The level is compared against the enum codes, so an unknown or null level lands in the
        // else branch and shows as low risk.
        when(alarmDTO.level) {
            AlarmLevel.MIDDLE.code -> {
                findViewById<TextView>(R.id.risk_status).text = "中风险"
                findViewById<TextView>(R.id.risk_status).setTextColor(ContextCompat.getColor(this,R.color.aclink_orange))
                findViewById<TextView>(R.id.risk_status).background = ContextCompat.getDrawable(this,R.drawable.aclink_admin_alarm_status_medium_bg)
            }
            AlarmLevel.HIGH.code -> {
                findViewById<TextView>(R.id.risk_status).text = "高风险"
                findViewById<TextView>(R.id.risk_status).setTextColor(ContextCompat.getColor(this,R.color.sdk_color_red))
                findViewById<TextView>(R.id.risk_status).background = ContextCompat.getDrawable(this,R.drawable.aclink_admin_alarm_status_high_bg)
            }
            else -> {
                findViewById<TextView>(R.id.risk_status).text = "低风险"
                findViewById<TextView>(R.id.risk_status).setTextColor(ContextCompat.getColor(this,R.color.sdk_color_106))
                findViewById<TextView>(R.id.risk_status).background = ContextCompat.getDrawable(this,R.drawable.aclink_admin_alarm_status_low_bg)
            }
        }
        findViewById<TextView>(R.id.tv_phone).text = alarmDTO.person?.phone ?:""
        // Only face and QR record types get a source label; any other or null type clears the
        // text.
        when(alarmDTO.alarmRecordType) {
            AnjufangRecordType.FACE.code -> {
                findViewById<TextView>(R.id.tv_id_type).text = "摄像头抓拍"
            }
            AnjufangRecordType.QR.code -> {
                findViewById<TextView>(R.id.tv_id_type).text = "扫码开门"
            }
            else -> {
                findViewById<TextView>(R.id.tv_id_type).text = ""
            }
        }
        //图标染色
        val drawable: Drawable? = TintUtils.tintDrawableRes(this,R.drawable.aclink_icon_question,R.color.sdk_color_134)
        findViewById<TextView>(R.id.tv_open_door_record).setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)
        // Opens the record list for every alarm, using only this activity as context and passing
        // none of the alarm's data.
        findViewById<TextView>(R.id.tv_open_door_record).setOnClickListener(object : MildClickListener() {
            override fun onMildClick(v: View) {
                OpenDoorRecordActivity.actionActivity(this@VisitorQRDetailActivity)
            }
        })
        // The update time's millisecond value is formatted, and a missing time shows the moment
        // the screen was opened instead.
        findViewById<TextView>(R.id.tv_recent_travel_time).text = dateFormat.format(Date(alarmDTO.updateTime?.time ?: System.currentTimeMillis()))
        // A null status is treated as unhandled, so it takes the "not checked" branch below.
        val status = alarmDTO.status ?: AnjufangAlarmStatus.UNHANDLE.code
        // Only the dealing state makes the status clickable; every other status leaves the view
        // with no listener.
        if(status == AnjufangAlarmStatus.DEALING.code) {
            findViewById<TextView>(R.id.tv_check_status).text = "处理中"
            findViewById<TextView>(R.id.tv_check_status).setTextColor(ContextCompat.getColor(this,R.color.sdk_color_134))
            findViewById<TextView>(R.id.tv_check_status).setOnClickListener(object : MildClickListener() {
                override fun onMildClick(v: View) {
                    // Without a case id there is no workflow to open, so the click is ignored.
                    if(alarmDTO.flowCaseId == null) {
                        return
                    }
                    // Opens the workflow detail route as the processor, tagged with this module's
                    // case-view code so that screen can pick its layout.
                    Router.open(
                        Route.Builder(this@VisitorQRDetailActivity)
                            .path("zl://workflow/detail")
                            .withParam("flowCaseId",alarmDTO.flowCaseId)
                            .withParam("flowUserType", FlowUserType.PROCESSOR.code)
                            .withParam("moduleId", CaseInfoViewMapping.YUN_AN_JU.code)
                        .build()
                    )
                }
            })
        }else {
            // Every status other than dealing, including handled ones, is shown with this "not
            // checked" label and keeps the default text colour.
            findViewById<TextView>(R.id.tv_check_status).text = "未核查"
        }
    }
}
