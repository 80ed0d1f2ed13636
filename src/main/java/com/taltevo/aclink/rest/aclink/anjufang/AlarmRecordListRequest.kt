/*
 * Builds a request to the alarm visitor record list endpoint from an AlarmRecordListCommand, typed
 * to AnjufangAlarmVisitorRecordListRestResponse.
 */
package com.taltevo.aclink.rest.aclink.anjufang

import android.content.Context

import com.taltevo.android.volley.vendor.RestRequestBase

class AlarmRecordListRequest(context: Context, cmd: AlarmRecordListCommand) :
    RestRequestBase(context, cmd) {

    init {
        setOriginApi("/aclink/anjufang/alarm/visitorRecordList")
        responseClazz = AnjufangAlarmVisitorRecordListRestResponse::class.java
    }
}
