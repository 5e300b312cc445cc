/*
 * Lets the user pick a car brand and then a model, and hands the choice back to the calling screen
 * as an activity result. `create` asks `PAction` for the brand list, and reply 30005 is sorted and
 * bound to the list and the alphabetic bar. Tapping a brand puts a `ModelsFragment` into
 * `fl_models`. When that fragment resumes, it clears the static `modeList` and asks for models.
 * Reply 10060 comes back to this activity, which fills that list through `setModelList` and
 * switches the panes. A model pick, or a custom model returned from `CustomCarModelActivity`,
 * finishes with `RESULT_OK` and the extras `label`, `value`, `band_value` and `diyModel`.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.BrandBean;
import com.jalrodex.ykc_ah.models.bean.CarBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_view.activities.CustomCarModelActivity;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.adapter.BrandsAdapter;
import com.jalrodex.ykc_ah.ui.adapter.ModelsAdapter;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 品牌
 */
public class UIBrandsList extends UIParent implements View.OnClickListener {

	/**
	 * Static so the nested fragment can read `mSelectBrand` from the live activity; `onDestroy`
	 * clears it.
	 */
	private static UIBrandsList mContext;

	private  ListView brandLv = null;
	private List<BrandBean> brandList = new ArrayList<BrandBean>();
	private ModelsFragment modelsFragment = null;
	private BrandsAdapter adapter;
	private QuickAlphabeticBar quickAlphabeticBar;
	/**
	 * The first brand tap adds the fragment to `fl_models`, and every later tap replaces it.
	 */
	private boolean isFirst = true;
	private String mCustomModel;
	/**
	 * Set before the fragment is created, because the fragment's `onCreateView` and its item click
	 * read it through `mContext`.
	 */
	public BrandBean mSelectBrand = null;
	
	/**
	 * The reply arrives through `p_h` as `arg1` 30005 and is handled in `responseJSONTaskMsg`.
	 */
	private void initBrandDatas() {
		showProgressDialog("", true, p_h);
		action.getCarBrand(); // 获取品牌列表
	}
	
	private View mViewSep;
	/**
	 * Runs only after the list is sorted, so the adapter and the alphabetic bar see the same order
	 * the bar jumps through.
	 */
	private void setAdapter(List<BrandBean> list) {
		
		adapter = new BrandsAdapter(UIBrandsList.this, list,quickAlphabeticBar);
		
		brandLv.setAdapter(adapter);
		quickAlphabeticBar.init(UIBrandsList.this);
		quickAlphabeticBar.setListView(brandLv);
		quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
		quickAlphabeticBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * ModelsFragment is built only with this screen's brand, action and handler and cannot be
	 * restored, so the saved state is not handed on: after a rotation or a process restore the
	 * screen starts again from the brand list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
	}

