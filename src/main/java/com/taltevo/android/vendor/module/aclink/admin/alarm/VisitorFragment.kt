/*
 * Shows a filterable, paged list of visitor alarm records and opens a detail screen when a record
 * is tapped. Three drop-down menus turn a chosen level, status or time range into filter values on
 * AlarmViewModel, and a read-only search field opens a separate search screen. Requests start from
 * onCreate, swipe refresh, load-more, the network-blocked retry and a "refresh_visitor" bus event,
 * and their results are read from viewModel.response. That observer fills the adapter and switches
 * UiProgress between its loading, empty, network and error pages, so uiProgress and adapter must
 * be set in onViewCreated before any result or menu selection arrives.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.os.Bundle
import android.view.Gravity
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
import com.chad.library.adapter.base.BaseViewHolder
import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionAlarmDTO
import com.taltevo.aclink.rest.aclink.anjufang.AlarmLevel
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangAlarmStatus
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangRecordType
import com.taltevo.android.base.BaseFragment
import com.taltevo.android.nirvana.base.UiProgress
import com.taltevo.android.sdk.widget.CleanableEditText
import com.taltevo.android.sdk.widget.MildClickListener
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.admin.alarm.adapter.VisitorAdapter
import com.taltevo.android.vendor.module.aclink.admin.alarm.viewmodel.AlarmViewModel
import com.taltevo.android.vendor.module.aclink.widget.dropdown.DropDownMenu
import com.taltevo.android.vendor.module.aclink.widget.dropdown.OnDropDownExpandListener
import com.taltevo.android.vendor.module.aclink.widget.dropdown.OnDropDownSelectListener
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.common.TrueOrFalseFlag
import com.jeremyliao.liveeventbus.LiveEventBus

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import timber.log.Timber

/**
 * 风险告警
 */
class VisitorFragment : BaseFragment(), UiProgress.Callback {
    /**
     * Assigned in setupListAdapter; the response observer and the load-more callbacks rely on it
     * being set by then.
     */
    private lateinit var adapter: VisitorAdapter
    /**
     * Scoped to this fragment and created on first access, which is the listAlarm call in
     * onCreate.
     */
    private val viewModel: AlarmViewModel by viewModels()
    /**
     * Attached in setupUiProgress, which runs first in onViewCreated because the menu listeners
     * and the response observer both call it.
     */
    private lateinit var uiProgress: UiProgress

