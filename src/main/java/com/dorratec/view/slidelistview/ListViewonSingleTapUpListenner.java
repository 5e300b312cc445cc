/*
 * Single-method callback interface whose implementers receive onSingleTapUp with no arguments.
 */
package com.dorratec.view.slidelistview;

/**
 * 滑动删除列表的单击回调
 */
public interface ListViewonSingleTapUpListenner {
	void onSingleTapUp();
}
