/*
 * Wraps a GetFlowCaseDetailCommand as a REST request to the case detail endpoint.
 * FlowCaseDetailActivity sets its callback and queues it.
 */
package com.taltevo.android.vendor.modual.workflow.rest

import android.content.Context

import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.flow.GetFlowCaseDetailCommand
import com.taltevo.rest.flow.GetFlowCaseDetailRestResponse

class GetFlowCaseDetailRequest(context: Context, cmd: GetFlowCaseDetailCommand) : RestRequestBase(context, cmd) {
    init {
        // One workflow case, as FlowCaseDetailDTOV2.
        setOriginApi("/flow/getFlowCaseDetailById")
        responseClazz = GetFlowCaseDetailRestResponse::class.java
    }
}
