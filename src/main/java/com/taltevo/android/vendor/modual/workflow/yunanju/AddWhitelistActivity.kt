/*
 * Lets the user add a person to a door-access whitelist, starting from a flow case passed in as
 * JSON. onCreate parses the case and reads its "data" entity into yunAnJu. When that entity
 * exists, it pre-fills name and phone and fetches the doors whose display names fill both doors
 * and list for the cascade panel. The panel's choice sets doorId and the time picker sets endTime.
 * The confirm item validates the form and then either starts the face-image upload, whose
 * completion callback calls addWhiteList, or calls addWhiteList directly. addWhiteList validates
 * again, needs an uploaded image URI and posts the command; a response code of 0 sets RESULT_OK
 * and finishes.
 */
package com.taltevo.android.vendor.modual.workflow.yunanju

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.taltevo.aclink.rest.aclink.DoorAccessDTO
import com.taltevo.aclink.rest.aclink.ListDoorAccessGroupCommand
import com.taltevo.aclink.rest.aclink.ListDoorAccessGroupRestResponse
import com.taltevo.aclink.rest.aclink.ListDoorAccessResponse
import com.taltevo.aclink.rest.aclink.anjufang.AddPersonToWhiteListCommand
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangPersonAddWhiteListRestResponse
import com.taltevo.android.R
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.developer.ELog
import com.taltevo.android.modual.form.component.editor.switcher.widget.CascadePanelFragment
import com.taltevo.android.sdk.widget.ImageViewPicker
import com.taltevo.android.sdk.widget.MildClickListener
import com.taltevo.android.sdk.widget.dialog.timepicker.TimePickerDialog
import com.taltevo.android.sdk.widget.dialog.timepicker.TimePickerDialogCallback
import com.taltevo.android.sdk.widget.panel.base.BasePanelFragment
import com.taltevo.android.sdk.widget.panel.base.OnShowPanelFragmentListener
import com.taltevo.android.sdk.widget.panel.dialog.PanelHalfDialog
import com.taltevo.android.utils.manager.ToastManager
import com.taltevo.android.vendor.modual.workflow.yunanju.rest.AddWhiteListRequest
import com.taltevo.android.vendor.modual.workflow.yunanju.rest.ListDoorAccessGroupRequest
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.common.TrueOrFalseFlag
import com.taltevo.rest.flow.FlowCaseDetailDTOV2
import com.taltevo.rest.flow.FlowCaseEntity
import com.taltevo.rest.forum.AttachmentDTO
import com.taltevo.rest.generalformv2.GeneralFormFieldCascadeOptionDTO
import com.gyf.immersionbar.ImmersionBar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Form state lives in fields rather than views for the end time and door: endTime and doorId stay
 * 0 until chosen, and both validation passes treat 0 as not chosen.
 */
class AddWhitelistActivity : BaseFragmentActivity() {

    /**
     * Rebuilt on every tap of the end-time row, so only the most recently shown dialog writes
     * endTime.
     */
    private lateinit var endTimePickerDialog: TimePickerDialog
    /**
     * The alarm from the case's "data" entity; an empty one while the case carries none.
     */
    private var yunAnJu = YunAnJu()
    /**
     * Epoch milliseconds taken from the picker; 0 means unset and blocks submission.
     */
    private var endTime: Long = 0
    private lateinit var dto: FlowCaseDetailDTOV2
    /**
     * Locale.US fixes the output format regardless of device locale; the pattern shows minutes to
     * match the YYYY_MM_DD_HH_MM picker type.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    /**
     * Written only by the cascade panel's onConfirm and onClear; 0 means no door.
     */
    var doorId: Long = 0
    /**
     * Filled in response order, in step with list, one entry per door; onConfirm searches it by
     * display name, so the first door with a given name wins.
     */
    val doors = arrayListOf<DoorAccessDTO>()


