/*
 * Runs the screen that launches a coupon activity for chosen members. Coupon details and the
 * activity period arrive as intent extras, and the page lists three fixed member-type flags,
 * optional tags loaded from the server, and a consumption-frequency picker. The user first
 * confirms the selection, which posts the tags to the server and stores the returned member count.
 * Only then does the launch button post the activity order, and a successful reply opens
 * ConfirmPayActivity. The fields tagsConfirmed and memberCount are shared by all of these steps:
 * any change to the selection resets them, so launching always needs a fresh confirmation.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.ActivityCostBean;
import com.evdavel.jxmanagerA.model.ActivityTagBean;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.model.PayComfirmInfoBean;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DialogUtils;
import com.evdavel.jxmanagerA.utils.JsonUtils;
import com.evdavel.jxmanagerA.view.picker.OptionPicker;
import com.evdavel.jxmanagerA.view.tagview.TagListItemsView;
import com.evdavel.jxmanagerA.view.tagview.TagListView;
import com.evdavel.jxmanagerA.view.tagview.TagView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发起活动
 */
public class StartLaunchActivity extends StatusBarActivity implements View.OnClickListener {
    private TextView titleText;
    private RelativeLayout leftButtonLayout;
    /**
     * Holds the three fixed member-type flags built in initMemberFlags; the main tag listener
     * scans it to decide whether the confirm button is shown.
     */
    private List<FlagDataInfo> allFlags;
    private RelativeLayout gradeTagsLayout;
    private List<FlagDataInfo> subFlags;//非必选标签

    private ScrollView scrollView;
    private TextView activityTitleView;
    private TextView activityTimeView;
    private TextView couponNameView;
    private TextView couponTypeView;
    private TextView memberFeeView;
    private TextView ruleView;
    private TagListView tagListView;
    private TagListItemsView tagItemsListView;
    private TextView confirmTagsView;
    private TextView totalNumberView;
    private TextView gradeTagsView;
    private Button launchButton;
    /**
     * Id of the main flag tapped most recently; when it is "-3" the frequency picker offers only
     * its first option.
     */
    private String selectedFlagId = "";
    /**
     * Read from tagListView only when launch or confirm is tapped, so each request uses the
     * selection at click time; "" blocks confirmation, and "-3" leaves out the member-type and
     * frequency tags.
     */
    private String selectedTags = "";
    private String remark = "";
    private String couponId = "";
    private String storeId = "";
    private String extraText = "";
    private String couponTitle = "";
    private String couponAmount = "";
    private String couponType = "";
    private String couponRules = "";
    private String activityTitle;
    /**
     * Becomes true only when a confirm request succeeds and is cleared by every change to the main
     * tags; submitActivity refuses to run while it is false.
     */
    private Boolean tagsConfirmed = false;
    /**
     * Member count from the last confirmation; changing tags or picking a frequency puts it back
     * to 0, which also blocks launching until the user confirms again.
     */
    private int memberCount = 0;
    private SQLiteDatabase database;
    public static int REQUEST_CODE = 10023;

