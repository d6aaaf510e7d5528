/*
 * Lists SMS templates with a selection icon and lets the user pick one. A click marks the matching
 * template selected, clears the rest and redraws the list, while getSelectedPosition reports the
 * chosen index.
 */
package com.evdavel.jxmanagerA.adapter;

import android.text.TextUtils;
import android.view.View;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.SmsMouldListBean;

import java.util.ArrayList;
import java.util.List;

public class SmsTemplateAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<SmsMouldListBean, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Starts as the value given to the constructor and changes only when a row is clicked.
     */
    int selectedPosition = -1;

    public SmsTemplateAdapter(List data, int selectedPosition) {
        super(R.layout.layout_account_sms_mould, data);
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(final com.chad.library.adapter.base.BaseViewHolder holder, final SmsMouldListBean item) {

        holder.getView(R.id.mould_sel_icon).setSelected(item.isSel);
        holder.setText(R.id.mould_sel_text, "" + item.smsTemplateName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<SmsMouldListBean> newDataList = new ArrayList<>();
                // Subtracting the header count turns the row's layout position into an index into
                // the data list.
                selectedPosition = holder.getLayoutPosition() - getHeaderLayoutCount();

                for (SmsMouldListBean mould : mData) {
                    // A template matches only when both its id and its name are equal, so every
                    // entry sharing both with the clicked one is selected.
                    if (item.smsTemplateId == mould.smsTemplateId && TextUtils.equals(item.smsTemplateName, mould.smsTemplateName)) {
                        mould.isSel = true;
                    } else {
                        mould.isSel = false;
                    }

                    newDataList.add(mould);
                }

                mData.clear();
                mData.addAll(newDataList);
                notifyDataSetChanged();
            }
        });

    }
}
