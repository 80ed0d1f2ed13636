/*
 * Checks the favorite news list screen against the stub backend: anchor paging, the footer's
 * states, the first-load error page, and the link a tapped row opens. open hosts
 * MyNewsFeedFragment in a BaseFragmentActivity. scrollToEnd drags the list to its footer so the
 * next page is requested. footerText binds the last row to read its footer text. Failures are
 * caused by pointing the app's base URL at an extra /gone path and undone by restoring it before
 * the retry tap.
 */
package com.taltevo.android.vendor.modual.newsfeed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltevo.android.R
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.testing.TestBackend
import com.taltevo.android.vendor.modual.newsfeed.adapter.MyNewsFeedAdapter
import com.taltevo.android.vendor.modual.newsfeed.fragment.MyNewsFeedFragment
import com.taltevo.stub.StubServer

import java.time.Duration

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyNewsFeedTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.stop()

    private fun open(): BaseFragmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity::class.java)
            .putExtra("fragment", MyNewsFeedFragment::class.java.name)
        return Robolectric.buildActivity(BaseFragmentActivity::class.java, intent).setup().get()
    }

    /** Scrolls the list from its top to its footer and lets the scroll settle there. */
    private fun scrollToEnd(list: RecyclerView) {
        // Starting from the top gives the smooth scroll a real distance to cover, even when an
        // earlier call left the list at its bottom.
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    private fun footerText(list: RecyclerView): String {
        // Jumping to the last position and idling binds its holder, so
        // findViewHolderForAdapterPosition below is not null.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val footer = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
        return footer.findViewById<TextView>(R.id.tv_loading)!!.text.toString()
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals text, or null.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun pagesByAnchorToTheEndAndOpensTheTappedNews() {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.rv_shots)!!
        val adapter = list.adapter as MyNewsFeedAdapter
        // The list may still be null before the first answer, hence the safe call. Later waits
        // drop it, as by then the list exists.
        TestBackend.idleUntil { adapter.list?.size == 10 }
        assertEquals("上拉加载更多", footerText(list))

        scrollToEnd(list)
        TestBackend.idleUntil { adapter.list.size == 20 }
        // The second request sent pageAnchor 10 after a first page of ten items.
        assertEquals(10, server.lastCommand("/news/listNewsFavorite")!!.get("pageAnchor").asInt)
        scrollToEnd(list)
        // Pages arrive as 10, then 20, then a final 5 reaching 25, after which the footer shows
        // its no-more text.
        TestBackend.idleUntil { adapter.list.size == 25 }
        assertEquals("没有更多了", footerText(list))

        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Tapping the top row starts an activity whose data is the configured server URL plus
        // /news/1.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(server.baseUrl + "/news/1", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun errorPageAndFailedFooterRetry() {
        // With the base URL under /gone the first load fails, showing a retry text and hiding
        // rl_container.
        TaltevoApp.getBaseConfig().setServerUrl(server.baseUrl + "/gone")
        val activity = open()
        val root = activity.findViewById<View>(R.id.root)!!
        TestBackend.idleUntil { find(root, "重试") != null }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_container)!!.visibility)

        // Restoring the URL before the retry tap lets the repeated request succeed.
        TaltevoApp.getBaseConfig().setServerUrl(server.baseUrl)
        find(root, "重试")!!.performClick()
        val adapter = activity.findViewById<RecyclerView>(R.id.rv_shots)!!.adapter as MyNewsFeedAdapter
        TestBackend.idleUntil { adapter.list?.size == 10 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_container)!!.visibility)

        // A failed later page puts the footer in its error state; a tap on it asks again.
        TaltevoApp.getBaseConfig().setServerUrl(server.baseUrl + "/gone")
        val list = activity.findViewById<RecyclerView>(R.id.rv_shots)!!
        scrollToEnd(list)
        TestBackend.idleUntil { footerText(list) == "加载失败，点击重试" }
        TaltevoApp.getBaseConfig().setServerUrl(server.baseUrl)
        // Tapping the failed footer row asks for the second page again, which brings the list to
        // 20.
        list.findViewHolderForAdapterPosition(adapter.itemCount - 1)!!.itemView.performClick()
        TestBackend.idleUntil { adapter.list.size == 20 }
    }
}
