// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served by Maven Central): only the members this app calls.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter whose data rows take their view type from MultiItemEntity.getItemType() and their
 * layout from addItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int dataViewType(int dataPosition) {
        return mData.get(dataPosition).getItemType();
    }

    @Override
    int dataLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