    companion object {
        @JvmStatic
        fun actionActivityForResult(context: Activity, data: String) {
            val intent = Intent(context, AddWhitelistActivity::class.java)
            intent.putExtra("data", data)
            // Started for a result under request code 0x65; this activity sets RESULT_OK only
            // after the whitelist call reports success.
            context.startActivityForResult(intent, 0x65)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_whitelist)

        ImmersionBar.with(this)
                .supportActionBar(true)
                .statusBarColor(R.color.sdk_color_status_bar)
                .autoStatusBarDarkModeEnable(true)
                .init()

        val data = intent.getStringExtra("data")
        // A missing extra is parsed as an empty string. dto is lateinit and addWhiteList reads its
        // namespaceId and ownerId, so this assignment must happen before any submission.
        dto = GsonHelper.fromJson(data ?: "", FlowCaseDetailDTOV2::class.java)
        val entity: FlowCaseEntity? =
            dto.entities.firstOrNull { it?.key == "data" }
        val json = entity?.value

        // Without a "data" entity, yunAnJu stays empty and no doors are requested, so list stays
        // empty and the panel offers nothing to choose.
        if (json != null) {
            yunAnJu = GsonHelper.fromJson(json, YunAnJu::class.java)
            // The request is asynchronous; doors and list fill only when the response arrives, and
            // opening the panel before that shows whatever list holds at that moment.
            listDoorAccessGroup(this, yunAnJu.ownerId, yunAnJu.ownerType)
        }

        findViewById<EditText>(R.id.edit_name).setText(yunAnJu.name ?: "")
        findViewById<EditText>(R.id.edit_phone).setText(yunAnJu.phone ?: "")

        findViewById<LinearLayout>(R.id.end_time_container).setOnClickListener(object : MildClickListener() {
            override fun onMildClick(v: View) {
                showEndTimePicker()
            }
        })
        // The picker requests permissions and starts activities through this activity, which is
        // why the results come back through onActivityResult and onRequestPermissionsResult below.
        findViewById<ImageViewPicker>(R.id.image_view_picker).setCallback(object : ImageViewPicker.Callback {
            override fun requestPermissions(requestCode: Int, permissions: Array<String>) {
                this@AddWhitelistActivity.requestPermissions(permissions, requestCode)
            }

            override fun startActivityForResult(intent: Intent?, requestCode: Int) {
                this@AddWhitelistActivity.startActivityForResult(intent!!, requestCode)
            }

            // Submission resumes here after a successful upload; the attachment list argument is
            // not used, because addWhiteList reads the URI back from the picker.
            override fun onUploadCompleted(attachmentDTOS: ArrayList<AttachmentDTO>?) {
                hideProgress()
                addWhiteList()
            }

            override fun onUploading() {
                showProgress(getString(R.string.uploading))
            }

            override fun onUploadFailed() {
                hideProgress()
                showWarningTopTip(R.string.upload_failed)
            }

            override fun hideProgress() {
                this@AddWhitelistActivity.hideProgress()
            }

            override fun showProgress(message: String?) {
                this@AddWhitelistActivity.showProgress(message)
            }
        })
        findViewById<LinearLayout>(R.id.aclink_container).setOnClickListener(object : MildClickListener() {
            override fun onMildClick(v: View?) {
                // list is serialized to JSON each time the panel opens, and the current text of
                // tv_access_control is passed as the value to show as selected.
                PanelHalfDialog.Builder(this@AddWhitelistActivity)
                    .setDraggable(false)
                    .setOutsideTouchable(true)
                    .setPanelFragmentBuilder(
                        CascadePanelFragment.newBuilder(
                            "授权门禁",
                            GsonHelper.toJson(list),
                            getDisplayData()
                        )
                    )
                    .setOnShowPanelFragmentListener(object : OnShowPanelFragmentListener {
                        override fun onShowPanelFragment(fragment: BasePanelFragment?) {
                            if (fragment is CascadePanelFragment) {
                                fragment.setCallback(object : CascadePanelFragment.Callback {
                                    override fun onConfirm(text: String) {
                                        val textView = findViewById<TextView>(R.id.tv_access_control)
                                        textView.setText(text)
                                        // The door is matched by the display name the panel
                                        // showed. With no match, doorId falls back to 0 and
                                        // submission is refused.
                                        doorId = doors.firstOrNull { (it.displayName ?: "") == text }?.id ?: 0
                                        ELog.i("doorId", doorId.toString())
                                    }

                                    // Clearing resets both the label and doorId, so a later
                                    // confirm is refused until a door is picked again.
                                    override fun onClear() {
                                        val textView = findViewById<TextView>(R.id.tv_access_control)
                                        textView.setText("")
                                        doorId = 0
                                    }
                                })
                            }
                        }
                    }).show()
            }
        })
    }

