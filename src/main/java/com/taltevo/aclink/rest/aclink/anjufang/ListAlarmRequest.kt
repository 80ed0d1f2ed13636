/*
 * Builds a request to the alarm list endpoint from a ListAlarmCommand, typed to
 * AnjufangAlarmAlarmListRestResponse.
 */
package com.taltevo.aclink.rest.aclink.anjufang

import android.content.Context

import com.taltevo.android.volley.vendor.RestRequestBase

class ListAlarmRequest(context: Context, cmd: ListAlarmCommand) : RestRequestBase(context, cmd) {
    init {
        setOriginApi("/aclink/anjufang/alarm/alarmList")
        responseClazz = AnjufangAlarmAlarmListRestResponse::class.java
    }
}
