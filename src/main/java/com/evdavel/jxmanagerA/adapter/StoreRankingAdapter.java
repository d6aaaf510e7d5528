/*
 * Shows stores in ranking order. The first three rows display the medal images rank_1 to rank_3
 * and hide the number, while later rows hide the image and show their 1-based rank. Row views are
 * recycled with a ViewHolder kept in each view's tag, and setRankings must be called before
 * display because getCount reads the list size.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.StoreRankingBean;

import java.util.List;

public class StoreRankingAdapter extends ActivityBaseAdapter {

    public StoreRankingAdapter(StatusBarActivity activity) {
        super(activity);
    }

    private List<StoreRankingBean.Ranking> rankings;

    public void setRankings(List<StoreRankingBean.Ranking> rankings) {
        this.rankings = rankings;
    }

    @Override
    public int getCount() {
        return rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Holds the holder of the row being bound; every getView reassigns it at the start, so it
     * carries nothing from one call to the next.
     */
    private ViewHolder holder;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_storeranking, null);
            holder = new ViewHolder();
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.rank_i);
            holder.storeNameText = (TextView) convertView.findViewById(R.id.storeName_text);
            holder.rankingText = (TextView) convertView.findViewById(R.id.ranking_text);

            // Storing the holder in the tag lets a recycled view skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets the visibility of both views, because a recycled row may come from
        // either a medal position or a numbered one.
        if (position == 0) {
            holder.rankingText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setBackgroundResource(R.drawable.rank_1);
        } else if (position == 1) {
            holder.rankingText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setBackgroundResource(R.drawable.rank_2);
        } else if (position == 2) {
            holder.rankingText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setBackgroundResource(R.drawable.rank_3);
        } else {
            holder.rankIcon.setVisibility(View.GONE);
            holder.rankingText.setVisibility(View.VISIBLE);
            // Positions are 0-based, so position 3 shows "4", the first rank after the three
            // medals.
            holder.rankingText.setText((position + 1) + "");

        }
        holder.storeNameText.setText(rankings.get(position).getStore_name());
        return convertView;
    }

    private class ViewHolder {
        private ImageView rankIcon;
        private TextView storeNameText;
        private TextView rankingText;
    }
}
