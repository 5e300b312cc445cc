/*
 * Binds each comment to a row showing an avatar, station name, time, text, a read-only star rating
 * and optional label tags, plus a delete icon. getView builds a row's child views once, keeps them
 * in a ViewHolder stored as the view tag, and rebinds them for every position. Delete clicks pass
 * the comment id to the hosting activity.
 */
package com.jalrodex.ykc_ah.new_view.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetix.utils.TypeConvert;
import com.melvetix.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_beans.CommentBean;
import com.jalrodex.ykc_ah.new_view.activities.MyCommentsActivity;
import com.jalrodex.ykc_ah.new_view.views.Comment1View;
import com.jalrodex.ykc_ah.ui.pubView.CircleImageView;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;

public class MyCommentAdapter extends BaseAdapter {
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

	public MyCommentAdapter(Activity activity, ArrayList<CommentBean> list) {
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
		// Returns the position itself, not the bean; the comment has to be read from the list
		// given to the constructor.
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
			convertView = inflater.inflate(R.layout.item_my_comments, null);

			holder.ivAvatar = (CircleImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
			holder.commentView = (Comment1View) convertView
					.findViewById(R.id.cv_comment);
			holder.ratingBar = (ScaleRatingBar)convertView.findViewById(R.id.simpleRatingBar);
			// Indicator mode makes the bar display-only; it is set once, when the row is first
			// inflated, and reused rows keep it.
			holder.ratingBar.setIsIndicator(true);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CommentBean bean = mList.get(position);

		// A null entry skips binding, so the row keeps whatever a recycled view last showed.
		if (bean != null) {
			String url = bean.getHeadImage();
			if (!Util.isStringEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, holder.ivAvatar,
						mImgOptions);
			} else {
				// The default avatar is set explicitly so a recycled row does not keep another
				// user's picture.
				holder.ivAvatar
						.setImageResource(R.drawable.ic_user_avatar_default);
			}
			
			int nums = TypeConvert.toInt(bean.getScore());
			holder.ratingBar.setRating(nums);
			
			holder.tvTitle.setText(bean.getStationName());
			holder.tvTime.setText(bean.getCreateTime());
			holder.tvContent.setText(bean.getContent());

			String labels = bean.getStationLabel();
			String[] arr = null;
			// Tags come from a comma-joined string: "fast,quiet" gives two tags, while "," splits
			// into an empty array because trailing empty strings are dropped, so the tag view is
			// hidden.
			if (!Util.isStringEmpty(labels)) {
				arr = labels.split(",");

				if (arr.length < 1) {
					holder.commentView.setVisibility(View.GONE);
				} else {
					holder.commentView.setVisibility(View.VISIBLE);
					holder.commentView.initData(arr);
				}
			} else {
				holder.commentView.setVisibility(View.GONE);
			}

			// The listener is replaced on every bind and captures this row's bean, so a recycled
			// view deletes the comment it currently shows; the cast ties this adapter to a
			// MyCommentsActivity host.
			holder.ivDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (activity != null) {
						((MyCommentsActivity) activity).deleteComment(bean
								.getId());
					}
				}
			});
		}

		return convertView;
	}

	public static class ViewHolder {
		private CircleImageView ivAvatar;
		public TextView tvTitle;
		public TextView tvTime;
		public TextView tvContent;
		public ImageView ivDel;
		public Comment1View commentView;
		public ScaleRatingBar ratingBar;
	}
}