	@Override
	protected void create() {
		setContentView(R.layout.ui_company_brands_list);

		mContext = UIBrandsList.this;
		topBarView = new TopBarView(
				UIBrandsList.this,
				UIBrandsList.this.findViewById(R.id.top_bar),
				getResources().getString(
						R.string.company_brand_and_models_title), true);
		topBarView.setActionTitle("其他车型");

		// The action is built on `p_h`, so its replies reach `responseJSONTaskMsg` and
		// `responseErrorMsg` below.
		action = new PAction(p_h);

		brandLv = (ListView) findViewById(R.id.lv_brand);

		quickAlphabeticBar = (QuickAlphabeticBar)findViewById(R.id.quick_alphabetic_bar);
		mViewSep = findViewById(R.id.view_sep);
		
		initBrandDatas();

		brandLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// `position` indexes `brandList`, which is the same sorted list object given
					// to the adapter, so the tapped row and the chosen brand match.
					if (brandList != null && !brandList.isEmpty()) {
						mSelectBrand = brandList.get(position);
						modelsFragment = ModelsFragment.newInstance(
								UIBrandsList.this,
								brandList.get(position).getBandCodeName(),
								action, p_h);

						FragmentManager fragmentManager = getSupportFragmentManager();
						// The commit takes effect later; the fragment's `onResume` then starts the
						// model request for the chosen brand code name.
						FragmentTransaction transaction = fragmentManager
								.beginTransaction();
						// 首次添加车型列表，之后替换
						if (isFirst)
							transaction.add(R.id.fl_models, modelsFragment);
						else
							transaction.replace(R.id.fl_models, modelsFragment);
						transaction.commit();
						isFirst = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	@Override
	protected void onDestroy() {
		// Only the instance `mContext` still points to clears the statics, so a second instance is
		// not cut off when an older one is destroyed. The shared adapter is dropped along with it.
		if (mContext == this) {
			mContext = null;
			ModelsFragment.modelAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		// `what` 100 is a successful reply; any other value goes to the error handling.
		if (msg.what == 100) {
			switch (msg.arg1) {
			case 30005: // 品牌列表 
				brandList = ((Response) msg.obj).brandsList;
				
				 if (brandList != null && !brandList.isEmpty()) {
					// Orders brands by the natural order of their sort keys, so the alphabetic
					// bar's jumps follow the list.
					Collections.sort(brandList, new Comparator<BrandBean>() {
						@Override
						public int compare(BrandBean left, BrandBean right) {
							return left.getSortKey().compareTo(
									right.getSortKey());
						}
					});
					setAdapter(brandList);
				}
				break;
				
			case 10060: // 车型列表
				// When models exist, the alphabetic bar is hidden and the models pane and
				// separator are shown. An empty or missing list hides the pane and brings the bar
				// back, so the brand list stays usable.
				if( ((Response) msg.obj).modeList != null && !((Response) msg.obj).modeList.isEmpty() ){
					ModelsFragment.setModelList(((Response) msg.obj).modeList);
					
					quickAlphabeticBar.setVisibility(View.GONE);
					findViewById(R.id.fl_models).setVisibility(View.VISIBLE);
					mViewSep.setVisibility(View.VISIBLE);
					
				}else{
					findViewById(R.id.fl_models).setVisibility(View.GONE);
					
					quickAlphabeticBar.setVisibility(View.VISIBLE);
					mViewSep.setVisibility(View.GONE);
					
				}
				break;
				
			}
		} else {
			super.responseErrorMsg(msg);
		}
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back) { // 返回
			finish();
		} else if (v.getId() == R.id.top_action) { // 其他车型
			Bundle b = new Bundle();
			// Passes the last custom model returned, which is null before the first return.
			b.putString("model", mCustomModel);
			// Request code 3000 is what `activityResult` matches.
			jumpToPage(CustomCarModelActivity.class, b, true, 3000, false);
		}
	}
	
	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {
		super.activityResult(requestCode, resultCode, data);
		if( requestCode == 3000 && resultCode == Activity.RESULT_OK && data != null ){
			mCustomModel = data.getStringExtra("model");
			
			// A custom entry returns empty `label`, `value` and `band_value` with `diyModel` set.
			// A list pick sends the reverse, with `diyModel` empty, so the caller can tell which
			// kind of choice it got.
			Intent intent = new Intent();
			intent.putExtra("label", "");
			intent.putExtra("value", "");
			intent.putExtra("band_value", "");
			intent.putExtra("diyModel", mCustomModel);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 车型列表
	 */
	@SuppressLint("ValidFragment")
	public static class ModelsFragment extends Fragment {

		private Activity activity = null;
		private String brand = null;
		private PAction pAction = null;
		private Handler handler = null;
		 /**
		  * Static and shared by every fragment instance. `ModelsAdapter` holds this same list, so
		  * `addAll` followed by a notify shows the new models.
		  */
		 private static List<CarBean> modeList = new ArrayList<CarBean>();
		private ListView modelLv = null;
		 DisplayImageOptions options;
		/**
		 * Static so `setModelList`, called from the activity's handler, can notify it; the
		 * activity nulls it in `onDestroy`.
		 */
		private static ModelsAdapter modelAdapter = null;

		@SuppressLint("ValidFragment")
		private ModelsFragment(Activity activity, String brand, PAction action,
				Handler handler) {
			this.activity = activity;
			this.brand = brand;
			this.pAction = action;
			this.handler = handler;
		}

		/**
		 * Appends without clearing and expects `initModelDatas` to have emptied the list first. It
		 * also expects `onCreateView` to have created `modelAdapter`.
		 */
		public static void setModelList(List<CarBean> list){
			modeList.addAll(list);
			if( !modeList.isEmpty() )
				modelAdapter.notifyDataSetChanged();
		}
		
		
		static ModelsFragment newInstance(Activity activity, String brand,
				PAction action, Handler handler) {
			 ModelsFragment f = new  ModelsFragment(activity, brand, action,
					handler);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_car) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.default_car) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.default_car) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.build();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.ui_company_models_list,
					container, false);

			modelLv = (ListView) rootView.findViewById(R.id.lv_model);

			// The brand name comes from `mSelectBrand`, which the brand click sets before building
			// the fragment.
			modelAdapter = new ModelsAdapter(activity, options, modeList,  mContext.mSelectBrand.getBrandName());
			modelLv.setAdapter(modelAdapter);

			return rootView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			
			// Attached here rather than in `onCreateView`; `modelLv` already exists because
			// `onCreateView` runs first.
			modelLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if( modeList != null && !modeList.isEmpty() ){
						String label = modeList.get(position).getLabel();
						String value = modeList.get(position).getValue();
						
						Intent intent = new Intent();
						intent.putExtra("label", label);
						intent.putExtra("value", value);
						// `band_value` carries the brand's code name, the same value used for the
						// model request.
						intent.putExtra("band_value", mContext.mSelectBrand.getBandCodeName() );
						intent.putExtra("diyModel", "");
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}
				}
				
			});
		}
		
		
		@Override
		public void onResume() {
			super.onResume();
			// Every resume refetches the models, including a return to this screen.
			initModelDatas(brand);

		}

		protected void initModelDatas(String brand) {
			// Clearing first keeps `setModelList` from appending this brand's models after the
			// previous brand's models.
			if (modeList != null && !modeList.isEmpty()) {
				modeList.clear();
			}

			((UIParent) activity).showProgressDialog("", true, handler);
			pAction.getCarTypeList( brand ); // 获取车型列表
		
		}
		

	}
}
