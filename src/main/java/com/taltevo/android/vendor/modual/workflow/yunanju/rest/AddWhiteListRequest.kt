package com.taltevo.android.vendor.modual.workflow.yunanju.rest

import android.content.Context

import com.taltevo.aclink.rest.aclink.anjufang.AddPersonToWhiteListCommand
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangPersonAddWhiteListRestResponse
import com.taltevo.android.volley.vendor.RestRequestBase

class AddWhiteListRequest(context: Context, cmd: AddPersonToWhiteListCommand) : RestRequestBase(context, cmd) {
    init {
        // Adds the person of an alarm to the whitelist; the reply carries a code and a message.
        setOriginApi("/aclink/anjufang/person/addWhiteList")
        responseClazz = AnjufangPersonAddWhiteListRestResponse::class.java
    }
}
