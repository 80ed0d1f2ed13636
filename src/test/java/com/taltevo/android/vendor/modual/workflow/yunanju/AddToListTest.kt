/*
 * Tests the blacklist and whitelist add screens that a workflow case opens, each started with the
 * case as JSON in the data extra. open creates that case through flowCaseOf. confirm drives the
 * confirm menu item and reads the latest toast, and pickPhoto answers the photo chooser with a
 * small cache file. The tests check each validation tip in the order the form raises it. They then
 * check that a complete form reaches the stub's blacklist or whitelist and finishes with
 * RESULT_OK. A case whose alarm entity is removed must still open, with an empty name.
 */
package com.taltevo.android.vendor.modual.workflow.yunanju

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.taltevo.android.R
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.testing.TestBackend
import com.taltevo.android.vendor.modual.workflow.flowCaseOf
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.stub.StubServer

import java.io.File
import java.time.Duration

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddToListTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.stop()

    /** Opens [screen] for the case of resident alarm 15 (杨三), as its button would. */
    private fun <T : BaseFragmentActivity> open(screen: Class<T>): T {
        // flowCaseOf creates the case on the stub, whose cases() map then yields it by id.
        val flowCase = server.cases()[flowCaseOf(server, 15)]
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", GsonHelper.toJson(flowCase))
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Taps the confirm menu item and returns the tip it showed. */
    private fun confirm(activity: BaseFragmentActivity): String? {
        // Calls the screen's menu handler directly with a RoboMenuItem that carries only the id,
        // with no real menu behind it.
        activity.onOptionsItemMildSelected(RoboMenuItem(R.id.menu_confirm))
        // If this confirm shows no tip, the text returned is that of whatever toast came before.
        return ShadowToast.getTextOfLatestToast()
    }

    /** Picks a photo file through the picker's chooser result. */
    private fun pickPhoto(activity: Activity) {
        activity.findViewById<View>(R.id.image_view_picker)!!.performClick()
        // The click starts an activity for a result; answering that intent with RESULT_OK and a
        // file URI hands the screen its picked photo.
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The test asserts nothing about the file's four bytes.
        val file = File(activity.cacheDir, "face.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Opens the door panel (a tap after the double-tap guard's interval), or returns the open one. */
    private fun doorPanel(activity: AddWhitelistActivity): View {
        // Idling a second first lets a call made right after an earlier tap still get its click
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // An attached PanelHalfDialog is reused instead of tapping the container again.
        if (activity.supportFragmentManager.findFragmentByTag("PanelHalfDialog") == null) {
            activity.findViewById<View>(R.id.aclink_container)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // single() fails the test unless the dialog hosts exactly one child fragment.
        return (activity.supportFragmentManager.findFragmentByTag("PanelHalfDialog") as DialogFragment)
            .childFragmentManager.fragments.single().requireView()
    }

    private fun Activity.edit(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun blacklistNeedsAReasonThenSubmitsWithThePhoto() {
        val activity = open(AddBlacklistActivity::class.java)
        // The name field is prefilled from the case's alarm before anything is typed.
        assertEquals("杨三", activity.findViewById<EditText>(R.id.edit_name)!!.text.toString())
        assertEquals("请输入原因", confirm(activity))
        // The missing reason stops the submit, so nothing reaches the stub's blacklist.
        assertTrue(server.blacklist().isEmpty())

        activity.edit(R.id.edit_remark, "多次尾随进入")
        pickPhoto(activity)
        confirm(activity)
        // Waiting for isFinishing lets the submit complete before the blacklist is read.
        TestBackend.idleUntil { activity.isFinishing }
        val person = server.blacklist().single()
        assertEquals("多次尾随进入", person.remark)
        assertEquals(15L, person.alarmId)
        assertEquals("13700000003", person.phone)
        assertTrue(person.uri.startsWith("cs://"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun whitelistTipsEachMissingFieldInOrderThenSubmits() {
        val activity = open(AddWhitelistActivity::class.java)
        // Waits for the door list before any confirm, so the door panel has entries to choose
        // from.
        TestBackend.idleUntil { activity.doors.isNotEmpty() }
        // A name of a single space is treated as missing.
        activity.edit(R.id.edit_name, " ")
        assertEquals("请输入姓名", confirm(activity))
        activity.edit(R.id.edit_name, "杨三")
        activity.edit(R.id.edit_phone, "")
        assertEquals("请输入手机号码", confirm(activity))
        activity.edit(R.id.edit_phone, "13700000003")
        assertEquals("请选择有效期结束时间", confirm(activity))

        // Accepting the date picker's defaults opens a time picker; accepting that too sets an end
        // time later than now, as the last checks expect.
        activity.findViewById<View>(R.id.end_time_container)!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The remaining tips come in order: reason, then door, then face.
        assertEquals("请输入原因", confirm(activity))
        activity.edit(R.id.edit_remark, "装修工人")
        assertEquals("请选择授权门禁", confirm(activity))

        val panel = doorPanel(activity)
        // Ticking the door and confirming writes its name into tv_access_control.
        find(panel, "南门")!!.performClick()
        find(panel, "确定")!!.performClick()
        assertEquals("南门", activity.findViewById<TextView>(R.id.tv_access_control)!!.text.toString())
        assertEquals("请上传人脸", confirm(activity))
        // A cleared door is no longer chosen.
        find(doorPanel(activity), "清空")!!.performClick()
        // Clearing in the panel empties the choice, so the door tip comes back.
        assertEquals("请选择授权门禁", confirm(activity))
        // Each doorPanel call reuses the panel if it is still attached, so these two calls may act
        // on the same one.
        find(doorPanel(activity), "南门")!!.performClick()
        find(doorPanel(activity), "确定")!!.performClick()

        pickPhoto(activity)
        confirm(activity)
        TestBackend.idleUntil { activity.isFinishing }
        val person = server.whitelist().single()
        assertEquals(202L, person.doorId)
        assertEquals("装修工人", person.remark)
        assertTrue(person.endTime > System.currentTimeMillis())
        // Exactly one upload reached the stub before the whitelist entry was stored.
        assertEquals(1, server.uploads().size)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun addScreensOpenForACaseWithoutItsAlarm() {
        val flowCase = server.cases()[flowCaseOf(server, 15)]!!
        // Dropping the entity keyed data removes the alarm from the serialized case.
        val withoutAlarm = GsonHelper.toJson(flowCase.apply { entities = entities.filter { it.key != "data" } })
        for (screen in listOf(AddWhitelistActivity::class.java, AddBlacklistActivity::class.java)) {
            val intent = Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", withoutAlarm)
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            // Without the alarm, both screens still open and leave the name field empty.
            assertEquals("", activity.findViewById<EditText>(R.id.edit_name)!!.text.toString())
        }
    }
}
