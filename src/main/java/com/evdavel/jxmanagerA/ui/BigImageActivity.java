package com.evdavel.jxmanagerA.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.CommentListBean;
import com.evdavel.jxmanagerA.view.ZoomImageView;

/**
 * Full-screen view of one comment image: extra bigImg (the comment) and urlIndex (0-2, the slot
 * tapped). A tap closes it.
 */
public class BigImageActivity extends StatusBarActivity {

    /** Read by ZoomImageView to fit and centre the image; set before any view measures. */
    public static int screenWidth;
    public static int screenHeight;

    private FrameLayout container;
    private ZoomImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        setDefSystemBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean setIsFullScreen() {
        return true;
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_big_image;
    }

    @Override
    protected void initPageView() {
        container = (FrameLayout) findViewById(R.id.fl_big_image);
        // ZoomImageView has only a Context constructor, so it is made here rather than inflated.
        imageView = new ZoomImageView(this);
        container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initPageViewListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        int urlIndex = getIntent().getIntExtra("urlIndex", 0);
        CommentListBean.List bigImg = (CommentListBean.List) getIntent().getSerializableExtra("bigImg");
        String[] imgs = bigImg == null ? null : bigImg.getImgs();
        if (imgs == null || urlIndex < 0 || urlIndex >= imgs.length) {
            Toast.makeText(this, getString(R.string.screens_big_image_missing), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Loaded as a bitmap: ZoomImageView.setImageBitmap fits and centres it on the screen.
        Glide.with(this).load(imgs[urlIndex]).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
