/*
 * Loads the capture records of one alarm through AlarmRepo.visitorRecordList and publishes them as
 * a plain list on response. The observer detaches after its first value, and a success that has no
 * response body or no records becomes an empty list, so observers never see a null list.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionRecordDTO
import com.taltevo.aclink.rest.aclink.anjufang.AlarmRecordListCommand
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangAlarmVisitorRecordListRestResponse
import com.taltevo.android.vendor.module.aclink.admin.alarm.repository.AlarmRepo

/**
 * The capture records of one alarm.
 */
class CaptureViewModel(application: Application) : AndroidViewModel(application) {
    val response = MutableLiveData<Result<List<AclinkRecognitionRecordDTO>>>()

    fun getRecordList(id: Long) {
        val source = AlarmRepo.visitorRecordList(getApplication(), AlarmRecordListCommand().apply { this.id = id })
        source.observeForever(object : Observer<Result<AnjufangAlarmVisitorRecordListRestResponse>> {
            override fun onChanged(result: Result<AnjufangAlarmVisitorRecordListRestResponse>) {
                source.removeObserver(this)
                // Result.map only transforms a success; a failure passes through unchanged with
                // its exception.
                response.value = result.map { it.response?.records ?: emptyList() }
            }
        })
    }
}
