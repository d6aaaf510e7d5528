/*
 * Shows each FAQ entry's title in the text view of an item_faqlist row; the entries reach the
 * adapter through the BaseQuickAdapter base class rather than this constructor.
 */
package com.evdavel.jxmanagerA.adapter;

import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.QuestionsListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FaqAdapter extends BaseQuickAdapter<QuestionsListBean.QustionList, BaseViewHolder> {

    public FaqAdapter() {
        super(R.layout.item_faqlist);

    }

    @Override

    protected void convert(BaseViewHolder helper, QuestionsListBean.QustionList item) {
        TextView text = helper.getView(R.id.text);
        text.setText(item.getQustionTitle());

    }

}
