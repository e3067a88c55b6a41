/*
 * Sends requests to the server address read from BaseEvent on each call, through one process-wide
 * OkHttp client, and posts every outcome to the main thread. requestAsyn builds GET or form POST
 * requests and upLoadFile builds multipart ones; both hand off to enqueue, which sends
 * asynchronously. Transport errors and non-2xx statuses reach onReqFailed, and any 2xx body
 * reaches onReqSuccess as raw text.
 */
package com.evnetec.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evnetec.entity.BaseEvent;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 与服务器的 JSON 接口通信(OkHttp), 结果在主线程交给 ReqCallBack
 */
public class HttpOK {

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile HttpOK instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler;

    private HttpOK(Context context) {
        // Bound to the main looper, so callbacks run on the UI thread whichever thread OkHttp
        // used.
        handler = new Handler(context.getMainLooper());
    }

    public static HttpOK getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpOK.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and only its application context,
                    // so the singleton does not keep an Activity alive.
                    instance = new HttpOK(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private String url(String action) {
        // Reads the property on every request, so a change to app.baseUrl applies to later calls;
        // action get/province becomes the base address followed by /get/province.
        return new BaseEvent().getBaseUrl() + "/" + action;
    }

    /**
     * @param type 0: GET, 1: POST 表单
     */
    public <T> Call requestAsyn(String action, int type, Map<String, String> params, ReqCallBack<T> callBack) {
        Request request;
        // Any type other than 0 is sent as a POST form; params is iterated in both branches, so it
        // must not be null.
        if (type == 0) {
            HttpUrl.Builder url = HttpUrl.get(url(action)).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value adds the parameter name with no value.
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            request = new Request.Builder().url(url.build()).get().build();
        } else {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are sent as empty strings in the form body.
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            request = new Request.Builder().url(url(action)).post(body.build()).build();
        }
        return enqueue(request, callBack);
    }

    /**
     * 上传文件: File 类型的参数作为文件, 其余作为表单字段
     */
    public <T> Call upLoadFile(String action, Map<String, Object> params, ReqCallBack<T> callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object value = e.getValue();
            if (value instanceof File) {
                File file = (File) value;
                body.addFormDataPart(e.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                // Non-file values go through String.valueOf, so 5 becomes the text 5 and null
                // becomes the text null.
                body.addFormDataPart(e.getKey(), String.valueOf(value));
            }
        }
        return enqueue(new Request.Builder().url(url(action)).post(body.build()).build(), callBack);
    }

    /**
     * Returns the Call so the caller can cancel it before the reply arrives.
     */
    private <T> Call enqueue(Request request, final ReqCallBack<T> callBack) {
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e.toString(), callBack);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read here on the OkHttp thread, before posting, because string()
                    // does blocking I/O and the body can be read only once.
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Whatever T is, the value delivered is the body String, and success
                            // here means only a 2xx status, so callers still check the JSON code
                            // field.
                            callBack.onReqSuccess((T) body);
                        }
                    });
                } else {
                    // A non-2xx status becomes a failure message ending in the status number, such
                    // as 500.
                    failed("服务器错误 " + response.code(), callBack);
                }
            }
        });
        return call;
    }

    /**
     * Both failure paths come through here, so onReqFailed also runs on the main thread.
     */
    private <T> void failed(final String errorMsg, final ReqCallBack<T> callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onReqFailed(errorMsg);
            }
        });
    }
}
