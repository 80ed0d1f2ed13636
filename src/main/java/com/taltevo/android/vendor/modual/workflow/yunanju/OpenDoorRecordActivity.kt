/*
 * Shows a vertically divided list of door names through OpenDoorAdapter, using a fixed in-memory
 * list of three strings. onCreate configures the RecyclerView before attaching the adapter.
 */
package com.taltevo.android.vendor.modual.workflow.yunanju

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltevo.android.R
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.vendor.modual.workflow.yunanju.adapter.OpenDoorAdapter
import com.gyf.immersionbar.ImmersionBar

/**
 * 门禁记录
 */
class OpenDoorRecordActivity: BaseFragmentActivity() {

    private lateinit var mAdapter: OpenDoorAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_door_record)
        ImmersionBar.with(this)
                .supportActionBar(true)
                .statusBarColor(R.color.sdk_color_status_bar)
                .autoStatusBarDarkModeEnable(true)
                .init()
        // This must run before setupListAdapter so the layout manager and divider are in place
        // when the adapter is attached.
        setupRecyclerView()

        setupListAdapter()
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val divider = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        divider.setDrawable(ContextCompat.getDrawable(recyclerView.context, R.drawable.divider_c107)!!)
        recyclerView.addItemDecoration(divider)
        // Setting a fixed size lets adapter content changes skip resizing the RecyclerView.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    private fun setupListAdapter() {
        // The list is built here and never comes from an intent or a request.
        val data = arrayListOf("门禁一", "门禁二", "名字很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长的名字")
        mAdapter = OpenDoorAdapter(data)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = mAdapter
    }

    companion object {
        /**
         * The activity is started without a result, unlike the blacklist screen.
         */
        fun actionActivity(context: Context) {
            val intent = Intent(context, OpenDoorRecordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