    val list = arrayListOf<GeneralFormFieldCascadeOptionDTO>()
    /**
     * Returns "" when the view or its text is absent, so the panel always receives a string.
     */
    fun getDisplayData(): String {
        return findViewById<TextView>(R.id.tv_access_control)?.text?.toString() ?: ""
    }

    private fun showEndTimePicker() {
        endTimePickerDialog = TimePickerDialog(this, TimePickerDialog.PickerType.YYYY_MM_DD_HH_MM)
        endTimePickerDialog.setTimePickerDialogCallback(object : TimePickerDialogCallback {
            // The parameter named startTime is the chosen end time in epoch milliseconds; it is
            // stored as is and shown through dateFormat.
            override fun onConfirm(startTimeStr: String, startTime: Long) {
                endTime = startTime
                val textView = findViewById<TextView>(R.id.tv_end_time)
                textView.setText(dateFormat.format(Date(startTime)))
            }

            // Clearing the picker leaves endTime and its label unchanged.
            override fun onClear() {
            }

        })
        // The picker opens at the current time plus one day.
        val tomorrowCalendar = Calendar.getInstance()
        tomorrowCalendar.add(Calendar.DAY_OF_MONTH, 1)
        endTimePickerDialog.setInitialPickerTime(tomorrowCalendar.timeInMillis)
        endTimePickerDialog.show(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_confirm, menu)
        return true
    }

