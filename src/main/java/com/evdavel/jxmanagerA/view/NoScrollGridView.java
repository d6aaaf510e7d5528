/*
 * A GridView that measures itself at the full height of its content, so it can sit inside a
 * scrolling parent without scrolling on its own.
 */
package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context) {
		super(context);	
	}
	
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {              
		// An AT_MOST spec with a huge limit lets the grid report the height of all rows; the value
		// is shifted right by two because a measure spec keeps its mode in the top two bits.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		//重新计算控件的宽高                
		super.onMeasure(widthMeasureSpec, expandSpec);             
	}

}
