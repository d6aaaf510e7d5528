package com.evdavel.jxmanagerA.adapter;

import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.QuestionsListBean;

import f.d.a.c.a.c_2;
import f.d.a.c.a.e_2;

/**
 * Question list whose rows show only each question's title.
 */
public class FaqAdapter extends c_2<QuestionsListBean.QustionList, e_2> {

    public FaqAdapter() {
        super(R.layout.item_faqlist);

    }

    @Override

    protected void a(e_2 helper, QuestionsListBean.QustionList item) {
        TextView text = helper.c(R.id.text);
        text.setText(item.getQustionTitle());

    }

}