    companion object {
        /**
         * Shared by all instances and used only to format the range boundaries in the log lines
         * below.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

        /**
         * Takes no arguments, so every instance starts from the same unfiltered request in
         * onCreate.
         */
        fun newInstance(): VisitorFragment {
            return VisitorFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first page is requested before any view exists. Its result is only shown once the
        // response observer is attached in onActivityCreated.
        viewModel.listAlarm(TrueOrFalseFlag.FALSE.code, TrueOrFalseFlag.TRUE.code)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.aclink_admin_warning_resident_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The calls keep this order: uiProgress must exist before anything can switch its state,
        // and the list is configured before the adapter is bound to it.
        setupUiProgress()
        setupSearchView()
        setupDropdownView()
        setupRefreshLayout()
        setupRecyclerView()
        setupListAdapter()
    }

    private fun setupUiProgress() {
        // Links the root container and the swipe layout to the progress states and starts in
        // loading, which stays on screen until the first response comes back.
        uiProgress = UiProgress(context, this).attach(
                requireView().findViewById<LinearLayout>(R.id.root_container),
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        ).apply {
            loading()
        }
    }

    private fun setupSearchView() {
        // Both focus flags are cleared so that a tap runs the click listener and opens the search
        // screen, rather than focusing the field and raising the keyboard.
        requireView().findViewById<CleanableEditText>(R.id.txt_search).setFocusable(false)
        requireView().findViewById<CleanableEditText>(R.id.txt_search).setFocusableInTouchMode(false)
        requireView().findViewById<CleanableEditText>(R.id.txt_search).setOnClickListener(object : MildClickListener() {
            override fun onMildClick(v: View) {
                SearchVisitorActivity.actionActivity(requireContext())
            }
        })
    }

    private fun setupDropdownView() {
        // Each menu's entries come from a string array, and the selection handlers below read the
        // position as an index into that array. Reordering an array therefore changes which filter
        // value each entry sends.
        var items = resources.getStringArray(R.array.aclink_risk_level)
        requireView().findViewById<DropDownMenu>(R.id.dropdown_level).setDropDownListItem(items.asList())

        items = resources.getStringArray(R.array.aclink_check_status)
        requireView().findViewById<DropDownMenu>(R.id.dropdown_status).setDropDownListItem(items.asList())

        items = resources.getStringArray(R.array.aclink_warning_time)
        requireView().findViewById<DropDownMenu>(R.id.dropdown_time).setDropDownListItem(items.asList())

        requireView().findViewById<DropDownMenu>(R.id.dropdown_level).setFilterGravity(Gravity.START)
        requireView().findViewById<DropDownMenu>(R.id.dropdown_status).setFilterGravity(Gravity.CENTER_HORIZONTAL)
        requireView().findViewById<DropDownMenu>(R.id.dropdown_time).setFilterGravity(Gravity.END)

        // Each menu's expand listener collapses the other two, so opening one menu closes any menu
        // that is already open.
        requireView().findViewById<DropDownMenu>(R.id.dropdown_level).setOnExpandListener(object : OnDropDownExpandListener {
            override fun onExpand() {
                requireView().findViewById<DropDownMenu>(R.id.dropdown_status).collapse(true)
                requireView().findViewById<DropDownMenu>(R.id.dropdown_time).collapse(true)
            }
        })
        requireView().findViewById<DropDownMenu>(R.id.dropdown_level).setOnSelectionListener(object : OnDropDownSelectListener {

            override fun onItemSelected(menu: DropDownMenu?, position: Int) {
                // Loading is shown before the filter changes, and the response observer replaces
                // it with the result page.
                uiProgress.loading()
                when (position) {
                    0 -> {
                        // Position 0 clears the level filter by passing null; positions 1 to 3
                        // pass the high, middle and low codes.
                        viewModel.setLevel(null)
                    }
                    1 -> {
                        viewModel.setLevel(AlarmLevel.HIGH.code)
                    }
                    2 -> {
                        viewModel.setLevel(AlarmLevel.MIDDLE.code)
                    }
                    3 -> {
                        viewModel.setLevel(AlarmLevel.LOW.code)
                    }
                }
            }
        })

        requireView().findViewById<DropDownMenu>(R.id.dropdown_status).setOnExpandListener(object : OnDropDownExpandListener {
            override fun onExpand() {
                requireView().findViewById<DropDownMenu>(R.id.dropdown_level).collapse(true)
                requireView().findViewById<DropDownMenu>(R.id.dropdown_time).collapse(true)
            }
        })
        requireView().findViewById<DropDownMenu>(R.id.dropdown_status).setOnSelectionListener(object : OnDropDownSelectListener {

            override fun onItemSelected(menu: DropDownMenu?, position: Int) {
                uiProgress.loading()
                when (position) {
                    0 -> {
                        // Unlike the level menu, the first entry passes an explicit WHOLE code
                        // rather than null.
                        viewModel.setStatus(AnjufangAlarmStatus.WHOLE.code)
                    }
                    1 -> {
                        viewModel.setStatus(AnjufangAlarmStatus.UNHANDLE.code)
                    }
                    2 -> {
                        viewModel.setStatus(AnjufangAlarmStatus.DEALING.code)
                    }
                }
            }
        })

        requireView().findViewById<DropDownMenu>(R.id.dropdown_time).setOnExpandListener(object : OnDropDownExpandListener {
            override fun onExpand() {
                requireView().findViewById<DropDownMenu>(R.id.dropdown_level).collapse(true)
                requireView().findViewById<DropDownMenu>(R.id.dropdown_status).collapse(true)
            }
        })
        requireView().findViewById<DropDownMenu>(R.id.dropdown_time).setOnSelectionListener(object : OnDropDownSelectListener {

            override fun onItemSelected(menu: DropDownMenu?, position: Int) {
                uiProgress.loading()
                when (position) {
                    0 -> {
                        // Null for both bounds removes the time filter.
                        viewModel.setTime(null, null)
                    }
                    1 -> {
                        // Today runs from 00:00:00.000 to 23:59:59.999 local time.
                        val start = Calendar.getInstance()
                        start[Calendar.HOUR_OF_DAY] = 0
                        start[Calendar.MINUTE] = 0
                        start[Calendar.SECOND] = 0
                        start[Calendar.MILLISECOND] = 0
                        val end = Calendar.getInstance()
                        end[Calendar.HOUR_OF_DAY] = 23
                        end[Calendar.MINUTE] = 59
                        end[Calendar.SECOND] = 59
                        end[Calendar.MILLISECOND] = 999
                        Timber.i("今天: ${dateFormat.format(Date(start.timeInMillis))} - ${dateFormat.format(Date(end.timeInMillis))}")
                        /**
                         * 今天
                         */
                        viewModel.setTime(start.timeInMillis, end.timeInMillis)
                    }
                    2 -> {
                        // Moving back one day first and then resetting the clock fields gives
                        // yesterday's full day. For example, at 15:30 on the 10th the range runs
                        // from the 9th 00:00:00.000 to the 9th 23:59:59.999.
                        val start = Calendar.getInstance()
                        start.add(Calendar.DATE, -1)
                        start[Calendar.HOUR_OF_DAY] = 0
                        start[Calendar.MINUTE] = 0
                        start[Calendar.SECOND] = 0
                        start[Calendar.MILLISECOND] = 0
                        val end = Calendar.getInstance()
                        end.add(Calendar.DATE, -1)
                        end[Calendar.HOUR_OF_DAY] = 23
                        end[Calendar.MINUTE] = 59
                        end[Calendar.SECOND] = 59
                        end[Calendar.MILLISECOND] = 999
                        Timber.i("昨天: ${dateFormat.format(Date(start.timeInMillis))} - ${dateFormat.format(Date(end.timeInMillis))}")
                        /**
                         * 昨天
                         */
                        viewModel.setTime(start.timeInMillis, end.timeInMillis)
                    }
                    3 -> {
                        val start = Calendar.getInstance()
                        // The start is midnight seven days back and the end is left open. Called
                        // at 15:30 on the 10th, this sets the start to the 3rd at 00:00, so it
                        // covers those seven days plus today.
                        start.add(Calendar.DATE, -7)
                        start[Calendar.HOUR_OF_DAY] = 0
                        start[Calendar.MINUTE] = 0
                        start[Calendar.SECOND] = 0
                        start[Calendar.MILLISECOND] = 0
                        Timber.i("最近7天: ${dateFormat.format(Date(start.timeInMillis))} - ∞}")
                        /**
                         * 最近7天
                         */
                        viewModel.setTime(start.timeInMillis, null)
                    }
                    4 -> {
                        val start = Calendar.getInstance()
                        // Calendar.add keeps the day of the month within range when the earlier
                        // month is shorter. On 31 March the start becomes the last day of February
                        // at 00:00.
                        start.add(Calendar.MONTH, -1)
                        start[Calendar.HOUR_OF_DAY] = 0
                        start[Calendar.MINUTE] = 0
                        start[Calendar.SECOND] = 0
                        start[Calendar.MILLISECOND] = 0
                        Timber.i("最近一个月: ${dateFormat.format(Date(start.timeInMillis))} - ∞")
                        /**
                         * 最近1个月
                         */
                        viewModel.setTime(start.timeInMillis, null)
                    }
                    5 -> {
                        // This entry sets only an upper bound: midnight on the same day one month
                        // back, worked out the same way as in the previous case, with no lower
                        // limit.
                        val end = Calendar.getInstance()
                        end.add(Calendar.MONTH, -1)
                        end[Calendar.HOUR_OF_DAY] = 0
                        end[Calendar.MINUTE] = 0
                        end[Calendar.SECOND] = 0
                        end[Calendar.MILLISECOND] = 0
                        Timber.i("一个月前: ∞ - ${dateFormat.format(Date(end.timeInMillis))}")
                        /**
                         * 1个月前
                         */
                        viewModel.setTime(null, end.timeInMillis)
                    }
                }
            }
        })
    }

    private fun setupRefreshLayout() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setColorSchemeResources(R.color.swiperefresh_color_scheme)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                // A pull gesture goes to pullUp, not listAlarm. The observer turns the spinner off
                // when the result arrives.
                viewModel.pullUp()
            }
        })
    }

    private fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)

        // The !! throws if the divider drawable cannot be loaded.
        val divider = ContextCompat.getDrawable(recyclerView.context, R.drawable.aclink_divider_14000000)!!
        val itemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(divider)
        recyclerView.addItemDecoration(itemDecoration)

        // Marks the list's own size as independent of its contents, so adding pages does not force
        // the list to re-measure itself.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    private fun setupListAdapter() {
        // Starts empty. The first successful response replaces this list through setNewData.
        adapter = VisitorAdapter(ArrayList<AclinkRecognitionAlarmDTO>())
        // Binding ties the adapter to the list, so the load-more footer and item clicks can reach
        // it.
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler_view))
        /**
         * 启用当item不满一页的时候，不启用加载更多
         */
        adapter.disableLoadMoreIfNotFullPage()
        // Scrolling to the footer asks the view model for the next page. The response observer
        // then ends or completes the footer.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                viewModel.loadMore("")
            }
        }, requireView().findViewById<RecyclerView>(R.id.recycler_view))
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The item is read back from the adapter by position and sent to a detail screen
                // as JSON. Records with a null type return early, and records of any type other
                // than FACE or QR open nothing.
                val item = adapter!!.getItem(position)
                (item as? AclinkRecognitionAlarmDTO)?.apply {
                    if (null == alarmRecordType) return@onItemClick

                    if (alarmRecordType == AnjufangRecordType.FACE.code) {
                        VisitorFaceDetailActivity.actionActivity(requireContext(), GsonHelper.toJson(item))
                    } else if (alarmRecordType == AnjufangRecordType.QR.code) {
                        VisitorQRDetailActivity.actionActivity(requireContext(), GsonHelper.toJson(item))
                    }
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any post under this key re-runs the same request as onCreate. Observing with the view's
        // lifecycle stops delivery once the view is destroyed.
        LiveEventBus
                .get<Boolean>("refresh_visitor")
                .observe(viewLifecycleOwner, Observer {
                    viewModel.listAlarm(TrueOrFalseFlag.FALSE.code, TrueOrFalseFlag.TRUE.code)
                })

        // Each response stops the refresh spinner at the end, whatever its outcome. A null or
        // empty first page shows the empty state without touching the adapter or the load-more
        // footer; an empty later page is appended like any other, so the footer ends.
        viewModel.response.observe(viewLifecycleOwner, Observer<Result<List<AclinkRecognitionAlarmDTO>>> {
            if (it.isSuccess) {
                val data = it.getOrNull()
                // data is checked for null here, but later branches pass it straight to the
                // adapter.
                if (viewModel.isFirstPage && (null == data || data.isEmpty())) {
                    uiProgress.loadingSuccessButEmpty("暂无访客预警")
                } else {
                    Timber.i(it.getOrNull().toString())
                    // The first page replaces the adapter contents and later pages are appended.
                    if (viewModel.isFirstPage) {
                        adapter.setNewData(it.getOrNull())
                    } else {
                        adapter.addData(data)
                    }
                    // isLoadMore keeps the footer available for another page. Otherwise the footer
                    // is marked as ended and no further page is requested.
                    if (viewModel.isLoadMore) {
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }

                    // The count is checked after the update, so a page that leaves the adapter
                    // empty still shows the empty page rather than an empty list.
                    if (adapter.getItemCount() == 0) {
                        uiProgress.loadingSuccessButEmpty("暂无访客预警")
                    } else {
                        uiProgress.loadingSuccess()
                    }
                }
            } else {
                val throwable = it.exceptionOrNull()
                Timber.i("%s, %s", throwable?.message, throwable?.cause?.message)
                throwable?.run {
                    // A failure that is not an HttpException takes the else branch below.
                    /**
                     * 异常处理
                     */
                    when ((throwable as? HttpException)?.statusCode) {
                        -3 -> {
                            uiProgress.networkblocked()
                        }
                        -1 -> {
                            uiProgress.networkNo()
                        }
                        else -> {
                            // For other codes and failures the full error page is shown only when
                            // nothing is listed yet. Otherwise only the load-more footer
                            // fails, so earlier pages stay visible.
                            if (adapter.getItemCount() == 0) {
                                uiProgress.error(getString(R.string.load_data_error_2))
                            } else {
                                adapter.loadMoreFail()
                            }
                        }
                    }
                }
            }

            // This runs after both the success and the failure branches.
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            }
        })
    }

    override fun todoAfterEmpty() {

    }

    override fun todoAfterNetworkBlocked() {
        // The retry from the network-blocked page shows the swipe spinner and then reloads through
        // the same pullUp path as a manual pull. The response observer clears the spinner
        // afterwards.
        if (!requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        }
        viewModel.pullUp()
    }

    override fun todoAfterError() {

    }
}
