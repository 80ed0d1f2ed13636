/*
 * Lists recognition records for the id passed in the intent, loaded through CaptureViewModel and
 * shown by a CaptureAdapter inside a UiProgress-managed container. onCreate starts the request and
 * registers the observer before the progress view and adapter are created. That order works
 * because LiveData delivers only once the activity is at least STARTED, which happens after
 * onCreate returns. A success fills the whole list at once. A failure is mapped to a no-network,
 * blocked or error state.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.HttpException
import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionRecordDTO
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.nirvana.base.UiProgress
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.admin.alarm.adapter.CaptureAdapter
import com.taltevo.android.vendor.module.aclink.admin.alarm.viewmodel.CaptureViewModel
import com.gyf.immersionbar.ImmersionBar

import timber.log.Timber

class CaptureRecordActivity : BaseFragmentActivity(), UiProgress.Callback{
    companion object {
        @JvmStatic
        fun actionActivity(context: Context, id: Long) {
            val intent = Intent(context, CaptureRecordActivity::class.java)
            // The key "id" must match the one read by getLongExtra in onCreate.
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    private val viewModel: CaptureViewModel by viewModels()

    private lateinit var adapter: CaptureAdapter
    private lateinit var uiProgress: UiProgress

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aclink_admin_capture_record_activity)
        ImmersionBar.with(this).supportActionBar(true)
            .statusBarColor(R.color.sdk_color_status_bar)
            .autoStatusBarDarkModeEnable(true).init()

        // If the extra is missing, 0 is passed as the id.
        viewModel.getRecordList(intent.getLongExtra("id", 0))

        viewModel.response.observe(this, Observer {
            // The full result replaces the list, and loadMoreEnd follows because no further pages
            // are requested.
            if (it.isSuccess) {
                Timber.i("${it.getOrNull()}")
                adapter.setNewData(it.getOrNull())
                adapter.loadMoreEnd()
                uiProgress.loadingSuccess()
            } else {
                val e: Throwable? = it.exceptionOrNull()
                Timber.i("%s, %s", e?.message, e?.cause?.message)
                // Only an HttpException changes the view. Status -1 shows no-network and -3 shows
                // network-blocked.
                if (e is HttpException) {
                    when (e.statusCode) {
                        -1 -> uiProgress.networkNo()

                        -3 -> uiProgress.networkblocked()

                        else -> {
                            // With nothing shown yet, the whole screen switches to the error
                            // state; otherwise existing rows stay and only the load-more footer
                            // reports failure.
                            if (adapter.itemCount == 0) {
                                uiProgress.error(getString(R.string.load_data_error_2))
                            } else {
                                adapter.loadMoreFail()
                            }
                        }
                    }
                }
            }
        })


        setupUiProgress()
        setupRecyclerView()
        setupListAdapter()
    }

    private fun setupUiProgress() {
        // Attaches the progress states over root_container and content_container and starts in
        // loading until the observer reports a result.
        uiProgress = UiProgress(this, this).attach(findViewById(R.id.root_container), findViewById(R.id.content_container)).apply {
            loading()
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL).apply {
            // The !! throws if the divider drawable cannot be resolved.
            ContextCompat.getDrawable(recyclerView.context, R.drawable.aclink_divider_14000000)!!.apply {
                setDrawable(this)
            }
            recyclerView.addItemDecoration(this)
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    private fun setupListAdapter() {
        adapter = CaptureAdapter(ArrayList<AclinkRecognitionRecordDTO>())
        adapter.bindToRecyclerView(findViewById(R.id.recycler_view))
        // This stops the load-more footer from appearing when the rows do not fill the screen.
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
