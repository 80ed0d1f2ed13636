/*
 * Asks AlarmRepo to clear one alarm, sending its id in an AlarmRecordListCommand, and passes the
 * repository's first answer on to response. The source is observed forever and the observer
 * removes itself on its first value, so each call waits for one result at most.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.taltevo.aclink.rest.aclink.anjufang.AlarmRecordListCommand
import com.taltevo.android.vendor.module.aclink.admin.alarm.repository.AlarmRepo
import com.taltevo.rest.StringRestResponse

/**
 * Clears an alarm by hand (the admin's 解除预警).
 */
class AlarmHandleViewModel(application: Application) : AndroidViewModel(application) {
    val response = MutableLiveData<Result<StringRestResponse>>()

    fun handleByAdmin(id: Long) {
        val source = AlarmRepo.handleByAdmin(getApplication(), AlarmRecordListCommand().apply { this.id = id })
        source.observeForever(object : Observer<Result<StringRestResponse>> {
            override fun onChanged(result: Result<StringRestResponse>) {
                source.removeObserver(this)
                // setValue is allowed here because LiveData dispatches onChanged on the main
                // thread.
                response.value = result
            }
        })
    }
}
