/*
 * Shows a flat list of products, each row with a name, a price label and an image loaded by Glide;
 * the list comes from setProducts and must be set before getCount is called.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.ProductListBean;
import com.evdavel.jxmanagerA.view.ViewFinder;

import java.util.ArrayList;

public class ProductListAdapter extends ActivityBaseAdapter{

	/**
	 * Null until setProducts is called.
	 */
	private ArrayList<ProductListBean.List> products;
	
	public ProductListAdapter(StatusBarActivity activity) {
		
		super(activity);
	}

	public void setProducts(ArrayList<ProductListBean.List> products){
		this.products = products;
	}
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			// Only a fresh row is inflated; a recycled one is rebound below, so every view is
			// overwritten on each call.
			convertView = activity.getLayoutInflater().inflate(R.layout.item_productlist, null);
		}
		ImageView productImg = (ImageView) ViewFinder.findViewCached(convertView, R.id.product_img);
		TextView productName = (TextView) ViewFinder.findViewCached(convertView, R.id.productName_text);
		TextView price = (TextView) ViewFinder.findViewCached(convertView, R.id.price_text);
		
		productName.setText(products.get(position).getProductName());
		price.setText("价格: ¥" + products.get(position).getProductPrice());
		if(products.get(position).getProductImg() != null && !"".equals(products.get(position).getProductImg())){
			com.bumptech.glide.Glide.with(activity).load(products.get(position).getProductImg()).centerCrop().crossFade().placeholder(R.drawable.product_img).into(productImg);
		}else{
			// Clearing cancels any Glide load still aimed at this recycled view, so a late image
			// from an earlier row cannot replace the placeholder set next.
			com.bumptech.glide.Glide.clear(productImg);
			productImg.setImageResource(R.drawable.product_img);
		}
		return convertView;
	}

}