    /**
     * Checks name, phone, end time, remark and door in that order, showing a tip and returning
     * false at the first gap. The face image is checked only later, in addWhiteList.
     */
    override fun onOptionsItemMildSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.menu_confirm) {
            var name = findViewById<EditText>(R.id.edit_name).text.toString()
            // Text that is blank after trimming is rejected; the stored text itself is not trimmed
            // here.
            if (name.trim().isEmpty()) {
                showTopTip("请输入姓名")
                return false
            }

            var phone = findViewById<EditText>(R.id.edit_phone).text.toString()
            if (phone.trim().isEmpty()) {
                showTopTip("请输入手机号码")
                return false
            }

            if (endTime == 0L) {
                showTopTip("请选择有效期结束时间")
                return false
            }

            var remark = findViewById<EditText>(R.id.edit_remark).text.toString()
            if (remark.trim().isEmpty()) {
                showTopTip("请输入原因")
                return false
            }

            if (doorId == 0L) {
                showTopTip("请选择授权门禁")
                return false
            }
            // When an upload is started, addWhiteList runs from onUploadCompleted instead
            if (!findViewById<ImageViewPicker>(R.id.image_view_picker).uploadImage()) {
                addWhiteList()
            }
            // True means submission has started, either as an upload or as a direct call.
            return true
        }
        return super.onOptionsItemMildSelected(item)
    }

    /**
     * Repeats every form check because it also runs from onUploadCompleted, after the upload
     * finishes. Values are trimmed here before they are sent.
     */
    private fun addWhiteList() {
        var name = findViewById<EditText>(R.id.edit_name).text.toString().trim()
        if (name.isEmpty()) {
            showTopTip("请输入姓名")
            return
        }

        var phone = findViewById<EditText>(R.id.edit_phone).text.toString().trim()
        if (phone.isEmpty()) {
            showTopTip("请输入手机号码")
            return
        }


        if (endTime == 0L) {
            showTopTip("请选择有效期结束时间")
            return
        }

        var remark = findViewById<EditText>(R.id.edit_remark).text.toString().trim()
        if (remark.isEmpty()) {
            showTopTip("请输入原因")
            return
        }


        if (doorId == 0L) {
            showTopTip("请选择授权门禁")
            return
        }

        val imageViewPicker = findViewById<ImageViewPicker>(R.id.image_view_picker)
        // Only the first attachment is sent; a null or empty contentUri stops submission with a
        // tip.
        var uri = imageViewPicker.attachments.firstOrNull()?.contentUri
        if (uri.isNullOrEmpty()) {
            showTopTip("请上传人脸")
            return
        }

        // The command mixes its sources. namespaceId and ownerId come from the case dto, ownerType
        // and alarmId come from yunAnJu, and confirmFlag and handleFlowFlag are fixed at 1.
        val cmd = AddPersonToWhiteListCommand()
        cmd.namespaceId = dto.namespaceId
        cmd.ownerType = yunAnJu.ownerType
        cmd.ownerId = dto.ownerId
        cmd.name = name
        cmd.phone = phone
        cmd.remark = remark
        cmd.uri = uri
        cmd.endTime = endTime
        cmd.alarmId = yunAnJu.id
        cmd.confirmFlag = 1
        cmd.handleFlowFlag = 1
        cmd.doorId = doorId

        val request = AddWhiteListRequest(this, cmd)
        request.setRestCallback(object : RestCallback {
            override fun onRestComplete(restRequest: RestRequestBase?, response: RestResponseBase?): Boolean {
                // Progress is hidden on every outcome: a response, an error, or the QUIT state.
                hideProgress()
                if (response is AnjufangPersonAddWhiteListRestResponse) {
                    Log.i("uploadImage", response.response.code.toString())
                    // code is a Byte; only a non-null 0 counts as success. Any other value shows
                    // msg as a warning and keeps the screen open for another try.
                    if (response.response.code != null && response.response.code == 0.toByte()) {
                        ToastManager.show(this@AddWhitelistActivity, response.response.msg)
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        showWarningTopTip(response.response.msg)
                    }
                    // Returns true only for the expected response type and false for any other
                    // response.
                    return true
                }
                return false
            }

            override fun onRestError(restRequest: RestRequestBase, errCode: Int, errDesc: String?): Boolean {
                hideProgress()
                showWarningTopTip(errDesc)
                return true
            }

            override fun onRestStateChanged(restRequest: RestRequestBase?, restState: RestRequestBase.RestState) {
                when (restState) {
                    // On QUIT, connectivity is checked at that moment to choose between the
                    // no-network tip and the timeout tip.
                    RestRequestBase.RestState.QUIT -> {
                        hideProgress()
                        if (!TaltevoApp.getNetHelper().isConnected) {
                            showWarningTopTip(R.string.load_no_network)
                        } else {
                            showWarningTopTip(R.string.load_overtime_network)
                        }
                    }
                    else -> {}
                }
            }
        })
        RestRequestManager.addRequest(request.call(), this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the picker receives results for activities it started through this
        // activity's startActivityForResult.
        findViewById<ImageViewPicker>(R.id.image_view_picker).onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded for the same reason: the picker's permission requests go through this
        // activity's requestPermissions.
        findViewById<ImageViewPicker>(R.id.image_view_picker).onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    /**
     * Requests a single page of at most 100 doors with passManageFlag set to TRUE. No further page
     * is requested, so doors beyond that page never appear in the panel.
     */
    private fun listDoorAccessGroup(context: Context, ownerId: Long, ownerType: Byte) {
        val cmd = ListDoorAccessGroupCommand()
        cmd.ownerId = ownerId
        cmd.ownerType = ownerType
        cmd.pageSize = 100
        cmd.passManageFlag = TrueOrFalseFlag.TRUE.code

        val listDoorAccessGroupRequest = ListDoorAccessGroupRequest(context, cmd)
        listDoorAccessGroupRequest.setRestCallback(object : RestCallback {
            // Appends each door to doors and a matching option to list in the same order. A null
            // or empty door list adds nothing. Errors and state changes are ignored, which leaves
            // the panel empty.
            override fun onRestComplete(restRequest: RestRequestBase, response: RestResponseBase): Boolean {
                if (response is ListDoorAccessGroupRestResponse) {
                    if (response.response != null) {
                        if (response.response is ListDoorAccessResponse) {
                            if (null != response.response.doors && response.response.doors.isNotEmpty()) {
                                this@AddWhitelistActivity.doors.addAll(response.response.doors)
                                for (door in response.response.doors) {
                                    list.add(GeneralFormFieldCascadeOptionDTO().apply {
                                        // A null display name becomes an empty option, which
                                        // matches the "" fallback that onConfirm uses when it
                                        // compares names.
                                        text = door.displayName ?: ""
                                    })
                                }

                            }
                        }
                    }
                }
                return false
            }

            override fun onRestError(request: RestRequestBase, errCode: Int, errDesc: String?): Boolean {
                return false
            }

            override fun onRestStateChanged(restRequest: RestRequestBase, restState: RestRequestBase.RestState) {
            }
        })
        RestRequestManager.addRequest(listDoorAccessGroupRequest.call(), this)
    }
}
