/*
 * Shows goods grouped by type. Each item_goods_manager row carries a category name and a nested
 * MyListView, whose own GoodsStatusAdapter lists that type's goods. setTypes must run before the
 * list is displayed, because getCount reads the list size.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.GoodsManagerTypes;
import com.evdavel.jxmanagerA.view.MyListView;

import java.util.List;

public class GoodsManagerAdapter extends ActivityBaseAdapter {

    public GoodsManagerAdapter(StatusBarActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Declared here, this field hides the base class's field of the same name; the constructor
     * assigns it after calling super.
     */
    private StatusBarActivity activity;
    private List<GoodsManagerTypes> types;

    public void setTypes(List<GoodsManagerTypes> types) {
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_goods_manager, null);
        }
        TextView type = (TextView) convertView.findViewById(R.id.goods_type);
        MyListView goodsList = (MyListView) convertView.findViewById(R.id.goods_list);
        type.setText(types.get(position).getCategory_name());
        // A new GoodsStatusAdapter is built on every bind, including for recycled rows, so the
        // nested list always shows the goods of the current position.
        GoodsStatusAdapter adapter = new GoodsStatusAdapter(activity);
        adapter.setGoodsList(types.get(position).getGoods_list());
        goodsList.setAdapter(adapter);
        return convertView;
    }
}
