/*
 * Shows door-access entries in an OpenDoorAdapter list, reusing the capture record layout and the
 * same divider and layout-manager setup. The four DoorAccessDTO entries are built in onCreate
 * instead of being requested. The setup helpers run first, so uiProgress and adapter exist before
 * the data is set. After the data is set, loadMoreEnd and loadingSuccess move the screen out of
 * loading.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltevo.aclink.rest.aclink.DoorAccessDTO
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.nirvana.base.UiProgress
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.admin.alarm.adapter.OpenDoorAdapter
import com.gyf.immersionbar.ImmersionBar

import java.sql.Timestamp

class OpenDoorRecordActivity : BaseFragmentActivity(), UiProgress.Callback{
    companion object {
        @JvmStatic
        fun actionActivity(context: Context) {
            val intent = Intent(context, OpenDoorRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: OpenDoorAdapter
    private lateinit var uiProgress: UiProgress

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aclink_admin_capture_record_activity)
        ImmersionBar.with(this).supportActionBar(true)
            .statusBarColor(R.color.sdk_color_status_bar)
            .autoStatusBarDarkModeEnable(true).init()

        // This order matters because setNewData and loadingSuccess below need adapter and
        // uiProgress to be initialised; calling them earlier would hit uninitialised lateinit
        // properties.
        setupUiProgress()
        setupRefreshLayout()
        setupRecyclerView()
        setupListAdapter()

        // Each entry is stamped with the current time at creation, so all four carry nearly
        // identical times.
        val list: ArrayList<DoorAccessDTO> = ArrayList()
        val dto = DoorAccessDTO()
        dto.name = "门禁一"
        dto.createTime = Timestamp(System.currentTimeMillis())
        list.add(dto)

        val dto2 = DoorAccessDTO()
        dto2.name = "门禁二"
        dto2.createTime = Timestamp(System.currentTimeMillis())
        list.add(dto2)

        val dto3 = DoorAccessDTO()
        dto3.name = "门禁三"
        dto3.createTime = Timestamp(System.currentTimeMillis())
        list.add(dto3)

        val dto4 = DoorAccessDTO()
        dto4.name =
            "名字很长很长很长很长很长很长很长很长很长很长很长很长很长很长的名字"
        dto4.createTime = Timestamp(System.currentTimeMillis())
        list.add(dto4)

        // The list replaces the adapter's contents wholesale.
        adapter.setNewData(
            list
        )
        // This marks the list as complete so the load-more footer does not ask for another page.
        adapter.loadMoreEnd()
        uiProgress.loadingSuccess()
    }

    private fun setupUiProgress() {
        // Attaches the progress states over the two containers and shows loading until onCreate
        // calls loadingSuccess.
        uiProgress = UiProgress(this, this).attach(findViewById(R.id.root_container), findViewById(R.id.content_container)).apply {
            loading()
        }
    }

    private fun setupRefreshLayout() {
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL).apply {
            // The !! throws if the divider drawable resource cannot be loaded.
            ContextCompat.getDrawable(recyclerView.context, R.drawable.aclink_divider_14000000)!!.apply {
                setDrawable(this)
            }
            recyclerView.addItemDecoration(this)
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    private fun setupListAdapter() {
        // The adapter starts empty and is bound to the same recycler_view that setupRecyclerView
        // configured.
        adapter = OpenDoorAdapter(ArrayList<DoorAccessDTO>())
        adapter.bindToRecyclerView(findViewById(R.id.recycler_view))
        // This keeps the load-more footer hidden when the four rows do not fill the screen.
        adapter.disableLoadMoreIfNotFullPage()
        adapter.setOnLoadMoreListener({
                                      }, findViewById(R.id.recycler_view))
    }

    override fun todoAfterEmpty() {

    }

    override fun todoAfterError() {
    }

    override fun todoAfterNetworkBlocked() {
    }
}
