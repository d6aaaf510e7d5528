/*
 * Builds the rows of a store comment list for a plain adapter, reading comments from the list
 * passed to setItems. Each row shows the user's phone, a one-to-five star rating, the comment
 * date, up to three photos, and either a reply button or the existing reply with its date. The row
 * position is stored as a tag on the reply button and photo views, and the click handlers read it
 * back to find the comment. A photo tap opens BigImageActivity with the photo index and the whole
 * comment, and a reply tap starts ReplyCommentActivity for a result. setItems must be called
 * before the list asks for a count, because getCount reads the list directly.
 */
package com.evdavel.jxmanagerA.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.CommentListBean;
import com.evdavel.jxmanagerA.ui.BigImageActivity;
import com.evdavel.jxmanagerA.ui.ReplyCommentActivity;
import com.evdavel.jxmanagerA.utils.ImageUtils;
import com.evdavel.jxmanagerA.view.ViewFinder;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 门店评论适配器
 *
 */
public class StoreCommentAdapter extends ActivityBaseAdapter implements View.OnClickListener{

	/**
	 * getView and both click handlers index into this list. setItems assigns the reference, so a
	 * tag index is resolved against whatever list is set when the click happens.
	 */
	private ArrayList<CommentListBean.List> items;
	private View rootView;

