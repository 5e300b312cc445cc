/*
 * Runs one HTTP request on a background thread and hands the parsed JSON result to an Android
 * Handler. doInBackground picks a path from reqModel: the default path uses HttpURLConnection and
 * sends a GET, or a multipart POST built by post() when a PostEntry is given; mode 1 sends the
 * PostEntry's key-value pairs form-encoded through Apache DefaultHttpClient. Both paths build a
 * Response from the JSON body of a 200 reply and record failures in exceptionMsg instead of
 * throwing. onPostExecute stamps the Response with uuid and maps it to a Handler message code.
 * Headers, the cookie flag and reqModel must be set before the task runs, because doInBackground
 * reads them.
 */
package com.jalrodex.ykc_ah.service.http;

import android.os.Handler;

import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.entry.PostEntry;
import com.jalrodex.ykc_ah.models.entry.PostFile;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.http.task.MyAsyncTask;
import com.jalrodex.ykc_ah.service.http.task.MyThreadPool;
import com.melvetix.utils.UtilLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONTask extends MyAsyncTask<String, Void, Response> {

    private final String TAG = "JSONTask: ";
    private Handler handler;
    /**
     * Kept as a field so onCancelled can disconnect a request in flight; only doWork assigns it,
     * so it stays null in mode 1.
     */
    private HttpURLConnection conn = null;
    /**
     * Echoed back as arg1 of every Handler message; the value 10000 also turns off response-body
     * logging in asString.
     */
    private int requestType = 0;
    /**
     * Null makes doWork send a GET; doMode1Work reads it without a null check, so mode 1 needs a
     * non-null entry.
     */
    private PostEntry post = null;
    private String uuid = null;
    /**
     * Applied in doWork after the fixed request properties, so a key such as Content-Type given
     * here replaces the built-in value; mode 1 ignores these headers.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private boolean isNeedCookie = true;
    /**
     * 1 selects the DefaultHttpClient form-encoded path; any other value, including the default 0,
     * uses doWork.
     */
    private int reqModel = 0;

    public JSONTask(Handler h, PostEntry post, int type, String uuid) {
        // A new MyThreadPool of three threads is created only when the inherited pool is missing
        // or has been shut down.
        if (pool == null || pool.THREAD_POOL_EXECUTOR == null || pool.THREAD_POOL_EXECUTOR.isShutdown()) {
            pool = new MyThreadPool(3);
        }
        this.handler = h;
        this.post = post;
        this.requestType = type;
        this.uuid = uuid;
    }

    @Override
    protected Response doInBackground(String... params) {
        // Only the first argument is used, as the full request URL.
        String httpUrl = params[0];
        Response reponse;
        if (reqModel == 1) {
            reponse = doMode1Work(httpUrl);
        } else {
            reponse = doWork(httpUrl);
        }
        return reponse;
    }

    private Response doWork(String httpUrl) {
        Response reponse = new Response();
        InputStream is = null;
        try {
            String host = null;
            if (MyApplication.getInstance().isCmwap) {// wap
                httpUrl = httpUrl.substring(7);
                host = httpUrl.substring(0, httpUrl.indexOf("/"));
                httpUrl = httpUrl.substring(httpUrl.indexOf("/"));

                httpUrl = "http://10.0.0.172:80" + httpUrl;
            }
            URL url = new URL(httpUrl);
            UtilLog.log(TAG, "Url: " + httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            if (MyApplication.getInstance().isCmwap) {// wap
                conn.setRequestProperty("X-Online-Host", host);
            }
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(readOut);
            conn.setUseCaches(false);
            if (post != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setInstanceFollowRedirects(true);
                // The boundary here must match the "*****" literal that post() writes between
                // parts.
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            } else {
                conn.setRequestMethod("GET");
            }
            if (headers.size() > 0) {
                ArrayList<Entry<String, String>> properties = new ArrayList<Entry<String, String>>(headers.entrySet());
                for (int i = 0; i < properties.size(); i++) {
                    Entry<String, String> entry = properties.get(i);
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (isNeedCookie) {
                CookieManager.setCookie(conn, MyApplication.getInstance()
                        .getApplicationContext());
            }
            // Every request property and the cookie must be set before this call, because post()
            // opens the output stream and that connects the connection.
            if (post != null) {
                post(conn, post);
            }

            // For a GET this opens the connection; after post() has already connected, the call
            // has no effect.
            conn.connect();

            // Reading the status sends the request, so CookieManager.getCookie runs afterwards,
            // once the response headers exist.
            int responseCode = conn.getResponseCode();

            if (isNeedCookie) {
                CookieManager.getCookie(conn, MyApplication.getInstance()
                        .getApplicationContext());
            }
            UtilLog.log(TAG, "responseCode: " + responseCode);

            // Any status other than 200 is thrown and caught below, so a 404, for example, ends as
            // exceptionMsg and reaches the Handler as message -100.
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    is = conn.getInputStream();
                    String data = asString(is);
                    reponse = new Response(new JSONObject(data));
                    break;
                default:
                    throw new IOException("Connection response status not OK:" + responseCode);

            }


        } catch (InterruptedIOException ine) {
            // Socket timeouts land here because SocketTimeoutException extends
            // InterruptedIOException; this catch must come before the IOException one. JSON parse
            // failures and even Errors are also turned into exceptionMsg.
            UtilLog.log(TAG, "InterruptedIOException: " + ine.getMessage());
            reponse.exceptionMsg = "InterruptedIOException: " + ine.getMessage();
        } catch (IOException io) {
            UtilLog.log(TAG, "IOException: " + io.getLocalizedMessage() + "--" + io.getMessage());
            reponse.exceptionMsg = "IOException: " + io.getMessage();
        } catch (Exception e) {
            UtilLog.log(TAG, "Exception: " + e.getMessage());
            reponse.exceptionMsg = "Exception: " + e.getMessage();
        } catch (Error e) {
            UtilLog.log(TAG, "Error: " + e.getMessage());
            reponse.exceptionMsg = "Error: " + e.getMessage();
        } finally {
            // Runs on every outcome, so the stream is closed and the connection dropped even after
            // an exception.
            clearNet(is, conn);
        }
        return reponse;
    }

    private Response doMode1Work(String httpUrl) {
        Response reponse = new Response();
        // The socket timeout reuses timeOut, so readOut has no effect in this mode.
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
        HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpPost post = new HttpPost(httpUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only key-value pairs are sent and null values are skipped; the entry's files are not
        // included in this mode.
        for (Entry<String, String> entry : this.post.getKey_values().entrySet()) {
            if (entry.getValue() != null) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            HttpResponse response = httpClient.execute(post);
            // Any other status returns the default Response with exceptionMsg still null, so
            // onPostExecute dispatches it by its code.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String responseData = EntityUtils.toString(response.getEntity());
                reponse = new Response(new JSONObject(responseData));
            }

        } catch (InterruptedIOException ine) {
            UtilLog.log(TAG, "InterruptedIOException: " + ine.getMessage());
            reponse.exceptionMsg = "InterruptedIOException: " + ine.getMessage();
        } catch (IOException io) {
            UtilLog.log(TAG, "IOException: " + io.getLocalizedMessage() + "--" + io.getMessage());
            reponse.exceptionMsg = "IOException: " + io.getMessage();
        } catch (Exception e) {
            UtilLog.log(TAG, "Exception: " + e.getMessage());
            reponse.exceptionMsg = "Exception: " + e.getMessage();
        } catch (Error e) {
            UtilLog.log(TAG, "Error: " + e.getMessage());
            reponse.exceptionMsg = "Error: " + e.getMessage();
        } finally {
            // A new client is built for each call, so its connection manager is shut down here on
            // every path.
            post.abort();
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return reponse;
    }

    @Override
    protected void onPostExecute(Response result) {
        // uuid is stamped before any branch, so cancelled and failed results also carry it.
        result.uuid = this.uuid;
        if (isCancelled()) {
            UtilLog.log(TAG, "isCancelled == true");
            // Cancellation reaches the handler as what -200 (PAction.NETWORK_CANCLE); any exception
            // and code 2001 as what -100. arg1 always carries requestType.
            handler.sendMessage(handler.obtainMessage(-200, requestType, 0, result));
            return;
        }

        if (result.exceptionMsg != null) {
            UtilLog.log(TAG, "NETWORK_ERROR");
            handler.sendMessage(handler.obtainMessage(-100, requestType, 0, result));
            return;
        }
        // A reply that parsed but carries code 2001 is routed like a network failure.
        if (result.code == 2001) {
            handler.sendMessage(handler.obtainMessage(-100, requestType, 0, result));
            return;
        }

        UtilLog.log(TAG, "status: " + result.code);
        // Otherwise the server's code itself becomes the message what, so the receiver must switch
        // on response codes.
        handler.sendMessage(handler.obtainMessage(result.code, requestType, 0, result));

    }

    public String asString(InputStream is) throws IOException {
        // 50120 is only the starting capacity; the buffer grows for longer bodies.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(50120);
        byte[] buf = new byte[256];
        int len; // 读取到的数据长度
        while ((len = is.read(buf)) != -1) {
            // Cancellation is checked after each 256-byte read. The IOException thrown here is
            // caught in doWork and becomes exceptionMsg.
            if (isCancelled())
                throw new IOException("Connection response status not OK:");
            baos.write(buf, 0, len); // 输出到返回数据中...
        }
        baos.flush();
        if (isCancelled())
            throw new IOException("Connection response status not OK:");

        String result = baos.toString("UTF-8");
        baos.close();

        if (requestType != 10000)
            UtilLog.log(TAG, "response: " + result);
        return result;
    }

    /**
     * Writes each non-null field as "--*****", a Content-Disposition line with its name, a blank
     * line and the UTF-8 value, then the file parts, and ends with "--*****--".
     */
    public static void post(HttpURLConnection conn, PostEntry postEntry) throws IOException {
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        // 写入post表单
        for (Entry<String, String> entry : postEntry.getKey_values()
                .entrySet()) {
            if (entry.getValue() == null)
                continue;

            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data; name=\""
                    + entry.getKey() + "\"" + lineEnd);
            dos.writeBytes(lineEnd);
            dos.write(entry.getValue().getBytes("utf-8"));
            dos.writeBytes(lineEnd);
        }
        // 写入post文件
        ArrayList<PostFile> files = postEntry.getFiles();
        for (int i = 0; i < files.size(); i++) {
            PostFile pf = files.get(i);
            // One PostFile can supply both data and filePath, and each becomes its own part; file
            // parts carry no name attribute.
            if (pf.data != null) {
                dos.writeBytes(twoHyphens + boundary + lineEnd);
                dos.writeBytes("Content-Disposition: form-data;"
                        + lineEnd);
                dos.writeBytes(lineEnd);
                dos.write(pf.data, 0, pf.data.length);
                dos.writeBytes(lineEnd);
            }
            if (pf.filePath != null) {
                File file = new File(pf.filePath);
                // A missing file aborts the whole request with an IOException before its part is
                // written.
                if (!file.exists())
                    throw new IOException("Upload file is not exists");

                dos.writeBytes(twoHyphens + boundary + lineEnd);
                dos.writeBytes("Content-Disposition: form-data;"
                        + lineEnd);
                dos.writeBytes("Content-Type: application/octet-stream; charset=utf-8" + lineEnd);
                dos.writeBytes(lineEnd);

                InputStream is = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        dos.write(buffer, 0, len);
                    }
                } finally {
                    is.close();
                }
                dos.writeBytes(lineEnd);
            }
        }
        dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
        dos.flush();
        dos.close();
    }

    /**
     * Accepts null for either argument, and any exception while closing is dropped.
     */
    public static void clearNet(InputStream is, HttpURLConnection conn) {
        try {
            if (is != null) {
                is.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A repeated key overwrites the earlier value, since headers is a map.
     */
    public void addHeader(String key, String val) {
        headers.put(key, val);
    }

    /**
     * Only doWork reads this flag; mode 1 never sends or stores cookies.
     */
    public void setNeedCookie(boolean isNeedCookie) {
        this.isNeedCookie = isNeedCookie;
    }

    @Override
    public void onCancelled() {
        try {
            // When conn is still null, disconnect throws and the empty catch absorbs it.
            cancel(true);
            conn.disconnect();
        } catch (Exception e) {
        }
    }

    public int getReqModel() {
        return reqModel;
    }

    public void setReqModel(int reqModel) {
        this.reqModel = reqModel;
    }

}
