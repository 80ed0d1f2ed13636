package com.taltevo.android.vendor.module.aclink.admin.alarm.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionAlarmDTO
import com.taltevo.aclink.rest.aclink.anjufang.ListAlarmCommand
import com.taltevo.aclink.rest.aclink.anjufang.ListAlarmResponse
import com.taltevo.android.vendor.module.aclink.admin.alarm.repository.AlarmRepo

/**
 * One alarm list with its filters. Every filter change reloads the first page and keeps the other
 * filters; loadMore asks for the page after the last one received.
 */
class AlarmViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val PAGE_SIZE = 10
    }

    val response = MutableLiveData<Result<List<AclinkRecognitionAlarmDTO>>>()

    /** Whether the latest request was for the first page. */
    var isFirstPage = true
        private set

    /** Whether the server has a page after the last one received. */
    var isLoadMore = false
        private set

    private val command = ListAlarmCommand().apply { pageSize = PAGE_SIZE }
    private var nextPageAnchor: Long? = null
    private var pending: LiveData<Result<ListAlarmResponse>>? = null

    fun listAlarm(residentFlag: Byte, visitorFlag: Byte, keyword: String? = null) {
        command.residentFlag = residentFlag
        command.visitorFlag = visitorFlag
        command.keyword = keyword
        load(null)
    }

    fun setLevel(level: Byte?) {
        command.level = level
        load(null)
    }

    fun setStatus(status: Byte?) {
        command.status = status
        load(null)
    }

    fun setTime(start: Long?, end: Long?) {
        command.startTime = start
        command.endTime = end
        load(null)
    }

    fun pullUp() = load(null)

    fun loadMore(keyword: String) {
        command.keyword = keyword
        load(nextPageAnchor)
    }

    private fun load(pageAnchor: Long?) {
        isFirstPage = pageAnchor == null
        command.pageAnchor = pageAnchor
        val source = AlarmRepo.listAlarm(getApplication(), command)
        // Only the latest request's answer is passed on; an older one still in flight is dropped.
        pending = source
        source.observeForever(object : Observer<Result<ListAlarmResponse>> {
            override fun onChanged(result: Result<ListAlarmResponse>) {
                source.removeObserver(this)
                if (pending !== source) return
                response.value = result.map { page ->
                    nextPageAnchor = page.nextPageAnchor
                    isLoadMore = page.nextPageAnchor != null
                    page.alarms ?: emptyList()
                }
            }
        })
    }
}
