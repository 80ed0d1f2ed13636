/*
 * Checks three rules of the alarm screens. Each option of the visitor page's time menu sends its
 * start and end bounds, each risk level maps to its label and colour on the QR detail screen, and
 * a horizontal list ignores a drag that is mostly vertical. The visitor page is hosted in
 * BaseFragmentActivity by naming VisitorFragment in the fragment extra. Times are compared as text
 * in the China locale's yyyy-MM-dd HH:mm:ss form, computed from the device clock.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionAlarmDTO
import com.taltevo.aclink.rest.aclink.anjufang.AlarmLevel
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangPersonDTO
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.testing.TestBackend
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.widget.dropdown.DropDownMenu
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.stub.StubServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AlarmRulesTest {
    private lateinit var server: StubServer
    /**
     * The Robolectric application, used to build intents and to resolve colours.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun timeOptionsSendTheirRanges() {
        val intent = Intent(app, BaseFragmentActivity::class.java).putExtra("fragment", VisitorFragment::class.java.name)
        val activity = Robolectric.buildActivity(BaseFragmentActivity::class.java, intent).setup().get()
        val menu = activity.findViewById<DropDownMenu>(R.id.dropdown_time)!!
        // The server receives epoch milliseconds; this format turns them back into local text so
        // they can be compared with the expected strings.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        // Shifts the current time by amount units of field and keeps only the date; for example,
        // DATE with -1 gives yesterday.
        fun day(field: Int, amount: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            .format(Calendar.getInstance().apply { add(field, amount) }.time)
        val today = day(Calendar.DATE, 0)
        val yesterday = day(Calendar.DATE, -1)
        val monthAgo = "${day(Calendar.MONTH, -1)} 00:00:00"
        // Expected bounds for each menu position. Position 0 has neither bound, 1 is today, 2 is
        // yesterday, 3 runs from seven days ago, 4 from a month ago, and 5 is before a month ago.
        // A null means that bound is absent from the request.
        val expected = listOf(
            null to null,
            "$today 00:00:00" to "$today 23:59:59",
            "$yesterday 00:00:00" to "$yesterday 23:59:59",
            "${day(Calendar.DATE, -7)} 00:00:00" to null,
            monthAgo to null,
            null to monthAgo)
        // A bound missing from the request becomes null through the safe call, matching the null
        // in the expected pair.
        fun bound(name: String) = server.lastCommand(ALARM_LIST)!!.get(name)?.let { format.format(Date(it.asLong)) }
        expected.forEachIndexed { position, range ->
            menu.pick(position)
            // Waits for this option's request: the server must receive exactly its range.
            TestBackend.idleUntil { bound("startTime") to bound("endTime") == range }
        }
    }

    @Test
    fun eachRiskLevelHasItsTextAndColour() {
        // A null level must fall back to the low-risk text and colour, the same as LOW.
        val expected = mapOf(
            AlarmLevel.HIGH.code to ("高风险" to R.color.sdk_color_red),
            AlarmLevel.MIDDLE.code to ("中风险" to R.color.aclink_orange),
            AlarmLevel.LOW.code to ("低风险" to R.color.sdk_color_106),
            null to ("低风险" to R.color.sdk_color_106))
        for ((level, shown) in expected) {
            // A blank person is set so that only the level varies between runs.
            val dto = AclinkRecognitionAlarmDTO().apply { this.level = level; person = AnjufangPersonDTO() }
            val intent = Intent(app, VisitorQRDetailActivity::class.java).putExtra("data", GsonHelper.toJson(dto))
            val activity = Robolectric.buildActivity(VisitorQRDetailActivity::class.java, intent).setup().get()
            val view = activity.findViewById<TextView>(R.id.risk_status)!!
            assertEquals(shown.first, view.text.toString())
            // Compares the resolved colour integer from resources with the view's current text
            // colour.
            assertEquals(ContextCompat.getColor(app, shown.second), view.currentTextColor)
        }
    }

    @Test
    fun aDragAcrossTheListsAxisIsStopped() {
        // Builds a fresh horizontal list for each drag so that one drag's scroll state cannot
        // carry into the next.
        fun drag(dx: Float, dy: Float): Int {
            val list = RecyclerView(app)
            list.layoutManager = LinearLayoutManager(app, LinearLayoutManager.HORIZONTAL, false)
            list.enforceSingleScrollDirection()
            val time = SystemClock.uptimeMillis()
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100f + dx, 100f + dy, 0))
            return list.scrollState
        }
        // A move of 30 across and 60 down is mostly vertical, across the list's axis, so the list
        // must stay idle. A move of 60 across and 30 down runs along the axis and must start
        // dragging.
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, drag(30f, 60f))
        assertEquals(RecyclerView.SCROLL_STATE_DRAGGING, drag(60f, 30f))
    }
}
