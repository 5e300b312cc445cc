/*
 * Callback for item clicks, passing the view, its position and an id.
 */
package com.jalrodex.ykc_ah.service.interfaces;

import android.view.View;

/**
 * 列表项点击回调
 */
public interface MyOnItemClickListener {
	void onItemClick(View v, int position, int id);
}
