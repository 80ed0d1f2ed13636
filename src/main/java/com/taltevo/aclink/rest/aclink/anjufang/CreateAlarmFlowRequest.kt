/*
 * Builds a request that sends an AlarmFlowDTO to the create alarm flow endpoint, with the reply
 * typed as StringRestResponse.
 */
package com.taltevo.aclink.rest.aclink.anjufang

import android.content.Context

import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.StringRestResponse

class CreateAlarmFlowRequest(context: Context, cmd: AlarmFlowDTO) : RestRequestBase(context, cmd) {
    init {
        setOriginApi("/aclink/anjufang/workflow/createAlarmFlow")
        responseClazz = StringRestResponse::class.java
    }
}
