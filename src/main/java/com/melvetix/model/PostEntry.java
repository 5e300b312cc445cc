/*
 * Builds the form fields of one encrypted request. Plain parameters are collected in SvcCont as
 * quoted values. setCommon writes the encryption, compression, session and client flags into
 * MSGReq, and addSvcContValue then encodes a value into MSGReq according to those flags.
 * MyOkHttpClient passes the whole SvcCont map, in its toString form, through addSvcContValue and
 * posts MSGReq as the form body.
 */
package com.melvetix.model;

import android.os.Build;

import com.jalrodex.ykc_ah.models.entry.PostFile;
import com.melvetix.net.CookieManager;
import com.melvetix.utils.Base64;
import com.melvetix.utils.DES;
import com.melvetix.utils.GZipUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostEntry implements Serializable{
	private static final long serialVersionUID = 1L;
	/**请求入参信息 key=val */
	private Map<String, String> SvcCont = new HashMap<String, String>();
	/**加密及压缩加密信息  **/
	private Map<String, String> MSGReq = new HashMap<String, String>();
	private ArrayList<PostFile> files = new ArrayList<PostFile>();
	/**客户端接口API信息**/
	private String mApiInfo = "";
	
	public PostEntry( ) {
		addParam("terminal", "android");
		// For example, version "2.0", model M and release "10" give "2.0-android-M_10".
		mApiInfo = Globals.getVersionName() + "-android-" + Build.MODEL + "_"
				+ Build.VERSION.RELEASE;
	}
	
	/**
	 * 设置加密 压缩上传数据标识
	 * @param IsSec 是否加密
	 * @param IsZip 是否压缩
	 */
	public void setCommon(int IsSec,int IsZip) {
		MSGReq.put("IsSec", IsSec+"");
		MSGReq.put("IsZip", IsZip+"");
		// TransID is the stored session id, which is empty when none has been saved.
		MSGReq.put("TransID", CookieManager.getSessionId(Globals.getAppContext()));
		MSGReq.put("API", mApiInfo);
		MSGReq.put("api_ver", Globals.getVersionName());
	}
	// 普通参数未加密
	public void addParam(String key, String value) {
		// For example, abc becomes 'abc', and a null value becomes 'null'.
		value = "'" + value + "'";// JSON返回类型格式 字符串存在 单引号
		SvcCont.put(key, value);
	}
	/**
	 * 添加请求信息字段
	 * @param key
	 * @param value 
	 */
	public void addSvcContValue(String key, String value) {
		// Requires setCommon first, because the IsSec and IsZip flags are read back from MSGReq.
		// With IsSec "1", the URL-encoded bytes are DES-encrypted, gzipped if IsZip is "1", then
		// Base64-encoded. On any exception the key is not stored.
		try {
			value = URLEncoder.encode(value, "utf-8");
			byte[] vb = value.getBytes();
			boolean hasSx = false;
			if (MSGReq.get("IsSec").equals("1")) {
				vb = DES.encrypt(vb);
				hasSx = true;
			}
			if (MSGReq.get("IsZip").equals("1")) {
				vb = GZipUtil.byteCompress(vb);
			}
			if (hasSx) {
				byte[] bb = Base64.encode(vb);
				value = new String(bb);
			}
			MSGReq.put(key, value);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void addFile(PostFile file) {
		this.files.add(file);
	}

	public void addFile(String fromName, String fileName, byte[] data,
			String filePath) {
		addFile(fromName, fileName, data, filePath, "application/octet-stream");
	}

	public void addFile(String fromName, String fileName, byte[] data,
			String filePath, String contentType) {
		PostFile file = new PostFile();
		file.fromName = fromName;
		file.fileName = fileName;
		file.data = data;
		file.filePath = filePath;
		file.contentType = contentType;
		this.files.add(file);
	}

	/**
	 * Returns the live map, not a copy, so callers' changes write through.
	 */
	public Map<String, String> getParam_values() {
		return this.SvcCont;
	}
	
	public Map<String, String> getKey_values() {
		return this.MSGReq;
	}

	public ArrayList<PostFile> getFiles() {
		return files;
	}

	@Override
	public String toString() {
		return "MSGReq" + MSGReq;
	}
}
