/*
 * Lists goods categories as TextItemView rows that show each category name. setCategories must be
 * called before the list asks for a count, because getCount reads the list size directly.
 */
package com.evdavel.jxmanagerA.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.GoodsCategory;
import com.evdavel.jxmanagerA.view.TextItemView;

import java.util.List;

public class GoodsCategoryAdapter extends ActivityBaseAdapter {

    /**
     * Holds the same activity that is passed to the base class, typed as StatusBarActivity so it
     * can build TextItemView rows.
     */
    private StatusBarActivity activity2;

    public GoodsCategoryAdapter(StatusBarActivity activity) {
        super(activity);
        this.activity2 = activity;
    }

    private List<GoodsCategory> categories;

    public void setCategories(List<GoodsCategory> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextItemView itemView;
        // A recycled view is cast back to TextItemView, which holds because this getView only ever
        // returns TextItemView instances.
        if (convertView == null) {
            itemView = new TextItemView(activity2);
        } else {
            itemView = (TextItemView) convertView;
        }
        itemView.setText(categories.get(position).getCate_name());
        return itemView;
    }
}
