/*
 * Shows a list of stores with a checkbox per row, a select-all box and a confirm button, and
 * reports the chosen stores to a ConfirmStoresListener as two comma-joined strings. Selection
 * lives in each store object's selected flag: row taps and select-all write it on the shared list,
 * ItemAdapter reads it, and the adapter is notified after each change. onCreateDialog inflates the
 * layout, shows the dialog, wires the listeners and attaches the adapter; onStart then sets the
 * window width. Confirming with nothing selected shows a toast and keeps the dialog open.
 */
package com.evdavel.jxmanagerA.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.CouponsDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择店铺列表Dialog
 */
@SuppressLint("ValidFragment")
public class DialogStoreList extends DialogFragment {
    private StatusBarActivity activity;
    /**
     * Shared by reference with the caller and with ItemAdapter, so selected flags set here are
     * visible on the caller's store objects.
     */
    private List<CouponsDataBean.StoreList> list = new ArrayList<>();
    private ListView listView;
    private ImageView img_cancel;
    private CheckBox cb_select_all;
    private ItemAdapter adapter;
    private ConfirmStoresListener storeListener;
    private Button btn_confirm;

    public DialogStoreList(StatusBarActivity activity, List<CouponsDataBean.StoreList> list, ConfirmStoresListener storeListener) {
        this.activity = activity;
        this.list = list;
        this.storeListener = storeListener;
    }

    /**
     * Used when the system re-creates the dialog: the caller's list and listener are gone, so it
     * shows no stores.
     */
    public DialogStoreList() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps an activity given to the constructor; otherwise the host context is cast, so the
        // host must be a StatusBarActivity.
        if (activity == null) {
            activity = (StatusBarActivity) context;
        }
    }

    // 初始化事件响应
    private void initEventListener(final Dialog dialog) {
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings are built from the same list in the same order, so the nth id and
                // the nth merchant id belong to the same store.
                String ids = getSelectedStores();
                String merchids = getSelectedMerchids();
                // An empty id string means no store is selected.
                if ("".equals(ids)) {
                    Toast.makeText(activity, "请选择店铺", Toast.LENGTH_SHORT).show();
                } else {
                    storeListener.confirmStores(ids, merchids);
                    dialog.dismiss();
                }
            }
        });

        cb_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reports the state after this click, so every store is set to
                // match the box.
                for (CouponsDataBean.StoreList list2 : list) {
                    if (cb_select_all.isChecked()) {
                        list2.setSelected(true);
                    } else {
                        list2.setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Deselecting a row always clears select-all; selecting one leaves that to
                // refreshList, which checks the box once every row is selected.
                if (list.get(position).getSelected()) {
                    list.get(position).setSelected(false);
                    cb_select_all.setChecked(false);
                } else {
                    list.get(position).setSelected(true);
                }
                adapter.notifyDataSetChanged();
                refreshList();
            }
        });
    }

    /**
     * Joins the merchant ids of selected stores with commas and drops the trailing comma, e.g.
     * selected stores with merchant ids 12 and 40 give "12,40"; with no selection the result is an
     * empty string.
     */
    protected String getSelectedMerchids() {
        String merchids = "";
        for (CouponsDataBean.StoreList list2 : list) {
            if (list2.getSelected()) {
                merchids += list2.getMerchId() + ",";
            }
        }
        if (merchids.length() > 0) {
            merchids = merchids.substring(0, merchids.length() - 1);
        }
        return merchids;
    }

    /**
     * Same joining as getSelectedMerchids but over store ids; the confirm handler reads its empty
     * result as "nothing selected".
     */
    protected String getSelectedStores() {
        String ids = "";
        for (CouponsDataBean.StoreList list2 : list) {
            if (list2.getSelected()) {
                ids += list2.getId() + ",";
            }
        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    // 对dialog进行布局
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, R.style.Dialog_No_Border_stores);

        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_store_list, null, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
        cb_select_all = (CheckBox) view.findViewById(R.id.cb_select);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.AnimFade);
        dialog.show();
        initEventListener(dialog);
        adapter = new ItemAdapter(activity, list);
        listView.setAdapter(adapter);
        return dialog;
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Edits the window attributes in place before super.onStart(): the width becomes the
        // screen width minus 200 pixels, e.g. a 1080 px wide screen gives 880 px.
        params.width = getResources().getDisplayMetrics().widthPixels - 200;
        super.onStart();
    }

    // 根据选中数量更新全选框
    protected void refreshList() {
        int size = list.size();
        int num = 0;
        for (CouponsDataBean.StoreList list2 : list) {
            if (list2.getSelected()) {
                num++;
            }
        }
        // Only the none and all cases change the box; with 3 stores and 2 selected it is left as
        // it is. For an empty list num and size are both 0, and the first branch unchecks it.
        if (num == 0) {
            cb_select_all.setChecked(false);
        } else if (num == size) {
            cb_select_all.setChecked(true);
        }
    }

    /**
     * Renders rows straight from the shared list, so calling notifyDataSetChanged after a flag
     * change is enough to redraw the checkboxes.
     */
    class ItemAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<CouponsDataBean.StoreList> list;

        public ItemAdapter(Context context, List<CouponsDataBean.StoreList> list) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows may be recycled, so the divider, checkbox and name are set on every call, not
            // only when a row is first inflated.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_store_select_list, null);
            }
            CheckBox ckSelect = (CheckBox) view.findViewById(R.id.cb_select);
            View line = view.findViewById(R.id.line);
            TextView txtStoreName = (TextView) view.findViewById(R.id.txt_store_name);

            // The divider line is hidden on the first row only.
            if (position == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            if (list.get(position).getSelected()) {
                ckSelect.setChecked(true);
            } else {
                ckSelect.setChecked(false);
            }

            txtStoreName.setText(list.get(position).getStoreName());
            return view;
        }
    }

    /**
     * ids and merchids are comma-joined and aligned by position, and the confirm handler calls
     * this only when ids is non-empty.
     */
    public interface ConfirmStoresListener {
        public void confirmStores(String ids, String merchids);
    }
}
