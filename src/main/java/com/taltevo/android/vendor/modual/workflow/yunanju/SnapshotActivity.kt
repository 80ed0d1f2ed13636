/*
 * Shows the recognition records for one id passed in through the launching intent. onCreate sets
 * up a progress overlay, the recycler view and its adapter, then sends one list request. The
 * adapter is built over the `records` list itself, so the request callback only has to append to
 * that list and call notifyDataSetChanged for rows to appear. Both lateinit fields are filled
 * before the request is queued, so the callbacks can use them. The callbacks also switch the
 * overlay between loading, success, network and error states.
 */
package com.taltevo.android.vendor.modual.workflow.yunanju

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionRecordDTO
import com.taltevo.aclink.rest.aclink.anjufang.AlarmRecordListCommand
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangAlarmVisitorRecordListRestResponse
import com.taltevo.android.R
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.nirvana.base.UiProgress
import com.taltevo.android.vendor.modual.workflow.yunanju.adapter.SnapshotAdapter
import com.taltevo.aclink.rest.aclink.anjufang.AlarmRecordListRequest
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.rest.RestResponseBase
import com.gyf.immersionbar.ImmersionBar

/**
 * 识别记录
 */
class SnapshotActivity : BaseFragmentActivity(), UiProgress.Callback {

    /**
     * Overlay over the content container that switches between loading, success, network and error
     * views; it is created in setupUiProgress.
     */
    private lateinit var uiProgress: UiProgress
    private lateinit var adapter: SnapshotAdapter
    /**
     * This same list instance is handed to SnapshotAdapter and is never replaced, so adding to it
     * here is what fills the list on screen.
     */
    private val records = arrayListOf<AclinkRecognitionRecordDTO>()

    companion object {
        @JvmStatic
        fun actionActivity(context: Context, id: Long) {
            // putExtra returns the Intent itself, so run yields the intent carrying the id under
            // key "id", which onCreate reads back.
            context.startActivity(Intent(context, SnapshotActivity::class.java).run {
                putExtra("id", id)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_snapshot)

        ImmersionBar.with(this)
            .supportActionBar(true)
            .statusBarColor(R.color.sdk_color_status_bar)
            .autoStatusBarDarkModeEnable(true)
            .init()

        // Order matters: both lateinit fields must exist before the request below can call back
        // into them.
        setupUiProgress()
        setupRecyclerView()
        setupListAdapter()

        val command = AlarmRecordListCommand().apply {
            // A missing extra falls back to 0, and that 0 is sent as the id.
            id = intent.getLongExtra("id", 0)
        }
        val request = AlarmRecordListRequest(this, command)
        request.restCallback = object : RestCallback {
            // Only the record-list response type is handled; a null inner response or null records
            // adds nothing but still marks loading as successful. A null or other response returns
            // false and leaves the overlay as it is.
            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
                response?.let {
                    if (it is AnjufangAlarmVisitorRecordListRestResponse) {
                        records.addAll(it.response?.records ?: listOf())
                        adapter.notifyDataSetChanged()
                        uiProgress.loadingSuccess()
                        return true
                    }
                }
                return false
            }

            override fun onRestStateChanged(
                request: RestRequestBase?,
                state: RestRequestBase.RestState?
            ) {
                when (state) {
                    // On QUIT, the current connectivity decides which message shows: no network
                    // when disconnected, blocked otherwise. All other states are ignored.
                    RestRequestBase.RestState.QUIT -> {
                        if (!TaltevoApp.getNetHelper().isConnected) {
                            uiProgress.networkNo()
                        } else {
                            uiProgress.networkblocked()
                        }
                    }
                    else -> {
                    }
                }
            }

            override fun onRestError(
                request: RestRequestBase?,
                errCode: Int,
                errDesc: String?
            ): Boolean {
                // Every error code and description ends in the same generic load-error message.
                uiProgress.error(getString(R.string.load_data_error_2))
                return true
            }

        }
        // The built call is queued with the request manager together with this activity.
        RestRequestManager.addRequest(request.call(), this)
    }

    private fun setupUiProgress() {
        val rootContainer = findViewById<FrameLayout>(R.id.root_container)
        val contentContainer = findViewById<FrameLayout>(R.id.content_container)
        // The overlay takes the root container and the content container it covers, and starts in
        // the loading state.
        uiProgress = UiProgress(this, this).attach(rootContainer, contentContainer)

        uiProgress.loading()
    }

    private fun setupRecyclerView() {
        with(findViewById<RecyclerView>(R.id.recycler_view)) {
            val dividerItemDecoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_c107)!!)
            addItemDecoration(dividerItemDecoration)

            // The RecyclerView's own size does not depend on its items, so content changes need no
            // relayout of the view itself.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun setupListAdapter() {
        adapter = SnapshotAdapter(records)
        with(findViewById<RecyclerView>(R.id.recycler_view)) {
            // Inside with(), a bare `adapter` would mean the RecyclerView property, so the
            // activity field is named with the qualified this.
            adapter = this@SnapshotActivity.adapter
        }
    }

    /**
     * These UiProgress.Callback hooks do nothing, so this screen starts no follow-up work after
     * the empty, blocked or error states.
     */
    override fun todoAfterEmpty() {
    }

    override fun todoAfterNetworkBlocked() {
    }

    override fun todoAfterError() {
    }
}
