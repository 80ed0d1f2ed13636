/*
 * Shows one workflow case chosen by the launch URI. onCreate copies the case id and user type into
 * a command that is kept for the activity's lifetime. It also picks the module's view and button
 * listener through CaseInfoViewMapping by reflection, then loadFlowCase fetches the case. On
 * success the view is bound and setupButtons rebuilds the button row. Any screen that returns
 * RESULT_OK triggers a refetch with the same command. Errors and requests with no answer only show
 * a tip.
 */
package com.taltevo.android.vendor.modual.workflow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.taltevo.android.R
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.sdk.widget.MildClickListener
import com.taltevo.android.vendor.modual.workflow.independent.CaseInfoViewMapping
import com.taltevo.android.vendor.modual.workflow.independent.listener.BaseOnWorkflowButtonListener
import com.taltevo.android.vendor.modual.workflow.independent.view.BaseCaseInfoView
import com.taltevo.android.vendor.modual.workflow.independent.view.DefaultCaseInfoView
import com.taltevo.android.vendor.modual.workflow.rest.GetFlowCaseDetailRequest
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.flow.FlowCaseDetailDTOV2
import com.taltevo.rest.flow.GetFlowCaseDetailCommand
import com.taltevo.rest.flow.GetFlowCaseDetailRestResponse

/**
 * 工作流详情, opened at zl://workflow/detail?flowCaseId=..&flowUserType=..&moduleId=..: the case in
 * its module's info view with one button per case button, a tap handed to the module's listener.
 */
class FlowCaseDetailActivity : BaseFragmentActivity() {

    private lateinit var mInfoView: BaseCaseInfoView
    private var mButtonListener: BaseOnWorkflowButtonListener? = null
    /**
     * Filled once in onCreate and reused, so every reload asks for the same case.
     */
    private val mCommand = GetFlowCaseDetailCommand()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flow_case_detail)

        val uri = intent.data
        // A missing or non-numeric id becomes null instead of throwing; "12a" gives null.
        mCommand.flowCaseId = uri?.getQueryParameter("flowCaseId")?.toLongOrNull()
        mCommand.flowUserType = uri?.getQueryParameter("flowUserType")
        // A module without its own mapping gets the standard view and no button handling.
        val mapping = CaseInfoViewMapping.fromCode(uri?.getQueryParameter("moduleId")?.toLongOrNull())
        // With no extras, an empty Bundle is passed so the view constructors still get a non-null
        // argument.
        val bundle = intent.extras ?: Bundle()
        // getConstructor finds only a public (Context, Bundle) constructor. A mapped view class
        // without one throws NoSuchMethodException here and onCreate fails.
        mInfoView = mapping?.infoViewClass?.getConstructor(Context::class.java, Bundle::class.java)
            ?.newInstance(this, bundle) ?: DefaultCaseInfoView(this, bundle)
        // The listener class needs a no-argument constructor for this reflective call.
        mButtonListener = mapping?.buttonListenerClass?.getDeclaredConstructor()?.newInstance()
        // The view is added before loading starts, so bindData later fills a view that is already
        // on screen.
        findViewById<FrameLayout>(R.id.info_container).addView(mInfoView.getView())

        loadFlowCase()
    }

    private fun loadFlowCase() {
        val request = GetFlowCaseDetailRequest(this, mCommand)
        request.restCallback = object : RestCallback {
            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
                // A response of another type, or one with a null payload, returns false and leaves
                // the screen untouched.
                val flowCase = (response as? GetFlowCaseDetailRestResponse)?.response ?: return false
                mInfoView.bindData(flowCase, null)
                setupButtons(flowCase)
                return true
            }

            override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
                showWarningTopTip(errDesc)
                return true
            }

            override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
                // For a request with no answer, the tip reads as a timeout when connected and as
                // no network when offline.
                if (state == RestRequestBase.RestState.QUIT) {
                    showWarningTopTip(
                        if (TaltevoApp.getNetHelper().isConnected) R.string.load_overtime_network else R.string.load_no_network
                    )
                }
            }
        }
        RestRequestManager.addRequest(request.call(), this)
    }

    private fun setupButtons(flowCase: FlowCaseDetailDTOV2) {
        val buttonContainer = findViewById<LinearLayout>(R.id.button_container)
        // Cleared first, so a reload after onActivityResult does not add a second set of buttons.
        buttonContainer.removeAllViews()
        flowCase.buttons?.forEach { buttonDTO ->
            val button = Button(this)
            button.text = buttonDTO.buttonName
            button.setOnClickListener(object : MildClickListener() {
                override fun onMildClick(v: View) {
                    // The listener gets the activity, the tapped button and the whole case; its
                    // return value is ignored here.
                    mButtonListener?.onWorkflowButtonClick(this@FlowCaseDetailActivity, buttonDTO, flowCase)
                }
            })
            // Width 0 with weight 1 splits the row evenly; three buttons each get a third.
            buttonContainer.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The add-to-list screens answer RESULT_OK once the server took the person.
        if (resultCode == Activity.RESULT_OK) {
            // Fetches again with the same command, then rebinds the info view and rebuilds the
            // buttons.
            loadFlowCase()
        }
    }

    override fun onDestroy() {
        // Passes destruction on to the info view, whose base onDestroy does nothing.
        mInfoView.onDestroy()
        super.onDestroy()
    }
}
