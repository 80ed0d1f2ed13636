package com.taltevo.android.vendor.modual.workflow.yunanju.rest

import android.content.Context

import com.taltevo.aclink.rest.aclink.anjufang.AddPersonToBlackListCommand
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangPersonAddBlackListRestResponse
import com.taltevo.android.volley.vendor.RestRequestBase

class AddBlackListRequest(context: Context, cmd: AddPersonToBlackListCommand) : RestRequestBase(context, cmd) {
    init {
        // Adds the person of an alarm to the blacklist; the reply carries a code and a message.
        setOriginApi("/aclink/anjufang/person/addBlackList")
        responseClazz = AnjufangPersonAddBlackListRestResponse::class.java
    }
}
