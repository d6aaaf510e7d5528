/*
 * Shows takeout statistics rows, each with a goods name and its takeout count. Each row keeps a
 * view holder in its tag, so reused rows do not look up their text views again.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.TakeoutStatisticsInfo;

import java.util.List;

public class TakeoutStatisticsAdapter extends ActivityBaseAdapter {

    private List<TakeoutStatisticsInfo.CountInfo> items;
    /**
     * This holder is a field shared by all getView calls and reassigned on each one, so it only
     * refers to the row currently being bound.
     */
    private ViewHolder holder;

    public TakeoutStatisticsAdapter(StatusBarActivity activity) {
        super(activity);
    }

    public void setItems(List<TakeoutStatisticsInfo.CountInfo> items) {
        this.items = items;
    }

    public int getCount() {
        // setItems must run before the list asks for rows, because a null list throws here.
        return this.items.size();
    }

    public Object getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return (long) paramInt;
    }

    public View getView(int position, View paramView, ViewGroup viewGroup) {

        if (null == paramView) {
            paramView = this.activity.getLayoutInflater().inflate(R.layout.item_takeout_statistics, null);
            holder =new ViewHolder();
            holder.nameView =(TextView) paramView.findViewById(R.id.txt_name);
            holder.numberView =(TextView) paramView.findViewById(R.id.txt_number);
            // Storing the holder on the view lets a recycled row skip findViewById on later binds.
            paramView.setTag(holder);
        } else {
            holder=(ViewHolder) paramView.getTag();
        }



        holder.nameView.setText(this.items.get(position).getGoods_name());
        holder.numberView.setText(this.items.get(position).getTakeout_number());
        return paramView;
    }

    private class ViewHolder{
       private TextView nameView;
       private TextView numberView;
    }
}
