/*
 * Defers loading until a fragment is first visible, using setUserVisibleHint as pagers report it.
 * lazyLoad runs once per creation, because isFirstLoad is reset in onCreate and onDestroy. It runs
 * either from onStart when the hint is already true, or from setUserVisibleHint once a view
 * exists. onVisibleChanged reports visibility, and the fragment is registered with EventBus from
 * onCreate to onDestroy.
 */
package com.evdavel.jxmanagerA.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.simple.eventbus.EventBus;

public abstract class BaseLazyFragment extends Fragment {

    private boolean cacheView;             //是否可以缓存根视图
    private boolean visibleToUser;        //对用户是否可见
    private boolean isFirstLoad;          //是否第一次加载数据
    private View cachedView;              //根视图

    /**
     * 重置所有辅助标记
     */
    private void resetState() {
        // Called from onCreate, so each new creation loads again and caches its view again.
        isFirstLoad =  true;
        visibleToUser= false;
        cachedView = null;
        cacheView = true;
    }

    /**
     * 设置是否缓存根视图
     *
     * @param cacheView true 缓存根视图, false 不缓存根视图
     */
    protected void setCacheView(boolean cacheView) {
        this.cacheView = cacheView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        resetState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        resetState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view is kept. With cacheView true, later calls pass that first view to
        // super instead of the new one.
        if (null == cachedView) cachedView = view;
        view = cacheView ? cachedView : view;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers the case where the hint arrived before the view existed, when setUserVisibleHint
        // returned early, so the first load happens here.
        if (getUserVisibleHint()) {
            if (isFirstLoad) {
                lazyLoad();
                isFirstLoad = false;
            }
            onVisibleChanged(true);
            visibleToUser =true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        /*只有视图已经创建好，才去做出响应*/
        if (null == cachedView) return;
        if (isFirstLoad && visible) {//第一次显示Fragment，调用lazyLoad方法
            lazyLoad();
            isFirstLoad = false;
        }
        // A true hint reports visible every time, even if already visible. A false hint reports
        // hidden only after a visible state, so repeated false hints cause one call at most.
        if (visible) {//fragment可见时进来的逻辑
            onVisibleChanged(true);
            visibleToUser =true;
        } else {
            if (visibleToUser) {
                visibleToUser =false;
                onVisibleChanged(false);
            }
        }
    }

    /**
     * 是否对用户可见
     */
    protected boolean isVisibleToUser(){
        return visibleToUser;
    }


    /**
     * 重载此方法，实现懒加载
     */
    protected void lazyLoad() {
    }

    /**
     * 重载此方法，Fragment可见或者不可见时会调用此方法，可以在此处写逻辑
     *
     * @param visible true Fragment可见，false Fragment不可见
     */
    protected void onVisibleChanged(boolean visible) {

    }
}
