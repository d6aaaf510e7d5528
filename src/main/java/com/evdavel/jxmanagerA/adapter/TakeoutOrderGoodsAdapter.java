/*
 * Lists the goods inside one takeout order, showing each line's name with its size, the quantity
 * and the price. setGoodsList must be called before the list view asks for rows.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.OrderDetailBean;
import com.evdavel.jxmanagerA.view.ViewFinder;

import java.util.List;

/**
 * 外卖订单中商品列表
 *
 */
public class TakeoutOrderGoodsAdapter extends ActivityBaseAdapter {

    /**
     * Set through setGoodsList; getCount dereferences it, so leaving it null makes the first count
     * call throw.
     */
    private List<OrderDetailBean.GoodsList> goods;

    public TakeoutOrderGoodsAdapter(StatusBarActivity activity) {
        super(activity);
    }


    public void setGoodsList(List<OrderDetailBean.GoodsList> goodList) {
        this.goods = goodList;
    }

    public int getCount() {
        return this.goods.size();
    }

    public Object getItem(int paramInt) {
        return this.goods.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int position, View paramView, ViewGroup viewGroup) {

        if (null == paramView) {
            paramView = this.activity.getLayoutInflater().inflate(R.layout.item_takeout_order_list, null);
        }

        TextView goods_name = ViewFinder.findViewCached(paramView, R.id.txt_name);
        TextView goods_number = ViewFinder.findViewCached(paramView, R.id.txt_number);
        TextView goods_money = ViewFinder.findViewCached(paramView, R.id.txt_sale);


        // Name and size are joined as name followed by the size in parentheses; for example, goods
        // "Tea" with size "Large" shows "Tea (Large)".
        goods_name.setText(goods.get(position).getGoods_name() + " (" + goods.get(position).getSize_name() + ")");
        goods_number.setText(goods.get(position).getNumber());
        goods_money.setText(goods.get(position).getPrice());

        return paramView;
    }
}
