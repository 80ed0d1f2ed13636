/*
 * Lets the user add the person from a workflow case to a blacklist, with a required reason and at
 * least one uploaded image. onCreate parses the case JSON from the "data" extra, pulls the first
 * entity keyed "data" into yunAnJu, prefills the name and phone, and wires the ImageViewPicker
 * callbacks to this activity. Confirming from the menu either starts the image upload or calls
 * addBlackList directly. addBlackList builds an AddPersonToBlackListCommand from dto, yunAnJu and
 * the form, then sends it. On a response code of 0 it returns RESULT_OK to the caller.
 */
package com.taltevo.android.vendor.modual.workflow.yunanju

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

import com.taltevo.aclink.rest.aclink.anjufang.AddPersonToBlackListCommand
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangPersonAddBlackListRestResponse
import com.taltevo.android.R
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.sdk.widget.ImageViewPicker
import com.taltevo.android.utils.manager.ToastManager
import com.taltevo.android.vendor.modual.workflow.yunanju.rest.AddBlackListRequest
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.flow.FlowCaseDetailDTOV2
import com.taltevo.rest.forum.AttachmentDTO
import com.gyf.immersionbar.ImmersionBar

/**
 * 添加入黑名单
 */
class AddBlacklistActivity: BaseFragmentActivity() {

