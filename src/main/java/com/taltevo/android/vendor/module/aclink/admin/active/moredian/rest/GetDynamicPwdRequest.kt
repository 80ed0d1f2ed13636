package com.taltevo.android.vendor.module.aclink.admin.active.moredian.rest

import android.content.Context

import com.taltevo.aclink.rest.aclink.ThirdPartCustomConfigCommand
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.StringRestResponse

class GetDynamicPwdRequest(context: Context, cmd: ThirdPartCustomConfigCommand) : RestRequestBase(context, cmd) {
    init {
        // The dynamic password comes with the third-party settings, as a string response.
        setOriginApi("/aclink/getThirdPartCustomConfig")
        responseClazz = StringRestResponse::class.java
    }
}
