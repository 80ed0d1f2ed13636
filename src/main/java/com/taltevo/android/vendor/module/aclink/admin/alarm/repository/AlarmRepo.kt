/*
 * Wraps four alarm-related REST calls so that each one returns a LiveData that later holds a
 * kotlin Result. Every method follows the same path: it builds a request from its argument,
 * attaches a callback that turns a quit, an error or a completed response into a Result set on a
 * new MutableLiveData, queues the request with RestRequestManager and returns the LiveData at
 * once. Calls share no state, since each one gets its own LiveData and callback. The returned
 * LiveData has no value until one of the callbacks runs, so callers must observe it rather than
 * read it straight away.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm.repository

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.load.HttpException
import com.taltevo.aclink.rest.aclink.anjufang.AlarmFlowDTO
import com.taltevo.aclink.rest.aclink.anjufang.AlarmRecordListCommand
import com.taltevo.aclink.rest.aclink.anjufang.AlarmRecordListRequest
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangAlarmAlarmListRestResponse
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangAlarmVisitorRecordListRestResponse
import com.taltevo.aclink.rest.aclink.anjufang.CreateAlarmFlowRequest
import com.taltevo.aclink.rest.aclink.anjufang.HandleByAdminRequest
import com.taltevo.aclink.rest.aclink.anjufang.ListAlarmCommand
import com.taltevo.aclink.rest.aclink.anjufang.ListAlarmRequest
import com.taltevo.aclink.rest.aclink.anjufang.ListAlarmResponse
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.StringRestResponse

import kotlin.Result

/**
 * Every request is queued with this object passed as the second argument to addRequest, so all
 * four calls register under the same owner.
 */
object AlarmRepo {
    /**
     * Unlike the other methods, this one unwraps the nested response payload and posts only that,
     * not the whole rest response.
     */
    fun listAlarm(context: Context, cmd: ListAlarmCommand): MutableLiveData<Result<ListAlarmResponse>> {
        val liveData = MutableLiveData<Result<ListAlarmResponse>>()
        val request = ListAlarmRequest(context, cmd)
        request.restCallback = object : RestCallback {

            override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
                // The when has no else branch, so any other state, or a null state, sets no value
                // and leaves observers waiting for onRestError or onRestComplete.
                when (state) {
                    RestRequestBase.RestState.QUIT -> {
                        // Connectivity is checked at the moment of quitting. Code -1 goes with the
                        // no-network message and -3 with the timeout message, so observers can
                        // tell them apart by code. setValue on MutableLiveData must run on the
                        // main thread, so these callbacks have to be delivered there.
                        liveData.value = if (!TaltevoApp.getNetHelper().isConnected) {
                            Result.failure(HttpException(context.getString(R.string.load_no_network), -1))
                        } else {
                            Result.failure(HttpException(context.getString(R.string.load_overtime_network), -3))
                        }
                    }
                }
            }

            override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
                // The server's errCode and errDesc are passed on unchanged, so observers see the
                // real error code here rather than the -1 or -3 set on quit.
                liveData.value = Result.failure(HttpException(errDesc, errCode))
                return true
            }

            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {

                // If the response has a different type, or its payload is null, no value is set
                // and false is returned, so the LiveData can stay empty for this request.
                if (response is AnjufangAlarmAlarmListRestResponse) {
                    response.response?.let {
                        liveData.value = Result.success(it)
                        return true
                    }
                }
                return false
            }
        }

        // The request is queued only after its callback is set, so no callback can be missed; the
        // LiveData is returned before any result exists.
        RestRequestManager.addRequest(request.call(), this)

        return liveData
    }
    /**
     * Takes the same command type as visitorRecordList but builds a HandleByAdminRequest, and on
     * success posts the whole StringRestResponse.
     */
    fun handleByAdmin(context: Context, cmd: AlarmRecordListCommand): MutableLiveData<Result<StringRestResponse>> {
        val liveData = MutableLiveData<Result<StringRestResponse>>()
        val request = HandleByAdminRequest(context, cmd)
        request.restCallback = object : RestCallback {

            override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
                when (state) {
                    RestRequestBase.RestState.QUIT -> {
                        // Same quit mapping as in listAlarm: code -1 when the device is offline,
                        // otherwise -3.
                        liveData.value = if (!TaltevoApp.getNetHelper().isConnected) {
                            Result.failure(HttpException(context.getString(R.string.load_no_network), -1))
                        } else {
                            Result.failure(HttpException(context.getString(R.string.load_overtime_network), -3))
                        }
                    }
                }
            }

            override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
                liveData.value = Result.failure(HttpException(errDesc, errCode))
                return true
            }

            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {

                // Any StringRestResponse counts as success; its string content is not checked
                // here, so callers must inspect it themselves.
                if (response is StringRestResponse) {
                    liveData.value = Result.success(response)
                    return true
                }
                return false
            }
        }

        RestRequestManager.addRequest(request.call(), this)

        return liveData
    }
    /**
     * Success posts the whole rest response wrapper instead of its payload, so observers have to
     * unwrap the visitor records themselves.
     */
    fun visitorRecordList(context: Context, cmd: AlarmRecordListCommand): MutableLiveData<Result<AnjufangAlarmVisitorRecordListRestResponse>> {
        val liveData = MutableLiveData<Result<AnjufangAlarmVisitorRecordListRestResponse>>()
        val request = AlarmRecordListRequest(context, cmd)
        request.restCallback = object : RestCallback {

            override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
                when (state) {
                    RestRequestBase.RestState.QUIT -> {
                        liveData.value = if (!TaltevoApp.getNetHelper().isConnected) {
                            Result.failure(HttpException(context.getString(R.string.load_no_network), -1))
                        } else {
                            Result.failure(HttpException(context.getString(R.string.load_overtime_network), -3))
                        }
                    }
                }
            }

            override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
                liveData.value = Result.failure(HttpException(errDesc, errCode))
                return true
            }

            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {

                // A response of any other type sets nothing and returns false, so the observer
                // gets no value for this request.
                if (response is AnjufangAlarmVisitorRecordListRestResponse) {
                    liveData.value = Result.success(response)
                    return true
                }
                return false
            }
        }

        RestRequestManager.addRequest(request.call(), this)

        return liveData
    }
    /**
     * Sends the AlarmFlowDTO directly as the request body argument, with no separate command
     * wrapper, and reports success as a StringRestResponse.
     */
    fun createAlarmFlow(context: Context, cmd:AlarmFlowDTO):MutableLiveData<Result<StringRestResponse>>{
        val liveData = MutableLiveData<Result<StringRestResponse>>()
        val request = CreateAlarmFlowRequest(context, cmd)
        request.restCallback = object : RestCallback {

            override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
                when (state) {
                    RestRequestBase.RestState.QUIT -> {
                        liveData.value = if (!TaltevoApp.getNetHelper().isConnected) {
                            Result.failure(HttpException(context.getString(R.string.load_no_network), -1))
                        } else {
                            Result.failure(HttpException(context.getString(R.string.load_overtime_network), -3))
                        }
                    }
                }
            }

            override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
                liveData.value = Result.failure(HttpException(errDesc, errCode))
                return true
            }

            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {

                // As in handleByAdmin, success depends only on the response type and not on what
                // the string holds.
                if (response is StringRestResponse) {
                    liveData.value = Result.success(response)
                    return true
                }
                return false
            }
        }

        // As in the other methods, queuing comes last, so the callback is already attached before
        // the request can start.
        RestRequestManager.addRequest(request.call(), this)

        return liveData
    }
}
