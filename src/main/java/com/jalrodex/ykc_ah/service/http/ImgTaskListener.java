package com.jalrodex.ykc_ah.service.http;

import android.graphics.Bitmap;

/**
 * imgDowned receives TASKING, TASK_SUC or TASK_FA from ImgTask.
 */
public interface ImgTaskListener {
	
	/**
	 * 当imgTask完成后调用的回调方法
	 * @param bimap
	 * @param lenth
	 */
	public void setDownImg(Bitmap bimap, int lenth);
	
	public void imgDowned(int suc);
	
}
