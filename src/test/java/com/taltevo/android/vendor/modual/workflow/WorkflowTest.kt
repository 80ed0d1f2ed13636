package com.taltevo.android.vendor.modual.workflow

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltevo.aclink.rest.aclink.anjufang.AlarmFlowDTO
import com.taltevo.aclink.rest.aclink.anjufang.CreateAlarmFlowRequest
import com.taltevo.android.R
import com.taltevo.android.testing.TestBackend
import com.taltevo.android.vendor.modual.workflow.yunanju.AddBlacklistActivity
import com.taltevo.android.vendor.modual.workflow.yunanju.AddWhitelistActivity
import com.taltevo.android.vendor.modual.workflow.yunanju.OpenDoorRecordActivity
import com.taltevo.android.vendor.modual.workflow.yunanju.SnapshotActivity
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.rest.flow.FlowButtonDTO
import com.taltevo.stub.StubServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the alarm's workflow case through createAlarmFlow and returns the case id. */
fun flowCaseOf(server: StubServer, alarmId: Long): Long {
    // The request carries only the alarm id in an AlarmFlowDTO, built with the application
    // context.
    val request = CreateAlarmFlowRequest(RuntimeEnvironment.getApplication(), AlarmFlowDTO().apply { this.alarmId = alarmId })
    RestRequestManager.addRequest(request.call(), server)
    // first throws when no alarm has this id, so an unknown id fails at once instead of waiting
    // out the timeout.
    TestBackend.idleUntil { server.alarms().first { it.id == alarmId }.flowCaseId != null }
    return server.alarms().first { it.id == alarmId }.flowCaseId
}

/** The text of [id] in row [position] of the list, bound as the list would. */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.rowText(position: Int, id: Int): String {
    // The cast lets createViewHolder and bindViewHolder take a plain ViewHolder whatever the
    // adapter's own holder type is.
    val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // A fresh holder is made and bound for the row's view type, so the row need not be on screen
    // or laid out.
    val holder = adapter.createViewHolder(this, adapter.getItemViewType(position))
    adapter.bindViewHolder(holder, position)
    return holder.itemView.findViewById<TextView>(id)!!.text.toString()
}

@RunWith(RobolectricTestRunner::class)
class WorkflowTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.stop()

    private fun openCase(flowCaseId: Long): FlowCaseDetailActivity {
        val uri = Uri.parse("zl://workflow/detail?flowCaseId=$flowCaseId&flowUserType=processor&moduleId=10001")
        val activity = Robolectric.buildActivity(FlowCaseDetailActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup().get()
        // The test takes a first child in button_container as the sign that the case has loaded.
        TestBackend.idleUntil { activity.findViewById<ViewGroup>(R.id.button_container)!!.childCount > 0 }
        return activity
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun caseScreenShowsTheResidentOrTheVisitorSection() {
        // Alarm 13's case shows the resident section, while the visitor section and
        // content_container stay hidden.
        val resident = openCase(flowCaseOf(server, 13))
        assertEquals(View.VISIBLE, resident.findViewById<View>(R.id.stub_resident)!!.visibility)
        assertEquals(View.GONE, resident.findViewById<View>(R.id.stub_visitor)!!.visibility)
        assertEquals(View.GONE, resident.findViewById<View>(R.id.content_container)!!.visibility)
        assertEquals("住户预警核查：陈一", resident.text(R.id.tv_case_title))
        assertEquals("陈一", resident.text(R.id.tv_name))
        assertEquals("高风险", resident.text(R.id.tv_level))
        assertEquals("该住户在预警前30天内均未产生开门记录或监控抓拍记录", resident.text(R.id.tv_level_rule))
        assertEquals("13700000001", resident.text(R.id.tv_phone))
        assertEquals("摄像头抓拍", resident.text(R.id.tv_id_type))

        // Alarm 1's case shows a visitor face id with the name row hidden, and its record link
        // opens SnapshotActivity with id 1.
        val face = openCase(flowCaseOf(server, 1))
        assertEquals(View.GONE, face.findViewById<View>(R.id.stub_resident)!!.visibility)
        assertEquals("880001", face.text(R.id.tv_visitor_face_id))
        assertEquals(View.GONE, face.findViewById<View>(R.id.tr_visitor_name)!!.visibility)
        face.findViewById<View>(R.id.tv_visitor_record)!!.performClick()
        val snapshot = shadowOf(face).nextStartedActivity
        assertEquals(SnapshotActivity::class.java.name, snapshot.component!!.className)
        assertEquals(1L, snapshot.getLongExtra("id", 0))

        // Alarm 2's case shows a visitor name, and its record link opens OpenDoorRecordActivity
        // instead.
        val qr = openCase(flowCaseOf(server, 2))
        assertEquals("李四", qr.text(R.id.tv_visitor_name))
        assertEquals("查看开门记录", qr.text(R.id.tv_visitor_record))
        qr.findViewById<View>(R.id.tv_visitor_record)!!.performClick()
        assertEquals(OpenDoorRecordActivity::class.java.name, shadowOf(qr).nextStartedActivity.component!!.className)
    }

    @Test
    fun noStepButtonsOpenTheAddScreensAndTheCaseReloadsOnTheirResult() {
        val flowCaseId = flowCaseOf(server, 15)
        // An approve_step button is appended to the stub's case; unlike the case's two own
        // buttons, tapping it starts no activity.
        val other = FlowButtonDTO().apply { buttonName = "转交"; flowStepType = "approve_step"; param = "{}" }
        server.cases()[flowCaseId]!!.buttons.add(other)
        val activity = openCase(flowCaseId)
        val buttons = activity.findViewById<ViewGroup>(R.id.button_container)!!
        assertEquals(listOf("加入黑名单", "加入白名单", "转交"), (0 until 3).map { (buttons.getChildAt(it) as TextView).text.toString() })

        buttons.getChildAt(0).performClick()
        val black = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddBlacklistActivity::class.java.name, black.intent.component!!.className)
        // The blacklist screen uses request code 100 and the whitelist one 0x65, which is 101.
        assertEquals(100, black.requestCode)
        buttons.getChildAt(1).performClick()
        val white = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddWhitelistActivity::class.java.name, white.intent.component!!.className)
        assertEquals(0x65, white.requestCode)
        // Clearing the recorded starts makes the null check below reflect the third tap alone.
        shadowOf(activity).clearNextStartedActivities()
        buttons.getChildAt(2).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)

        // Renaming the case on the stub before the result arrives shows that the screen fetches
        // the case again instead of keeping what it had.
        server.cases()[flowCaseId]!!.title = "已核查"
        shadowOf(activity).receiveResult(black.intent, Activity.RESULT_OK, null)
        TestBackend.idleUntil { activity.text(R.id.tv_case_title) == "已核查" }
    }

    @Test
    fun snapshotRecordsAreListed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SnapshotActivity::class.java).putExtra("id", 1L)
        val activity = Robolectric.buildActivity(SnapshotActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The list fills only after the snapshot request is answered, with three records from the
        // stub.
        TestBackend.idleUntil { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("北门人脸机", "1号楼大堂", "地下车库入口"), (0 until 3).map { list.rowText(it, R.id.name) })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.content_container)!!.visibility)
    }

    @Test
    fun openDoorRecordsAreListed() {
        // Opened with no extras; the three door records are there right after setup, with no wait
        // on the looper.
        val activity = Robolectric.buildActivity(OpenDoorRecordActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("门禁一", list.rowText(0, R.id.name))
    }
}
