/*
 * Builds the REST request that lists door access groups for a ListDoorAccessGroupCommand. A caller
 * attaches a RestCallback and queues request.call() with RestRequestManager.
 */
package com.taltevo.android.vendor.modual.workflow.yunanju.rest

import android.content.Context

import com.taltevo.aclink.rest.aclink.ListDoorAccessGroupCommand
import com.taltevo.aclink.rest.aclink.ListDoorAccessGroupRestResponse
import com.taltevo.android.volley.vendor.RestRequestBase

class ListDoorAccessGroupRequest(context: Context, cmd: ListDoorAccessGroupCommand) : RestRequestBase(context, cmd) {
    init {
        // The owner's doors; the reply is parsed into ListDoorAccessGroupRestResponse.
        setOriginApi("/aclink/listDoorAccessGroup")
        responseClazz = ListDoorAccessGroupRestResponse::class.java
    }
}
