package com.taltevo.android.vendor.module.aclink.admin.active.moredian.rest

import android.content.Context

import com.taltevo.aclink.rest.aclink.ThirdPartActivingCommand
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.StringRestResponse

class ThirdPartActivingRequest(context: Context, cmd: ThirdPartActivingCommand) : RestRequestBase(context, cmd) {
    init {
        // Activates the third-party face service; the reply is parsed as a string response.
        setOriginApi("/aclink/thirdPartActiving")
        responseClazz = StringRestResponse::class.java
    }
}
