/*
 * Runs one POST per execute, passing params[0] as the url and params[1] as the body. onPreExecute
 * may show the progress dialog first. doInBackground returns the converted answer, or null with
 * failure set, and onPostExecute routes that to the callback. finish dismisses the dialog and
 * clears SdkManager.requestTask on success, failure and cancel alike.
 */
package com.sydavo.sdk.callback3;

import android.content.Context;
import android.os.AsyncTask;

import com.sydavo.sdk.core.AppConfig;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.util.DialogHelper;
import com.sydavo.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's HTTP client. Executed with (url, body), it posts the JSON body to the url on a
 * background thread, turns the answer into a value with the Converter and hands that to the
 * Callback on the main thread; a failed request, or an answer the Converter makes no value of,
 * reaches onError instead. With showProgress the progress dialog shows while the request runs.
 * Converter and Callback may be null when nobody waits for the answer.
 */
public class RequestTask<T> extends AsyncTask<String, Void, Object> {

    private final Context context;
    private final Converter converter;
    private final Callback callback;
    private final boolean showProgress;
    /**
     * Written on the background thread and read in onPostExecute. Non-null means the request
     * itself failed, as opposed to an answer that did not convert.
     */
    private String failure;

    public <R> RequestTask(Context context, Converter<R> converter, Callback<R> callback, boolean showProgress) {
        this.context = context;
        this.converter = converter;
        this.callback = callback;
        this.showProgress = showProgress;
    }

    public void cancel() {
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            DialogHelper.showProgressDialog(context, 0L, null);
        }
    }

    @Override
    protected Object doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            // 15 seconds each for connecting and for reading.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params[1].getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status but 200 fails; for example, 404 gives failure "HTTP 404", which is
                // reported as a network error.
                failure = "HTTP " + connection.getResponseCode();
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            String answer = body.toString("UTF-8");
            // With no converter the raw text is the result. A converter returning null leads to
            // CODE_9996, and one that throws is caught below as a failure.
            return converter == null ? answer : converter.convert(answer);
        } catch (Exception e) {
            failure = e.toString();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs before the callback checks, so the dialog is gone and requestTask is cleared even
        // when nothing waits for the answer.
        finish();
        if (callback == null) {
            return;
        }
        if (failure != null) {
            Logger.logError("", "请求失败：" + failure);
            // Failure is checked first, so a thrown error gives CODE_9995 and never reaches the
            // null-result case.
            callback.onError(AppConfig.CODE_9995, "网络连接失败，请稍后再试");
        } else if (result == null) {
            callback.onError(AppConfig.CODE_9996, "访问网络成功但是返回信息有异常");
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    protected void onCancelled(Object result) {
        // A cancelled task never calls the callback; it only tidies up.
        finish();
    }

    private void finish() {
        if (showProgress) {
            DialogHelper.dismissProgressDialog();
        }
        SdkManager manager = SdkManager.peekInstance();
        // Clears the field only while it still holds this task, so a newer request stored there is
        // kept.
        if (manager != null && manager.requestTask == this) {
            manager.requestTask = null;
        }
    }
}
