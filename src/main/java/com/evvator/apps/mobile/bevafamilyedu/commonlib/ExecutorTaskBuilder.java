/*
 * Collects request settings through chained setters, then build wraps the builder in a task whose
 * execute queues it on a shared pool. On a pool thread, run calls request, which form-encodes the
 * post parameters, opens an HttpURLConnection, writes the body for POST and reads the whole answer
 * as UTF-8 text. The result is posted to the main thread as resultDataSuccess or resultDataFail,
 * carrying the request code.
 */
package com.evvator.apps.mobile.bevafamilyedu.commonlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.beva.commonlib.interfaces.IResponseCallBack;
import com.beva.commonlib.request.FProtocol;
import com.evvator.apps.mobile.bevafamilyedu.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds one HTTP request. The built task runs it on a pool thread and reports to the callback on
 * the main thread. The system property server.url, when set, sends the request to that address
 * with the same path.
 */
public class ExecutorTaskBuilder {

    private static final String TAG = "ExecutorTaskBuilder";
    /**
     * Three threads are shared by every task, so a fourth concurrent request waits in the queue
     * until one finishes.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever pool thread posts
     * them.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private String mPath;
    /**
     * GET unless set; request only treats POST specially, so any other method is sent as a plain
     * GET.
     */
    private FProtocol.HttpMethod mMethod = FProtocol.HttpMethod.GET;
    private FProtocol.NetDataProtocol.DataMode mDataMode = FProtocol.NetDataProtocol.DataMode.DATA_FROM_NET;
    private Map<String, String> mPostParameters;
    private int mRequestCode;
    private IResponseCallBack mCallBack;

    /**
     * The context is accepted but not kept.
     */
    public ExecutorTaskBuilder(Context context) {
    }

    public ExecutorTaskBuilder setPath(String path) {
        mPath = path;
        return this;
    }

    public ExecutorTaskBuilder setMethod(FProtocol.HttpMethod method) {
        mMethod = method;
        return this;
    }

    public ExecutorTaskBuilder setDataAccessMode(FProtocol.NetDataProtocol.DataMode dataMode) {
        mDataMode = dataMode;
        return this;
    }

    public ExecutorTaskBuilder setPostParameters(Map<String, String> postParameters) {
        mPostParameters = postParameters;
        return this;
    }

    public ExecutorTaskBuilder setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public ExecutorTaskBuilder setCallBack(IResponseCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public ExecutorTask build() {
        return new ExecutorTask(this);
    }

    public static class ExecutorTask implements Runnable {

        /**
         * The task reads the builder's fields when it runs, not when it is built, so setters
         * called after build but before a pool thread picks it up still take effect.
         */
        private final ExecutorTaskBuilder b;

        private ExecutorTask(ExecutorTaskBuilder builder) {
            b = builder;
        }

        public void execute() {
            EXECUTOR.execute(this);
        }

        @Override
        public void run() {
            try {
                // The body is read in full before delivery, so the callback gets the complete
                // text.
                final String body = request();
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        b.mCallBack.resultDataSuccess(b.mRequestCode, body);
                    }
                });
            } catch (final Exception e) {
                Logger.w(TAG, "request failed: " + b.mPath + " " + e);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        // Every failure, HTTP status codes included, is reported as NET_ERROR; a
                        // null exception message arrives as the text null through String.valueOf.
                        b.mCallBack.resultDataFail(b.mRequestCode, FProtocol.NetDataProtocol.ResponseStatus.NET_ERROR, String.valueOf(e.getMessage()));
                    }
                });
            }
        }

        private void deliver(Runnable runnable) {
            // Without a callback nothing is posted, so the request still runs but its result is
            // dropped.
            if (b.mCallBack != null) {
                MAIN_HANDLER.post(runnable);
            }
        }

        private String request() throws Exception {
            // Built for every method but sent only for POST; a GET carries the path alone.
            StringBuilder form = new StringBuilder();
            if (b.mPostParameters != null) {
                for (Map.Entry<String, String> entry : b.mPostParameters.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Keys and values are URL-encoded as UTF-8 and a null value becomes empty, so
                    // a=null and b="x y" give a=&b=x+y, in the map's iteration order.
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
            String path = b.mPath;
            String server = System.getProperty("server.url");
            if (!TextUtils.isEmpty(server)) {
                // getFile keeps only the path and query of mPath, so if mPath ends in
                // /list?page=1, the new address is server.url followed by /list?page=1.
                path = server + new URL(path).getFile();
            }
            boolean post = b.mMethod == FProtocol.HttpMethod.POST;
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            // 15 seconds to connect and 15 to read; a timeout throws and ends in resultDataFail.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Caches are off only for DATA_FROM_NET_NO_CACHE; every other mode, the default
            // included, allows them.
            conn.setUseCaches(b.mDataMode != FProtocol.NetDataProtocol.DataMode.DATA_FROM_NET_NO_CACHE);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The body must be written before getResponseCode, because the output stream can't
                // be opened once the response has been read.
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            try {
                int code = conn.getResponseCode();
                // Any status but 200, other 2xx codes included, counts as a failure, with a
                // message such as HTTP 404.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new Exception("HTTP " + code);
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                return bytes.toString("UTF-8");
            } finally {
                // disconnect runs whether the read succeeds or throws.
                conn.disconnect();
            }
        }
    }
}