    /**
     * Parsed once in onCreate; addBlackList later reads its namespaceId and ownerId, so it must be
     * set before the menu can be used.
     */
    private lateinit var dto: FlowCaseDetailDTOV2
    /**
     * Set only when an entity keyed "data" has a non-null value; until then an empty alarm, so
     * the name and phone fields at onCreate stay blank.
     */
    private var yunAnJu = YunAnJu()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_blacklist)
        ImmersionBar.with(this)
                .supportActionBar(true)
                .statusBarColor(R.color.sdk_color_status_bar)
                .autoStatusBarDarkModeEnable(true)
                .init()

        // 获取传递过来的数据
        val data: String? = intent.getStringExtra("data")

        // A missing extra becomes an empty string here; GsonHelper decides what that parses to.
        dto = GsonHelper.fromJson(data?: "", FlowCaseDetailDTOV2::class.java)

        // 取第一个 key 为 "data" 的条目
        run outside@{
            // The labelled run lets the return inside forEach stop the whole scan at the first
            // match.
            dto.entities.forEach {
                if (it?.key == "data") {
                    it.value?.let {
                        yunAnJu = GsonHelper.fromJson(it, YunAnJu::class.java)
                    }
                    // The scan stops at the first "data" entity even when its value is null, so a
                    // later entity with the same key is never read.
                    return@outside
                }
            }
        }


        // Whatever the user edits here is what addBlackList sends, not the parsed values.
        findViewById<EditText>(R.id.edit_name).setText(yunAnJu.name)
        findViewById<EditText>(R.id.edit_phone).setText(yunAnJu.phone)

        val imageViewPicker = findViewById<ImageViewPicker>(R.id.image_view_picker)
        // The picker relies on this callback for permission prompts, activity launches and
        // progress, so upload results come back to this activity.
        imageViewPicker.setCallback(object : ImageViewPicker.Callback {
            override fun requestPermissions(requestCode: Int, permissions: Array<out String>) {
                requestPermissions(permissions, requestCode)
            }

            override fun startActivityForResult(intent: Intent?, requestCode: Int) {
                // A null intent from the picker throws here.
                this@AddBlacklistActivity.startActivityForResult(intent!!, requestCode)
            }

            override fun onUploadCompleted(attachmentDTOS: java.util.ArrayList<AttachmentDTO>?) {
                hideProgress()
                // This is the path taken when an upload was needed; the command is built only
                // after the attachments exist.
                addBlackList()
            }

            override fun onUploading() {
                showProgress(getString(R.string.uploading))
            }

            override fun onUploadFailed() {
                hideProgress()
                showWarningTopTip(R.string.upload_failed)
            }

            override fun hideProgress() {
                this@AddBlacklistActivity.hideProgress()
            }

            override fun showProgress(msg: String?) {
                this@AddBlacklistActivity.showProgress(msg)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_confirm, menu)
        return true
    }

    /**
     * The reason is checked before any upload starts, so a blank reason never triggers an upload.
     */
    override fun onOptionsItemMildSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.menu_confirm) {
            val remarkInput = findViewById<EditText>(R.id.edit_remark).text.toString()
            if (remarkInput.trim().isEmpty()) {
                showTopTip("请输入原因")
                return false
            }
            // When uploadImage() returns false, no upload is in progress and the request is sent
            // at once; otherwise onUploadCompleted sends it later.
            if (!findViewById<ImageViewPicker>(R.id.image_view_picker).uploadImage()) {
                addBlackList()
            }
            return true
        }
        return super.onOptionsItemMildSelected(item)
    }

    private fun addBlackList() {

        // 图片
        val attachments = findViewById<ImageViewPicker>(R.id.image_view_picker).attachments
        // With no attachment, or a first attachment without a contentUri, the method returns
        // without a message and nothing is sent.
        val contentUri = attachments.firstOrNull()?.contentUri?: return

        // 马上入黑名单，必须要有原因
        val remark = findViewById<EditText>(R.id.edit_remark).text.toString().trim()
        // The reason is checked again because this method is also reached from the upload
        // callback, after the menu check has passed.
        if (remark.isEmpty()) {
            showTopTip("请输入原因")
            return
        }

        // 姓名
        val name = findViewById<EditText>(R.id.edit_name).text.toString().trim()
        // 手机号
        val phone = findViewById<EditText>(R.id.edit_phone).text.toString().trim()

        val command = AddPersonToBlackListCommand()
        command.namespaceId = dto.namespaceId

        // 所属工作流模块类型
        command.ownerType = yunAnJu.ownerType

        command.ownerId = dto.ownerId

        // A blank name or phone is left unset on the command rather than sent as an empty string.
        if (name.isNotEmpty()) {
            command.name = name
        }
        if (phone.isNotEmpty()) {
            command.phone = phone
        }
        command.remark = remark
        command.uri = contentUri

        // If no "data" entity was found, these values come from the default YunAnJu.
        command.alarmId = yunAnJu.id

        command.confirmFlag = 1

        // 是否自动入黑状态转工作流
        command.handleFlowFlag = 1

        val request = AddBlackListRequest(this, command)
        request.setRestCallback(object : RestCallback {
            override fun onRestComplete(request: RestRequestBase, response: RestResponseBase?): Boolean {
                hideProgress()

                if (response != null) {
                    if (response is AnjufangPersonAddBlackListRestResponse) {
                        with(response.response) {
                            // A null code is mapped to Byte.MIN_VALUE, so it counts as a failure.
                            // Example: code 0 shows msg, returns RESULT_OK and finishes; code null
                            // compares -128 with 0 and shows msg as a warning instead.
                            if (code?: Byte.MIN_VALUE == 0.toByte()) {
                                ToastManager.show(this@AddBlacklistActivity, msg)
                                setResult(Activity.RESULT_OK)
                                finish()
                            } else {
                                showWarningTopTip(msg)
                            }
                        }
                        return true
                    }
                }

                // A null response, or one of another type, is reported as not handled.
                return false
            }

            override fun onRestError(request: RestRequestBase, errCode: Int, errDesc: String): Boolean {
                hideProgress()
                showWarningTopTip(errDesc)
                return true
            }

            override fun onRestStateChanged(request: RestRequestBase, state: RestRequestBase.RestState) {
                // Only QUIT is acted on; every other state is ignored here.
                when(state) {
                    RestRequestBase.RestState.QUIT -> {
                        hideProgress()
                        // The tip depends on whether the network is connected: no network or a
                        // timeout.
                        if (!TaltevoApp.getNetHelper().isConnected) {
                            showWarningTopTip(R.string.load_no_network)
                        } else {
                            showWarningTopTip(R.string.load_overtime_network)
                        }
                    }
                }
            }
        })
        RestRequestManager.addRequest(request.call(), this)
    }

    /**
     * Forwarding lets the picker receive the result of the activity it launched through
     * startActivityForResult in the callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findViewById<ImageViewPicker>(R.id.image_view_picker).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Forwarding lets the picker continue after the permission prompt it asked for in the
     * callback.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        findViewById<ImageViewPicker>(R.id.image_view_picker).onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        /**
         * @param context Activity
         * @param data json字符串 FlowCaseDetailDTOV2
         */
        @JvmStatic
        fun actionActivityForResult(context: Activity, data: String) {
            val intent = Intent(context, AddBlacklistActivity::class.java)
            intent.putExtra("data", data)
            // Callers receive request code 100 and RESULT_OK in onActivityResult when the
            // blacklist add succeeded.
            context.startActivityForResult(intent, 100)
        }
    }
}
