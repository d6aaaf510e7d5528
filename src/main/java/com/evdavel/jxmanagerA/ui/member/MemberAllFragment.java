/*
 * Shows the member contact list as a pinned-header expandable list grouped by flag name, with a
 * letter bar that jumps to a group. initData shows groups from the local SQLite cache under type
 * "1" when such data exists. Otherwise it requests the list from the server, and showMemberList
 * stores it and builds the adapter. letterIndex maps a lower-cased flag name to a group position
 * and is shared by the loaders and the letter bar. A TextView added directly to the window shows
 * the touched letter and is hidden by hideOverlayTask. The activity must be given through
 * setActivity, because the database helpers and requests use it.
 */
package com.evdavel.jxmanagerA.ui.member;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.GroupMemberAdapter;
import com.evdavel.jxmanagerA.base.BaseFragment2;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.model.GroupUserInfo;
import com.evdavel.jxmanagerA.model.MemerAllBean;
import com.evdavel.jxmanagerA.model.db.DbOpenHelper;
import com.evdavel.jxmanagerA.model.db.GroupUserDataBaseHelper;
import com.evdavel.jxmanagerA.ui.UserDetailActivity;
import com.evdavel.jxmanagerA.utils.UpdateMemberTimingReceiver;
import com.evdavel.jxmanagerA.view.MyLetterListView;
import com.evdavel.jxmanagerA.view.PinnedHeaderExpandableListView;

