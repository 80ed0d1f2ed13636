/*
 * Starts a workflow case for one alarm through AlarmRepo and passes the first answer on to
 * response. The source is observed forever, since a ViewModel has no lifecycle owner, and the
 * observer removes itself on its first value.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionAlarmDTO
import com.taltevo.aclink.rest.aclink.anjufang.AlarmFlowDTO
import com.taltevo.android.vendor.module.aclink.admin.alarm.repository.AlarmRepo
import com.taltevo.rest.StringRestResponse

/**
 * Starts the check (核查) workflow case of an alarm.
 */
class AlarmCreateFlowViewModel(application: Application) : AndroidViewModel(application) {
    val response = MutableLiveData<Result<StringRestResponse>>()

    fun createAlarmFlow(dto: AclinkRecognitionAlarmDTO) {
        val source = AlarmRepo.createAlarmFlow(getApplication(), AlarmFlowDTO().apply { alarmId = dto.id })
        // An object expression rather than a lambda, so that this names the observer and it can
        // detach itself.
        source.observeForever(object : Observer<Result<StringRestResponse>> {
            override fun onChanged(result: Result<StringRestResponse>) {
                source.removeObserver(this)
                response.value = result
            }
        })
    }
}
