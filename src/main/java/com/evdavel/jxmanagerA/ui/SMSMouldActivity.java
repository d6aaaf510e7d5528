/*
 * Lets a merchant send a marketing SMS to a filtered set of members: pick a template, choose
 * member tags, confirm them to get a member count, then create an order and open a payment screen.
 * process fires three server calls in parallel (template list, optional tags, and the template
 * detail chained from the list) and counts them down in pendingRequests so the shared loading
 * dialog is dismissed only when the last one finishes. Each selection change sets tagConfirmNeeded
 * and zeroes activityCount, and refreshButtons redraws the bottom bar from those two fields.
 * createSmsOrder is reached only after confirmTags has succeeded, and it rebuilds the same tag
 * JSON that confirmTags sent.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.ActivityCostBean;
import com.evdavel.jxmanagerA.model.ActivityTagBean;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.model.PayComfirmInfoBean;
import com.evdavel.jxmanagerA.model.SmsMouldListBean;
import com.evdavel.jxmanagerA.model.SmsMouldListDetailBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.JsonUtils;
import com.evdavel.jxmanagerA.utils.ViewUtils;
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
import java.util.concurrent.atomic.AtomicInteger;

public class SMSMouldActivity extends StatusBarActivity {
    TextView mouldNameText;
    TextView smsContentText;
    TextView smsMouldNoticeText;
    TextView gradeTagsText;
    TextView totalNumberText;
    TextView confirmTagsText;
    TextView launchButton;
    TextView rightText;

    private TextView titleText;
    private RelativeLayout leftButtonLayout;

    View mouldNameLayout;
    View gradeTagsLayout;
    View bottomView;
    View bottomLayout;
    View rightButtonLayout;

    /**
     * Fixed required tags built in initFlagList: "-3" (全部), "1" (尊享会员) and "0" (集享会员), shown in
     * tagListView as single-choice options.
     */
    private List<FlagDataInfo> flagList;
    /**
     * Optional tags rebuilt from the server list in populateItemTags; each one keeps the server
     * tagKey as its flag id.
     */
    private List<FlagDataInfo> flagItems;
    private TagListView tagListView;
    private TagListItemsView tagItemsView;
    String storeId;
    /**
     * Count of outstanding startup requests. process sets it to 3, and each successful reply
     * decrements it. Any failure forces it to 0 so the dialog is dismissed at once. When it
     * reaches zero or less, the loading dialog is dismissed.
     */
    AtomicInteger pendingRequests = new AtomicInteger(0);

    /**
     * Flag id of the last tapped required tag. Only the value "-3" is tested, to limit the
     * frequency picker and to reset the frequency text.
     */
    private String selectedFlagId = "";
    /**
     * Member count returned by the last successful confirmTags. It is reset to 0 on every tag,
     * frequency or template change, so a stale count can never reach createSmsOrder.
     */
    private int activityCount = 0;
    /**
     * True whenever the selection has changed since the last successful confirmation; while it is
     * true, the launch button only shows a toast.
     */
    private boolean tagConfirmNeeded = true;
    /**
     * Index into mouldList of the chosen template; it stays -1 until the template list arrives.
     */
    private int selectedIndex = -1;

    /**
     * Templates from loadTemplateList; it is cleared and refilled only when the server returns a
     * non-empty list.
     */
    ArrayList<SmsMouldListBean> mouldList = new ArrayList<>();

    /**
     * Content and message count of the selected template. loadTemplateDetail blanks both before
     * each request, so createSmsOrder returns early until the detail reply has filled them.
     */
    private String smsContent = "";
    private int smsNum = 0;

    /**
     * Binds the views by id; process and the listeners use these fields, so the base class must
     * call this first.
     */
    @Override
    protected void initPageView() {
        leftButtonLayout = findViewById(R.id.left_rl_btn);
        titleText = findViewById(R.id.title_text);
        smsContentText = findViewById(R.id.sms_content);
        smsMouldNoticeText = findViewById(R.id.sms_mould_notice);
        mouldNameText = findViewById(R.id.mould_name);
        mouldNameLayout = findViewById(R.id.mould_name_rl);
        tagListView = findViewById(R.id.tag_listview);
        tagItemsView = findViewById(R.id.tag_xh_listview);
        gradeTagsText = findViewById(R.id.tv_grade_tags);
        gradeTagsLayout = (RelativeLayout) findViewById(R.id.rl_grade_tags);
        bottomView = findViewById(R.id.bottom_view);
        bottomLayout = findViewById(R.id.bottom_ll);
        totalNumberText = findViewById(R.id.total_number);
        confirmTagsText = findViewById(R.id.txt_confir_tags);
        launchButton = findViewById(R.id.btn_launch);
        rightText = findViewById(R.id.right_text);
        rightButtonLayout = (RelativeLayout) findViewById(R.id.right_rl_btn);
    }

    /**
     * Wires the click handlers. Changing an optional tag invalidates the last confirmation, the
     * confirm button acts only while a confirmation is pending, and launch refuses to send until
     * the tags are confirmed.
     */
    @Override
    protected void initPageViewListener() {
        ViewUtils.setViewClickListener(gradeTagsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFrequencyPicker();
            }
        });
        ViewUtils.setViewClickListener(mouldNameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMouldSelector();
            }
        });
        tagItemsView.setOnTagCheckedChangedListener(new TagListItemsView.OnTagCheckedChangedListener() {
            @Override
            public void onTagCheckedChanged(TagView tag, FlagDataInfo flagDataInfo, int position) {
                // Any change to the optional tags changes the target audience, so the confirmed
                // count is discarded.
                activityCount = 0;
                tagConfirmNeeded = true;
                refreshButtons();
            }
        });
        ViewUtils.setViewClickListener(confirmTagsText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagConfirmNeeded)
                    confirmTags();
            }
        });
        ViewUtils.setViewClickListener(rightButtonLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SMSMouldAccountActivity.start(SMSMouldActivity.this);
            }
        });
        ViewUtils.setViewClickListener(launchButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagConfirmNeeded)
                    Toast.makeText(getApplicationContext(), "请先确定标签选择！", Toast.LENGTH_SHORT).show();
                else
                    createSmsOrder();
            }
        });
        ViewUtils.setViewClickListener(leftButtonLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Result code 10001 is passed on to this screen's caller and closes it. Result code 10003
     * carries the picked template position in the extra "index", which defaults to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10001) {
            setResult(10001);
            finish();
        }
        if (resultCode == 10003) {
            // 选择模板返回
            selectedIndex = data.getIntExtra("index", 0);
            tagConfirmNeeded = true;
            refreshButtons();
            // The guard protects mouldList.get(selectedIndex); with an empty list there is no
            // template to load.
            if (mouldList != null && mouldList.size() > 0) {
                activityCount = 0;
                mouldNameText.setText("" + mouldList.get(selectedIndex).smsTemplateName);
                smsContentText.setText("");
                loadTemplateDetail("" + mouldList.get(selectedIndex).smsTemplateId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the store id, prepares both tag views and the title bar, and then starts loading the
     * data.
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        storeId = MerchantPrefs.getMerchId(this);
        tagListView.setTagViewBackgroundRes(R.drawable.tag_bg1);
        tagItemsView.setTagViewBackgroundRes(R.drawable.tag_bg1);
        tagListView.setDefault(false);
        tagItemsView.setDefault(false);
        leftButtonLayout.setVisibility(View.VISIBLE);
        titleText.setText("短信宝");
        rightText.setText("我的账单");

        // Set to 3 before any request is sent: one for the template list, one for the optional
        // tags and one for the template detail that the list reply triggers. initFlagList is local
        // and does not count.
        pendingRequests.set(3);
        loadTemplateList();
        loadNoMustTags();
        initFlagList();

        // 设置标签选择监听
        tagListView.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {
            @Override
            public void onTagCheckedChanged(TagView tag, FlagDataInfo flagDataInfo, int position) {
                // Switching the required tag changes the audience, so the confirmation and the
                // count are reset before the new choice is stored.
                activityCount = 0;
                tagConfirmNeeded = true;
                refreshButtons();
                for (int i = 0; i < flagList.size(); i++) {
                    if (flagList.get(i).isChecked()) {
                        break;
                    }
                }
                selectedFlagId = flagDataInfo.getFlagId();
                // With "全部" selected, only the all-frequency option is offered, so the frequency
                // text is forced to match.
                if ("-3".equals(selectedFlagId)) {
                    gradeTagsText.setText("全部频次消费");
                }
                // Redraws the required tags from flagList after each change.
                tagListView.setTags(flagList, true);
            }
        });
    }

    /**
     * Does nothing until the template list has loaded; the current index is passed so the selector
     * can mark the current choice.
     */
    private void openMouldSelector() {
        if (mouldList.size() <= 0)
            return;
        SMSMouldSelActivity.start(this, mouldList, selectedIndex);
    }

    private void showFrequencyPicker() {
        List<String> items = new ArrayList<>();
        items.clear();
        // For "-3" (全部) only the all-frequency entry is offered. For the other required tags, the
        // four levels appear in the order that the request builders map to levels 1, 2 and 3.
        if ("-3".equals(selectedFlagId)) {
            items.add("全部频次消费");
        } else {
            items.add("全部频次消费");
            items.add("高频消费");
            items.add("中频消费");
            items.add("低频消费");
        }

        OptionPicker pickerView = new OptionPicker.OptionsPickerBuilder(this, new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Confirmation is reset even before the guard, so picking any entry, including the
                // same one, forces a new confirmation.
                tagConfirmNeeded = true;
                refreshButtons();
                if (items == null || items.size() <= 0)
                    return;
                activityCount = 0;
                // options1 is the index of the chosen row in items, for example 2 gives "中频消费".
                String tx = "" + items.get(options1);
                gradeTagsText.setText(String.valueOf(tx));
            }
        }).setCyclic(false).setDividerColor(Color.DKGRAY).setBgColor(getResources().getColor(R.color.white)).setTextColorOut(getResources().getColor(R.color.darkgray))
                .setTextColorCenter(getResources().getColor(R.color.red)).setDecorView((ViewGroup) null).build();
        pickerView.setPicker(items);
        pickerView.show();
    }

    /**
     * Creates the SMS order. It stops silently when there is no template, no content or a zero
     * message count, and it refuses to continue when the tags are unconfirmed or the confirmed
     * audience is empty.
     */
    private void createSmsOrder() {
        if (mouldList.size() == 0)
            return;
        if (TextUtils.isEmpty(smsContent))
            return;
        if (smsNum == 0)
            return;
        if (tagConfirmNeeded)
            Toast.makeText(getApplicationContext(), "请先确定标签选择！", Toast.LENGTH_SHORT).show();
        else {
            // activityCount is the member count from the last confirmation; zero means no member
            // would receive the message.
            if (activityCount == 0) {
                Toast.makeText(getApplicationContext(), "当前标签下没有会员，请重新选择！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The selected required flag id from tagListView, compared below with "-3" and "0".
            String tagType = tagListView.getSelectedTags();
            // 入参
            Map<String, String> params = new HashMap<String, String>();

            try {
                List<ActivityTagBean> tagNames = new ArrayList<ActivityTagBean>();
                // "-3" (全部) adds neither the is_zx tag nor a frequency tag, so only the optional
                // tags remain in the filter.
                if (!"-3".equals(tagType)) {
                    ActivityTagBean staticTag = new ActivityTagBean();
                    staticTag.setTagName("is_zx");
                    // Here the 集享会员 id "0" is sent as is_zx value "2", while confirmTags sends the
                    // raw id. For example, id "1" is sent as "1".
                    if ("0".equals(tagType)) {
                        staticTag.setTagValue("2");
                    } else {
                        staticTag.setTagValue(tagType);
                    }
                    tagNames.add(staticTag);

                    String gradeTagsType = gradeTagsText.getText().toString().trim();
                    // The frequency text is tested as a suffix of each label, so the exact label
                    // "中频消费" maps to level "2". "全部频次消费" matches none of them and adds no
                    // frequency tag.
                    if ("高频消费".endsWith(gradeTagsType)) {
                        ActivityTagBean gradeTag = new ActivityTagBean();
                        gradeTag.setTagName("consumption_count_level");
                        gradeTag.setTagValue("1");
                        tagNames.add(gradeTag);
                    } else if ("中频消费".endsWith(gradeTagsType)) {
                        ActivityTagBean gradeTag = new ActivityTagBean();
                        gradeTag.setTagName("consumption_count_level");
                        gradeTag.setTagValue("2");
                        tagNames.add(gradeTag);
                    } else if ("低频消费".endsWith(gradeTagsType)) {
                        ActivityTagBean gradeTag = new ActivityTagBean();
                        gradeTag.setTagName("consumption_count_level");
                        gradeTag.setTagValue("3");
                        tagNames.add(gradeTag);
                    }
                }

                // Each checked optional tag becomes a tag named by its server tagKey with the
                // value "1".
                List<FlagDataInfo> selectList = tagItemsView.getSelectTagList();
                for (FlagDataInfo bean : selectList) {
                    ActivityTagBean activityTag = new ActivityTagBean();
                    activityTag.setTagName(bean.getFlagId());
                    activityTag.setTagValue("1");
                    tagNames.add(activityTag);
                }

                // 请求参数
                params.put("storeId", ParamEncoder.encode(storeId));
                params.put("smsConent", ParamEncoder.encode("" + smsContent));
                params.put("name", ParamEncoder.encode(mouldList.get(selectedIndex).smsTemplateName));
                params.put("smsNum", ParamEncoder.encode("" + smsNum));
                params.put("storeName", ParamEncoder.encode(MerchantPrefs.getStoreName(this)));
                String userId = MerchantPrefs.getStaffNo((Context) this);
                // tagJson is added only when at least one tag exists; with "全部" and no optional
                // tags, the order carries no tag filter.
                if (tagNames != null && tagNames.size() > 0) {
                    String gson = new Gson().toJson(tagNames);
                    params.put("tagJson", ParamEncoder.encode(gson));
                }

                // A staff number from preferences is sent as it is. Without one, the store id is
                // encoded and sent instead.
                if (StringUtils.isNotBlank(userId))
                    params.put("userId", userId);
                else
                    params.put("userId", ParamEncoder.encode(storeId));

                // The confirmed member count and the template id go with the order, so the order
                // matches the last confirmation.
                params.put("activityNum", ParamEncoder.encode("" + activityCount));
                params.put("templateId", ParamEncoder.encode("" + mouldList.get(selectedIndex).smsTemplateId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 显示带信息的loading
            showLoadingDialog(true);
            //  请求的JSON参数
            String requestJson = ApiCallback.buildRequestJson(this, "com.evdavel.dms.createSms", new Gson().toJson(params));
            // Posts the order. On code "00" the response content is passed to openPayConfirm; any
            // other code shows the server message.
            OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(SMSMouldActivity.this, getString(R.string.api_activity_manger_createSmsOrder)))
                    .tag(this)// 设置Tag
                    .upJson(requestJson)// 设置参数内容
                    .execute(new ApiCallback<JsonObject>(this, params) {
                        @Override
                        public void onError(Response<JsonObject> response) {
                            super.onError(response);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(Response<JsonObject> response) {
                            String msg = getMsg(response.body());
                            String code = getCode(response.body());
                            dismissLoadingDialog();
                            if (code.equals("00")) {
                                String   rspContent = getContent(response.body());
                                openPayConfirm(rspContent);
                            } else {
                                Toast.makeText(SMSMouldActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Parses the order response into PayComfirmInfoBean and opens the payment screen with request
     * code 700. It does nothing for blank content or a failed parse.
     */
    private void openPayConfirm(String smsOrderList) {
        if (StringUtils.isNotBlank(smsOrderList)) {
            final PayComfirmInfoBean payInfo = JsonUtils.fromJson(smsOrderList, PayComfirmInfoBean.class);
            if (payInfo != null) {
                Intent intent = new Intent(this, SmsMouldConfirmPayActivity.class);
                intent.putExtra("payComfirmInfoBean", payInfo);
                startActivityForResult(intent, 700);
            }
        }
    }

    /**
     * 确认所选标签
     */
    private void confirmTags() {
        // An empty string means no required tag is checked.
        String tagType = tagListView.getSelectedTags();
        if ("".equals(tagType)) {
            Toast.makeText(getApplicationContext(), "请先选择必选标签！", Toast.LENGTH_SHORT).show();
            return;
        }

        // 入参
        Map<String, String> params = new HashMap<String, String>();

        try {
            List<ActivityTagBean> tagNames = new ArrayList<ActivityTagBean>();
            // As in createSmsOrder, "-3" skips the is_zx and frequency tags. Unlike there, the
            // required flag id is sent unchanged as the is_zx value.
            if (!"-3".equals(tagType)) {
                ActivityTagBean staticTag = new ActivityTagBean();
                staticTag.setTagName("is_zx");
                staticTag.setTagValue(tagType);
                tagNames.add(staticTag);

                // The frequency label maps to a level in the same way as in createSmsOrder: 高频
                // gives 1, 中频 gives 2, 低频 gives 3, and any other text adds nothing.
                String gradeTagsType = gradeTagsText.getText().toString().trim();
                if ("高频消费".endsWith(gradeTagsType)) {
                    ActivityTagBean gradeTag = new ActivityTagBean();
                    gradeTag.setTagName("consumption_count_level");
                    gradeTag.setTagValue("1");
                    tagNames.add(gradeTag);
                } else if ("中频消费".endsWith(gradeTagsType)) {
                    ActivityTagBean gradeTag = new ActivityTagBean();
                    gradeTag.setTagName("consumption_count_level");
                    gradeTag.setTagValue("2");
                    tagNames.add(gradeTag);
                } else if ("低频消费".endsWith(gradeTagsType)) {
                    ActivityTagBean gradeTag = new ActivityTagBean();
                    gradeTag.setTagName("consumption_count_level");
                    gradeTag.setTagValue("3");
                    tagNames.add(gradeTag);
                }
            }

            // Checked optional tags are appended with the value "1", so the count covers the
            // required and optional filters together.
            List<FlagDataInfo> selectList = tagItemsView.getSelectTagList();
            for (FlagDataInfo bean : selectList) {
                ActivityTagBean activityTag = new ActivityTagBean();
                activityTag.setTagName(bean.getFlagId());
                activityTag.setTagValue("1");
                tagNames.add(activityTag);
            }

            // The tag list goes under the key "tags" here; createSmsOrder uses "tagJson" for the
            // same structure.
            if (tagNames != null && tagNames.size() > 0) {
                String gson = new Gson().toJson(tagNames);
                params.put("tags", ParamEncoder.encode(gson));
            }

            params.put("storeId", ParamEncoder.encode(storeId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 显示带信息的loading
        showLoadingDialog(true);
        //  请求的JSON参数
        String requestJson = ApiCallback.buildRequestJson(this, getString(R.string.java_dms_activitytags_confirm), new Gson().toJson(params));
        // Posts the selection to the housekeeping endpoint to learn how many members match.
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(SMSMouldActivity.this, getString(R.string.api_activity_manger_housekeepingAdapter)))
                .tag(this)// 设置Tag
                .upJson(requestJson)// 设置参数内容
                .execute(new ApiCallback<JsonObject>(this, params) {
                    @Override
                    public void onError(Response<JsonObject> response) {
                        super.onError(response);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        String msg = getMsg(response.body());
                        String code = getCode(response.body());
                        String rspContent = getContent(response.body());
                        dismissLoadingDialog();
                        // On success, the confirmation flag is cleared and the count is stored in
                        // activityCount, which createSmsOrder requires to be non-zero.
                        if (code.equals("00")) {
                            ActivityCostBean bean = new Gson().fromJson(rspContent, ActivityCostBean.class);
                            if (bean != null) {
                                tagConfirmNeeded = false;
                                refreshButtons();
                                totalNumberText.setText("" + bean.getCount());
                                // The count is parsed as an integer; for example, a reply count of
                                // "120" makes activityCount 120.
                                activityCount = Integer.valueOf(bean.getCount());
                                // If the template detail has not arrived yet, the launch button is
                                // greyed again after refreshButtons turned it red.
                                if (TextUtils.isEmpty(smsContent) || smsNum == 0)
                                    ViewUtils.setBackgroundResource(launchButton, R.color.gray_txt);
                            }
                        } else {
                            Toast.makeText(SMSMouldActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 查询非必选标签
     */
    private void loadNoMustTags() {
        // Loads the optional tags with an empty parameter map and no method name; this is one of
        // the three startup requests counted by pendingRequests.
        Map<String, String> params = new HashMap<String, String>();
        // 显示带信息的loading
        showLoadingDialog(true);
        //  请求的JSON参数
        String requestJson = ApiCallback.buildRequestJson(this, "", new Gson().toJson(params));
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(SMSMouldActivity.this, getString(R.string.api_activity_no_must_tags)))
                .tag(this)// 设置Tag
                .upJson(requestJson)// 设置参数内容
                .execute(new ApiCallback<JsonObject>(this, params) {
                    @Override
                    public void onError(Response<JsonObject> response) {
                        super.onError(response);
                        // On failure the counter is forced to 0 so the dialog closes now instead
                        // of waiting for replies that may still arrive.
                        pendingRequests.set(0);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        String msg = getMsg(response.body());
                        String code = getCode(response.body());
                        String rspContent = getContent(response.body());
                        if (code.equals("00")) {
                            // Counts this request as done; the dialog closes only when this was
                            // the last of the three.
                            if (pendingRequests.decrementAndGet() <= 0)
                                dismissLoadingDialog();
                            if (StringUtils.isNotBlank(rspContent)) {
                                List<FlagDataInfo> flags = JsonUtils.fromJson(rspContent, new TypeToken<List<FlagDataInfo>>() {
                                }.getType());
                                if (flags != null)
                                    populateItemTags(flags);
                            }
                        } else {
                            pendingRequests.set(0);
                            dismissLoadingDialog();
                            Toast.makeText(SMSMouldActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 短信模板详情
     */
    public void loadTemplateDetail(String templateId) {
        // 显示带信息的loading
        showLoadingDialog(true);
        //  请求参数
        Map<String, String> params = new HashMap<String, String>();

        // Loads one template's content and message count. At startup it is the third counted
        // request; when called later from onActivityResult, the counter is already 0 and drops to
        // -1, which still dismisses the dialog.
        try {
            params.put("smsTemplateId", ParamEncoder.encode(templateId));
            params.put("storeNo", ParamEncoder.encode(MerchantPrefs.getStoreNo(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared before sending so that createSmsOrder is blocked while the reply is pending or
        // if it fails.
        smsContent = "";
        smsNum = 0;
        String requestJson = ApiCallback.buildRequestJson(this, "", new Gson().toJson(params));
        OkGo.<JsonObject>post(CommonUtils.getSmsRequestUrl(this, getString(R.string.api_sms_template)))
                .tag(this)// 设置Tag
                .upJson(requestJson)// 设置参数内容
                .execute(new ApiCallback<JsonObject>(this, params) {
                    @Override
                    public void onError(Response<JsonObject> response) {
                        super.onError(response);
                        pendingRequests.set(0);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        String msg = getMsg(response.body());
                        String code = getCode(response.body());
                        String rspContent = getContent(response.body());

                        if (code.equals("00")) {
                            // The counter is decremented before parsing, so an unparseable detail
                            // still lets the dialog close.
                            if (pendingRequests.decrementAndGet() <= 0)
                                dismissLoadingDialog();
                            if (StringUtils.isNotBlank(rspContent)) {
                                final SmsMouldListDetailBean detail = JsonUtils.fromJson(rspContent, SmsMouldListDetailBean.class);
                                if (detail == null)
                                    return;
                                // The fields and text views are updated inside runOnUiThread.
                                SMSMouldActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        smsContent = detail.smsContent;
                                        smsNum = detail.smsNum;
                                        // isRemind controls both the visibility of the notice and
                                        // its text; when it is false, the notice is hidden and
                                        // emptied.
                                        int flag = detail.isRemind ? View.VISIBLE : View.GONE;
                                        ViewUtils.setViewVisible(smsMouldNoticeText, flag);
                                        String noticeStr = getResources().getString(R.string.sms_mould_notice);
                                        String msgNotice = !detail.isRemind ? "" : noticeStr;
                                        ViewUtils.setText(smsMouldNoticeText, msgNotice);
                                        ViewUtils.setText(smsContentText, detail.smsContent);
                                    }
                                });
                            }
                        } else {
                            pendingRequests.set(0);
                            dismissLoadingDialog();
                            Toast.makeText(SMSMouldActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 获取短信模板列表
     */
    public void loadTemplateList() {
        // 显示带信息的loading
        showLoadingDialog(true);
        //  请求参数
        Map<String, String> params = new HashMap<String, String>();

        // Loads the store's templates, selects the first one and chains loadTemplateDetail for it,
        // which sends the third counted request.
        try {
            params.put("storeNo", ParamEncoder.encode(MerchantPrefs.getStoreNo(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String requestJson = ApiCallback.buildRequestJson(this, "", new Gson().toJson(params));
        OkGo.<JsonObject>post(CommonUtils.getSmsRequestUrl(this, getString(R.string.api_sms_template_list)))
                .tag(this)// 设置Tag
                .upJson(requestJson)// 设置参数内容
                .execute(new ApiCallback<JsonObject>(this, params) {
                    @Override
                    public void onError(Response<JsonObject> response) {
                        super.onError(response);
                        pendingRequests.set(0);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        String msg = getMsg(response.body());
                        String code = getCode(response.body());
                        String rspContent = getContent(response.body());

                        if (code.equals("00")) {
                            // Counts the list request itself; the template detail call below
                            // accounts for the third count.
                            if (pendingRequests.decrementAndGet() <= 0)
                                dismissLoadingDialog();
                            if (StringUtils.isNotBlank(rspContent)) {
                                List<SmsMouldListBean> beans = JsonUtils.fromJson(rspContent, new TypeToken<List<SmsMouldListBean>>() {
                                }.getType());
                                // A non-empty list replaces mouldList, shows the first template
                                // and sets selectedIndex to 0 before its detail is requested.
                                if (beans != null && beans.size() > 0) {
                                    mouldList.clear();
                                    mouldList.addAll(beans);
                                    mouldNameText.setText("" + beans.get(0).smsTemplateName);
                                    selectedIndex = 0;
                                    loadTemplateDetail("" + beans.get(0).smsTemplateId);
                                } else {
                                    // 没有模板时不会再请求模板详情，这里补扣一次计数
                                    if (pendingRequests.decrementAndGet() <= 0)
                                        dismissLoadingDialog();
                                }
                            } else if (pendingRequests.decrementAndGet() <= 0) {
                                // Blank content also means no detail request will follow, so the
                                // template detail's count is taken here, mirroring the empty-list
                                // branch above.
                                dismissLoadingDialog();
                            }
                        } else {
                            // A non-"00" code forces the counter to 0 and shows the server
                            // message, so the dialog does not stay open waiting for other replies.
                            pendingRequests.set(0);
                            dismissLoadingDialog();
                            Toast.makeText(SMSMouldActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds the fixed required tags. The ids "-3", "1" and "0" are the values that the request
     * builders test and send as is_zx.
     */
    public void initFlagList() {
        flagList = new ArrayList<>();
        FlagDataInfo flagDataInfo1 = new FlagDataInfo(0, "");
        flagDataInfo1.setFlagId("-3");
        flagDataInfo1.setFlagName("全部");
        flagList.add(flagDataInfo1);

        FlagDataInfo flagDataInfo2 = new FlagDataInfo(0, "");
        flagDataInfo2.setFlagId("1");
        flagDataInfo2.setFlagName("尊享会员");
        flagList.add(flagDataInfo2);

        FlagDataInfo flagDataInfo3 = new FlagDataInfo(0, "");
        flagDataInfo3.setFlagId("0");
        flagDataInfo3.setFlagName("集享会员");
        flagList.add(flagDataInfo3);
        tagListView.setTags(flagList, true);
    }

    /**
     * Redraws the bottom bar from tagConfirmNeeded. While it is true, the bar shows the grey
     * "确认标签" state and the count row is hidden. Otherwise it shows the red launch state, the
     * success text and the count row. It also writes activityCount into the total view.
     */
    public void refreshButtons() {
        ViewUtils.setText(totalNumberText, "" + activityCount);
        if (tagConfirmNeeded) {
            ViewUtils.setViewVisible(bottomView, View.VISIBLE);
            ViewUtils.setViewVisible(bottomLayout, View.GONE);
            ViewUtils.setBackgroundResource(confirmTagsText, R.drawable.rect_gray_with_stroke);
            ViewUtils.setBackgroundResource(launchButton, R.color.gray_txt);
            ViewUtils.setText(confirmTagsText, "确认标签");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ViewUtils.setTextColor(confirmTagsText, getResources().getColor(R.color.c7_white, null));
            else
                ViewUtils.setTextColor(confirmTagsText, getResources().getColor(R.color.c7_white));
        } else {
            // The confirmed state hides bottomView, shows bottomLayout and turns the launch button
            // red.
            ViewUtils.setViewVisible(bottomView, View.GONE);
            ViewUtils.setViewVisible(bottomLayout, View.VISIBLE);
            ViewUtils.setBackgroundResource(confirmTagsText, R.drawable.rect_red_with_stroke1);
            ViewUtils.setBackgroundResource(launchButton, R.color.c1_red);
            ViewUtils.setText(confirmTagsText, "发送对象选取成功!");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ViewUtils.setTextColor(confirmTagsText, getResources().getColor(R.color.c7_white, null));
            else
                ViewUtils.setTextColor(confirmTagsText, getResources().getColor(R.color.c7_white));
        }
    }

    /**
     * Replaces flagItems with copies of the server tags. The tagKey becomes the flag id and the
     * tagName becomes the label, and the flag id is later sent as the tag name with the value "1".
     */
    public void populateItemTags(List<FlagDataInfo> flags) {
        flagItems = new ArrayList<>();
        for (FlagDataInfo flag : flags) {
            FlagDataInfo flagData = new FlagDataInfo(0, "");
            flagData.setFlagId("" + flag.getTagKey());
            flagData.setFlagName("" + flag.getTagName());
            flagItems.add(flagData);
        }
        tagItemsView.setTags(flagItems, true);
    }

    /**
     * Supplies the layout that initPageView binds.
     */
    @Override
    protected int initPageLayoutID() {
        return R.layout.act_sms_mould;
    }
}
