package com.taltevo.android.vendor.modual.enterprisesettled.rest

import android.content.Context

import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.StringRestResponse
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand

class EnterpriseApplyEntryRequest(context: Context, cmd: EnterpriseApplyEntryCommand) : RestRequestBase(context, cmd) {
    init {
        // Submits an entry (or renewal) application; the reply is parsed as a string response.
        setOriginApi("/techpark/entry/applyEntry")
        responseClazz = StringRestResponse::class.java
    }
}
