/*
 * Runs the takeout management screen, which has four tabs sharing one container: new orders, order
 * management, goods management and order statistics. Each tab's fragment is created and added on
 * its first selection and kept in fragmentList. Every switch hides all created fragments, shows
 * the chosen one, and updates the title and the selected tab text. Only the goods tab shows the
 * right-hand button, whose popup menu works through goodsFragment. The activity registers with
 * ListenerRegistry when listeners are set up and unregisters in onDestroy. Registry events and
 * order-detail results reload data in the goods and new-order fragments.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.net.ListenerRegistry;
import com.evdavel.jxmanagerA.ui.manager.GoodsManagerFragment;
import com.evdavel.jxmanagerA.ui.manager.OrderListFragment;
import com.evdavel.jxmanagerA.ui.manager.OrderManagerFragment;
import com.evdavel.jxmanagerA.ui.manager.StatisticsFragment;
import com.evdavel.jxmanagerA.view.TopMenuPopup;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TakeoutManagerActivity extends StatusBarActivity implements View.OnClickListener, ListenerRegistry.Listener {

    private RelativeLayout leftButton;
    private TextView titleView;
    private RelativeLayout rightButton;
    private RelativeLayout topLayout;
    private FrameLayout tabContainer;
    private RelativeLayout newTabLayout;
    private TextView newTabText;
    private TextView newNumberText;
    private TextView managerTabText;
    private TextView goodsTabText;
    private TextView analysisTabText;


    /**
     * Each fragment field stays null until its tab is first shown. The menu, event and result
     * handlers rely on that.
     */
    private OrderListFragment newOrderFragment;
    private OrderManagerFragment orderManageFragment;
    private GoodsManagerFragment goodsFragment;
    private StatisticsFragment statisticsFragment;
    /**
     * Holds every fragment created so far, in the order the tabs were first opened rather than in
     * tab order. showTab hides each of them on every switch.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * The index into this array is the tab index used by showTab. It gives both the title and the
     * fragment's tab-name argument.
     */
    private String[] tabNames = {"新订单", "订单管理", "商品管理", "订单统计"};

    private FragmentManager fragmentManager;
    /**
     * Set by showTab to the fragment that its last call shows.
     */
    private Fragment currentFragment;


    /**
     * 布局ID
     */
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_takeout_manager;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initPageView() {

        leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleView = (TextView) findViewById(R.id.title_text);
        rightButton = (RelativeLayout) findViewById(R.id.right_rl_btn);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        tabContainer = (FrameLayout) findViewById(R.id.tab_container);
        newTabLayout = (RelativeLayout) findViewById(R.id.rl_new);
        newTabText = (TextView) findViewById(R.id.txt_new);
        newNumberText = (TextView) findViewById(R.id.txt_new_number);
        managerTabText = (TextView) findViewById(R.id.txt_manager);
        goodsTabText = (TextView) findViewById(R.id.txt_goods);
        analysisTabText = (TextView) findViewById(R.id.txt_analy);
    }


    /**
     * 初始化控件监听
     */
    @Override
    protected void initPageViewListener() {

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        newTabLayout.setOnClickListener(this);
        managerTabText.setOnClickListener(this);
        goodsTabText.setOnClickListener(this);
        analysisTabText.setOnClickListener(this);

        // Balanced by removeListener in onDestroy, so the finished activity stops receiving
        // onEvent and onEventWithCode.
        ListenerRegistry.addListener(this);

    }

    /**
     * 主流程入口
     */
    @Override
    protected void process(Bundle savedInstanceState) {

        // Hidden at start. updateTabSelection makes it visible only while the goods tab is
        // selected.
        rightButton.setVisibility(View.GONE);
        titleView.setText(tabNames[0]);
        // Must be assigned before showTab, which uses it for every transaction.
        fragmentManager = getSupportFragmentManager();

        // Opening tab 0 here creates newOrderFragment, which onActivityResult later refreshes.
        showTab(0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the order detail's request code is handled. Its results delivered and dealt both
        // reload the new-order list from its first page. A result without data is ignored.
        if (TakeoutOrderDetailActivity.RESULT_ORDER_DETAIL == requestCode) {
            if (data == null) {
                return;
            }
            // The order id is read here, but neither refresh branch uses it.
            String orderID = data.getStringExtra("order_id");
            if (TakeoutOrderDetailActivity.RESULT_DELIVERED == resultCode) {
                newOrderFragment.onRefresh();
            } else if (TakeoutOrderDetailActivity.RESULT_DEALT == resultCode) {
                newOrderFragment.onRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rl_btn:
                this.finish();
                break;
            case R.id.rl_new:
                showTab(0);
                break;
            case R.id.txt_manager:
                showTab(1);
                break;
            case R.id.txt_goods:
                showTab(2);
                break;
            case R.id.txt_analy:
                showTab(3);
                break;
            case R.id.right_rl_btn:
                showMoreMenu();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ListenerRegistry.removeListener(this);
        super.onDestroy();
    }

    /**
     * showTab passes true for exactly one tab. The boolean for the goods tab also decides whether
     * the menu button shows.
     */
    private void updateTabSelection(Boolean newSelected, Boolean managerSelected, Boolean goodsSelected, Boolean analysisSelected) {
        newTabText.setSelected(newSelected);
        managerTabText.setSelected(managerSelected);
        goodsTabText.setSelected(goodsSelected);
        analysisTabText.setSelected(analysisSelected);
        if (goodsSelected) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Callers pass only 0 to 3, the positions in tabNames.
     */
    private void showTab(int index) {

        switch (index) {
            case 0:
                // The first visit creates the fragment with its tab name and position. The
                // new-order tab also gets orderType 0. Later visits reuse the same instance, so it
                // keeps its state.
                if (newOrderFragment == null) {
                    Bundle arguments = new Bundle();
                    newOrderFragment = new OrderListFragment(this);
                    arguments.putString("intent_String_tabName", tabNames[index]);
                    arguments.putInt("intent_int_position", index);
                    arguments.putInt("orderType", 0);
                    newOrderFragment.setArguments(arguments);
                    fragmentList.add(newOrderFragment);
                    // commit only schedules the add. The hide and show transactions committed
                    // below come after it and are applied in order, so a new fragment is added
                    // before it is shown.
                    fragmentManager.beginTransaction().add(R.id.tab_container, newOrderFragment).commit();
                }
                currentFragment = newOrderFragment;
                updateTabSelection(true, false, false, false);
                break;
            case 1:
                if (orderManageFragment == null) {
                    Bundle arguments = new Bundle();
                    orderManageFragment = new OrderManagerFragment(this);
                    arguments.putString("intent_String_tabName", tabNames[index]);
                    arguments.putInt("intent_int_position", index);
                    orderManageFragment.setArguments(arguments);
                    fragmentList.add(orderManageFragment);
                    fragmentManager.beginTransaction().add(R.id.tab_container, orderManageFragment).commit();
                }
                currentFragment = orderManageFragment;
                updateTabSelection(false, true, false, false);
                break;
            case 2:
                if (goodsFragment == null) {
                    Bundle arguments = new Bundle();
                    goodsFragment = new GoodsManagerFragment(this);
                    arguments.putString("intent_String_tabName", tabNames[index]);
                    arguments.putInt("intent_int_position", index);
                    goodsFragment.setArguments(arguments);
                    fragmentList.add(goodsFragment);
                    fragmentManager.beginTransaction().add(R.id.tab_container, goodsFragment).commit();
                }
                currentFragment = goodsFragment;
                updateTabSelection(false, false, true, false);
                break;
            case 3:
                if (statisticsFragment == null) {
                    Bundle arguments = new Bundle();
                    statisticsFragment = new StatisticsFragment(this);
                    arguments.putString("intent_String_tabName", tabNames[index]);
                    arguments.putInt("intent_int_position", index);
                    statisticsFragment.setArguments(arguments);
                    fragmentList.add(statisticsFragment);
                    fragmentManager.beginTransaction().add(R.id.tab_container, statisticsFragment).commit();
                }
                currentFragment = statisticsFragment;
                updateTabSelection(false, false, false, true);
                break;
            default:
                break;
        }

        // 先隐藏所有页面，再显示当前页面
        for (Fragment f : fragmentList) {
            fragmentManager.beginTransaction().hide(f).commit();
        }
        fragmentManager.beginTransaction().show(currentFragment).commit();
        titleView.setText(tabNames[index]);

    }


    private void showMoreMenu() {
        PopupWindow menuPopup = new TopMenuPopup(this, new TopMenuPopup.MenuItemListener() {
            @Override
            public void onItemSelected(int position) {
                // Menu positions: 0 adds a category through an input dialog, 1 opens category
                // management, 2 adds goods, 3 lists all goods by category to put them on or off
                // sale. The menu is reachable only from the goods tab, so goodsFragment has been
                // created by then.
                if (position == 0) {
                    new MaterialDialog.Builder(TakeoutManagerActivity.this)
                            .title("新增分类")
                            .titleColor(getResources().getColor(R.color.c1_red))
                            .input("请输入内容...", "", false, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                    // Called through goodsFragment, which exists because the menu
                                    // is opened from the goods tab.
                                    goodsFragment.sendSignedRequest(2, input.toString(), true);
                                }
                            }).show();
                } else if (position == 1) {
                    Intent categoriesIntent = new Intent(TakeoutManagerActivity.this, TakeoutCategoriesActivity.class);
                    // The list is attached only when it is non-empty. Otherwise the started
                    // activity gets no "categories" extra at all.
                    if (goodsFragment.categories != null && goodsFragment.categories.size() > 0) {
                        categoriesIntent.putExtra("categories", (Serializable) goodsFragment.categories);
                    }
                    categoriesIntent.putExtra("type", "type_manager");
                    TakeoutManagerActivity.this.startActivity(categoriesIntent);
                } else if (position == 2) {
                    goodsFragment.addGoods();
                } else if (position == 3) {
                    // Opens the category list screen, which loads its own data rather than taking
                    // any from goodsFragment.
                    TakeoutManagerActivity.this.startActivity(new Intent(TakeoutManagerActivity.this, TakeoutGoodsTypesListActivity.class));
                }

            }
        });

        // The top of the visible display frame is taken as the status bar height. The menu's y
        // offset is the measured top bar height plus that value. For example, a 120 px bar and a
        // 60 px status bar give y = 180, which is just below the bar and 10 px in from the right
        // edge.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        // The anchor view only supplies the window to show the popup in. The position comes from
        // the gravity and offsets.
        menuPopup.showAtLocation((View) findViewById(R.id.right_rl_btn), Gravity.TOP | Gravity.RIGHT, 10, topLayout.getMeasuredHeight() + statusBarHeight);
    }

    @Override
    public void onEventWithCode(String keyString, String valueString, int tag) {
        // Once the goods tab exists, any coded event reloads goods with request type 0 and an
        // empty argument, regardless of key, value or tag.
        if (goodsFragment != null) {
            goodsFragment.sendSignedRequest(0, "", false);
        }
    }

    @Override
    public void onEvent(String keyString, String valueString) {
        // Reloads only the selected category, and only when the event key equals its id. For
        // example, key "5" with "5" selected sends request type 1 with "5". Any other key, or no
        // selected category, is ignored.
        if (goodsFragment != null && goodsFragment.selectedCategoryId != null
                && goodsFragment.selectedCategoryId.equals(keyString)) {
            goodsFragment.sendSignedRequest(1, goodsFragment.selectedCategoryId, false);
        }
    }
}
