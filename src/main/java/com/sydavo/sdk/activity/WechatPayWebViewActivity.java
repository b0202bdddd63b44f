/*
 * Same page and link handling as AliPayWebViewActivity; only the receiving handler differs,
 * SdkManager's mainHandler instead of backgroundHandler.
 */
package com.sydavo.sdk.activity;

import android.os.Handler;

import com.sydavo.sdk.core.SdkManager;

/**
 * The WeChat H5 pay page: as AliPayWebViewActivity, reporting to the handler that
 * WechatPayCallback left on SdkManager.
 */
public class WechatPayWebViewActivity extends AliPayWebViewActivity {

    @Override
    protected Handler resultHandler() {
        return SdkManager.peekInstance().mainHandler;
    }
}
