/*
 * Runs a search over alarm records and lists the matches, opening a face or QR detail screen for
 * the tapped row. onCreate builds the views through initView and then observes viewModel.response.
 * A keyboard search action trims the text into keyword and calls loadData. loadData checks
 * connectivity and asks AlarmViewModel.listAlarm for results. Results come back through the
 * observer, which either fills the adapter or switches uiProgress to an empty, error or network
 * state; both lateinit fields must exist before that observer runs.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.HttpException
import com.chad.library.adapter.base.BaseQuickAdapter
import com.taltevo.aclink.rest.aclink.anjufang.AclinkRecognitionAlarmDTO
import com.taltevo.aclink.rest.aclink.anjufang.AnjufangRecordType
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.nirvana.base.UiProgress
import com.taltevo.android.sdk.widget.MildClickListener
import com.taltevo.android.utils.Utils
import com.taltevo.android.utils.manager.ToastManager
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.vendor.module.aclink.admin.alarm.adapter.VisitorAdapter
import com.taltevo.android.vendor.module.aclink.admin.alarm.viewmodel.AlarmViewModel
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.common.TrueOrFalseFlag
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.aclink_admin_alarm_search_resident.*
import timber.log.Timber

class SearchVisitorActivity : BaseFragmentActivity(), UiProgress.Callback {

    /**
     * The viewModels delegate scopes AlarmViewModel to this activity, so it and its response
     * LiveData outlive configuration changes.
     */
    private val viewModel by viewModels<AlarmViewModel>()

    /**
     * Both lateinit fields are assigned inside initView, which onCreate calls before subscribing
     * to viewModel.response.
     */
    private lateinit var uiProgress: UiProgress
    private lateinit var adapter: VisitorAdapter

    /**
     * Holds the last trimmed text submitted with the search key; it stays null until the first
     * search and is overwritten even when the text is blank.
     */
    private var keyword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aclink_admin_alarm_search_resident)

        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarColor(R.color.sdk_color_status_bar)
            statusBarDarkFont(true) //指定字体颜色
            // SOFT_INPUT_STATE_VISIBLE brings up the keyboard on entry, and ADJUST_PAN pans the
            // window instead of resizing it.
            keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            autoStatusBarDarkModeEnable(true)
        }.init()

        // Must come before observe, because the observer uses adapter and uiProgress as soon as a
        // result is delivered.
        initView()

        viewModel.response.observe(this@SearchVisitorActivity, Observer { result: Result<List<AclinkRecognitionAlarmDTO>> ->
            result.onSuccess { response ->
                Timber.i(response.toString())
                // A null or empty list shows the empty message.
                response?.takeIf { it.isNotEmpty() }?.let {
                    // setNewData replaces, rather than appends to, earlier results, so each search
                    // shows only its own matches.
                    adapter.setNewData(response)
                    // The whole result arrives in one response, so paging is marked finished at
                    // once, matching the empty load-more listener.
                    adapter.loadMoreEnd()
                    uiProgress.loadingSuccess()
                } ?: let {
                    uiProgress.loadingSuccessButEmpty("没有找到相关结果")
                }
            }
            result.onFailure { throwable: Throwable? ->
                Timber.i("%s, %s", throwable?.message, throwable?.cause?.message)
                // Only HttpException changes the screen here; a failure of any other type is just
                // logged.
                if (throwable is HttpException) {
                    when (throwable.statusCode) {
                        // 无网络
                        -1 -> {
                            uiProgress.networkNo()
                        }
                        // 网络受阻
                        -3 -> {
                            uiProgress.networkblocked()
                        }
                        else -> {
                            // With nothing listed, a full-screen error is shown; otherwise earlier
                            // results stay visible and only the load-more footer reports failure.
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
    }

    private fun initView(){
        initSearchBar()
        initTipView()
        setupRecyclerView()
        setupListAdapter()
    }

    private fun setupRecyclerView() {
        with(recycler_view) {
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.aclink_divider_transparent)!!)

            addItemDecoration(dividerItemDecoration)
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)

            // 点击列表时，隐藏软键盘
            setOnTouchListener { view: View, motionEvent: MotionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    // Hides the keyboard on ACTION_DOWN only, so a scroll gesture triggers it once
                    // rather than for every move event.
                    ContextCompat.getSystemService(this@SearchVisitorActivity, InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
                }
                // Returning false leaves the event unconsumed, so scrolling and item clicks still
                // work.
                false
            }
        }
    }

    private fun setupListAdapter() {
        adapter = VisitorAdapter(mutableListOf())
        adapter.bindToRecyclerView(recycler_view)
        adapter.disableLoadMoreIfNotFullPage()
        // The listener body is empty because results are not paged.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // 不分页加载
        }, recycler_view)
        // getItem is cast with as?, so an unexpected item type is ignored. A null alarmRecordType
        // returns early. Codes other than FACE and QR also do nothing. The DTO is handed to the
        // detail screen as a JSON string.
        adapter.setOnItemClickListener { _, _, position ->
            (adapter.getItem(position) as? AclinkRecognitionAlarmDTO)?.let { dto ->
                if (dto.alarmRecordType == null) return@setOnItemClickListener
                when (dto.alarmRecordType) {
                    AnjufangRecordType.FACE.code -> {
                        VisitorFaceDetailActivity.actionActivity(this, GsonHelper.toJson(dto))
                    }
                    AnjufangRecordType.QR.code ->{
                        VisitorQRDetailActivity.actionActivity(this, GsonHelper.toJson(dto))
                    }
                }
            }
        }
    }

    private fun initTipView() {
        // UiProgress receives this activity both as context and as its Callback, and is attached
        // over root_container and recycler_view.
        uiProgress = UiProgress(this, this).attach(root_container, recycler_view)
    }

    private fun initSearchBar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener {
            hideSoftInputFromWindow()
            finish()
        }

        // 搜索框样式设置
        val searchPlate = searchView.findViewById<View>(androidx.appcompat.R.id.search_plate)
        searchPlate.background.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        // Expanding the view, un-iconifying it and requesting focus open the search field ready
        // for typing, together with the visible-keyboard setting above.
        searchView.onActionViewExpanded()
        searchView.isIconified = false
        searchView.setQueryHint("姓名/手机号码/人脸id")
        searchView.requestFocus()
        val editSearch = searchView.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
        // Makes the keyboard action key report IME_ACTION_SEARCH, the only action the listener
        // below acts on.
        editSearch.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editSearch.setOnEditorActionListener { textView: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 点击搜索时，隐藏软键盘
                ContextCompat.getSystemService(this, InputMethodManager::class.java)?.hideSoftInputFromWindow(textView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                keyword = editSearch.text.toString().trim()
                // For example, "  Li " is stored as "Li" and searched. Text that
                // Utils.isNullString rejects shows a toast, and returning false leaves the action
                // unconsumed.
                if (!Utils.isNullString(keyword)) {
                    uiProgress.loading()
                    loadData(keyword!!)
                } else {
                    ToastManager.showToastShort(this, R.string.aclink_search_open_door_hint)
                    return@setOnEditorActionListener false
                }
                // Returning true consumes the search action once a load has started.
                return@setOnEditorActionListener true
            }
            false
        }

        btn_cancel.setOnClickListener(object : MildClickListener() {
            override fun onMildClick(view: View) {
                hideSoftInputFromWindow()
                finish()
            }
        })
    }

    /**
     * When offline, the view model is never called and the network-blocked state is shown
     * directly. The first two listAlarm arguments are the FALSE and TRUE codes of TrueOrFalseFlag.
     */
    private fun loadData(keyword: String) {
            // 联网获取数据
            if (TaltevoApp.getNetHelper().isConnected) {
                viewModel.listAlarm(
                    TrueOrFalseFlag.FALSE.code,
                    TrueOrFalseFlag.TRUE.code,
                    keyword = keyword)
            } else {
                uiProgress.networkblocked()
            }
    }

    /**
     * The three callback hooks are empty, so leaving an empty, error or blocked state needs no
     * extra work here; a new search starts over from the search box.
     */
    override fun todoAfterEmpty() {
    }

    override fun todoAfterError() {

    }

    override fun todoAfterNetworkBlocked() {

    }

    companion object {
        @JvmStatic
        fun actionActivity(context: Context) {
            val intent = Intent(context, SearchVisitorActivity::class.java)
            context.startActivity(intent)
        }
    }
}
