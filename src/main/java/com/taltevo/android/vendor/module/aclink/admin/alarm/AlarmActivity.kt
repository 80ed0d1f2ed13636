/*
 * Shows resident and visitor warnings as two swipeable pages in a ViewPager2 backed by
 * AlarmFragmentAdapter, with tabs kept in step by TabLayoutMediator. The tab labels come from
 * titles by page position.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.admin.alarm.adapter.AlarmFragmentAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar

class AlarmActivity : BaseFragmentActivity() {

    companion object {
        @JvmStatic
        fun actionActivity(context: Context) {
            val intent = Intent(context, AlarmActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Holds one label per adapter page, in page order, because the tab strategy indexes this array
     * directly by position.
     */
    private val titles = arrayOf("住户预警", "访客预警")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aclink_admin_warning_activity)
        ImmersionBar.with(this).supportActionBar(true)
            .statusBarColor(R.color.sdk_color_status_bar)
            .autoStatusBarDarkModeEnable(true).init()
        findViewById<ViewPager2>(R.id.pager).adapter = AlarmFragmentAdapter(this)
        // The cast relies on ViewPager2 keeping its internal RecyclerView as child 0. Item
        // prefetch is turned off on that view's layout manager.
        val view = findViewById<ViewPager2>(R.id.pager).getChildAt(0) as RecyclerView
        view.layoutManager?.isItemPrefetchEnabled = false

        // This extension comes from RecyclerViewExt.
        view.enforceSingleScrollDirection()

        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        // Passing true for autoRefresh makes the mediator rebuild the tabs whenever the adapter's
        // data changes.
        TabLayoutMediator(
                tabLayout,
                findViewById<ViewPager2>(R.id.pager),
                true,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    tab.text = titles[position]
                }).attach()
    }
}