	public void setItems(ArrayList<CommentListBean.List> items) {
		this.items = items;
	}
	public StoreCommentAdapter(StatusBarActivity activity){
		super(activity);
	}
	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than the comment; the code in this class always reads items
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView==null) {
			// A row is inflated only when there is no view to reuse, so every view below has to be
			// reset on each call.
			convertView = activity.getLayoutInflater().inflate(R.layout.item_storecomment, null);
		}
		TextView phoneTxt=ViewFinder.findViewCached(convertView, R.id.userTel_text);
		Button butReply=ViewFinder.findViewCached(convertView, R.id.reply_btn);
		ImageView imgView1=ViewFinder.findViewCached(convertView, R.id.star_img1);
		ImageView imgView2=ViewFinder.findViewCached(convertView, R.id.star_img2);
		ImageView imgView3=ViewFinder.findViewCached(convertView, R.id.star_img3);
		ImageView imgView4=ViewFinder.findViewCached(convertView, R.id.star_img4);
		ImageView imgView5=ViewFinder.findViewCached(convertView, R.id.star_img5);
		ImageView ivLine2 = ViewFinder.findViewCached(convertView, R.id.iv_line2);


		// Star values "1" to "5" light that many of the five icons from the left, so "3" lights
		// the first three and clears the last two. Any other value leaves the icons as they were.
		if("1".equals(items.get(position).getStar())){

			imgView1.setBackgroundResource(R.drawable.xin_on);
			imgView2.setBackgroundResource(R.drawable.xin_off);
			imgView3.setBackgroundResource(R.drawable.xin_off);
			imgView4.setBackgroundResource(R.drawable.xin_off);
			imgView5.setBackgroundResource(R.drawable.xin_off);

		}else if("2".equals(items.get(position).getStar())){
			imgView1.setBackgroundResource(R.drawable.xin_on);
			imgView2.setBackgroundResource(R.drawable.xin_on);
			imgView3.setBackgroundResource(R.drawable.xin_off);
			imgView4.setBackgroundResource(R.drawable.xin_off);
			imgView5.setBackgroundResource(R.drawable.xin_off);
		}else if("3".equals(items.get(position).getStar())){

			imgView1.setBackgroundResource(R.drawable.xin_on);
			imgView2.setBackgroundResource(R.drawable.xin_on);
			imgView3.setBackgroundResource(R.drawable.xin_on);
			imgView4.setBackgroundResource(R.drawable.xin_off);
			imgView5.setBackgroundResource(R.drawable.xin_off);

		}else if("4".equals(items.get(position).getStar())){
			imgView1.setBackgroundResource(R.drawable.xin_on);
			imgView2.setBackgroundResource(R.drawable.xin_on);
			imgView3.setBackgroundResource(R.drawable.xin_on);
			imgView4.setBackgroundResource(R.drawable.xin_on);
			imgView5.setBackgroundResource(R.drawable.xin_off);
		}else if("5".equals(items.get(position).getStar())){
			imgView1.setBackgroundResource(R.drawable.xin_on);
			imgView2.setBackgroundResource(R.drawable.xin_on);
			imgView3.setBackgroundResource(R.drawable.xin_on);
			imgView4.setBackgroundResource(R.drawable.xin_on);
			imgView5.setBackgroundResource(R.drawable.xin_on);

		}
		TextView timeTxt=ViewFinder.findViewCached(convertView, R.id.commentTime_text);
		TextView contentTxt=ViewFinder.findViewCached(convertView, R.id.content_text);
		LinearLayout mImgLayout=ViewFinder.findViewCached(convertView, R.id.imgs_ll);
		RelativeLayout replyRl= ViewFinder.findViewCached(convertView, R.id.reply_rl);
		TextView replyTimeTxt= (TextView)ViewFinder.findViewCached(convertView, R.id.replyTime_text);
		TextView replyContent=ViewFinder.findViewCached(convertView, R.id.replyContent_text);
		ImageView iv_1=ViewFinder.findViewCached(convertView, R.id.imgview1);
		ImageView iv_2=(ImageView)ViewFinder.findViewCached(convertView, R.id.imgview2);
		ImageView iv_3=(ImageView)ViewFinder.findViewCached(convertView, R.id.imgview3);

		phoneTxt.setText(items.get(position).getUserTel());

		// The dates use the device's default time zone and locale, because no zone is given to
		// SimpleDateFormat. Both times are parsed even when the comment has no reply.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// getCommentTime and getReplyTime must be numeric strings of seconds, or Long.valueOf
		// throws. They are multiplied by 1000 into milliseconds, so 1500000000 becomes 1500000000000.
		long time = Long.valueOf(items.get(position).getCommentTime());
		long replytime = Long.valueOf(items.get(position).getReplyTime());
		String commentTime = format.format(new Date(time * 1000L));

		String replyTime = format.format(new Date(replytime * 1000L));
		timeTxt.setText(commentTime);
		contentTxt.setText(items.get(position).getContent());
		// The position is stored as an Integer tag on the reply button and on the three photos.
		// The click handlers turn it back into an int through toString and parseInt.
		butReply.setTag(position);
		iv_1.setTag(position);
		iv_2.setTag(position);
		iv_3.setTag(position);
		//判断是否有相应的图片，避免返回图片名为空或null时，显示错误图片

		if(items.get(position).getImgs()!=null&&items.get(position).getImgs().length>0){
			// With a non-null, non-empty imgs array, each of the three slots is filled from the
			// matching index and hidden when the array is shorter. For example, two images show
			// the first two slots and hide the third. Images beyond the third are not shown.
			mImgLayout.setVisibility(View.VISIBLE);
			if(items.get(position).getImgs().length>0){
				iv_1.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(
						activity,items.get(position).getImgs()[0],
						iv_1);
			}else{
				iv_1.setVisibility(View.GONE);
			}
			if(items.get(position).getImgs().length>1){
				iv_2.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(
						activity,items.get(position).getImgs()[1],
						iv_2);
			}else{
				iv_2.setVisibility(View.GONE);
			}
			if(items.get(position).getImgs().length>2){
				iv_3.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(
						activity,items.get(position).getImgs()[2],
						iv_3);
			}else{
				iv_3.setVisibility(View.GONE);
			}
		}else{
			mImgLayout.setVisibility(View.GONE);
		}

		// The adapter itself handles photo taps, and its onClick tells the slots apart by view id.
		iv_1.setOnClickListener(StoreCommentAdapter.this);
		iv_2.setOnClickListener(StoreCommentAdapter.this);
		iv_3.setOnClickListener(StoreCommentAdapter.this);

		// hasReply "0" shows the reply button and hides the reply block and its divider. Any other
		// value, including null, shows the stored reply text and date instead.
		if("0".equals(items.get(position).getHasReply())){
			butReply.setVisibility(View.VISIBLE);
			replyRl.setVisibility(View.GONE);
			ivLine2.setVisibility(View.GONE);
		}else{
			ivLine2.setVisibility(View.VISIBLE);
			butReply.setVisibility(View.GONE);
			replyRl.setVisibility(View.VISIBLE);
			replyTimeTxt.setText(replyTime);
			replyContent.setText(items.get(position).getReplyContent());
		}
		// A new listener is set on every bind, but it reads the index from the tag at click time,
		// so it matches the position the row was last bound to.
		butReply.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				int index=Integer.parseInt(arg0.getTag().toString());
				Intent intent=new Intent(activity,ReplyCommentActivity.class);
				intent.putExtra("commentId",items.get(index).getCommentId());
				// Request code 1000 lets the hosting activity recognise this result when the reply
				// screen finishes.
				activity.startActivityForResult(intent, 1000);
			}
		});

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Each photo slot sends its fixed index 0, 1 or 2 as urlIndex together with the whole
		// comment. The comment must therefore be Serializable or Parcelable for putExtra to accept
		// it.
		switch (v.getId()) {
			case R.id.imgview1:
				int index1=Integer.parseInt(v.getTag().toString());
				Intent intent1=new Intent(activity,BigImageActivity.class);
				intent1.putExtra("urlIndex",0);
				intent1.putExtra("bigImg", items.get(index1));
				activity.startActivity(intent1);
				break;

			case R.id.imgview2:
				int index2=Integer.parseInt(v.getTag().toString());
				Intent intent2=new Intent(activity,BigImageActivity.class);
				intent2.putExtra("urlIndex",1);
				intent2.putExtra("bigImg", items.get(index2));
				activity.startActivity(intent2);
				break;

			case R.id.imgview3:
				int index3=Integer.parseInt(v.getTag().toString());
				Intent intent3=new Intent(activity,BigImageActivity.class);
				intent3.putExtra("urlIndex",2);
				intent3.putExtra("bigImg", items.get(index3));
				activity.startActivity(intent3);
				break;


		}
	}
}
