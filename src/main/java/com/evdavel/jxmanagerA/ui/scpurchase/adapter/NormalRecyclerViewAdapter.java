/*
 * Pages a list of ShoppingBean rows into a RecyclerView, seven at a time, below one header row at
 * position 0. setHeader installs the header view and adopts the caller's list as the rows. reset
 * then replaces mList with the previous or next page of a full list, moves the page cursor index
 * and notifies the view. getItemCount reports the current page length plus one for the header.
 * getItemViewType marks only position 0 as the header, so onBindViewHolder reads row data at
 * position - 1.
 */
package com.evdavel.jxmanagerA.ui.scpurchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.ui.scpurchase.bean.ShoppingBean;
import com.evdavel.jxmanagerA.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.NormalViewholder> {

    private View mHeaderView;
    private Context mContext;
    private static final int TYPE_HEADER = 1;  //说明是带有Header的
    private static final int TYPE_FOOTER = 2;  //说明是带有Footer的
    private static final int TYPE_NORMAL = 0;  //说明是不带有header和footer的
    private String[] titles;
    /**
     * Zero-based number of the page that reset last moved to; it starts on the first page.
     */
    private int index = 0;
    /**
     * Page length that reset uses to split the full list into pages.
     */
    private int pageIndex = 7;
    /**
     * Rows reported besides the header. reset sets it to 7 or to the length of a short last page,
     * and getItemCount lowers it whenever mList is shorter.
     */
    private int itemCount = 7;

    /**
     * Rows of the page on screen. setHeader swaps in the caller's list, and reset clears and
     * refills it.
     */
    private List<ShoppingBean> mList = new ArrayList<>();

    public NormalRecyclerViewAdapter(Context context) {
        mContext = context;
        titles = context.getResources().getStringArray(R.array.recyclerView_data);
    }

    /**
     * Holds the five text cells of one row. The header layout is wrapped in the same holder, but
     * header positions are never bound, so its cells are never read.
     */
    public static class NormalViewholder extends RecyclerView.ViewHolder {
        private TextView yundan;
        private TextView kuaidan;
        private TextView ksjdfk;
        private TextView ddf;
        private TextView sdfw;
        public NormalViewholder(View itemView) {
            super(itemView);
            yundan = (TextView) itemView.findViewById(R.id.yundan);
            kuaidan = (TextView) itemView.findViewById(R.id.kuaidan);
            ksjdfk = (TextView) itemView.findViewById(R.id.ksjdfk);
            ddf = (TextView) itemView.findViewById(R.id.ddf);
            sdfw = (TextView) itemView.findViewById(R.id.sdfw);
        }
    }

    public View getHeader() {
        return mHeaderView;
    }

    @Override
    public int getItemCount() {
        // This only ever lowers itemCount. With itemCount 7 and a three-item list it becomes 3 and
        // the method returns 4; only reset raises it again.
        if (mList.size() < itemCount) {
            itemCount = mList.size();
        }
        int firstCount = itemCount + 1;
        return firstCount;
    }

    /**
     * @param direction  0  previous
     *                   1   next
     */
    public void reset(List<ShoppingBean> list, int direction) {
        // Page count rounds up: 23 items give modelLen 2 and pageSize 4, split as 7, 7, 7 and 2.
        int len = list.size();
        int modelLen = len % pageIndex;
        int pageSize = len / pageIndex;
        if (modelLen > 0) {
            pageSize = pageSize + 1;
        }
        final List<ShoppingBean> tempList = new ArrayList<>();
        tempList.clear();
        tempList.addAll(list);
        List<ShoppingBean> pageList = new ArrayList<>();
        pageList.clear();
        if (direction == 0) {  // previous
            if (index > 0) {
                itemCount = 7;
                mList.clear();
                int startIndex = index * pageIndex;
                int endIndex = startIndex - pageIndex;
                // Going back from page index walks positions index*7 down to (index-1)*7
                // inclusive, then reverses them into ascending order. For example, index 2 takes
                // positions 14 down to 7 and then index drops to 1.
                for (int i = startIndex; i >= endIndex; i--) {
                    pageList.add(tempList.get(i));
                }
                Collections.reverse(pageList);
                index--;
                mList.addAll(pageList);
                notifyDataSetChanged();
            } else {
                // Already on the first page, so the cursor stays put and a long toast tells the
                // user.
                index = 0;
                ToastUtil.showLongToast("暂无数据，请勿重复操作！");
            }
        } else {   //  next
            // index moves before the bound check, so the else branch must put it back when there
            // is no next page.
            index++;
            if (index < pageSize) {
                mList.clear();
                int startIndex;
                int endIndex;
                // The final page of a list whose length is not a multiple of 7 holds only modelLen
                // items. With 23 items, index 3 covers positions 21 and 22 and itemCount becomes
                // 2.
                if (modelLen > 0 && index == pageSize - 1) {
                    startIndex = index * pageIndex;
                    endIndex = startIndex + modelLen;
                    itemCount = modelLen;
                } else {
                    itemCount = 7;
                    startIndex = index * pageIndex;
                    endIndex = startIndex + pageIndex;
                }
                for (int i = startIndex; i < endIndex; i++) {
                    pageList.add(tempList.get(i));
                }
                mList.addAll(pageList);
                notifyDataSetChanged();
            } else {
                // Moving past the last page clamps the cursor back to the last page and shows a
                // toast.
                index = pageSize - 1;
                ToastUtil.showLongToast("暂无数据，请勿重复操作！");
            }
        }
    }

    /**
     * Keeps a reference to the caller's list instead of copying it, so later changes to that list
     * show through, and reports an insert at position 0.
     */
    public void setHeader(View headerView, List<ShoppingBean> list) {
        mHeaderView = headerView;
        mList = list;
        notifyItemInserted(0);
    }


    @Override
    public void onBindViewHolder(NormalViewholder holder, int position) {
        // Position 0 is always the header and has nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER) return;
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (position > 0) {
                if (mList.size() > 0) {
                    // Row data sits one below its adapter position because the header takes
                    // position 0.
                    ShoppingBean shoppingBean = mList.get(position - 1);
                    if (shoppingBean != null) {
                        String sn = shoppingBean.getShopSerNum();
                        // The shown number is shopSerNum parsed as an int plus one, so "0" shows
                        // as 1. A null or non-numeric value makes Integer.valueOf throw.
                        int s = Integer.valueOf(sn);
                        s++;
                        holder.yundan.setText(String.valueOf(s));
                        holder.kuaidan.setText(String.valueOf(shoppingBean.getProductName()));
                        holder.ksjdfk.setText(String.valueOf(shoppingBean.getPrice()));
                        holder.ddf.setText(String.valueOf(shoppingBean.getCount()));
                        holder.sdfw.setText(String.valueOf(shoppingBean.getAllByItemPrice()));
                    }
                }
            }
            return;
        }

    }


    @Override
    public NormalViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The header layout is used only after a header view has been set; otherwise position 0
        // also gets the row layout.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_first_header, parent, false);
            return new NormalViewholder(view);
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_grid, parent, false);
        NormalViewholder holder = new NormalViewholder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else
            return TYPE_NORMAL;
    }

}
