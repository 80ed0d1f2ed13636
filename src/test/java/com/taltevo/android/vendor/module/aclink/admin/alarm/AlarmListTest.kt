/*
 * Exercises the alarm list screens and their adapters against the StubServer. It covers the
 * two-tab alarm screen and its resident page, and the visitor page's paging, level and status
 * filters, and recovery after the server goes away. It also covers an empty later page that ends
 * the list, rows for an alarm with no person, and the visitor search screen. Pages come from
 * alarmPage, menus are driven with pick, and visible text is found with findText. The tests rely
 * on data the server holds, such as ten visitor rows on the first page and two more after it.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionAlarmDTO
import com.taltevo.aclink.rest.aclink.anjufang.AlarmLevel
import com.taltevo.aclink.rest.aclink.anjufang.AlarmRecordListCommand
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangAlarmStatus
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangRecordType
import com.taltevo.aclink.rest.aclink.anjufang.KuangShiPersonType
import com.taltevo.android.testing.TestBackend
import com.taltevo.android.vendor.modual.workflow.rowText
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.admin.alarm.adapter.ResidentAdapter
import com.taltevo.android.vendor.module.aclink.admin.alarm.adapter.VisitorAdapter
import com.taltevo.android.vendor.module.aclink.admin.alarm.repository.AlarmRepo
import com.taltevo.android.vendor.module.aclink.widget.dropdown.DropDownMenu
import com.taltevo.stub.StubServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AlarmListTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun alarmScreenHasTwoTabsAndListsTheResidents() {
        val activity = Robolectric.buildActivity(AlarmActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)!!
        assertEquals(listOf("住户预警", "访客预警"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val page = alarmPage(activity, 0)
        val adapter = page.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as ResidentAdapter
        // The expected resident rows are the server's alarms of CUSTOM person type, in server
        // order, so the adapter must keep that order.
        val residents = server.alarms().filter { it.personType == KuangShiPersonType.CUSTOM.code }.map { it.id }
        TestBackend.idleUntil { adapter.data.isNotEmpty() }
        assertEquals(residents, adapter.data.map { it.id })
        // The resident page keeps its filter bar hidden.
        assertEquals(View.GONE, page.findViewById<View>(R.id.filter_container)!!.visibility)
    }

    @Test
    fun visitorListPagesFiltersAndRetriesWhenBlocked() {
        val page = alarmPage(Robolectric.buildActivity(AlarmActivity::class.java).setup().get(), 1)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = list.adapter as VisitorAdapter
        // The first page holds ten rows; the load-more footer is not part of data.
        TestBackend.idleUntil { adapter.data.size == 10 }

        // Scrolling to the footer asks for the next page, which is appended.
        list.scrollToPosition(adapter.itemCount - 1)
        TestBackend.idleUntil { adapter.data.size == 12 }
        // The next page is asked with pageAnchor 10. The distinct-id count below proves the two
        // new rows were appended rather than a repeat of the first page.
        assertEquals(10, server.lastCommand(ALARM_LIST)!!.get("pageAnchor").asInt)
        assertEquals(12, adapter.data.map { it.id }.toSet().size)

        // Option 1 of the level menu is HIGH. Picking it reloads the list from the start, so the
        // row count drops below 12.
        page.findViewById<DropDownMenu>(R.id.dropdown_level)!!.pick(1)
        TestBackend.idleUntil { adapter.data.size < 12 }
        assertEquals(AlarmLevel.HIGH.code.toInt(), server.lastCommand(ALARM_LIST)!!.get("level").asInt)
        assertTrue(adapter.data.all { it.level == AlarmLevel.HIGH.code })
        // Rows show the level as text, so a high row must display 高风险.
        assertNotNull(findText(list, "高风险"))

        // With the server gone the list shows the blocked state; its retry reloads, filter kept.
        TestBackend.stop()
        // Picking a status while the server is stopped makes the reload fail. The page must then
        // show the retry text and the network timeout message.
        page.findViewById<DropDownMenu>(R.id.dropdown_status)!!.pick(1)
        val retry = page.context.getString(R.string.retry)
        TestBackend.idleUntil { findText(page, retry) != null }
        assertNotNull(findText(page, page.context.getString(R.string.load_overtime_network)))
        // The server is restarted before the retry so the reload can succeed, and the field is
        // reassigned so lastCommand reads the new server.
        server = TestBackend.start()
        findText(page, retry)!!.performClick()
        // The swipe-refresh layout becoming visible again marks that the blocked state has been
        // replaced by the list.
        TestBackend.idleUntil { page.findViewById<View>(R.id.swipe_refresh_layout)!!.visibility == View.VISIBLE }
        val command = server.lastCommand(ALARM_LIST)!!
        assertEquals(AlarmLevel.HIGH.code.toInt(), command.get("level").asInt)
        assertEquals(AnjufangAlarmStatus.UNHANDLE.code.toInt(), command.get("status").asInt)
        // No pageAnchor means the retry starts from the first page. The ids 1, 2, 7 and 10 are the
        // visitor alarms that are high and unhandled.
        assertFalse(command.has("pageAnchor"))
        assertEquals(listOf(1L, 2L, 7L, 10L), adapter.data.map { it.id })
    }

    @Test
    fun anEmptyLaterPageEndsTheListAndKeepsItsRows() {
        val page = alarmPage(Robolectric.buildActivity(AlarmActivity::class.java).setup().get(), 1)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = list.adapter as VisitorAdapter
        TestBackend.idleUntil { adapter.data.size == 10 }
        // The next page's alarms are handled meanwhile, so that page comes back empty.
        val nextPage = server.alarms().filter { it.personType != KuangShiPersonType.CUSTOM.code }.drop(10)
        nextPage.forEach { AlarmRepo.handleByAdmin(page.context, AlarmRecordListCommand().apply { id = it.id }) }
        // Waits until the server has dropped every handled alarm, so the next page request cannot
        // return them.
        TestBackend.idleUntil { server.alarms().none { it in nextPage } }

        list.scrollToPosition(adapter.itemCount - 1)
        TestBackend.idleUntil { findText(list, "没有更多数据") != null }
        // The end footer shows 没有更多数据 and the ten rows stay; the empty-list text must not appear.
        assertEquals(10, adapter.data.size)
        assertNull(findText(page, "暂无访客预警"))
    }

    @Test
    fun rowsOfAnAlarmWithoutAPersonShowBlankNameAndPhone() {
        // A FACE alarm with no person set; both adapters must bind it without failing.
        val alarm = AclinkRecognitionAlarmDTO().apply { alarmRecordType = AnjufangRecordType.FACE.code }
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply { layoutManager = LinearLayoutManager(context) }
        ResidentAdapter(arrayListOf(alarm)).bindToRecyclerView(list)
        // Name and phone come out blank, so only the row's fixed text remains: two spaces and
        // empty brackets.
        assertEquals("  ()", list.rowText(0, R.id.user_id))
        // Rebinding the same list with the visitor adapter checks its row the same way.
        VisitorAdapter(mutableListOf(alarm)).bindToRecyclerView(list)
        assertEquals("  ()", list.rowText(0, R.id.user_id))
    }

    @Test
    fun searchFindsByKeywordAndABlankKeywordGivesTheHint() {
        val activity = Robolectric.buildActivity(SearchVisitorActivity::class.java).setup().get()
        val edit = activity.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)!!
        // A keyword of only spaces counts as blank and must show the hint toast.
        edit.setText("   ")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(activity.getString(R.string.aclink_search_open_door_hint), ShadowToast.getTextOfLatestToast())

        edit.setText("李四")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as VisitorAdapter
        TestBackend.idleUntil { adapter.data.isNotEmpty() }
        assertEquals(listOf("李四"), adapter.data.map { it.person.name })
        // The keyword is sent to the server as typed.
        assertEquals("李四", server.lastCommand(ALARM_LIST)!!.get("keyword").asString)

        edit.setText("没有这个人")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // An unknown name must end in the no-result text; the test passes once that text is
        // visible.
        TestBackend.idleUntil { findText(activity.window.decorView, "没有找到相关结果") != null }
    }
}
