/*
 * Builds a request to the alarm handle-by-admin endpoint, reusing AlarmRecordListCommand as its
 * command and expecting a StringRestResponse.
 */
package com.taltevo.aclink.rest.aclink.anjufang

import android.content.Context

import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.StringRestResponse

class HandleByAdminRequest(context: Context, cmd: AlarmRecordListCommand) : RestRequestBase(context, cmd) {
    init {
        setOriginApi("/aclink/anjufang/alarm/handleByAdmin")
        responseClazz = StringRestResponse::class.java
    }
}
