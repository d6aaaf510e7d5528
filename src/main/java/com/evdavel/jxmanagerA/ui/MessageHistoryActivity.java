/*
 * Lists messages in pages of ten, with pull-to-refresh and load-more, and opens
 * MessageDetailsActivity for a tapped row. pageNo, pageCount and the adapter are the shared state.
 * onRefresh resets pageNo to 1 and replaces the list, while onLoadMoreRequested advances pageNo
 * and appends. Both go through loadMessages, whose boolean shows a loading indicator and also
 * picks replace over append in onMessagesLoaded. A failed load-more steps pageNo back, so the same
 * page is requested again.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.GroupMsgAdapter2;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.GroupMsgListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageHistoryActivity extends StatusBarActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
	private RelativeLayout leftButton;

	private TextView titleText;

	private RecyclerView recyclerView;

	private SwipeRefreshLayout swipeLayout;

	private GroupMsgAdapter2 adapter;

	/**
	 * 1-based page index sent as pageNo; after load-more passes the limit it stays one past
	 * pageCount until a refresh resets it.
	 */
	private int pageNo = 1;

	private String pageSize = "10";

	/**
	 * Page limit read from the response; it is 0 until the first successful response, so a
	 * load-more before then ends at once.
	 */
	private int pageCount = 0;

	private void initRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.rv_list);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new GroupMsgAdapter2();
		adapter.setOnLoadMoreListener(this, recyclerView);
		adapter.openLoadAnimation(2);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(MessageHistoryActivity.this, MessageDetailsActivity.class);
				// Id and type come from the adapter field rather than the listener's adapter
				// parameter, which shadows it.
				intent.putExtra("messageId",MessageHistoryActivity.this.adapter.getItem(position).getId());
				intent.putExtra("messageType",MessageHistoryActivity.this.adapter.getItem(position).getType());
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMoreRequested() {
		// With pageCount 3 and pageNo 3, the increment gives 4, which is over the limit, so
		// loadMoreEnd is called and no request is sent.
		pageNo = pageNo + 1;
		if (pageNo <= pageCount) {
			loadMessages(false);
		} else {
			adapter.loadMoreEnd();
		}
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_message_history;
	}

	@Override
	protected void initPageView() {
		leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.msgrecord_str));

		initRecyclerView();
	}

	@Override
	protected void initPageViewListener() {
		leftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rl_btn:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void process(Bundle extras) {
		loadMessages(true);

	}

	public void loadMessages(boolean showloading) {
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("pageNo", pageNo+"");
		params.put("pageSize", pageSize);

		ApiRequest request = new ApiRequest(this,  getString(R.string.getMsgById_url),params, new GroupMsgListBean(), 1, new ApiRequest.SuccessCallback() {
			@Override
			public void success(Object response) {
				onMessagesLoaded((GroupMsgListBean) response, showloading);
			}
		}, new ApiRequest.DataFailCallback() {
			@Override
			public void datafail(RequestError error) {
				// A refresh failure only stops the spinner; a load-more failure also undoes the
				// increment from onLoadMoreRequested, so a retry asks for the same page.
				swipeLayout.setRefreshing(false);
				if (!showloading) {
					pageNo = pageNo - 1;
					adapter.loadMoreFail();
				}
			}
		}, showloading);

		requestNetData(request);

	}

	private void onMessagesLoaded(GroupMsgListBean response, Boolean isClear) {
		swipeLayout.setRefreshing(false);
		adapter.loadMoreComplete();
		// Result "0" marks success; any other result turns load-more off for this adapter.
		if ("0".equals(response.getResult())) {
			ArrayList<GroupMsgListBean.List> newGroups = new ArrayList<>();
			for (int i = 0; i < response.getList().length; i++) {
				newGroups.add(response.getList()[i]);
			}
			// The response's getPageSize value becomes the page limit; a null or empty value keeps
			// the previous limit, and a non-numeric one makes parseInt throw.
			if (response.getPageSize() != null && !"".equals(response.getPageSize())) {
				pageCount = Integer.parseInt(response.getPageSize());
			}
			if (isClear) {
				adapter.setNewData(newGroups);
			} else {
				adapter.addData(newGroups);
			}
		} else {
			adapter.setEnableLoadMore(false);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		pageNo = 1;
		loadMessages(true);
	}
}
