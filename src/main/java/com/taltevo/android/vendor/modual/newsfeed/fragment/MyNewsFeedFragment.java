/*
 * Shows the user's favourited news as a paged list with pull-to-refresh and a status footer.
 * Loading starts in lazyFetchData, which builds the views and sends the first request. Every
 * request carries mPageAnchor, which is null for the first page; onRestComplete replaces or
 * appends the list, sets the footer status and stores the next anchor. Scrolling to the footer,
 * tapping a failed footer, pull-to-refresh and the UiProgress retry hooks all send the same
 * request. The error and timeout handlers choose a full-page state or a toast depending on whether
 * any items are already shown.
 */
package com.taltevo.android.vendor.modual.newsfeed.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.forum.view.RecyclerViewNoBugLinearLayoutManager;
import com.taltevo.android.nirvana.base.UiProgress;
import com.taltevo.android.oa.base.ui.OABaseFragment;
import com.taltevo.android.utils.manager.ToastManager;
import com.taltevo.android.vendor.modual.newsfeed.adapter.MyNewsFeedAdapter;
import com.taltevo.android.vendor.modual.newsfeed.rest.ListNewsFavoriteRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.news.BriefNewsDTO;
import com.taltevo.rest.news.ListNewsResponse;
import com.taltevo.rest.news.ListNewsRestResponse;
import com.taltevo.rest.user.ListUserFavoriteActivityCommand;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class MyNewsFeedFragment extends OABaseFragment implements RestCallback,
		SwipeRefreshLayout.OnRefreshListener, UiProgress.Callback {

	private UiProgress mProgress;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerViewNoBugLinearLayoutManager mLayoutManager;
	private RecyclerView mRecyclerView;
	private MyNewsFeedAdapter mAdapter;
	private ViewGroup mRoot;
	private RelativeLayout mRlContainer;
	/**
	 * Anchor for the next request: null asks for the first page and makes the reply replace the
	 * list, while a non-null value makes the reply append. onRefresh resets it.
	 */
	private Long mPageAnchor;
	private int actionType = 0;
	protected List<String> mTargetTypes = new ArrayList<>();

	public static MyNewsFeedFragment newInstance(int actionType) {

		Bundle args = new Bundle();
		args.putInt("actionType", actionType);
		MyNewsFeedFragment fragment = new MyNewsFeedFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_news_feed, container, false);
	}
	/**
	 * All setup runs here, on the first lazy fetch, and not in onCreateView.
	 */
	@Override protected void lazyFetchData() {
		initialize();

	}

	private void initialize() {
		parseArgument();
		initView();
		initListener();
		initData();
	}

	private void parseArgument() {

		Bundle args = getArguments();
		mTargetTypes.clear();
		if (null != args) {
			actionType = args.getInt("actionType");
		}
	}

	private void initView() {

		mRoot = (ViewGroup) findViewById(R.id.root);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
		mRlContainer = (RelativeLayout) findViewById(R.id.rl_container);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_shots);
		mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);

		mAdapter = new MyNewsFeedAdapter();
		mRecyclerView.setAdapter(mAdapter);

		//loading
		mProgress = new UiProgress(getContext(), this);
		mProgress.attach(mRoot, mRlContainer);
		mProgress.setThemeColor(R.color.sdk_color_001);
		// A full-page loading state stays until the first reply; initData shows it again before
		// sending the first request.
		mProgress.loading();
	}

	private void initListener() {

		mSwipeRefreshLayout.setOnRefreshListener(this);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Updated on every scroll so the idle check knows whether the footer, the adapter's
			// last position, is on screen.
			private int lastVisibleItem;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// A new page is requested only when scrolling stops with the footer visible, no
				// refresh is running and the footer is in the completed state 0. A footer in state
				// 1, 2 or 3 therefore never starts another request from scrolling.
				if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == mAdapter.getItemCount()-1){
					// 0: completed, 1: loading
					if(!mSwipeRefreshLayout.isRefreshing() && mAdapter.getStatus()== 0){
						mAdapter.updateStatus(1);
						listNewsFavoriteRequest();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
			}
		});

		// A tap on the failed footer asks for the same page again.
		mAdapter.setOnErrorClickListener(() -> {
			mAdapter.updateStatus(1);
			listNewsFavoriteRequest();
		});
		// Opening an item passes its news URL to UrlHandler.
		mAdapter.setOnItemClickListener(briefNewsDTO -> {
			String url = briefNewsDTO.getNewsUrl();
			UrlHandler.redirect(getContext(), url);
		});
	}

	private void initData() {
		mProgress.loading();
		listNewsFavoriteRequest();
	}

	private void listNewsFavoriteRequest() {
		ListUserFavoriteActivityCommand command = new ListUserFavoriteActivityCommand();
		command.setNamespaceId(TaltevoApp.getBaseConfig().getNamespace());
		// The anchor is read when the request is sent, so the value left by the last successful
		// reply, or null after a refresh, picks the page.
		command.setPageAnchor(mPageAnchor);
		ListNewsFavoriteRequest request = new ListNewsFavoriteRequest(getContext(),
				command);
		request.setRestCallback(this);
		executeRequest(request.call());
	}

	@Override public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
		if (response instanceof ListNewsRestResponse) {
			ListNewsResponse listNewsResponse = ((ListNewsRestResponse) response).getResponse();
			List<BriefNewsDTO> list = listNewsResponse.getNewsList();
			Long nextPageAnchor = listNewsResponse.getNextPageAnchor();
			// Checked before mPageAnchor is replaced below, so it still tells whether this reply
			// is the first page.
			if(mPageAnchor == null){
				mAdapter.setList(list);
			}else {
				mAdapter.addList(list);
			}
			// 3: no more, 0: completed
			if(nextPageAnchor == null){
				mAdapter.updateStatus(3);
			}else {
				mAdapter.updateStatus(0);
			}
			// A null next anchor with no items shows the empty page; with items, the footer is set
			// to 3 again and the list is shown.
			if(nextPageAnchor != null){
				mProgress.loadingSuccess();
			}else {
				if(CollectionUtils.isEmpty(mAdapter.getList())){
					mProgress.loadingSuccessButEmpty();
				}else{
					mAdapter.updateStatus(3);
					mProgress.loadingSuccess();
				}
			}
			// Stored last so the checks above still see the anchor of the request that produced
			// this reply.
			mPageAnchor = nextPageAnchor;
		}
		return true;
	}

	@Override public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
		// With nothing shown yet, the error takes the whole page and offers a retry label.
		if (CollectionUtils.isEmpty(mAdapter.getList())) {
			mProgress.error(errorDescription, getStaticString(R.string.retry));
		}else {
			// A failed refresh keeps the old items and only shows a toast; a failed later page
			// also sets the footer to 2, so the footer can be tapped to retry.
			if(mPageAnchor == null){
				mProgress.loadingSuccess();
				ToastManager.showToastShort(getContext(), errorDescription);
			}else {
				ToastManager.showToastShort(getContext(), errorDescription);
				mProgress.loadingSuccess();
				// 2: error
				mAdapter.updateStatus(2);

			}
		}
		return true;
	}

	@Override public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
		switch (state) {
			case QUIT :
				// A timed-out request follows the same split as onRestError, but uses the
				// network-blocked page and a timeout toast.
				if (CollectionUtils.isEmpty(mAdapter.getList())) {
					mProgress.networkblocked();
				}else {
					if(mPageAnchor == null){
						mProgress.loadingSuccess();
						ToastManager.showToastShort(getContext(), getStaticString(R.string.load_overtime_network));
					}else {
						ToastManager.showToastShort(getContext(), getStaticString(R.string.load_overtime_network));
						mProgress.loadingSuccess();
						mAdapter.updateStatus(2);
					}
				}
				break;

			case DONE : {
				// Stops the pull-to-refresh spinner when the request reaches the DONE state.
				mSwipeRefreshLayout.setRefreshing(false);
			}
			break;

			default :
				break;
		}
	}

	@Override public void onRefresh() {
		// Clearing the anchor makes the reply replace the list with the first page.
		mPageAnchor = null;
		listNewsFavoriteRequest();
	}

	@Override public void todoAfterError() {
		mProgress.loading();
		listNewsFavoriteRequest();
	}

	@Override public void todoAfterEmpty() {

	}

	@Override public void todoAfterNetworkBlocked() {
		mProgress.loading();
		listNewsFavoriteRequest();
	}
}
