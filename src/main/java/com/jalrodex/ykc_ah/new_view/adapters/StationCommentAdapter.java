/*
 * Fills a station's comment list, where each row shows the commenter's avatar, name, time, text
 * and a display-only star score. getView inflates a row once, keeps its child views in a
 * ViewHolder set as the view tag, and rebinds those views for every position. Rows have no click
 * handling.
 */
package com.jalrodex.ykc_ah.new_view.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvetix.utils.TypeConvert;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_beans.CommentBean;
import com.jalrodex.ykc_ah.ui.pubView.CircleImageView;
import com.jalrodex.ykc_ah.util.Util;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;

/**
 * 充电站 评论
 * 
 */
public class StationCommentAdapter extends BaseAdapter {

	private ArrayList<CommentBean> mList;
	/**
	 * Per instance, taken from the context given to the constructor.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Avatar loading settings: 16-bit RGB_565 bitmaps, disk cache only with no memory cache, and
	 * EXIF orientation applied.
	 */
	private DisplayImageOptions mImgOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
			.cacheOnDisk(true).considerExifParams(true).build();
	private Activity activity;

	public StationCommentAdapter(Activity activity, ArrayList<CommentBean> list) {
		mList = list;
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the CommentBean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_station_comments,
					null);

			holder.ivAvatar = (CircleImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.ratingBar = (ScaleRatingBar) convertView
					.findViewById(R.id.simpleRatingBar);
			// Set while inflating, so every reused row stays display-only and a user cannot change
			// a shown score.
			holder.ratingBar.setIsIndicator(true);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentBean bean = mList.get(position);

		// A null entry skips binding, leaving the recycled row's previous content in place.
		if (bean != null) {
			String url = bean.getHeadImage();
			if (!Util.isStringEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, holder.ivAvatar,
						mImgOptions);
			} else {
				// The default avatar is set explicitly so a recycled row does not keep another
				// commenter's picture.
				holder.ivAvatar
						.setImageResource(R.drawable.ic_user_avatar_default);
			}

			// A name that Util.isStringEmpty reports as empty is replaced by a fixed placeholder,
			// so the name field is never left blank.
			String userName = Util.isStringEmpty(bean.getUserName()) ? "无"
					: bean.getUserName();
			
			holder.tvUserName.setText(userName);
			holder.tvTime.setText(bean.getCreateTime());

			int nums = TypeConvert.toInt(bean.getScore());
			holder.ratingBar.setRating(nums);
			holder.tvContent.setText(bean.getContent());
		}

		return convertView;
	}

	public static class ViewHolder {
		private CircleImageView ivAvatar;
		public TextView tvUserName;
		public TextView tvTime;
		public TextView tvContent;
		public ScaleRatingBar ratingBar;
	}
}
