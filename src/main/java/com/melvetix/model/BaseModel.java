/*
 * Base for model classes that are themselves HTTP response listeners, holding an HTTP client, an
 * optional completion receiver and the server base address used to build request URLs.
 */
package com.melvetix.model;

import com.melvetix.net.IHttpClient;
import com.melvetix.net.MyHttpResponseListener;

public abstract class BaseModel extends MyHttpResponseListener{
    private static final String TAG = "BasePresenter";
    
    /**
     * IHttpClient通信类
     */
    protected IHttpClient mHttpClient;
    
    /**
     * IModelComplete完成工作接口
     */
    protected IModelComplete mComplete;

    private static final String TEST_URL_BASE = "http://203.0.113.10:8081/sbdep";
    private static final String ZHSH_URL_BASE = "http://203.0.113.10:8081/sbdep";
    /**
     * Public and not final, so it can be changed at runtime; it starts as the test base address.
     */
    public static String BASE_URL = TEST_URL_BASE;

    /**
     * 完成工作
     * @param isSuccessful 是否成功的标识
     */
    protected void onComplete(boolean isSuccessful) {
        // The null check lets a model run with no completion receiver attached.
        if (mComplete != null) {
            mComplete.onCompleted(isSuccessful);
        }
    }
}
