/*
 * Turns callback-based REST requests into LiveData for the activation screens. thirdPartActiving
 * and getDynamicPwd share send, which reports a Resource. selectProject has its own callback and
 * reports a Kotlin Result, whose failures carry an HttpException with a status code. Each call
 * owns its LiveData, so an observer sees only that request's outcome.
 */
package com.taltevo.android.vendor.module.aclink.admin.active.moredian.repository

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.load.HttpException
import com.taltevo.aclink.rest.aclink.ThirdPartActivingCommand
import com.taltevo.aclink.rest.aclink.ThirdPartCustomConfigCommand
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.admin.active.moredian.rest.GetDynamicPwdRequest
import com.taltevo.android.vendor.module.aclink.admin.active.moredian.rest.ListUserRelatedCategoryProjectByModuleIdRequest
import com.taltevo.android.vendor.module.aclink.admin.active.moredian.rest.ThirdPartActivingRequest
import com.taltevo.android.vendor.module.aclink.vo.Resource
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.module.ListUserRelatedCategoryProjectByModuleId2RestResponse
import com.taltevo.rest.module.ListUserRelatedProjectByModuleCommand

/**
 * Stateless, like AlarmRepo: every call sends one request and returns a new LiveData that gets its
 * one outcome. A request that gets no answer fails with the no-network text when offline, else
 * the timeout text.
 */
object MoredianDataRepository {

    /**
     * The string reply is passed on as RestResponseBase, so the observer casts it.
     */
    fun thirdPartActiving(context: Context, cmd: ThirdPartActivingCommand): MutableLiveData<Resource<RestResponseBase?>?> =
        send(context, ThirdPartActivingRequest(context, cmd))

    fun getDynamicPwd(context: Context, cmd: ThirdPartCustomConfigCommand): MutableLiveData<Resource<RestResponseBase?>?> =
        send(context, GetDynamicPwdRequest(context, cmd))

    /**
     * Unlike send, this wraps the outcome in Result, so observers can tell failure kinds apart by
     * HttpException.statusCode.
     */
    fun selectProject(
        context: Context,
        cmd: ListUserRelatedProjectByModuleCommand
    ): MutableLiveData<Result<ListUserRelatedCategoryProjectByModuleId2RestResponse?>?> {
        val liveData = MutableLiveData<Result<ListUserRelatedCategoryProjectByModuleId2RestResponse?>?>()
        val request = ListUserRelatedCategoryProjectByModuleIdRequest(context, cmd)
        request.restCallback = object : RestCallback {
            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
                // A reply of another type becomes a success holding null, not a failure.
                liveData.value = Result.success(response as? ListUserRelatedCategoryProjectByModuleId2RestResponse)
                return true
            }

            override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
                // The server's description and error code go into Glide's HttpException, which
                // here only carries a message and a code.
                liveData.value = Result.failure(HttpException(errDesc, errCode))
                return true
            }

            override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
                if (state == RestRequestBase.RestState.QUIT) {
                    // Codes for a request with no answer: -3 with the timeout text when connected,
                    // -1 with the no-network text when offline. Callers can switch on these
                    // numbers.
                    liveData.value = if (TaltevoApp.getNetHelper().isConnected) {
                        Result.failure(HttpException(context.getString(R.string.load_overtime_network), -3))
                    } else {
                        Result.failure(HttpException(context.getString(R.string.load_no_network), -1))
                    }
                }
            }
        }
        RestRequestManager.addRequest(request.call(), this)
        return liveData
    }

    /**
     * Errors keep only the description, and the server's code is dropped. A server error and a
     * request with no answer differ only in message text.
     */
    private fun send(context: Context, request: RestRequestBase): MutableLiveData<Resource<RestResponseBase?>?> {
        val liveData = MutableLiveData<Resource<RestResponseBase?>?>()
        request.restCallback = object : RestCallback {
            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
                liveData.value = Resource.success(response)
                return true
            }

            override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
                liveData.value = Resource.error(errDesc, null)
                return true
            }

            override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
                if (state == RestRequestBase.RestState.QUIT) {
                    val message = if (TaltevoApp.getNetHelper().isConnected) R.string.load_overtime_network else R.string.load_no_network
                    liveData.value = Resource.error(context.getString(message), null)
                }
            }
        }
        RestRequestManager.addRequest(request.call(), this)
        // Returned before any answer arrives; the callbacks set its single value later.
        return liveData
    }
}
