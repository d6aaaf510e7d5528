/*
 * Shows star-rating statistics: five per-star counts with percentages and a pie chart, plus a
 * yearly curve chart. process fires a request, and a successful response reaches
 * onStatisticsLoaded. That method shows an error dialog when the result is not "0". Otherwise it
 * fills the week views through showWeekStatistics and adds a CurveChartView into the linear
 * container.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.StarStatisticsBean;
import com.evdavel.jxmanagerA.utils.DialogUtils;
import com.evdavel.jxmanagerA.view.CurveChartView;
import com.evdavel.jxmanagerA.view.PieChart;
import com.evdavel.jxmanagerA.view.PieSlice;

import frame.lib.http.request.RequestError;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KoubeiQushiActivity extends StatusBarActivity
{

	@BindView(R.id.left_img)
	ImageView				leftImg;
	@BindView(R.id.txt_quit)
	TextView				txtQuit;
	@BindView(R.id.left_rl_btn)
	RelativeLayout			leftRlBtn;
	@BindView(R.id.title_text)
	TextView				titleText;
	@BindView(R.id.right_text)
	TextView				rightText;
	@BindView(R.id.right_rl_btn)
	RelativeLayout			rightRlBtn;
	Double					maxValue	= 8.0;
	Double					minValue	= 0.0;
	@BindView(R.id.piechart)
	PieChart				piechart;
	@BindView(R.id.start1_text)
	TextView				start1Text;
	@BindView(R.id.start2_text)
	TextView				start2Text;
	@BindView(R.id.start3_text)
	TextView				start3Text;
	@BindView(R.id.start4_text)
	TextView				start4Text;
	@BindView(R.id.start5_text)
	TextView				start5Text;
	@BindView(R.id.linear)
	RelativeLayout			linear;
	@BindView(R.id.qushi_ll)
	LinearLayout			qushiLl;
	/**
	 * Sum of the five star counts, set by showWeekStatistics and used as the divisor for each
	 * percentage.
	 */
	int						total;
	HashMap<Double, Double>	valueMap;

	@Override
	protected int initPageLayoutID()
	{
		return R.layout.activity_koubeiqushi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	protected void initPageView()
	{
		// Looks up the title view again locally instead of using the bound field of the same name.
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getString(R.string.statistics_str));
		leftRlBtn.setVisibility(View.VISIBLE);
		leftRlBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	protected void initPageViewListener()
	{

	}

	/**
	 * Starts the network load as soon as the page is processed.
	 */
	@Override
	protected void process(Bundle savedInstanceState)
	{
		loadStarStatistics();
	}

	/**
	 * Returns a pseudo-random number between min and max, inclusive.
	 *
	 * @param min Minimum value
	 * @param max Maximum value
	 * @return Integer between min and max, inclusive.
	 */
	public int randomBetween(int min, int max)
	{
		// For example, min 1 and max 3 give a double in [1, 3) that rounds to 1, 2 or 3.
		return (int) Math.round(Math.random() * (max - min) + min);
	}

	/**
	 * Sends no parameters. The response is parsed into a StarStatisticsBean and passed to
	 * onStatisticsLoaded; a data failure is ignored here, so the page simply stays unfilled.
	 */
	public void loadStarStatistics()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		ApiRequest request = new ApiRequest(this, getString(R.string.starStatistics_url), params,
				new StarStatisticsBean(), 1, new ApiRequest.SuccessCallback()
				{

					@Override
					public void success(Object respData)
					{
						onStatisticsLoaded((StarStatisticsBean) respData);
					}
				}, new ApiRequest.DataFailCallback()
				{

					@Override
					public void datafail(RequestError err)
					{
					}
				}, true);
		request.setTag("storeinfo.json");
		requestNetData(request);
	}

	/**
	 * Reads indexes 0 to 4, so it needs at least five entries, and each count must be a decimal
	 * integer string or parseInt throws.
	 */
	private void showWeekStatistics(StarStatisticsBean.WeekStatistics[] statistics)
	{
		total = Integer.parseInt(statistics[0].getCount()) + Integer.parseInt(statistics[1].getCount())
				+ Integer.parseInt(statistics[2].getCount()) + Integer.parseInt(statistics[3].getCount())
				+ Integer.parseInt(statistics[4].getCount());

		// The ".0" pattern always prints one decimal and drops a leading zero, for example 60
		// becomes "60.0" and 0.5 becomes ".5".
		DecimalFormat df = new DecimalFormat(".0");
		// With counts 3, 1, 0, 0, 1 the total is 5, so star 1 shows 3 and 3 * 100 / 5 = "60.0%". A
		// zero count skips the division and shows "(0%)".
		if ((Integer.parseInt(statistics[0].getCount()) != 0))
		{
			String fl = df.format(Float.parseFloat(statistics[0].getCount()) * 100.0F / total);
			start1Text.setText(getString(R.string.star1) + Integer.parseInt(statistics[0].getCount()) + "(" + fl
					+ "%)");
		}
		else
		{
			start1Text.setText(getString(R.string.star1) + Integer.parseInt(statistics[0].getCount()) + "(0%)");
		}
		if ((Integer.parseInt(statistics[1].getCount()) != 0))
		{
			String fl = df.format(Float.parseFloat(statistics[1].getCount()) * 100.0F / total);
			start2Text.setText(getString(R.string.star2) + Integer.parseInt(statistics[1].getCount()) + "(" + fl
					+ "%)");
		}
		else
		{
			start2Text.setText(getString(R.string.star2) + Integer.parseInt(statistics[1].getCount()) + "(0%)");
		}
		if ((Integer.parseInt(statistics[2].getCount()) != 0))
		{
			String fl = df.format(Float.parseFloat(statistics[2].getCount()) * 100.0F / total);
			start3Text.setText(getString(R.string.star3) + Integer.parseInt(statistics[2].getCount()) + "(" + fl
					+ "%)");
		}
		else
		{
			start3Text.setText(getString(R.string.star3) + Integer.parseInt(statistics[2].getCount()) + "(0%)");
		}
		if ((Integer.parseInt(statistics[3].getCount()) != 0))
		{
			String fl = df.format(Float.parseFloat(statistics[3].getCount()) * 100.0F / total);
			start4Text.setText(getString(R.string.star4) + Integer.parseInt(statistics[3].getCount()) + "(" + fl
					+ "%)");
		}
		else
		{
			start4Text.setText(getString(R.string.star4) + Integer.parseInt(statistics[3].getCount()) + "(0%)");
		}
		if ((Integer.parseInt(statistics[4].getCount()) != 0))
		{
			String fl = df.format(Float.parseFloat(statistics[4].getCount()) * 100.0F / total);
			start5Text.setText(getString(R.string.star5) + Integer.parseInt(statistics[4].getCount()) + "(" + fl
					+ "%)");
		}
		else
		{
			start5Text.setText(getString(R.string.star5) + Integer.parseInt(statistics[4].getCount()) + "(0%)");
		}
		// Slices follow star order 1 to 5 with fixed colours; each slice is sized by the raw count
		// and has an empty label.
		List<PieSlice> slices = new ArrayList<PieSlice>();
		slices.add(new PieSlice("", Integer.parseInt(statistics[0].getCount()), getResources().getColor(R.color.purple)));
		slices.add(new PieSlice("", Integer.parseInt(statistics[1].getCount()),
				getResources().getColor(R.color.light_blue)));
		slices.add(new PieSlice("", Integer.parseInt(statistics[2].getCount()),
				getResources().getColor(R.color.light_green)));
		slices.add(new PieSlice("", Integer.parseInt(statistics[3].getCount()), getResources().getColor(R.color.orange)));
		slices.add(new PieSlice("", Integer.parseInt(statistics[4].getCount()),
				getResources().getColor(R.color.light_red)));
		piechart.setData(slices);
	}

	/**
	 * A null response or a result other than "0" shows a one-button dialog with the server
	 * message, or an empty text if the response is null.
	 */
	public void onStatisticsLoaded(StarStatisticsBean resp)
	{
		if (resp == null || !"0".equals(resp.getResult()))
		{
			DialogUtils.showDialogOneButton(this, "", resp == null ? "" : resp.getMessage());
		}
		else
		{
			// The week section is drawn only when the week array exists and is non-empty.
			if ((resp.getStatistics().getWeekStatistics() != null) && resp.getStatistics().getWeekStatistics().length > 0)
			{
				showWeekStatistics(resp.getStatistics().getWeekStatistics());

			}
			if ((resp.getStatistics().getYearStatistics() != null) && resp.getStatistics().getYearStatistics().length > 0)
			{
				if ((resp.getStatistics().getWeekStatistics() != null) && resp.getStatistics().getWeekStatistics().length > 0)
				{
					showWeekStatistics(resp.getStatistics().getWeekStatistics());
				}
				List<Integer> mDatas = new ArrayList<Integer>();
				List<String> mTips = new ArrayList<String>();

				// Each year entry gives one point: its count, parsed as an int, is the value and
				// its time string is the matching label.
				for (int i = 0; i < resp.getStatistics().getYearStatistics().length; i++)
				{
					mDatas.add(Integer.parseInt(resp.getStatistics().getYearStatistics()[i].getCount()));
					mTips.add(resp.getStatistics().getYearStatistics()[i].getTime());
				}

				// A new chart view is created from the collected points and appended to the linear
				// container.
				CurveChartView curve = new CurveChartView(this, mDatas, mTips);
				linear.addView(curve);
			}
		}
	}
}
