/*
 * Binds staff rows with name, phone and position, each blank when its field is empty, and wires
 * each row's delete and edit buttons.
 */
package com.evdavel.jxmanagerA.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.StaffBean;
import com.evdavel.jxmanagerA.ui.staffmanager.StaffAddUpdataActivity;

import java.util.List;

public class StaffAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<StaffBean, com.chad.library.adapter.base.BaseViewHolder> {

    public StaffAdapter(List<StaffBean> data) {
        super(R.layout.item_staff_manager, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final StaffBean item) {

        TextView mName = helper.getView(R.id.tv_name);
        TextView mPhone = helper.getView(R.id.tv_phone);
        TextView mPosition = helper.getView(R.id.tv_position);
        // 修改员工
        TextView mUpdatePerson = helper.getView(R.id.tv_update);


        // A null item leaves the recycled row's views and listeners as they were. Otherwise the
        // delete button is registered as a child click, for whoever sets the adapter's item child
        // click listener to handle.
        if (item != null) {
            mName.setText(TextUtils.isEmpty(item.staff_name) ? "" : item.staff_name);
            mPhone.setText(TextUtils.isEmpty(item.phone_number) ? "" : item.phone_number);
            mPosition.setText(TextUtils.isEmpty(item.position_name) ? "" : item.position_name);

            // 删除员工
            helper.addOnClickListener(R.id.tv_del);

            // 修改员工
            mUpdatePerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing opens the staff form with isAdd false and the row's StaffBean, which
                    // must be Serializable or Parcelable for putExtra to accept it.
                    Intent intent = new Intent(mContext, StaffAddUpdataActivity.class);
                    intent.putExtra("isAdd", false);
                    intent.putExtra("staffBean", item);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
