/*
 * Lists takeout goods in item_take_out_goods rows with an image, name, size name and price.
 * setGoods must supply the list before display, because getCount reads its size, and getItem
 * returns the goods entry at a position.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.TakeoutGoodsInfo;
import com.evdavel.jxmanagerA.utils.ImageUtils;
import com.evdavel.jxmanagerA.view.ViewFinder;

import java.util.List;

public class TakeoutGoodsAdapter extends ActivityBaseAdapter {

    /**
     * Hides the base class's field of the same name; getView uses this one both for inflating and
     * for loading images.
     */
    private StatusBarActivity activity;

    public TakeoutGoodsAdapter(StatusBarActivity activity) {
        super(activity);
        this.activity = activity;
    }

    private List<TakeoutGoodsInfo> goods;

    public void setGoods(List<TakeoutGoodsInfo> goods) {
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_take_out_goods, null);
        }
        ImageView imageView = ViewFinder.findViewCached(convertView, R.id.goods_img);
        TextView name = ViewFinder.findViewCached(convertView, R.id.goods_name);
        TextView price = ViewFinder.findViewCached(convertView, R.id.goods_price);
        TextView unit = ViewFinder.findViewCached(convertView, R.id.goods_size);
        TakeoutGoodsInfo info = goods.get(position);
        // The price gets a 元 suffix, so a price of 8 shows as "8元".
        price.setText(info.getPrice() + "元");
        name.setText(info.getGoods_name());
        unit.setText(info.getSize_name());
        // The image is requested on every bind, so a recycled row's image view is given the
        // current item's URL.
        ImageUtils.loadImage(activity, info.getImg_url(), imageView);
        return convertView;
    }
}
