/*
 * Shows a paged list of comments fetched from the comment-list endpoint, appending each page to
 * one shared list behind a single adapter. process starts the first request; loadComments sends
 * pageNo and pageSize, and showCommentList appends results, updates totalCount and re-enables
 * loading. isLoading really means "ready for another page": it is cleared while a request is
 * pending and set again when a page with result "0" arrives or the request fails. The scroll
 * listener fetches the next page only while it is set, fewer than totalCount items are held and
 * the end of the list is in view.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.StoreCommentAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.CommentListBean;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.utils.DialogUtils;
import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreCommentActivity extends StatusBarActivity {

    /**
     * Accumulates every loaded page; the adapter is handed this same list each time.
     */
    private ArrayList<CommentListBean.List> comments = new ArrayList<>();

    /**
     * One-based page index, raised before a next-page request and stepped back if that request
     * fails.
     */
    private int pageNo = 1;
    private String pageSize = "10";
    /**
     * Stays 0 until a response carries a non-empty count, so no next page is requested before
     * then.
     */
    private int totalCount;
    private boolean isLoading = false;
    private View footerView;

    private StoreCommentAdapter adapter;
    private int lastVisibleIndex = 0;//最后可视Item

    @BindView(R.id.left_rl_btn)
    RelativeLayout leftRlBtn;//左侧按钮
    @BindView(R.id.listview)
    ListView listview;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_storecomment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initPageView() {
        ((TextView) this.findViewById(R.id.title_text)).setText(getString(R.string.eva_str));
        leftRlBtn.setVisibility(View.VISIBLE);
        // Inflated once and reused as the "loading more" footer, which is added and removed as
        // pages load.
        footerView = getLayoutInflater().inflate(R.layout.foot_list, null);
    }

    @Override
    protected void initPageViewListener() {
        leftRlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                int itemsLastIndex = adapter.getCount() - 1;//数据集最后一项的索引
                // Position of the footer row, e.g. 10 items gives itemsLastIndex 9 and lastIndex
                // 10; the test below accepts a last visible row of 10 (footer shown) or 9 (no
                // footer).
                int lastIndex = itemsLastIndex + 1;//加上底部的loadMoreView项

                if (i == SCROLL_STATE_IDLE && isLoading && comments.size() < totalCount
                        && (lastVisibleIndex == lastIndex || lastVisibleIndex + 1 == lastIndex)) {
                    pageNo++;
                    loadComments(false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // First visible 5 with 6 rows visible gives last visible index 10.
                lastVisibleIndex = i + i1 - 1;
                if (isLoading) {
                    // The last row is on screen; the footer is added once, and only while more
                    // pages remain.
                    if (i + i1 == i2) {
                        if (i2 > 0) {
                            if (comments.size() < totalCount) {
                                if (listview.getFooterViewsCount() <= 0) {
                                    listview.addFooterView(footerView);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            // Reset to page 1 and clear the list so the reload does not append duplicates.
            pageNo = 1;
            comments.clear();
            loadComments(true);
        }
    }

    @Override
    protected void process(Bundle extras) {
        loadComments(true);
    }

    public void showCommentList(CommentListBean commentListBean) {
        // The footer is taken off before new rows are added; any exception from removal is
        // ignored.
        if (listview.getFooterViewsCount() > 0) {
            try {
                listview.removeFooterView(footerView);
            } catch (Exception ex) {

            }
        }
        // "0" marks success; any other result shows the server message and leaves isLoading false,
        // so scrolling no longer fetches pages.
        if ("0".equals(commentListBean.getResult())) {
            for (int i = 0; i < commentListBean.getList().length; i++) {
                comments.add(commentListBean.getList()[i]);
            }
            if (commentListBean.getTotalCount() != null && !"".equals(commentListBean.getTotalCount())) {
                totalCount = Integer.parseInt(commentListBean.getTotalCount());
            }
            // The first page creates and attaches the adapter; later pages refresh the existing
            // one.
            if (adapter == null) {
                adapter = new StoreCommentAdapter(this);
                adapter.setItems(comments);
                listview.setAdapter(adapter);
            } else {
                adapter.setItems(comments);
                adapter.notifyDataSetChanged();
            }
            isLoading = true;
        } else {
            DialogUtils.showDialogOneButton(this, "", commentListBean.getMessage());
        }

    }

    public void loadComments(boolean isShowDialog) {
        // Cleared so scroll events cannot start a second request while this one is pending.
        isLoading = false;

        HashMap<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize);

        ApiRequest request = new ApiRequest(StoreCommentActivity.this, getString(R.string.commentList_url), map, new CommentListBean(), 1, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object result) {
                showCommentList((CommentListBean) result);
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {
                // Undo the increment from the scroll listener; page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                if (listview.getFooterViewsCount() > 0) {
                    listview.removeFooterView(footerView);
                }
                // Re-enables paging after a failure so scrolling can retry the same page.
                isLoading = true;
            }
        }, isShowDialog);
        requestNetData(request);
    }

}
