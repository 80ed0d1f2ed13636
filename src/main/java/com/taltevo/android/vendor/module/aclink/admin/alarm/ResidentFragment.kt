/*
 * Lists resident alarms from AlarmViewModel in a paged RecyclerView. onCreate starts the first
 * load before any view exists. onViewCreated wires pull-to-refresh, load-more and row taps, then
 * observes viewModel.response, which carries both first and later pages. The view model's
 * isFirstPage and isLoadMore flags decide whether data replaces or extends the list and whether
 * more can load. UiProgress shows the loading, empty, network and error states, and its retry
 * callbacks call viewModel.pullUp. A refresh_resident event calls viewModel.pullUp too.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.load.HttpException
import com.chad.library.adapter.base.BaseQuickAdapter
import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionAlarmDTO
import com.taltevo.android.base.BaseFragment
import com.taltevo.android.nirvana.base.UiProgress
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.admin.alarm.adapter.ResidentAdapter
import com.taltevo.android.vendor.module.aclink.admin.alarm.viewmodel.AlarmViewModel
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.common.TrueOrFalseFlag
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 住户预警: the resident alarms, paged, with pull to refresh. It has no search or filters.
 */
class ResidentFragment : BaseFragment(), UiProgress.Callback {
    private lateinit var adapter: ResidentAdapter
    /**
     * Scoped to this fragment, so the list state survives view recreation but not the fragment.
     */
    private val viewModel: AlarmViewModel by viewModels()
    private lateinit var uiProgress: UiProgress
    private lateinit var refreshLayout: SwipeRefreshLayout

    companion object {
        fun newInstance(): ResidentFragment {
            return ResidentFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, so the first request is made once per fragment instance. The view's
        // observer, added later, receives whatever result is held by then.
        viewModel.listAlarm(TrueOrFalseFlag.TRUE.code, TrueOrFalseFlag.FALSE.code)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.aclink_admin_warning_resident_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.txt_search).visibility = View.GONE
        view.findViewById<View>(R.id.filter_container).visibility = View.GONE

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        // UiProgress covers the root container and refresh layout, and it starts in the loading
        // state until the first result.
        uiProgress = UiProgress(context, this).attach(view.findViewById<LinearLayout>(R.id.root_container), refreshLayout).apply {
            loading()
        }
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme)
        // The spinner started by the swipe is cleared by the response observer, on success and
        // failure alike.
        refreshLayout.setOnRefreshListener { viewModel.pullUp() }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val itemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(recyclerView.context, R.drawable.aclink_divider_14000000)!!)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        adapter = ResidentAdapter(ArrayList())
        adapter.bindToRecyclerView(recyclerView)
        adapter.disableLoadMoreIfNotFullPage()
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { viewModel.loadMore("") }, recyclerView)
        // The tapped alarm is serialized with GsonHelper and passed as a JSON string, so the
        // detail screen gets a copy.
        adapter.setOnItemClickListener { _, _, position ->
            ResidentDetailActivity.actionActivity(requireContext(), GsonHelper.toJson(adapter.getItem(position)))
        }

        // The detail screen posts this after clearing or checking an alarm.
        LiveEventBus.get<Boolean>("refresh_resident").observe(viewLifecycleOwner, Observer { viewModel.pullUp() })

        // Trace: a first page of 20 replaces the data. isLoadMore true then calls loadMoreComplete
        // so the next page can load, and false calls loadMoreEnd. An empty list after the update
        // shows the empty text instead of the rows.
        viewModel.response.observe(viewLifecycleOwner, Observer<Result<List<AclinkRecognitionAlarmDTO>>> { result ->
            result.onSuccess { data ->
                if (viewModel.isFirstPage) adapter.setNewData(data) else adapter.addData(data)
                if (viewModel.isLoadMore) adapter.loadMoreComplete() else adapter.loadMoreEnd()
                if (adapter.data.isEmpty()) uiProgress.loadingSuccessButEmpty("暂无住户预警") else uiProgress.loadingSuccess()
            }
            result.onFailure {
                // -3 and -1 show the blocked and no-network states. Any other failure shows the
                // error page only when no rows are shown; otherwise the existing rows stay and
                // only the load-more footer fails.
                when ((it as? HttpException)?.statusCode) {
                    -3 -> uiProgress.networkblocked()
                    -1 -> uiProgress.networkNo()
                    else -> if (adapter.data.isEmpty()) uiProgress.error(getString(R.string.load_data_error_2)) else adapter.loadMoreFail()
                }
            }
            // Runs after both branches, so a pull spinner stops whatever the outcome.
            refreshLayout.isRefreshing = false
        })
    }

    /**
     * The empty state offers nothing further here.
     */
    override fun todoAfterEmpty() {
    }

    override fun todoAfterNetworkBlocked() {
        // Turns the spinner on first, so the observer's reset at the end closes a visible refresh.
        refreshLayout.isRefreshing = true
        viewModel.pullUp()
    }

    /**
     * Retry from the error page calls pullUp without showing the spinner.
     */
    override fun todoAfterError() {
        viewModel.pullUp()
    }
}