import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberAllFragment extends BaseFragment2 {

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated view fields to the inflated root. The returned unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The overlay is added to the window rather than to this fragment's view tree, so it must
        // be removed here. windowManager is then nulled so the removal happens only once.
        if (windowManager != null && overlayText != null) {
            windowManager.removeView(overlayText);
            windowManager = null;
        }
        unbinder.unbind();
    }

    @BindView(R.id.myletterlistview)
    MyLetterListView myletterlistview;

    @BindView(R.id.explistview)
    PinnedHeaderExpandableListView explistview;

    private List<FlagDataInfo> flagInfos;

    /**
     * Keys are lower-cased flag names, and "#" stands for groups with an empty name. Values are
     * group positions passed to setSelectedGroup.
     */
    private HashMap<String, Integer> letterIndex = new HashMap<>();

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    private TextView overlayText;

    private WindowManager windowManager;

    private MemberActivity activity;

    private SQLiteDatabase database;

    @Override
    protected void initData(Bundle bundle) {
        database = DbOpenHelper.getInstance(getActivity()).getWritableDatabase();
        // When cached data exists, the network is not called at all. If the cache has no groups,
        // the list is left empty.
        boolean isSuccess = GroupUserDataBaseHelper.hasLocalData(activity, database, "1");
        if (isSuccess) {
            flagInfos = GroupUserDataBaseHelper.getAllFlagInfo(activity, database, "1");
            if (flagInfos != null && flagInfos.size() > 0) {
                Boolean isHasNull = false;
                for (int i = 0; i < flagInfos.size(); i++) {
                    String flag = flagInfos.get(i).getFlagName();
                    // Example: five groups where one name is empty gives "#" the value 4, the last
                    // group position, whatever position the empty group actually has.
                    if (!flag.equals("")) {
                        letterIndex.put(flag.toLowerCase(), i);
                    } else {
                        isHasNull = true;
                    }
                }
                if (isHasNull) {
                    letterIndex.put("#", flagInfos.size() - 1);
                }
                explistview.setHeaderView(getActivity().getLayoutInflater()
                        .inflate(R.layout.item_membergroup_group_head, explistview, false));
                GroupMemberAdapter adapter = new GroupMemberAdapter(flagInfos, getActivity(), explistview);
                explistview.setAdapter(adapter);
                // Every group is expanded so that all members are visible right away.
                for (int i = 0, count = explistview.getCount(); i < count; i++) {
                    explistview.expandGroup(i);
                }
            }
        } else {
            loadMembers(0);
        }
    }

    @Override
    protected void initView() {
        createOverlay();
    }

    @Override
    protected void initListeners() {
        myletterlistview.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Both sides are lower-cased, so touching "A" matches a group stored as "a".
                // Letters with no group are ignored and leave the overlay unchanged.
                if (letterIndex.get(s.toLowerCase()) != null) {
                    explistview.setSelectedGroup(letterIndex.get(s.toLowerCase()));
                    overlayText.setText(s);
                    overlayText.setVisibility(View.VISIBLE);
                    // Removing the pending hide task before posting a new one keeps the overlay
                    // visible until 800 ms after the last letter change, rather than 800 ms after
                    // the first.
                    handler.removeCallbacks(hideOverlayTask);
                    handler.postDelayed(hideOverlayTask, 800);
                }
            }
        });

        explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                MerchantPrefs.getRoleName(getActivity());
                // The member is looked up by group and child position in flagInfos, which must be
                // the same list the current adapter was built from. Its id and name are passed to
                // the detail screen.
                String id_m = flagInfos.get(groupPosition).getList().get(childPosition).getId();
                String name = flagInfos.get(groupPosition).getList().get(childPosition).getName();

                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                intent.putExtra("userName", name);
                intent.putExtra("userId", id_m);
                startActivity(intent);

                return false;
            }
        });
    }

    public MemberActivity getMemberActivity() {
        return activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_memberall;
    }

    public void setActivity(MemberActivity activity) {
        this.activity = activity;
    }

    /**
     * sortType is sent as a string parameter. The request is run through the hosting activity, and
     * a successful response is handed to showMemberList.
     */
    public void loadMembers(int sortType) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sortType", sortType + "");
        ApiRequest request = new ApiRequest(activity, getString(R.string.getUserListByType_url), paramMap,
                new MemerAllBean(), 1, new ApiRequest.SuccessCallback() {

            @Override
            public void success(Object data) {
                showMemberList((MemerAllBean) data);
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, true);
        activity.requestNetData(request);
    }

    private class HideOverlayRunnable implements Runnable {

        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    private HideOverlayRunnable hideOverlayTask;

    /**
     * The overlay is 300 by 300 pixels and is neither focusable nor touchable, so touches pass
     * through to the letter bar and list below it. It starts invisible until a letter is touched.
     */
    private void createOverlay() {
        hideOverlayTask = new HideOverlayRunnable();
        overlayText = (TextView) getActivity().getLayoutInflater().inflate(R.layout.overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(300, 300,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }

    public void showMemberList(MemerAllBean data) {
        // Result "0" means success. Any other result goes to MerchantPrefs.handleResponse together
        // with the server message.
        if ("0".equals(data.getResult())) {
            // flagInfos is replaced even when the response list is empty, so child clicks and the
            // letter bar then see no groups.
            flagInfos = new ArrayList<>();
            if (data.getList() != null && data.getList().length > 0) {
                // insertMemberData fills letterIndex, the database and the new flagInfos from the
                // response under type "1". The adapter is then built from that same flagInfos
                // list.
                UpdateMemberTimingReceiver.insertMemberData(getActivity(), database, letterIndex, data, flagInfos, "1");
                explistview.setHeaderView(getActivity().getLayoutInflater().inflate(R.layout.item_membergroup_group_head,
                        explistview, false));
                GroupMemberAdapter adapter = new GroupMemberAdapter(flagInfos, getActivity(), explistview);
                explistview.setAdapter(adapter);
                for (int i = 0, count = explistview.getCount(); i < count; i++) {
                    explistview.expandGroup(i);
                }

            }
        } else {
            MerchantPrefs.handleResponse(activity, data.getResult(), data.getMessage());
        }
    }

    /**
     * For each group in the response, this stores a FlagDataInfo and then each of its members in
     * the database with the current session ID, and collects them into flagInfos. letterIndex is
     * filled only when identity is "1", with the group's position i as the value.
     */
    private void buildGroupData(MemerAllBean allBean, List<FlagDataInfo> flagInfos, String identity) {
        for (int i = 0; i < allBean.getList().length; i++) {
            FlagDataInfo flagInfo;
            if (identity.equals("1")) {
                letterIndex.put(allBean.getList()[i].getFlagName().toLowerCase(), i);
            }
            flagInfo = new FlagDataInfo(0, "");
            flagInfo.setFlagName(allBean.getList()[i].getFlagName());
            flagInfo.setSeid(MerchantPrefs.getSessionId((Context) activity));
            flagInfo.setFlagType(identity);
            GroupUserDataBaseHelper.insertFlagInfo(activity, database, flagInfo, identity);
            List<GroupUserInfo> infoList = new ArrayList<>();
            for (int j = 0; j < allBean.getList()[i].getList().length; j++) {
                GroupUserInfo groupUserInfo = new GroupUserInfo();
                groupUserInfo.setFlagName(flagInfo.getFlagName());
                groupUserInfo.setId(allBean.getList()[i].getList()[j].getId());
                groupUserInfo.setName(allBean.getList()[i].getList()[j].getName());
                groupUserInfo.setSeid(MerchantPrefs.getSessionId((Context) activity));
                GroupUserDataBaseHelper.insertMemberInfo(activity, database, groupUserInfo);
                infoList.add(groupUserInfo);
            }
            flagInfo.setList(infoList);
            flagInfos.add(flagInfo);
        }
    }
}
