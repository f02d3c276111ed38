/*
 * Shows a paged list of reminders fetched from the server in a pull-to-refresh list, and opens a
 * call or report detail screen when a row is tapped. initListView sets up the list, the shared
 * remindList and its adapter, then loads the first page. Pull-down restarts from page zero;
 * pull-up asks for the next page while the reported total allows. loadReminds sends the page
 * number and size, appends the returned messages and ends the refresh; on failure it steps the
 * page number back.
 */
package com.test.callpolice.ui.fragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;
import com.test.callpolice.base.BaseLazyloadFragment;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.BasePList;
import com.test.callpolice.net.response.RemindBean;
import com.test.callpolice.net.response.RemindListBean;
import com.test.callpolice.ui.MyCallDetailActivity;
import com.test.callpolice.ui.MyReportDetailActivity;
import com.test.callpolice.ui.adapter.RemindAdapter;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RemindFragment extends BaseLazyloadFragment implements AdapterView.OnItemClickListener {

	@BindView(R.id.message_fragment_listview)
	PullToRefreshListView mPullRefreshListView;
	@BindView(R.id.message_fragment_no_data_tv)
	TextView noDataTv;
	private RemindAdapter adapter;
	/**
	 * Latest page response, kept for its total count, which the pull-up check compares against. It
	 * is null until the first page arrives.
	 */
	private RemindListBean listResponse;
	private ArrayList<RemindBean> remindList;
	private RemindListener listener;

	public interface RemindListener {

	}

	@Override
	protected void initData() {

		// No prepared flag is checked, so each call with both flags set builds a new list and
		// adapter and loads again.
		if (viewsCreated && visibleToUser) {
			initListView();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_message_listview;
	}

	private void initListView() {
		mPullRefreshListView.setEmptyView(noDataTv);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉
				pageNumber = 0;
				// Clearing and notifying before the request removes the old rows at once, so the
				// new first page is appended to an empty list.
				remindList.clear();
				adapter.notifyDataSetChanged();
				loadReminds();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉
				if (listResponse != null && (pageNumber + 1) * pageSize < listResponse.getTotalCount()) {
					pageNumber = pageNumber + 1;
					loadReminds();
				} else {
					// No request will end this refresh, so it is ended here after 500 ms and a
					// no-more-data toast is shown.
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
							ToastUtils.showLongToast(getContext(), R.string.toast_no_more_data);
						}
					}, 500);
				}
			}
		});
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);//上下文菜单

		mPullRefreshListView.setOnItemClickListener(this);
		// The list and adapter must exist before loadReminds runs, because responses append into
		// remindList and then notify the adapter built on it.
		remindList = new ArrayList<RemindBean>();
		adapter = new RemindAdapter(this, remindList, getContext());
		actualListView.setAdapter(adapter);
		loadReminds();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * 按当前页码加载提醒列表。
	 */
	public void loadReminds() {

		// pageNumber and pageSize are read at call time, so callers must set the page before
		// calling.
		showLoading();
		BasePList pList = new BasePList();
		pList.setPage(pageNumber);
		pList.setSize(pageSize);
		BaseParam<BasePList> param = new BaseParam<>(pList);
		// The request runs on an IO thread, and its result is delivered on the main thread, where
		// the list and views are changed.
		RetrofitHolder.getInstance()
				.create(ApiService.class)
				.getRemindList(param)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseResponse<RemindListBean>>() {

					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(BaseResponse<RemindListBean> response) {
						dismissLoading();

						// Stored before appending, so the next pull-up compares against this
						// response's total count.
						listResponse = response.getData();
						List<RemindBean> tempList = response.getData().getMessageList();
						remindList.addAll(tempList);
						adapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();

					}

					@Override
					public void onError(Throwable e) {
						Logger.logInfo("onError");
						// A failed page is asked for again by the next pull-up.
						if (pageNumber > 0) {
							pageNumber--;
						}
						mPullRefreshListView.onRefreshComplete();
						handleError(e);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is treated as the pull-to-refresh header row, so list position n maps to
		// remindList entry n - 1.
		final RemindBean remind = remindList.get(position - 1);
		// Page type 1 opens the call detail and type 2 the report detail, each with the page id as
		// a long extra; any other type does nothing.
		if (remind.getPageType() == 1) {
			Intent detailIntent = new Intent(getContext(), MyCallDetailActivity.class);
			// The id is turned into a string and parsed, so a non-numeric value throws
			// NumberFormatException.
			detailIntent.putExtra("JUMP_KEY_CALL_DETIAL_ID", Long.parseLong("" + remind.getPageId()));
			detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(detailIntent);
		} else if (remind.getPageType() == 2) {
			Intent detailIntent = new Intent(getContext(), MyReportDetailActivity.class);
			detailIntent.putExtra("JUMP_KEY_REPORT_DETIAL_ID", Long.parseLong("" + remind.getPageId()));
			detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(detailIntent);
		}
	}
}
