/*
 * Shows a pull-to-refresh list of help questions fetched from the server and opens a detail screen
 * for the tapped one. process posts the first load onto the refresh layout, and loadQuestions
 * sends the request. Its success callback hands the parsed bean to showQuestions, which fills the
 * questions list that both the adapter and the item click handler read. A network failure only
 * stops the spinner. The feedback button requests storage and camera permissions before opening
 * the feedback screen.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.FaqAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.QuestionsListBean;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.utils.ApplyPermissionListener;
import com.evdavel.jxmanagerA.utils.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionsListActivity extends StatusBarActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{


    private TextView titleText;
    private RelativeLayout leftButton;
    private RecyclerView recyclerView;
    private Button faqButton;
    private FaqAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter. Click positions index straight into it, so it must hold
     * exactly what the adapter shows.
     */
    private ArrayList<QuestionsListBean.QustionList> questions=new ArrayList<QuestionsListBean.QustionList>();

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_questionslist;
    }

    @Override
    protected void initPageView() {
        this.recyclerView=(RecyclerView)findViewById(R.id.rv_list);
        this.faqButton=(Button) findViewById(R.id.faq_btn);
        this.leftButton=(RelativeLayout)findViewById(R.id.left_rl_btn);
        leftButton.setVisibility(View.VISIBLE);
        this.titleText=(TextView)findViewById(R.id.title_text);
		titleText.setText(getString(R.string.faq_help_str));

        refreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FaqAdapter();
        // Load-more is switched off here and again after each successful response, so the whole
        // list arrives in one request per refresh.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(2);
        adapter.setEnableLoadMore(false);
        adapter.loadMoreEnd(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initPageViewListener() {
        leftButton.setOnClickListener(this);
        faqButton.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(QuestionsListActivity.this, FaqActivity.class);
                intent.putExtra("qustionTitle",questions.get(position).getQustionTitle());
                intent.putExtra("qustionContent",questions.get(position).getQustionContent());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.faq_btn:

                // The feedback screen is opened only from onApply, after the three permissions
                // listed below are requested; onApplyFail leaves the user on this screen.
                PermissionUtils.applyPermissions(QuestionsListActivity.this, new ApplyPermissionListener() {

                    @Override
                    public void onApply(String[] gotPermissions) {
                        Intent intent = new Intent(QuestionsListActivity.this, FeedbackActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onApplyFail(String[] failPermissions) {

                    }
                }, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"});
                break;
            case R.id.left_rl_btn:
                finish();
                break;
            default:break;

        }
    }
    @Override
    protected void process(Bundle savedInstanceState) {
        // Running the first load from the view's message queue lets setRefreshing(true) show the
        // spinner on the laid-out view. The load is the same full refresh that a swipe triggers.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadQuestions(true);
            }
        });
    }
    /**
     * Sends an empty parameter map to the question-list URL. refresh is passed through to
     * showQuestions and decides whether existing entries are cleared; every caller here passes
     * true.
     */
    public void loadQuestions(final boolean refresh) {
        HashMap<String, String> params = new HashMap<String, String>();

        ApiRequest request = new ApiRequest(this,
                getString(R.string.qustionList_url),
                params, new QuestionsListBean(),
                1, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object data) {
                showQuestions((QuestionsListBean) data,refresh);
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {
                // On failure the list is left as it was and only the spinner is stopped.
                refreshLayout.setRefreshing(false);
            }
        },false);
        request.setTag("orderlist.json");
        requestNetData(request);
    }

    /**
     * Result "0" means success, and the returned questions are appended in server order. Any other
     * result goes to MerchantPrefs.handleResponse and shows the empty layout. A successful response
     * with no questions also shows the empty layout.
     */
    public void showQuestions(QuestionsListBean data,final Boolean refresh) {
        // Clearing happens before the result is checked. Example: three questions are shown and a
        // refresh returns a non-zero result; questions becomes empty and the empty layout appears.
        if (refresh){
            questions.clear();
        }
        refreshLayout.setRefreshing(false);
        // Spinner and load-more state are reset before branching, so both outcomes end idle.
        adapter.loadMoreComplete();
        if ("0".equals(data.getResult())) {
			// Entries are appended in array order after whatever the list still holds, which after
			// a refresh is nothing.
			for(int i=0;i<data.getQustionList().length;i++){
				questions.add(data.getQustionList()[i]);
			}
            adapter.setNewData(questions);
            adapter.loadMoreEnd(false);
            adapter.setEnableLoadMore(false);
            if(questions.size()==0){
				adapter.setEmptyView(R.layout.empty_activities);
			}
        }  else {
            MerchantPrefs.handleResponse(this,data.getResult(),data.getMessage());
            adapter.setNewData(questions);
            adapter.setEmptyView(R.layout.empty_activities);
        }
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onRefresh() {
        loadQuestions(true);
    }
}
