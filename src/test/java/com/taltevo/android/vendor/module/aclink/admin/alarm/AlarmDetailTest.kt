/*
 * Checks the alarm detail screens against the StubServer. Cancelling a resident alarm through its
 * confirmation dialog removes it from the server, and checking a visitor face alarm moves it to
 * DEALING with a case that refers to it. The QR and face screens open their door and capture
 * record screens with the right data, and each detail screen started without an alarm still shows
 * the low-risk label. Screens are built with openDetail, which passes the server's alarm as a JSON
 * extra. A fresh server is started before each test and stopped after it.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.taltevo.aclink.rest.aclink.anjufang.AnjufangAlarmStatus
import com.taltevo.android.testing.TestBackend
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.admin.alarm.adapter.CaptureAdapter
import com.taltevo.android.vendor.module.aclink.admin.alarm.adapter.OpenDoorAdapter
import com.taltevo.stub.StubServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AlarmDetailTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun cancelWarningAfterTheDialogTakesTheAlarmOffTheList() {
        val activity = openDetail(server, ResidentDetailActivity::class.java, 13)
        activity.findViewById<View>(R.id.cancel_warning)!!.performClick()
        // The cancel tap shows an AlertDialog, and the test confirms it with the positive button
        // before waiting.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The test expects the screen to close once the request is done, so isFinishing is its
        // signal to inspect the server.
        TestBackend.idleUntil { activity.isFinishing }
        assertNull(server.alarms().find { it.id == 13L })
    }

    @Test
    fun checkMakesTheAlarmDealingWithItsCase() {
        val activity = openDetail(server, VisitorFaceDetailActivity::class.java, 1)
        activity.findViewById<View>(R.id.action_check)!!.performClick()
        TestBackend.idleUntil { activity.isFinishing }
        val alarm = server.alarms().first { it.id == 1L }
        assertEquals(AnjufangAlarmStatus.DEALING.code, alarm.status)
        // The alarm's flowCaseId is the key into the server's cases, and that case's referId must
        // point back at alarm 1.
        assertEquals(1L, server.cases()[alarm.flowCaseId]!!.referId)
    }

    @Test
    fun qrAndFaceDetailsOpenTheirRecordScreens() {
        val qr = openDetail(server, VisitorQRDetailActivity::class.java, 2)
        qr.findViewById<View>(R.id.tv_open_door_record)!!.performClick()
        // nextStartedActivity takes the intent the click started without launching it, so the test
        // builds that screen from the intent itself.
        val doorIntent = shadowOf(qr).nextStartedActivity
        assertEquals(OpenDoorRecordActivity::class.java.name, doorIntent.component!!.className)
        val doors = Robolectric.buildActivity(OpenDoorRecordActivity::class.java, doorIntent).setup().get()
        val doorAdapter = doors.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as OpenDoorAdapter
        // take(3) checks only the first three door names; more rows may follow.
        assertEquals(listOf("门禁一", "门禁二", "门禁三"), doorAdapter.data.take(3).map { it.name })

        val face = openDetail(server, VisitorFaceDetailActivity::class.java, 1)
        face.findViewById<View>(R.id.tv_capture_record)!!.performClick()
        val captureIntent = shadowOf(face).nextStartedActivity
        assertEquals(CaptureRecordActivity::class.java.name, captureIntent.component!!.className)
        // The alarm id travels as a long extra named id. The default 0 would be returned if the
        // extra were missing, and that would fail here.
        assertEquals(1L, captureIntent.getLongExtra("id", 0))

        val capture = Robolectric.buildActivity(CaptureRecordActivity::class.java, captureIntent).setup().get()
        val adapter = capture.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as CaptureAdapter
        TestBackend.idleUntil { adapter.data.isNotEmpty() }
        assertEquals(listOf("北门人脸机", "1号楼大堂", "地下车库入口"), adapter.data.map { it.deviceName })
        // The capture request body must carry the same id, 1, that the intent passed.
        assertEquals(1, server.lastCommand("/aclink/anjufang/alarm/visitorRecordList")!!.get("id").asInt)
        // findText matches only visible TextViews with exact text, so a row must show the device
        // name with its 设备： prefix.
        assertTrue(findText(capture.window.decorView, "设备：北门人脸机") != null)
    }

    @Test
    fun detailsOpenedWithoutTheirAlarmShowBlankFields() {
        // Each screen is built with no extras and so has no alarm to show; it must still start and
        // fall back to the low-risk label.
        for (screen in listOf(ResidentDetailActivity::class.java, VisitorQRDetailActivity::class.java, VisitorFaceDetailActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            assertTrue(findText(activity.window.decorView, "低风险") != null)
        }
    }
}
