/*
 * Checks how AlarmRepo turns server replies into Result values. A good page is parsed together
 * with its next anchor, and an error reply becomes a failure that carries the server's status and
 * message. A stopped server becomes a failure with code -3, and a disconnected network one with
 * -1. Each repo call returns LiveData, which await waits on, and statusOf reads each failure as an
 * HttpException.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import androidx.lifecycle.LiveData

import com.bumptech.glide.load.HttpException
import com.taltevo.aclink.rest.aclink.anjufang.AlarmFlowDTO
import com.taltevo.aclink.rest.aclink.anjufang.AlarmLevel
import com.taltevo.aclink.rest.aclink.anjufang.AlarmRecordListCommand
import com.taltevo.aclink.rest.aclink.anjufang.ListAlarmCommand
import com.taltevo.android.testing.TestBackend
import com.taltevo.rest.common.TrueOrFalseFlag
import com.taltevo.stub.StubServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class AlarmRepoTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    @After
    fun tearDown() {
        TestBackend.stop()
    }

    /**
     * Idles the backend until the LiveData holds a result, then returns that non-null result.
     */
    private fun <T> await(liveData: LiveData<Result<T>>): Result<T> {
        TestBackend.idleUntil { liveData.value != null }
        return liveData.value!!
    }

    /**
     * Casts the failure to HttpException. A success, or any other exception type, makes the cast
     * throw and so fails the test.
     */
    private fun statusOf(result: Result<*>) = (result.exceptionOrNull() as HttpException).statusCode

    /**
     * Asks for high-level visitor alarms, two per page; a null anchor asks for the first page.
     */
    private fun highVisitors(anchor: Long?) = ListAlarmCommand().apply {
        residentFlag = TrueOrFalseFlag.FALSE.code
        visitorFlag = TrueOrFalseFlag.TRUE.code
        level = AlarmLevel.HIGH.code
        pageSize = 2
        pageAnchor = anchor
    }

    @Test
    fun goodAnswerGivesTheParsedPage() {
        val first = await(AlarmRepo.listAlarm(context, highVisitors(null))).getOrThrow()
        assertEquals(listOf(1L, 2L), first.alarms.map { it.id })
        assertEquals("李四", first.alarms[1].person.name)
        assertEquals(2L, first.nextPageAnchor)

        // The anchor from the first page is passed back unchanged to fetch the next page.
        val last = await(AlarmRepo.listAlarm(context, highVisitors(first.nextPageAnchor))).getOrThrow()
        assertEquals(listOf(7L, 10L), last.alarms.map { it.id })
        // A null anchor marks the last page.
        assertNull(last.nextPageAnchor)
    }

    @Test
    fun errorAnswerCarriesTheServersCodeAndText() {
        val handled = await(AlarmRepo.handleByAdmin(context, AlarmRecordListCommand().apply { id = 999L }))
        // For an unknown alarm id the server answers 400, and its text is carried in the exception
        // message.
        assertEquals(400, statusOf(handled))
        assertTrue(handled.exceptionOrNull()!!.message!!.contains("no alarm 999"))

        // An empty flow DTO has no alarmId, so the request takes the same 400 path.
        val flow = await(AlarmRepo.createAlarmFlow(context, AlarmFlowDTO()))
        assertEquals(400, statusOf(flow))
        assertTrue(flow.exceptionOrNull()!!.message!!.contains("alarmId is required"))
    }

    @Test
    fun noAnswerGivesMinus3AndNoNetworkGivesMinus1() {
        // With the server stopped the request gets no answer, which must be reported as -3.
        server.stop()
        assertEquals(-3, statusOf(await(AlarmRepo.listAlarm(context, highVisitors(null)))))

        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network is now set to disconnected while the server is still down, and the test
        // expects -1 instead of -3.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        assertEquals(-1, statusOf(await(AlarmRepo.visitorRecordList(context, AlarmRecordListCommand().apply { id = 1L }))))
    }
}
