/*
 * Loads an activity template by id and shows its fields: name, type, feedback rules, points
 * settings and, when the template has them, its times. It then takes member tags, sends them to a
 * confirm service for a member count and costs, and submits a create-activity request. Tags come
 * in one of two ways: as preset names from the launching intent, or as a list fetched from the
 * server for the user to check. Fields such as tagIds, tagsConfirmed, memberCount and the cost
 * strings are shared between the callbacks. The intended order is template loaded, then tags
 * confirmed, then launch, because submitActivity refuses to send until tags are confirmed and the
 * member count is non-zero. Channel "1" identifies itself with a token and ids from the intent;
 * other channels use the store id saved in MerchantPrefs.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.ActivityCostBean;
import com.evdavel.jxmanagerA.model.CouponConsumptionDetail;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.model.MemerAllBean;
import com.evdavel.jxmanagerA.model.StartActivityBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.view.pickerview.TimePickerView;
import com.evdavel.jxmanagerA.view.pickerview.listener.CustomListener;
import com.evdavel.jxmanagerA.view.tagview.TagListView;
import com.evdavel.jxmanagerA.view.tagview.TagView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import frame.lib.http.request.RequestError;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CouponConsupmtionActivity extends StatusBarActivity implements View.OnClickListener {

	private TextView titleText;
	private RelativeLayout leftLayout;
	private ScrollView scrollView;

	private TextView nameView;

	private TextView startTimeView;
	private TextView endTimeView;

	private TextView typeView;
	private TextView conditionView;
	private TextView wayView;
	private TextView integralWayView;
	private TextView integralPointsView;
	private TextView perFixView;
	private TextView integralMaxView;
	private LinearLayout pointsLayout;
	private LinearLayout multiLayout;

	private TagListView tagListView;
	private TextView confirmTagsView;
	private TextView totalNumberView;

	/**
	 * Backs the TagListView; the tag listener reads each entry's checked state from it. The
	 * preset-names path appends to it, and onTagsLoaded replaces it with a new list.
	 */
	private List<FlagDataInfo> flagList = new ArrayList<>();
	/**
	 * Comma-free handling is left to TagListView; here "" means nothing selected, so confirmTags
	 * rejects it, and "-1" is left out of both confirm and create requests.
	 */
	private String tagIds = "";
	private String tagNames = "";

	private String storeId = "";
	private String merchIds = "";
	/**
	 * Gate for submitActivity. It is set after a confirm succeeds or when the template already
	 * carries tag names, and reset on every tag check change.
	 */
	private Boolean tagsConfirmed = false;
	/**
	 * A value of zero blocks submitActivity, so a confirmed tag set with no members cannot be
	 * launched.
	 */
	private int memberCount = 0;
	private String activityCost = "";
	private String communicateCost = "";

	private String couponNumber = "";
	private String messageCount = "";
	private String appCount = "";
	/**
	 * Replaced by activityCost + communicateCost once tags are confirmed; the 0.01 start value is
	 * sent only if neither path has set it.
	 */
	private Double totalPaid = 0.01;

	private Button launchButton;

	private String templateId = "";

	/**
	 * Kept in a field so the finish and cancel buttons wired inside the custom layout can reach
	 * the picker built in the same showTimePicker call.
	 */
	private TimePickerView pickerView;

	/**
	 * Stays null until the template request succeeds, and the launch click does nothing while it
	 * is null.
	 */
	private CouponConsumptionDetail.ConsumptionData consumptionData;

	@Override
	protected int initPageLayoutID() {

		return R.layout.activity_consumption_start_act;
	}

	@Override
	protected void initPageView() {

		leftLayout = (RelativeLayout) findViewById(R.id.left_rl_btn);
		titleText = (TextView) findViewById(R.id.title_text);

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		nameView = (TextView) findViewById(R.id.activity_name);

		startTimeView = (TextView) findViewById(R.id.activity_start_time);
		endTimeView = (TextView) findViewById(R.id.activity_end_time);

		typeView = (TextView) findViewById(R.id.activity_type);
		pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
		multiLayout = (LinearLayout) findViewById(R.id.ll_multi);
		conditionView = (TextView) findViewById(R.id.txt_fb_condition);
		wayView = (TextView) findViewById(R.id.txt_fb_way);
		integralWayView = (TextView) findViewById(R.id.txt_integral_way);
		integralPointsView = (TextView) findViewById(R.id.txt_integral_points);
		perFixView = (TextView) findViewById(R.id.txt_per_fix);
		integralMaxView = (TextView) findViewById(R.id.txt_integral_max);

		tagListView = (TagListView) findViewById(R.id.tag_listview);
		confirmTagsView = (TextView) findViewById(R.id.txt_confir_tags);
		totalNumberView = (TextView) findViewById(R.id.total_number);

		launchButton = (Button) findViewById(R.id.btn_launch);
	}

	@Override
	protected void initPageViewListener() {
		leftLayout.setOnClickListener(this);
		launchButton.setOnClickListener(this);
		confirmTagsView.setOnClickListener(this);

		// Any check change cancels the earlier confirmation: the count drops to 0, the confirm
		// button is relabelled, and the user must confirm again before launching. The confirm
		// button is visible only while at least one tag is checked.
		tagListView
				.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {

					@Override
					public void onTagCheckedChanged(TagView view,
							FlagDataInfo info, int position) {
						memberCount = 0;
						Boolean existChecked = false;
						for (int i = 0; i < flagList.size(); i++) {
							if (flagList.get(i).isChecked()) {
								existChecked = true;
								break;
							}
						}
						if (existChecked) {
							confirmTagsView.setVisibility(View.VISIBLE);
						} else {
							confirmTagsView.setVisibility(View.GONE);
						}
						// The scroll is posted to the main thread's queue so it runs after this
						// event finishes, once the visibility change has taken effect.
						new Handler().post(new Runnable() {
							public void run() {
								scrollView.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
						tagsConfirmed = false;
						tagListView.setTags(flagList, true);
						totalNumberView.setText("" + memberCount);
						confirmTagsView.setText("确认标签");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_launch:
				if (consumptionData == null) {
					break;
				}
				// If the template has no preset tag ids, the current selection in the view is
				// used; otherwise tagIds keeps the value from the intent.
				if("".equals(consumptionData.getTagIds())){
					tagIds = tagListView.getSelectedTags();
				}
				submitActivity();
				break;
			case R.id.left_rl_btn:
				finish();
				break;
			case R.id.txt_confir_tags:
				tagIds = tagListView.getSelectedTags();
				confirmTags();
				break;
			// These two cases are reachable only when the template lacked times, because only then
			// do the time views get this listener.
			case R.id.activity_start_time:
				showTimePicker(startTimeView, 0, null);
				break;
			case R.id.activity_end_time:
				showTimePicker(endTimeView, 1, null);
				break;
		}
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		leftLayout.setVisibility(Button.VISIBLE);
		titleText.setText(getString(R.string.activity_consumption_detail));

		confirmTagsView.setVisibility(View.GONE);
		// For channel "1", store and merchant ids come from the intent; otherwise merchIds stays
		// "" and the store id comes from prefs.
		if (AppConfig.channel.equals("1")) {
			storeId = getIntent().getStringExtra("ids");
			merchIds = getIntent().getStringExtra("merChids");
		} else {
			storeId = MerchantPrefs.getStoreId(CouponConsupmtionActivity.this);
		}
		totalNumberView.setText("" + memberCount);

		templateId = getIntent().getStringExtra("template_id");
		tagIds = getIntent().getStringExtra("tag_ids");
		tagNames = getIntent().getStringExtra("tag_names");
		// The dialog is dismissed in both the error and success callbacks of the template request.
		showLoadingDialog(true);
		requestActivityTemplate();
	}

	private void requestActivityTemplate() {
		HashMap<String, String> parameters = new HashMap<String, String>();

		try {
			// Any encoding exception is caught and printed, and the request still goes out with
			// whatever entries were added before it.
			parameters.put("template_id", ParamEncoder.encode(templateId));

			if (AppConfig.channel.equals("1")) {
				parameters.put("token",
						ParamEncoder.encode(MerchantPrefs.getToken(this)));

			} else {
				parameters.put("merch_id",
						ParamEncoder.encode(MerchantPrefs.getStoreId(this)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// json请求串
		Gson gson = new Gson();
		String json = gson.toJson(parameters);

		// The parameter JSON is wrapped with the service name from a string resource, then posted
		// to the URL picked for the device mode and tagged with this activity.
		String request = ApiCallback.buildRequestJson(
				this, getString(R.string.java_dms_activity_template_byid), json);
		OkGo.<JsonObject>post(
				CommonUtils.getRequestURLByDeviceMode(CouponConsupmtionActivity.this)).tag(this)
				.upJson(request).execute(new ApiCallback<JsonObject>(CouponConsupmtionActivity.this, parameters) {
			@Override
			public void onError(Response<JsonObject> response) {
				super.onError(response);
				dismissLoadingDialog();
			}

			@Override
			public void onSuccess(
					Response<JsonObject> response) {
				dismissLoadingDialog();
				String msg = getMsg(response.body());
				String code = getCode(response.body());
				String content = getContent(response.body());
				// "00" is the success code; any other code shows the server's message as a toast.
				if (code.equals("00")) {
					Gson gson = new Gson();
					CouponConsumptionDetail detail = gson.fromJson(content, CouponConsumptionDetail.class);
					consumptionData = detail.getData();
					String title = "";
					if (AppConfig.channel.equals("1")) {
						title = MerchantPrefs.getMerchantName(CouponConsupmtionActivity.this) + "-"
								+ consumptionData.getTemplateName();
					} else {
						title = MerchantPrefs.getStoreName(CouponConsupmtionActivity.this) + "-"
								+ consumptionData.getTemplateName();
					}
					nameView.setText(title);
					typeView.setText(consumptionData.getTypeName());
					conditionView.setText(consumptionData.getFeedbackConditions());
					wayView.setText(consumptionData.getReturnName());

					// Both times are shown only when both are present and non-empty; otherwise
					// both views become clickable and open the picker.
					if(consumptionData.getStartTime()!=null&&!"".equals(consumptionData.getStartTime())&&consumptionData.getEndTime()!=null&&!"".equals(consumptionData.getEndTime())){
						startTimeView.setText(consumptionData.getStartTime());
						endTimeView.setText(consumptionData.getEndTime());
					}else {
						startTimeView.setOnClickListener(CouponConsupmtionActivity.this);
						endTimeView.setOnClickListener(CouponConsupmtionActivity.this);
					}

					// pointOrCoupon "1" shows the points section. returnPointType "1" (fixed)
					// hides the per-yuan row, and "2" (per yuan) shows it with the maximum. Other
					// type values leave the row and label as the layout defines them.
					if (consumptionData.getPointOrCoupon().equals("1")) {
						pointsLayout.setVisibility(View.VISIBLE);
						if (consumptionData.getReturnPointType().equals("1")) {//固定积分
							multiLayout.setVisibility(View.GONE);
							perFixView.setText("回馈积分");
						} else if (consumptionData.getReturnPointType().equals("2")) {//每元计算
							multiLayout.setVisibility(View.VISIBLE);
							perFixView.setText("每元回馈");
							integralMaxView.setText(consumptionData.getMaxReturnPoint());
						}
						integralWayView.setText(consumptionData.getReturnPointName());
						integralPointsView.setText(consumptionData.getReturnNumber());
					} else if (consumptionData.getPointOrCoupon().equals("2")) {
						pointsLayout.setVisibility(View.GONE);
					} else {
						pointsLayout.setVisibility(View.GONE);
					}
					// A template that already names tags counts as confirmed, and its totals are
					// used directly. valueOrZero turns missing values into "0" before parsing; for
					// example, activityCost "12.5" with a null communicateCost gives totalPaid
					// 12.5.
					if(!"".equals(consumptionData.getTagNames())){
						tagsConfirmed = true;
						memberCount = Integer.parseInt(valueOrZero(consumptionData.getTotalNumber()));
						activityCost = valueOrZero(consumptionData.getActivityCost());
						communicateCost = valueOrZero(consumptionData.getCommunicateCost());
						couponNumber = valueOrZero(consumptionData.getCouponNumber());
						messageCount = valueOrZero(consumptionData.getMessageCount());
						appCount = valueOrZero(consumptionData.getAppCount());
						totalNumberView.setText("" + memberCount);
						totalPaid = Double.parseDouble(activityCost)+Double.parseDouble(communicateCost);
					}
				} else {
					Toast.makeText(CouponConsupmtionActivity.this, msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// This runs right after the template request is sent, without waiting for its response.
		// Each preset name becomes a checked tag with id 0, shown as non-checkable, and the
		// confirm button stays hidden.
		if (!"".equals(tagNames)) {
			confirmTagsView.setVisibility(View.GONE);
			String[] tagsArr = tagNames.split(",");
			for(int i = 0;i<tagsArr.length;i++){
				FlagDataInfo info =new FlagDataInfo(0,"");
				info.setFlagName(tagsArr[i]);
				info.setChecked(true);
				flagList.add(info);
			}
			tagListView.setTags(flagList, false);
		} else {
			requestTags();
		}
	}
	/**
	 * Fetches the store's tag list, identified by token on channel "1" and by storeId otherwise,
	 * and hands a "00" response to onTagsLoaded. No loading dialog is shown for this call.
	 */
	private void requestTags() {
		HashMap<String, String> parameters = new HashMap<String, String>();

		try {
			if (AppConfig.channel.equals("1")) {
				parameters.put("token",
						ParamEncoder.encode(MerchantPrefs.getToken(this)));
			} else {
				parameters.put("storeId",
						ParamEncoder.encode(MerchantPrefs.getStoreId(this)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// json请求串
		Gson gson = new Gson();
		String json = gson.toJson(parameters);

		String request = ApiCallback.buildRequestJson(
				this, getString(R.string.java_dms_activitytags), json);
		OkGo.<JsonObject>post(
				CommonUtils.getRequestURLByDeviceMode(CouponConsupmtionActivity.this)).tag(this)
				.upJson(request).execute(new ApiCallback<JsonObject>(CouponConsupmtionActivity.this, parameters) {
			@Override
			public void onError(Response<JsonObject> response) {
				super.onError(response);
			}

			@Override
			public void onSuccess(
					Response<JsonObject> response) {
				String msg = getMsg(response.body());
				String code = getCode(response.body());
				String content = getContent(response.body());
				if (code.equals("00")) {
					Gson gson = new Gson();
					MemerAllBean bean = gson.fromJson(content, MemerAllBean.class);
					onTagsLoaded(bean);
				} else {
					Toast.makeText(CouponConsupmtionActivity.this, msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * The checks run in order and only the first failing one shows a toast: start time, end time,
	 * confirmation, then a non-zero member count. Only when all pass is the create request built
	 * and sent.
	 */
	private void submitActivity() {
		String start = startTimeView.getText().toString();
		String end = endTimeView.getText().toString();
		if ("".equals(start)) {
			Toast.makeText(getApplicationContext(), "请选择起始时间！",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(end)) {
			Toast.makeText(getApplicationContext(), "请选择终止时间！",
					Toast.LENGTH_SHORT).show();
		} else if (!tagsConfirmed) {
			Toast.makeText(getApplicationContext(), "请先确定标签选择！",
					Toast.LENGTH_SHORT).show();
		} else if (memberCount == 0) {
			Toast.makeText(getApplicationContext(), "当前标签下没有会员，请重新选择！",
					Toast.LENGTH_SHORT).show();
		} else {
			showLoadingDialog(true);
			HashMap<String, String> parameters = new HashMap<String, String>();
			try {
				if (!"-1".equals(tagIds)) {
					parameters.put("tagIds", ParamEncoder.encode(tagIds));
				}
				parameters.put("template_id", ParamEncoder.encode(templateId));
				parameters.put("name", ParamEncoder.encode(nameView.getText()
						.toString()));
				// The type is sent as a fixed "1" for this screen.
				parameters.put("type", ParamEncoder.encode("1"));
				parameters.put("activityNum", ParamEncoder.encode("" + memberCount));
				parameters.put("messageCount", ParamEncoder.encode(messageCount));
				parameters.put("startTime", ParamEncoder.encode(startTimeView.getText().toString()));
				parameters.put("endTime", ParamEncoder.encode(endTimeView.getText().toString()));
				parameters.put("appCount", ParamEncoder.encode(appCount));
				parameters
						.put("activityCost", ParamEncoder.encode(activityCost));
				parameters.put("communicateCost",
						ParamEncoder.encode(communicateCost));
				// "#.##" keeps at most two decimals and drops trailing zeros, so 12.5 is sent as
				// "12.5" and 3.0 as "3".
				DecimalFormat df = new DecimalFormat("#.##");
				parameters.put("totalPaid",ParamEncoder.encode(df.format(totalPaid)));
				parameters.put("storeId", ParamEncoder.encode(storeId));

				if (AppConfig.channel.equals("1")) {
					parameters.put("token", ParamEncoder.encode(MerchantPrefs.getToken(this)));
				} else {
					parameters.put("merch_id", ParamEncoder.encode(MerchantPrefs.getStoreId(this)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On success, the response object is cast to StartActivityBean and passed to
			// handleStartActivity; on data failure only the dialog is closed.
			requestNetData(new ApiRequest(CouponConsupmtionActivity.this,
					getString(R.string.create_template_activity), parameters,
					new StartActivityBean(), 2,
					new ApiRequest.SuccessCallback() {
						@Override
						public void success(Object data) {
							dismissLoadingDialog();
							handleStartActivity((StartActivityBean) data);
						}
					}, new ApiRequest.DataFailCallback() {

				@Override
				public void datafail(RequestError error) {
					dismissLoadingDialog();
				}
			}, true));
		}
	}
	/**
	 * Parses both strings with the same pattern formatDate writes, and returns true only when
	 * start is strictly later than end, so equal times are accepted. The time picker calls it
	 * before writing either field.
	 */
	public static boolean isEndBeforeStart(String startTime,String endTime){
        boolean back=false;
        String start=startTime;
        String end=endTime;
        SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date startDate=null,endDate=null;
        try{
            startDate=format.parse(start);
            endDate=format.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startDate.getTime()>endDate.getTime()){
            back=true;
        }else if(startDate.getTime()<endDate.getTime()){
            back=false;
        }else{
            back=false;
        }
        return back;
    }

	/**
	 * Returns "0" for null, "" or the literal text "null", so the parseInt and parseDouble calls
	 * on template values get a numeric string.
	 */
	private String valueOrZero(String input){
		if(!"".equals(input)&&input!=null&&!"null".equals(input)){
			return input;
		}else{
			return "0";
		}
	}

	/**
	 * Sends the selected tag ids to the confirm service to get the member count and costs. storeId
	 * is always sent; token and merchIds are added only on channel "1".
	 */
	private void confirmTags() {
		if ("".equals(tagIds)) {
			Toast.makeText(getApplicationContext(), "请选择标签！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> parameters = new HashMap<String, String>();
		try {
			if (!"-1".equals(tagIds)) {
				parameters.put("tagIds", ParamEncoder.encode(tagIds));
			}
			// storeId
			parameters.put("storeId", ParamEncoder.encode(storeId));

			if (AppConfig.channel.equals("1")) {
				parameters.put("token", ParamEncoder.encode(MerchantPrefs.getToken(this)));
				parameters.put("merchIds", ParamEncoder.encode(merchIds));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showLoadingDialog(true);
		String request = ApiCallback.buildRequestJson(this,
				getString(R.string.java_dms_activitytags_confirm), new Gson()
						.toJson(parameters));
		OkGo.<JsonObject>post(CommonUtils.getRequestURLByDeviceMode(CouponConsupmtionActivity.this)).tag(this)
				.upJson(request).execute(new ApiCallback<JsonObject>(CouponConsupmtionActivity.this, parameters) {
			@Override
			public void onError(Response<JsonObject> response) {
				super.onError(response);
				dismissLoadingDialog();
			}

			@Override
			public void onSuccess(
					Response<JsonObject> response) {
				String msg = getMsg(response.body());
				String code = getCode(response.body());
				String content = getContent(response.body());
				dismissLoadingDialog();
				if (code.equals("00")) {
					Gson gson = new Gson();
					ActivityCostBean bean = gson.fromJson(content,
							ActivityCostBean.class);
					// Inside a "00" response, result "0" means the tags were accepted. This stores
					// the totals that submitActivity and handleStartActivity send on, and marks
					// the tags confirmed. Any other result shows the message.
					if (bean.getResult().equals("0")) {
						tagsConfirmed = true;
						memberCount = Integer.parseInt(bean.getTotalNumber());
						activityCost = bean.getActivityCost();
						communicateCost = bean.getCommunicateCost();

						couponNumber = bean.getCouponNumber();
						messageCount = bean.getMessageCount();
						appCount = bean.getAppCount();
						totalNumberView.setText("" + memberCount);
						totalPaid = Double.parseDouble(activityCost)+Double.parseDouble(communicateCost);
					} else {
						Toast.makeText(CouponConsupmtionActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	/**
	 * On result "0", rebuilds flagList from the bean, copying each id and name as an unchecked,
	 * checkable tag. Any other result is passed with its message to MerchantPrefs.handleResponse.
	 * The tag listener reads the field, so it sees the new list.
	 */
	public void onTagsLoaded(MemerAllBean bean) {
		if ("0".equals(bean.getResult())) {
			flagList = new ArrayList<FlagDataInfo>();
			for (int i = 0; i < bean.getList().length; i++) {
				FlagDataInfo info = new FlagDataInfo(0, "");
				info.setFlagId(bean.getList()[i].getFlagId());
				info.setFlagName(bean.getList()[i].getFlagName());
				flagList.add(info);
			}
			tagListView.setTags(flagList, true);
		} else {
			MerchantPrefs.handleResponse(CouponConsupmtionActivity.this,
					bean.getResult(), bean.getMessage());
		}
	}
	/**
	 * On respCode "00", a template whose havaPay is "1" opens the pay confirmation with the costs
	 * and the bean's data as trans_seqno, and this screen stays open. Otherwise it reports
	 * success, opens the joined-activities list on the all tab and finishes. A non-"00" code shows
	 * the bean's message.
	 */
	private void handleStartActivity(StartActivityBean bean) {
		if ("00".equals(bean.getRespCode())) {
			if(consumptionData.getHavaPay().equals("1")){
				Intent intent = new Intent(this, ActivityPayConfirm.class);
				intent.putExtra("title", nameView.getText().toString());
				intent.putExtra("time", startTimeView.getText().toString() + "-"
						+ endTimeView.getText().toString());
				intent.putExtra("couponNumber", couponNumber);
				intent.putExtra("activityCost", activityCost);
				intent.putExtra("communicateCost", communicateCost);
				intent.putExtra("trans_seqno", bean.getData());
				intent.putExtra("needRefresh", "0");
				startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), "创建成功！",Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(CouponConsupmtionActivity.this, ShopJoinedActivity.class);
				intent.putExtra("type",ShopJoinedActivity.TAB_ALL);
				intent.putExtra("needBack", "1");
				startActivity(intent);
				finish();
			}
		} else {
			Toast.makeText(getApplicationContext(), bean.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Offers dates from now until the same month and day ten years ahead. A picked start is
	 * checked against any existing end, and a picked end against any existing start. A rejected
	 * pick shows a toast and leaves the field unchanged.
	 */
	private void showTimePicker(final TextView textView, final int type, Date date) {
		Calendar selectedDate = Calendar.getInstance();
		int beginYear = selectedDate.get(Calendar.YEAR);
		Calendar startDate = Calendar.getInstance();
		// Despite its name, startDate is the upper bound of the range: today's month and day, ten
		// years on.
		startDate.set(beginYear + 10, selectedDate.get(Calendar.MONTH),
				selectedDate.get(Calendar.DAY_OF_MONTH));
		// 设置时间范围
		pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				String start = startTimeView.getText().toString();
				String end = endTimeView.getText().toString();
				if (type == 0) {
					if(!"".equals(end)){
						if(isEndBeforeStart(formatDate(date),end)){
						Toast.makeText(CouponConsupmtionActivity.this, "活动终止时间不得小于开始时间！", Toast.LENGTH_SHORT).show();
						}else {
							textView.setText(formatDate(date));
						}
					}else {
						textView.setText(formatDate(date));
					}
				} else {
					if(!"".equals(start)){
						if(isEndBeforeStart(start,formatDate(date))){
							Toast.makeText(CouponConsupmtionActivity.this, "活动终止时间不得小于开始时间！", Toast.LENGTH_SHORT).show();
						}else {
							textView.setText(formatDate(date));
						}
					}else{
						textView.setText(formatDate(date));
					}
				}
			}
		}).setDate(selectedDate)
				.setRangeDate(selectedDate, startDate)
				.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
					@Override
					public void customLayout(View v) {
						TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
						TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
						// Finish reads the wheels' value through returnData before closing; cancel
						// only closes, so nothing is written.
						tv_finish.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pickerView.returnData();
								pickerView.dismiss();
							}
						});
						tv_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pickerView.dismiss();
							}
						});
					}
				}).setType(new boolean[]{true, true, true, true, true, true})
				.setLabel("年", "月", "日", "时", "分", "秒")
				.setCenterLabel(true).setDividerColor(0xFF24AD9D)
				.build();
		pickerView.show();
	}
	/**
	 * Uses the same pattern as isEndBeforeStart so picked values can be compared; a new formatter
	 * is made on each call.
	 */
	private String formatDate(Date date){
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateStr = format.format(date);
		return dateStr;
	}
}
