/*
 * Wraps an MPAndroidChart LineChart to plot a list of PHDBean ratios as one line, with each item's
 * list index as x and its date as the x-axis label. The constructor configures the chart once.
 * setData replaces mData, toggles the no-data image and calls fillChartData, which rebuilds the
 * axists label map and the entries. getString reads the same mData to build tooltip text, and
 * initChart passes this object to MyMarkerView.
 */
package com.jalrodex.ykc_ah.new_view.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.melvetix.utils.TypeConvert;
import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_beans.PHDBean;
import com.jalrodex.ykc_ah.new_view.interfaces.IChargeDataFormat;

import java.util.ArrayList;
import java.util.HashMap;

public class MyLineChartView implements IChargeDataFormat {

	private LineChart mChart;
	private Context mContext;
	private TextView mTvReset;
	/**
	 * Maps x index, as a float key, to its date label.
	 */
	private HashMap<Float, String> axists = new HashMap<>();
	private ArrayList<PHDBean> mData;

	private ImageView mIvNoData;

	public MyLineChartView(Context context, View view){
		mContext = context;
		mChart = (LineChart) view.findViewById(R.id.line_chart);
		mIvNoData = (ImageView) view.findViewById(R.id.iv_no_data1);
		mTvReset = (TextView) view.findViewById(R.id.tv_reset);
		initChart();
		// The reset text view undoes any zoom or drag.
		mTvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != mChart){
					mChart.resetZoom();
				}
			}
		});
	}

	private void initChart(){
		mChart.setOnChartValueSelectedListener(new MyOnChartListener());

		mChart.setDrawGridBackground(false);

		// no description text
		mChart.getDescription().setEnabled(false);

		// enable touch gestures
		mChart.setTouchEnabled(true);

		// enable scaling and dragging
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		// With pinch zoom off, x and y scale independently.
		mChart.setPinchZoom(false);

		mChart.setBackgroundColor(Color.WHITE);
		mChart.setNoDataText("无饱和度数据");
		mChart.setNoDataTextColor(Util.getColor(mContext, R.color.light_gray));

		MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view, this);

		// Set the marker to the chart
		mv.setChartView(mChart);
		mChart.setMarker(mv);

		XAxis xl = mChart.getXAxis();
		xl.setDrawGridLines(true);
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		// Looks up axists by exact float key, so only label positions that land exactly on an item
		// index get text; all others are blank.
		xl.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				return (null != axists && axists.containsKey(value)) ? axists.get(value) : "";
			}
		});



		xl.setLabelRotationAngle(-45.0f);

		xl.setDrawLabels(true);
		// Forces exactly 10 evenly spaced labels whatever the point count.
		xl.setLabelCount(10, true);

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setGridColor(0xFF878686);
		leftAxis.setValueFormatter(new LargeValueFormatter());

		leftAxis.setAxisLineColor(Color.TRANSPARENT);
		leftAxis.setValueFormatter(new PercentFormatter());
		leftAxis.setDrawLabels(true);

		// Enabled but drawn with a transparent line and text, so it takes space on the right
		// without showing anything.
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setDrawAxisLine(true);
		rightAxis.setEnabled(true);
		rightAxis.setAxisLineColor(Color.TRANSPARENT);
		rightAxis.setDrawGridLines(false);
		rightAxis.setTextColor(Color.TRANSPARENT);
		rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		rightAxis.setXOffset(1f);

		Legend l = mChart.getLegend();
		// Legend shows the data set label without a colour box.
		l.setForm(Legend.LegendForm.NONE);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
	}

	public void setMinWidth(int width) {
		mChart.setMinimumWidth(width);
	}

	private class MyOnChartListener implements OnChartValueSelectedListener{

		@Override
		public void onValueSelected(Entry e, Highlight h) {

		}

		@Override
		public void onNothingSelected() {

		}
	}

	private void rotateXLable(float angle) {
		XAxis xl = mChart.getXAxis();
		if (null != xl) {
			xl.setLabelRotationAngle(angle);
		}
	}

	public void setCount(int count) {
		mChart.getXAxis();
	}

	public void setData(ArrayList<PHDBean> data) {
		// Drops the old data and highlight first, so an empty list leaves the chart blank with its
		// no-data text.
		mChart.clear();
		mData = data;
		if(Util.isListEmpty(data)){
			mChart.clear();
			mIvNoData.setVisibility(View.VISIBLE);
		}else{
			mIvNoData.setVisibility(View.GONE);
			fillChartData();
			mChart.invalidate();
		}
	}

	private void fillChartData() {
		if (null != mData) {
			int size = mData.size();
			if (size < 1) {
				return;
			}
			// Overrides the -45 degree rotation from initChart, so labels are horizontal once data
			// is shown.
			rotateXLable(0);

			float total = 0;
			ArrayList<String> satisfaction = new ArrayList<>();
			ArrayList<String> axistArr = new ArrayList<>();
			for (int i = 0; i < size; i++) {
				PHDBean data = mData.get(i);
				// Ratio strings are parsed with TypeConvert.toFloat.
				float radio = TypeConvert.toFloat(data.getRatio());
				total += radio;
				satisfaction.add(data.getRatio());
				axistArr.add(data.getDate());
			}
			// Rebuilt for each list so labels from an earlier, longer list do not linger.
			axists.clear();
			for(int i = 0; i < size; i++){
				axists.put((float) i, axistArr.get(i));
			}

			float avgValue = total / size;


			ArrayList<Entry> yVals1 = new ArrayList<>();
			ArrayList<Entry> yVals2 = new ArrayList<>();
			for (int i = 0; i < size; ++i) {
				float radio = TypeConvert.toFloat(satisfaction.get(i));
				yVals1.add(new Entry(i, radio));
				yVals2.add(new Entry(i, avgValue));
			}

			LineDataSet set1 = new LineDataSet(yVals1, "未来10小时内饱和度预测");

			set1.setAxisDependency(YAxis.AxisDependency.LEFT);
			set1.setDrawCircles(false);
			set1.setDrawCircleHole(false);
			set1.setLineWidth(1.0f);
			set1.setCircleColor(Color.WHITE);
			set1.setColor(Color.rgb(0x07, 0x8d, 0x3f));
			set1.setMode(LineDataSet.Mode.LINEAR);
			set1.setHighLightColor(Color.rgb(0x07, 0x8d, 0x3f));
			set1.setFillAlpha(0);
			// Hides the number drawn next to each point.
			set1.setValueFormatter(new NullValueFormatter());

			LineData data = new LineData(set1);
			data.setValueTextColor(Color.WHITE);
			data.setValueTextSize(9f);

			mChart.setData(data);
		}
	}


	/**
	 * Casts the x value to an index into mData. E.g. an item with date "14" and ratio "60" yields
	 * "时间: 14h", then "饱和度: 60%" on a new line; a null item gives an empty string.
	 */
	@Override
	public String getString(float value) {
		if(Util.isListEmpty(mData)){
			return "";
		}else{
			StringBuffer sbf = new StringBuffer();
			PHDBean phd = mData.get((int) value);
			if(null != phd){
				sbf=new StringBuffer("时间: " + phd.getDate() + "h");
				sbf.append("\n饱和度: ");
				sbf.append(phd.getRatio() + "%");
			}
			return sbf.toString();
		}
	}

	/**
	 * Returns empty text for every value, which suppresses point labels.
	 */
	private class NullValueFormatter implements IValueFormatter{

		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
			return "";
		}
	}
}
