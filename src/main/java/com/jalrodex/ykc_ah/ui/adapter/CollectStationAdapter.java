/*
 * Fills a list of saved charging stations, wrapping each row together with a swipe-revealed delete
 * view. getView binds name, address, logo, free and total pile counts, distance from a stored
 * location, prices and parking notes. It also wires buttons for navigation and deletion. The
 * delete button calls back into the hosting activity and navigation goes through the application
 * instance, so the adapter's context must be an activity of the expected type. Logos load through
 * Universal Image Loader with the options built in the constructor.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.new_view.activities.CollectStationsActivity;
import com.jalrodex.ykc_ah.ui.charging.UISearchStationResult;
import com.jalrodex.ykc_ah.ui.charging.UIStations;
import com.jalrodex.ykc_ah.ui.pubView.SwipeItemLayout;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

public class CollectStationAdapter extends BaseAdapter {
	private static final String TAG = "StationAdapter";
	private LayoutInflater inflater = null;
	private ArrayList<StationBean> mLstStation;
	private DisplayImageOptions mImgOptions;
	private Context mContext;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	public CollectStationAdapter(Context context, ArrayList<StationBean> lstStation) {
		mContext = context;
		mLstStation = lstStation;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Logos decode as RGB_565 and are cached on disk only, not in memory.
		mImgOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
		        .build();
	}

	@Override
	public int getCount() {
		return mLstStation == null ? 0 : mLstStation.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the station bean at the position, or null when no list was given.
		return mLstStation != null ? (StationBean) mLstStation.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			View view01 = LayoutInflater.from(mContext).inflate(R.layout.adapter_station_list_item, null);
			View view02 = LayoutInflater.from(mContext).inflate(R.layout.item_delete, null);
			// SwipeItemLayout holds both the row view and the delete view, so findViewById on the
			// wrapper reaches children of both.
			convertView = new SwipeItemLayout(view01,view02, null, null);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_station_item_name);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_station_item_address);
			holder.tvIdlePileNum = (TextView) convertView
					.findViewById(R.id.tv_station_item_pile_idle_num);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_station_item_distance);
			holder.fyNav = (FrameLayout) convertView
					.findViewById(R.id.fy_navigation);
			holder.lyExtra = (LinearLayout) convertView.findViewById(R.id.ly_extra);
			holder.tvParking = (TextView) convertView.findViewById(R.id.tv_parking);
			holder.tvLimit = (TextView) convertView.findViewById(R.id.tv_limit);
			holder.tvDel = (TextView)convertView.findViewById(R.id.delete_action); 
			holder.tvOrginPrice = (TextView) convertView.findViewById(R.id.tv_orgin_price);
			holder.tvDiscountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price);
			holder.tvOrginPriceFlag = (TextView) convertView.findViewById(R.id.tv_orgin_price_flag);
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_station_item_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row data is read straight from the list with no null check, so every element must be
		// non-null.
		final StationBean sb = (StationBean) mLstStation.get(position);
		holder.tvName.setText(sb.getsName()); //站点名称
		holder.tvAddress.setText(sb.getAddress()); //站点地址
		String imgUrl = sb.getAppLogoImg();
		if (!Util.isStringEmpty(imgUrl)) {
			holder.ivLogo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgUrl, holder.ivLogo, mImgOptions);
		} else {
			holder.ivLogo.setVisibility(View.GONE);
		}
		
		// Free counts stay 0 when their text is empty. Non-numeric text throws
		// NumberFormatException from Integer.valueOf.
		int freeA = 0;  //空闲交流
		int freeD = 0;
		String freeAlternativeCount = sb.getFreeAlternativeCount();  //空闲可用插口数量
		String freeDirectCount = sb.getFreeDirectCount(); //空闲可用直流插口数量
		String acPiles = "0";
		String dcPiles = "0";
		if (!Util.isStringEmpty(freeAlternativeCount)) {
			freeA += Integer.valueOf(freeAlternativeCount);
		} 
		if (!Util.isStringEmpty(freeDirectCount)) {
			freeD += Integer.valueOf(freeDirectCount);
		} 
		acPiles = sb.getAlternativeCount(); //站点总交流插口数量
		 dcPiles = sb.getDirectCount();  //站点总直流插口数量
		if (Util.isStringEmpty(acPiles)) { //站点总交流插口数量
			acPiles = "0";
		}
		if (Util.isStringEmpty(dcPiles)) {
			dcPiles = "0";
		}

		// A section appears only when its total is not "0". Free DC 3 of "10" with AC total "0"
		// gives "空闲电桩:直流(3/10)  " with no AC part.
		StringBuffer sbf = new StringBuffer("空闲电桩:");
		if (!Util.isStringEmpty(dcPiles) && !"0".equals(dcPiles)) {
			sbf.append("直流(");
			sbf.append(freeD);
			sbf.append("/");
			sbf.append(dcPiles);
			sbf.append(")  ");
		}
		
		if (!Util.isStringEmpty(acPiles) && !"0".equals(acPiles)) {
			sbf.append("交流(");
			sbf.append(freeA);
			sbf.append("/");
			sbf.append(acPiles);
			sbf.append(")");
		}
		
		holder.tvIdlePileNum.setText(sbf.toString());
		final String stationName = sb.getsName();
		// Missing coordinates stay 0 and still feed both the distance call and the navigation
		// target.
		double dLong = 0;
		double dLat = 0;
		StringBuffer sbf1 = new StringBuffer();
		if (!Util.isStringEmpty(sb.getLongitude())) {
			dLong = Double.valueOf(sb.getLongitude());
		}
		
		if (!Util.isStringEmpty(sb.getLatitude())) {
			dLat = Double.valueOf(sb.getLatitude());
		}
		final double dlo = dLong;
		final double dla  = dLat;
		// The result is divided by 1000 and labelled km, so 2345 becomes
		// Util.formatWith2Point(2.345) plus "km". A zero or negative distance leaves the text
		// empty, which also clears any text a recycled row carried.
		double distance = Util.calculateDistance(Finals.Lbsy, Finals.Lbsx, dLat, dLong);
		if (distance > 0) {
			sbf1.append(Util.formatWith2Point(distance/1000));
			sbf1.append("km");
		}
		holder.tvDistance.setText(sbf1.toString());
		holder.fyNav.setOnClickListener(new View.OnClickListener() { //搜索结果界面
			
			@Override
			public void onClick(View v) {
				// Chooses the screen to call by the context's class name, then casts the context
				// to whichever of the two search screens matched.
				String className = mContext.getClass().getName();
				if (!Util.isStringEmpty(className) && className.contains("UISearchStationResult")) {
					UISearchStationResult context = (UISearchStationResult) mContext;
					if (context != null) {
						context.startNavigate(stationName, dlo, dla); 
					}
				} else if (!Util.isStringEmpty(className) && className.contains("UIStations")) {  //地图快照界面
					UIStations context = (UIStations)mContext;
					if (context != null) {
						context.startNavigate(stationName, dlo, dla);
					}
				}

			}
		});
		// The service-object text goes into the limit view unchanged, and a null value leaves that
		// view empty.
		final String servcieObject = sb.getServiceObject();		
		holder.tvLimit.setText(servcieObject); //限制条件
		//设置现价并为原价添加删除线
		String originalPrice = sb.getOriginalPrice(); //原价
		String discountPrice = sb.getDiscountPrice(); //现价
		// A differing discount shows both prices, with the original struck through. setFlags
		// replaces all paint flags, which is why anti-alias is passed again here.
		if (!Util.isStringEmpty(discountPrice) && !discountPrice.equals(originalPrice)) {  //现价不为空且与原价不相等
			holder.tvDiscountPrice.setVisibility(View.VISIBLE);
			holder.tvOrginPriceFlag.setVisibility(View.VISIBLE);
			holder.tvDiscountPrice.setText(discountPrice + "元");
			holder.tvOrginPrice.setText(originalPrice+ "元");
			holder.tvOrginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		} else {
			holder.tvDiscountPrice.setVisibility(View.GONE);
			holder.tvOrginPriceFlag.setVisibility(View.GONE);
			// Clears a strike-through a recycled row may carry. Anti-alias is kept.
			holder.tvOrginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			holder.tvOrginPrice.setText(originalPrice+ "元");
		}
		
		String parking = sb.getParkRemark();  //停车收费信息
		// The whole extra block is hidden when there is no parking note, while the limit text
		// above is set either way.
		if (!Util.isStringEmpty(parking)) {
			holder.lyExtra.setVisibility(View.VISIBLE);
			if (!Util.isStringEmpty(parking)) {
				holder.tvParking.setText(parking);
				holder.tvParking.setVisibility(View.VISIBLE);
			} else {
				holder.tvParking.setVisibility(View.GONE);
			}
		} else {
			holder.lyExtra.setVisibility(View.GONE);
		}
		
		// Navigation from the frame runs through tryNav, and the cast requires the adapter's
		// context to be an Activity.
		holder.fyNav.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CollectStationAdapter.this.tryNav((Activity)mContext, dlo, dla);
					}
		});	
		// The bound station's id is captured per row. The context must be a
		// CollectStationsActivity, or the cast throws ClassCastException.
		holder.tvDel.setOnClickListener(new View.OnClickListener() {  //删除某个条目
			
			@Override
			public void onClick(View v) {
				CollectStationsActivity pActivity = (CollectStationsActivity)mContext;
				if (pActivity != null) {
					pActivity.cancelCollection(sb.getId());
				}
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		public TextView tvName; // 站点名称
		public TextView tvAddress; // 站点地址 
		public TextView tvIdlePileNum; // 空闲电桩数量
		public TextView tvDistance; // 站点距离
		public FrameLayout fyNav; // 导航
		LinearLayout lyExtra;  //停车信息,限制条件
		TextView tvParking; //停车信息
		TextView tvLimit; //限制条件
		TextView tvDel; //关注站点列表删除某个条目
		TextView tvOrginPrice, tvDiscountPrice, tvOrginPriceFlag; //原价,现价,原价标识
		public ImageView ivLogo;
	}
	/**
	 * Does nothing when the application instance is null. Longitude is passed before latitude,
	 * followed by a final 0.
	 */
	private void tryNav(Activity activity, double dLng, double dLat) {
		if (MyApplication.getInstance() != null) {
			MyApplication.getInstance().startNavigate(activity, dLng, dLat, 0);
		}
	}
	
}
