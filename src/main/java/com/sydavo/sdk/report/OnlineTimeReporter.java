/*
 * Sends the accumulated online time for the logged-in user to the server. It builds a JSON body
 * from SdkManager identifiers, signs it, and posts it through a RequestTask whose replies go to a
 * SessionStateCallback. Any failure while building or sending is logged, not thrown.
 */
package com.sydavo.sdk.report;

import android.app.Activity;

import com.sydavo.sdk.callback.SessionStateCallback;
import com.sydavo.sdk.core.AppConfig;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.RequestTask;
import com.sydavo.sdk.payment.parser.DataParser;
import com.sydavo.sdk.util.CryptoUtils;
import com.sydavo.sdk.util.Logger;

import org.json.JSONObject;

/**
 * 上报在线时长
 */
public class OnlineTimeReporter {

    private Activity activity;

    /**
     * Held in milliseconds; report sends whole seconds.
     */
    private int timeMillis;

    public OnlineTimeReporter(int timeMillis, Activity activity) {
        this.activity = activity;
        this.timeMillis = timeMillis;
    }

    public void report() {

        final String URI_PATH = "/sdk/online_time";
        String api = AppConfig.BASE_URL + URI_PATH;

        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("game_id", SdkManager.peekInstance().gameId);
            infoJson.put("apply_id", SdkManager.peekInstance().appId);
            infoJson.put("channel_id", SdkManager.peekInstance().channelId);
            infoJson.put("package_id", SdkManager.peekInstance().subChannelId);
            infoJson.put("user_id", SdkManager.peekInstance().loginAccount.getUserId());
            // Integer division truncates, so 65999 ms is sent as 65.
            infoJson.put("time", timeMillis/1000);
            infoJson.put("ver", AppConfig.SDK_VERSION);

            // The signature is computed before sign is added, so it covers only the seven fields
            // above.
            String sign = CryptoUtils.signJson(infoJson);
            infoJson.put("sign", sign);

            SessionStateCallback callback = new SessionStateCallback(activity);
            RequestTask<String> requestTask = new RequestTask<>(activity, new DataParser(), callback, false);

            requestTask.execute(api, infoJson.toString());

        } catch (Exception e) {
            e.printStackTrace();
            // A null loginAccount or a signing failure also ends here, so nothing is sent.
            Logger.logError("","上报失败，请稍后再试："+e.toString());
        }
    }

}