    /**
     * Builds the option list each time it opens, shows it in an OptionPicker, and writes the
     * chosen label into gradeTagsView, which both requests later read.
     */
    private void showGradeTagPicker() {
        final List<String> items = new ArrayList<>();
        items.clear();
        // The flag "-3" sends no frequency tag, so only the catch-all label is offered; the other
        // flags get all four frequency levels.
        if ("-3".equals(selectedFlagId)) {
            items.add("全部频次消费");
        } else {
            items.add("全部频次消费");
            items.add("高频消费");
            items.add("中频消费");
            items.add("低频消费");
        }

        OptionPicker pvOptions = new OptionPicker.OptionsPickerBuilder(StartLaunchActivity.this, new OptionPicker.OnOptionsSelectListener() {

            @Override

            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tempStr = "";
                // options1 is an index into items; picking a label zeroes the member count, so the
                // previous confirmation no longer allows launching, even though tagsConfirmed
                // stays true.
                if (items != null && items.size() > 0) {
                    // 返回的分别是三个级别的选中位置
                    tempStr = items.get(options1);
                    memberCount = 0;
                    totalNumberView.setText("" + memberCount);
                    gradeTagsView.setText(String.valueOf("" + tempStr));
                }
            }

        }).setCyclic(false)//是否循环示图
                .setDividerColor(0xFF444444)
                .setBgColor(getResources().getColor(R.color.white)).setTextColorOut(getResources().getColor(R.color.darkgray))
                .setTextColorCenter(getResources().getColor(R.color.red)).setDecorView((ViewGroup) null).build();
        // The picker wheel shows the same list that the callback indexes into, so the two always
        // match.
        pvOptions.setPicker(items);
        pvOptions.show();
    }

    /**
     * Posts the create-activity order, but only after a confirmation that found members; it
     * rebuilds the same tag list as confirmSelectedTags and adds store, coupon and time fields.
     */
    private void submitActivity() {
        // Both checks are needed: tagsConfirmed catches a main-tag change, and memberCount == 0
        // catches a frequency pick or optional-tag change made after confirming.
        if (!tagsConfirmed) {
            Toast.makeText(getApplicationContext(), "请先确定标签选择！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (memberCount == 0) {
            Toast.makeText(getApplicationContext(), "当前标签下没有会员，请重新选择！", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        //Tag
        try {
            final List<ActivityTagBean> activityTagBeans = new ArrayList<>();
            // "-3" is the "全部" flag, so no is_zx tag and no frequency tag are sent for it.
            if (!"-3".equals(selectedTags)) {
                ActivityTagBean activityTagBean=new ActivityTagBean();
                activityTagBean.setTagName("is_zx");
                // Here flag id "0" goes out as is_zx "2" and other ids go out unchanged; for
                // example "1" gives is_zx "1".
                if("0".equals(selectedTags)){
                    activityTagBean.setTagValue("2");
                }else{
                    activityTagBean.setTagValue(selectedTags);
                }
                activityTagBeans.add(activityTagBean);
                //消费层次标签
                final String tempstr = gradeTagsView.getText().toString().trim();
                // The whole picker text is tested as a suffix of each label, so "高频消费" gives level
                // "1". "全部频次消费" is longer than every label, so it adds no level tag.
                if ("高频消费".endsWith(tempstr)) {
                    ActivityTagBean activityTagBean1 = new ActivityTagBean();
                    activityTagBean1.setTagName("consumption_count_level");
                    activityTagBean1.setTagValue("1");
                    activityTagBeans.add(activityTagBean1);
                } else if ("中频消费".endsWith(tempstr)) {
                    ActivityTagBean activityTagBean1 = new ActivityTagBean();
                    activityTagBean1.setTagName("consumption_count_level");
                    activityTagBean1.setTagValue("2");
                    activityTagBeans.add(activityTagBean1);
                } else if ("低频消费".endsWith(tempstr)) {
                    ActivityTagBean activityTagBean1 = new ActivityTagBean();
                    activityTagBean1.setTagName("consumption_count_level");
                    activityTagBean1.setTagValue("3");
                    activityTagBeans.add(activityTagBean1);
                }
            }
            // Every optional tag the user ticked becomes its own tag, named by its flag id, with
            // value "1".
            for (FlagDataInfo tagInfo : tagItemsListView.getSelectTagList()) {
                ActivityTagBean activityTagBean = new ActivityTagBean();
                activityTagBean.setTagName(tagInfo.getFlagId());
                activityTagBean.setTagValue("1");
                activityTagBeans.add(activityTagBean);
            }
            // The tags parameter is left out entirely when nothing was collected, rather than sent
            // as an empty array.
            if (activityTagBeans.size() > 0) {
                params.put("tags", ParamEncoder.encode(new Gson().toJson(activityTagBeans)));
            }
            //userId
            String userId = MerchantPrefs.getStaffNo(this);
            // A non-blank staff number is sent as it is; without one, the store id is encoded and
            // sent as the user id.
            if (StringUtils.isNotBlank(userId)) {
                params.put("userId", userId);
            } else {
                params.put("userId", ParamEncoder.encode(storeId));
            }
            params.put("storeId", ParamEncoder.encode(storeId));
            params.put("storeName", ParamEncoder.encode(MerchantPrefs.getStoreName(this)));
            params.put("type", ParamEncoder.encode("1"));
            params.put("voucherId", ParamEncoder.encode(couponId));
            // The two period extras are joined with the same separator used on the activityTime
            // label set in process.
            params.put("activityTime", ParamEncoder.encode(getIntent().getStringExtra("start_time")+"  -  "+getIntent().getStringExtra("end_time")));
            params.put("activityNum", ParamEncoder.encode(""+memberCount));
            params.put("name", ParamEncoder.encode(couponNameView.getText().toString()));
            params.put("endTime", ParamEncoder.encode(getIntent().getStringExtra("end_time")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoadingDialog(true);
        // The parameter map is turned into JSON and wrapped with the create-activity service name
        // before it is posted to the order endpoint.
        final String json = ApiCallback.buildRequestJson(StartLaunchActivity.this, getString(R.string.java_dms_create_activity), new Gson().toJson(params));
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_activity_manger_createActivityOrder)))
                .tag(this)
                .upJson(json)
                .execute(new ApiCallback<JsonObject>(StartLaunchActivity.this, params) {
            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                dismissLoadingDialog();
                // Only code "00" counts as success; its content is handed to startConfirmPay, and
                // any other code shows the server message.
                if (code.equals("00")) {
                    String datas = ApiCallback.getContent(response.body());
                    //跳转到确认支付界面
                    startConfirmPay(datas);
                } else {
                    Toast.makeText(StartLaunchActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_start_act;
    }

    @Override
    protected void initPageView() {
        leftButtonLayout = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        gradeTagsLayout = (RelativeLayout) findViewById(R.id.rl_grade_tags);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        activityTitleView = (TextView) findViewById(R.id.activity_title);
        activityTimeView = (TextView) findViewById(R.id.activity_time);
        couponNameView = (TextView) findViewById(R.id.activity_coupon_name);
        couponTypeView = (TextView) findViewById(R.id.txt_coupon_type);
        memberFeeView = (TextView) findViewById(R.id.activity_member_fee);
        ruleView = (TextView) findViewById(R.id.activity_rule);
        tagListView = findViewById(R.id.tag_listview);
        tagItemsListView = findViewById(R.id.tag_xh_listview);
        confirmTagsView = (TextView) findViewById(R.id.txt_confir_tags);
        totalNumberView = (TextView) findViewById(R.id.total_number);
        launchButton = (Button) findViewById(R.id.btn_launch);
        gradeTagsView = (TextView) findViewById(R.id.tv_grade_tags);
    }

    @Override
    protected void initPageViewListener() {
        leftButtonLayout.setOnClickListener(this);
        launchButton.setOnClickListener(this);
        confirmTagsView.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        gradeTagsLayout.setOnClickListener(this);
        // A tap on a main flag makes the previous confirmation invalid: the count goes to zero,
        // tagsConfirmed is cleared and the button text is reset.
        tagListView.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {
            @Override
            public void onTagCheckedChanged(TagView tagView, FlagDataInfo flagDataInfo, int position) {
                memberCount = 0;
                //判断是否显示确认标签按钮
                Boolean tagsSelected = false;
                // The confirm button is shown while at least one fixed flag is checked and hidden
                // when none is.
                for (int i = 0; i < allFlags.size(); i++) {
                    if (allFlags.get(i).isChecked()) {
                        tagsSelected = true;
                        break;
                    }
                }
                if (tagsSelected) {
                    confirmTagsView.setVisibility(View.VISIBLE);
                } else {
                    confirmTagsView.setVisibility(View.GONE);
                }
                // Posted so the scroll runs after this callback returns, once the visibility
                // change has taken effect, and the confirm button at the bottom comes into view.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
                    }
                });
                // Choosing "全部" also puts the frequency label back to the catch-all, matching the
                // single option the picker offers for it.
                selectedFlagId = flagDataInfo.getFlagId();
                if ("-3".equals(selectedFlagId)) {
                    gradeTagsView.setText("全部频次消费");
                }
                tagsConfirmed = false;
                // The same allFlags list, now with updated checked states, is handed back to the
                // view.
                tagListView.setTags(allFlags, true);
                totalNumberView.setText("" + memberCount);
                confirmTagsView.setText("确认标签");
            }
        });
        // Optional-tag changes only zero the count; tagsConfirmed stays set, and the memberCount
        // check in submitActivity is what stops launching.
        tagItemsListView.setOnTagCheckedChangedListener(new TagListItemsView.OnTagCheckedChangedListener() {
            @Override
            public void onTagCheckedChanged(TagView tagView, FlagDataInfo flagDataInfo, int position) {
                memberCount = 0;
                totalNumberView.setText("" + memberCount);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.left_rl_btn:
                finish();
                break;
            case R.id.right_rl_btn:
                intent = new Intent(StartLaunchActivity.this, MemberBusinessActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_launch:
                selectedTags = tagListView.getSelectedTags();
                submitActivity();
                break;
            case R.id.txt_confir_tags:
                selectedTags = tagListView.getSelectedTags();
                confirmSelectedTags();
                break;
            case R.id.activity_rule:
                DialogUtils.createRules(this, couponRules);
                break;
            case R.id.rl_grade_tags:
                showGradeTagPicker();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10001 from a later screen is passed on to this activity's caller and closes this
        // page.
        if (resultCode == 10001) {
            setResult(10001);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftButtonLayout.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.activity_select_member));
        confirmTagsView.setVisibility(View.GONE);
        activityTitle = "集享管家发券-" + MerchantPrefs.getStoreName(this);
        // Channel "1" launches for the stores picked in DialogStoreList (their merchant ids).
        storeId = AppConfig.channel.equals("1") ? getIntent().getStringExtra("merChids") : MerchantPrefs.getMerchId(this);
        couponTitle = getIntent().getStringExtra("title");
        couponAmount = getIntent().getStringExtra("coupon_amount");
        couponType = getIntent().getStringExtra("coupon_type");
        couponRules = getIntent().getStringExtra("coupon_rules");
        couponId = getIntent().getStringExtra("couponId");
        activityTitleView.setText(activityTitle);
        activityTimeView.setText(getIntent().getStringExtra("start_time")+"  -  "+getIntent().getStringExtra("end_time"));
        couponNameView.setText(couponTitle);
        memberFeeView.setText(couponAmount + "元");
        totalNumberView.setText("" + memberCount);
        // The span covers characters 0 to 4, which is every character of "查看规则".
        SpannableString spannableString = new SpannableString("查看规则");
        UnderlineSpan spanUnderline = new UnderlineSpan();
        spannableString.setSpan(spanUnderline, 0, 4, 0);
        ruleView.setText(spannableString);
        // Type "1" shows the amount as a member payment and "2" shows it as face value; any other
        // value leaves the label as it was.
        if (couponType.equals("1")) {
            couponTypeView.setText("会员需付");
        } else if (couponType.equals("2")) {
            couponTypeView.setText("面额");
        }
        // initMemberFlags runs synchronously; loadNoMustTags fills the second tag list later, when
        // its request returns.
        initMemberFlags();
        //加载非必选标签
        loadNoMustTags();
    }

    /**
     * Blank content or a reply that fails to parse opens nothing, so the user stays on this page.
     */
    private void startConfirmPay(String json) {
        if (StringUtils.isNotBlank(json)) {
            PayComfirmInfoBean bean = JsonUtils.fromJson(json, PayComfirmInfoBean.class);
            if (bean != null) {
                final Intent intent = new Intent(StartLaunchActivity.this, ConfirmPayActivity.class);
                intent.putExtra("payComfirmInfoBean", bean);
                // Opened for a result so that onActivityResult can react to 10001 and close this
                // page too.
                startActivityForResult(intent, 700);
            }
        }
    }

    //确定选择的标签，获取会员数
    private void confirmSelectedTags() {
        // An empty selection means no main flag was chosen, so no request is sent.
        if ("".equals(selectedTags)) {
            Toast.makeText(getApplicationContext(), "请先选择必选标签！", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        //Tag
        try {
            final List<ActivityTagBean> activityTagBeans = new ArrayList<>();
            // The tag list is built the same way as in submitActivity, except that the selected
            // flag id goes out as is_zx unchanged.
            if (!"-3".equals(selectedTags)) {
                ActivityTagBean activityTagBean=new ActivityTagBean();
                activityTagBean.setTagName("is_zx");
                activityTagBean.setTagValue(selectedTags);
                activityTagBeans.add(activityTagBean);
                //消费层次标签
                final String tempstr = gradeTagsView.getText().toString().trim();
                if ("高频消费".endsWith(tempstr)) {
                    ActivityTagBean activityTagBean1 = new ActivityTagBean();
                    activityTagBean1.setTagName("consumption_count_level");
                    activityTagBean1.setTagValue("1");
                    activityTagBeans.add(activityTagBean1);
                } else if ("中频消费".endsWith(tempstr)) {
                    ActivityTagBean activityTagBean1 = new ActivityTagBean();
                    activityTagBean1.setTagName("consumption_count_level");
                    activityTagBean1.setTagValue("2");
                    activityTagBeans.add(activityTagBean1);
                } else if ("低频消费".endsWith(tempstr)) {
                    ActivityTagBean activityTagBean1 = new ActivityTagBean();
                    activityTagBean1.setTagName("consumption_count_level");
                    activityTagBean1.setTagValue("3");
                    activityTagBeans.add(activityTagBean1);
                }
            }
            for (FlagDataInfo tagInfo : tagItemsListView.getSelectTagList()) {
                ActivityTagBean activityTagBean = new ActivityTagBean();
                activityTagBean.setTagName(tagInfo.getFlagId());
                activityTagBean.setTagValue("1");
                activityTagBeans.add(activityTagBean);
            }
            if (activityTagBeans.size() > 0) {
                params.put("tags", ParamEncoder.encode(new Gson().toJson(activityTagBeans)));
            }
            // Only tags and storeId are sent, because this request asks only how many members
            // match.
            params.put("storeId", ParamEncoder.encode(storeId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoadingDialog(true);
        final String json = ApiCallback.buildRequestJson(StartLaunchActivity.this, getString(R.string.java_dms_activitytags_confirm), new Gson().toJson(params));
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_activity_manger_housekeepingAdapter)))
                .tag(this)
                .upJson(json)
                .execute(new ApiCallback<JsonObject>(StartLaunchActivity.this, params) {
            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                String datas = ApiCallback.getContent(response.body());
                dismissLoadingDialog();
                // On "00" the content is parsed as ActivityCostBean; for example a count of "25"
                // shows 25 members, sets memberCount to 25 and marks the tags as confirmed, which
                // allows launching.
                if (code.equals("00")) {
                    ActivityCostBean activityBean = new Gson().fromJson(datas, ActivityCostBean.class);
                    if (activityBean != null) {
                        tagsConfirmed = true;
                        totalNumberView.setText("" + activityBean.getCount());
                        memberCount = Integer.valueOf(activityBean.getCount());
                    }
                } else {
                    Toast.makeText(StartLaunchActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the optional tags with an empty parameter map and passes a non-blank, parsable list
     * to loadSubTags.
     */
    private void loadNoMustTags() {
        Map<String, String> params = new HashMap<>();
        showLoadingDialog(true);
        // No service name is given here, unlike the other two requests.
        final String json = ApiCallback.buildRequestJson(StartLaunchActivity.this, "", new Gson().toJson(params));
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_activity_no_must_tags)))
                .tag(this)
                .upJson(json)
                .execute(new ApiCallback<JsonObject>(StartLaunchActivity.this, params) {
            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                String datas = ApiCallback.getContent(response.body());
                dismissLoadingDialog();
                if (code.equals("00")) {
                    // Blank content or a null parse result leaves the optional-tag list as it was.
                    if (StringUtils.isNotBlank(datas)) {
                        List<FlagDataInfo> tempTags = JsonUtils.fromJson(datas, new TypeToken<List<FlagDataInfo>>() {
                        }.getType());
                        if (tempTags != null) {
                            loadSubTags(tempTags);
                        }
                    }
                } else {
                    Toast.makeText(StartLaunchActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the three fixed flags in display order: "-3" all members, "1" and "0" for the two
     * member types. Their ids are the values that getSelectedTags hands to the requests.
     */
    public void initMemberFlags() {
        allFlags = new ArrayList<FlagDataInfo>();
        FlagDataInfo flagData = new FlagDataInfo(0, "");
        flagData.setFlagId("-3");
        flagData.setFlagName("全部");
        allFlags.add(flagData);
        FlagDataInfo flagData1 = new FlagDataInfo(0, "");
        flagData1.setFlagId("1");
        flagData1.setFlagName("尊享会员");
        allFlags.add(flagData1);

        FlagDataInfo flagData2 = new FlagDataInfo(0, "");
        flagData2.setFlagId("0");
        flagData2.setFlagName("集享会员");
        allFlags.add(flagData2);

        tagListView.setTags(allFlags, true);
    }

    /**
     * Copies each server tag into a fresh FlagDataInfo, using its key as the flag id, so
     * submitActivity and confirmSelectedTags send that key as the tag name.
     */
    public void loadSubTags(List<FlagDataInfo> tags) {
        subFlags = new ArrayList<FlagDataInfo>();
        FlagDataInfo flagData;
        for (FlagDataInfo tagInfo : tags) {
            flagData = new FlagDataInfo(0, "");
            // Joining with an empty string turns the key into its text form, whatever type
            // getTagKey returns.
            flagData.setFlagId(tagInfo.getTagKey() + "");
            flagData.setFlagName("" + tagInfo.getTagName());
            subFlags.add(flagData);
        }

        // The whole optional list is replaced on each call, rather than added to.
        tagItemsListView.setTags(subFlags, true);
    }
}
