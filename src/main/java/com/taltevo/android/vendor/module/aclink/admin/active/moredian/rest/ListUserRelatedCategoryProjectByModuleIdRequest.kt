package com.taltevo.android.vendor.module.aclink.admin.active.moredian.rest

import android.content.Context

import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.module.ListUserRelatedCategoryProjectByModuleId2RestResponse
import com.taltevo.rest.module.ListUserRelatedProjectByModuleCommand

class ListUserRelatedCategoryProjectByModuleIdRequest(context: Context, cmd: ListUserRelatedProjectByModuleCommand) : RestRequestBase(context, cmd) {
    init {
        // Projects of the user in the module; the reply is a list of projects.
        setOriginApi("/module/listUserRelatedCategoryProjectByModuleId2")
        responseClazz = ListUserRelatedCategoryProjectByModuleId2RestResponse::class.java
    }
}
