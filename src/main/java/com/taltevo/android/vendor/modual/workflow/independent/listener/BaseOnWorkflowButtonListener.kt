package com.taltevo.android.vendor.modual.workflow.independent.listener

import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.rest.flow.FlowButtonDTO

/**
 * A module's handling of a tap on one of its case's buttons; dto is the case. Returns 0 when the
 * tap was not handled.
 */
interface BaseOnWorkflowButtonListener {
    fun onWorkflowButtonClick(activity: BaseFragmentActivity?, buttonDTO: FlowButtonDTO?, dto: Any?): Int
}
