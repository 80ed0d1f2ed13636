package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.taltevo.android.testing.TestBackend
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.widget.dropdown.DropDownMenu
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.stub.StubServer

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

const val ALARM_LIST = "/aclink/anjufang/alarm/alarmList"

/** Starts an alarm detail screen with the server's alarm [id] as its "data" extra. */
fun <T : FragmentActivity> openDetail(server: StubServer, screen: Class<T>, id: Long): T {
    val json = GsonHelper.toJson(server.alarms().first { it.id == id })
    val intent = Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", json)
    return Robolectric.buildActivity(screen, intent).setup().get()
}

/** Shows the alarm screen's page [position] and returns that page's view. */
fun alarmPage(activity: FragmentActivity, position: Int): View {
    activity.findViewById<ViewPager2>(R.id.pager)!!.setCurrentItem(position, false)
    TestBackend.idleUntil { activity.supportFragmentManager.findFragmentByTag("f$position")?.view != null }
    return activity.supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
}

/** Opens the menu's list and taps the item at [position], as a user would. */
fun DropDownMenu.pick(position: Int) {
    getChildAt(0).performClick()
    val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
    list.performItemClick(null, position, position.toLong())
}

/** The shown view under [root] whose text is [text], or null. */
fun findText(root: View, text: String): View? = when {
    root.visibility != View.VISIBLE -> null
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
    else -> null
}
