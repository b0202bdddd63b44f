/*
 * Builds the payment-channel choices shown to the player and sends the pay and order-query
 * requests to the SDK server. Only the first entry of manager.payChannels is read. Its getWxpay
 * and getAlipay values decide which channels exist (any non-zero value) and which flow is used (1
 * for app, 2 for h5). buildChannelList and buildLastPayList turn those values into AppChannelInfo
 * lists. requestPay signs a request with CryptoUtils.signJson and hands it to a RequestTask whose
 * parser and callback match the chosen flow, and queryOrder asks for an order's result afterwards.
 * All members are static, so an instance holds no state.
 */
package com.sydavo.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.sydavo.sdk.core.AppConfig;
import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.callback3.RequestTask;
import com.sydavo.sdk.parser.BasicResultParser;
import com.sydavo.sdk.parser.H5PayParser;
import com.sydavo.sdk.parser.SimpleResultParser;
import com.sydavo.sdk.parser.WechatPayParser;
import com.sydavo.sdk.payment.AppChannelInfo;
import com.sydavo.sdk.payment.PayChannel;
import com.sydavo.sdk.payment.callback.AliPayH5Callback;
import com.sydavo.sdk.payment.callback.AliPayOrderCallback;
import com.sydavo.sdk.payment.callback.AuthCallback;
import com.sydavo.sdk.payment.callback.WechatPayCallback;
import com.sydavo.sdk.payment.parser.OrderQueryParser;
import com.sydavo.sdk.callback.PayResultQueryCallback;
import com.sydavo.sdk.util.CryptoUtils;
import com.sydavo.sdk.util.Logger;
import com.sydavo.sdk.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity
{
    
    public static String ALIPAY_CODE="alipay";
    public static String WXPAY_CODE="wxpay";
    /**
     * CHANNEL_CODES and CHANNEL_NAMES are parallel arrays: the name at index i labels the code at
     * index i, so reordering one means reordering the other.
     */
    private static String[] CHANNEL_CODES=new String[]{"wxpay","alipay"};
    private static String[] CHANNEL_NAMES=new String[]{"微信支付","支付宝"};
    
    /**
     * Returns WeChat Pay first and Alipay second when both are enabled; the add(1) versus add(0)
     * choice places Alipay after WeChat only when WeChat was added. The list is empty when
     * payChannels is null or empty or both values are 0, and the display name is stored through
     * setPackageName.
     */
    public static ArrayList<AppChannelInfo> buildChannelList(SdkManager manager){
        ArrayList<AppChannelInfo> channelList = new ArrayList<AppChannelInfo>();
        List<PayChannel> payChannelsList = manager.payChannels;
        if (payChannelsList != null && !payChannelsList.isEmpty()) {
            if (payChannelsList.get(0).getWxpay() != 0) {
                AppChannelInfo info = new AppChannelInfo();
                String code = CHANNEL_CODES[0];
                info.setPackageName(CHANNEL_NAMES[0]);
                info.setChannelCode(code);
                channelList.add(info);
            }
            if (payChannelsList.get(0).getAlipay() != 0) {
                AppChannelInfo info = new AppChannelInfo();
                String code = CHANNEL_CODES[1];
                info.setPackageName(CHANNEL_NAMES[1]);
                info.setChannelCode(code);
                if (payChannelsList.get(0).getWxpay() != 0) {
                    channelList.add(1, info);
                } else {
                    channelList.add(0, info);
                }
            }
        }
        return channelList;
    }
    
    //上次支付渠道
    public static ArrayList<AppChannelInfo>  buildLastPayList(SdkManager manager){
        // Always produces a one-entry list holding the channel to preselect, chosen from the
        // account's remembered pay way and the currently enabled channels.
        String channelCodelast=manager.loginAccount.getPreferPayWay();
        Logger.logError("","lastpway:"+channelCodelast);
        ArrayList<AppChannelInfo> list = new ArrayList<>();
        // With nothing remembered, WeChat wins over Alipay; if neither is enabled, code stays
        // empty, no name matches, and the entry carries an empty code and name.
        if (StrUtil.isEmpty(channelCodelast)) {
            AppChannelInfo info = new AppChannelInfo();
            String code = "";

            if (manager.payChannels.get(0).getWxpay() != 0) {
                code = "wxpay";
            } else {
                if (manager.payChannels.get(0).getAlipay() != 0) {
                    code = "alipay";
                }
            }

            String payname = "";
            for (int i = 0; i < CHANNEL_CODES.length; i++) {
                if (code.equals(CHANNEL_CODES[i])) {
                    payname = CHANNEL_NAMES[i];
                    break;
                }
            }
            info.setPackageName(payname);
            info.setChannelCode(code);
            list.add(info);
        } else {
            AppChannelInfo info = new AppChannelInfo();
            String code=channelCodelast;
            String payname = "";
            // Example: remembered alipay with wxpay 1 and alipay 0 gives wxpay; with both non-zero
            // it stays alipay.
            if (manager.payChannels.get(0).getWxpay() != 0 && manager.payChannels.get(0).getAlipay() == 0) {
                code = "wxpay";
            } else {
                if (manager.payChannels.get(0).getAlipay() != 0 && manager.payChannels.get(0).getWxpay() == 0) {
                    code = "alipay";
                }
            }
            // 两种渠道都可用或都不可用时沿用上次的渠道，否则用唯一可用的渠道；名称随渠道
            for (int i = 0; i < CHANNEL_CODES.length; i++) {

                // A remembered code that matches neither entry keeps its code but gets an empty
                // name.
                if (code.equals(CHANNEL_CODES[i])) {
                    payname = CHANNEL_NAMES[i];
                }
            }
            info.setPackageName(payname);
            info.setChannelCode(code);
            list.add(0, info);
        }
        return list;
    }
    
    
	/**
	 * Builds and signs the pay request for the chosen channel, then picks the parser and callback
	 * by channel and mode, so the request fields and the dispatch below must agree on the same
	 * payChannels values.
	 */
	public static void requestPay(String payChannel,SdkManager manager,Activity activity,Handler handler) throws JSONException{
		
        String url = AppConfig.BASE_URL + "/sdk/pay";//发送request請求與服務器端通訊
        JSONObject request = new JSONObject();
        try {
            request.put("order_id", manager.payOrderId);
            // Mode 1 maps to pay_type app and mode 2 to h5; any other value leaves pay_way and
            // pay_type out, and the dispatch below then sends nothing.
            if(payChannel.equals(ALIPAY_CODE)){
            	
            	
            	if(manager.payChannels.get(0).getAlipay()==1){
            		request.put("pay_way",  "alipay");
                    request.put("pay_type", "app");
            	}
            	if(manager.payChannels.get(0).getAlipay()==2){
            		request.put("pay_way",  "alipay");
                    request.put("pay_type", "h5");
            	}
            	
            }
            if(payChannel.equals(WXPAY_CODE)){
            	if(manager.payChannels.get(0).getWxpay()==1){
            		request.put("pay_way",  "wxpay");
                    request.put("pay_type", "app");
            	}
            	if(manager.payChannels.get(0).getWxpay()==2){
            		request.put("pay_way",  "wxpay");
                    request.put("pay_type", "h5");
            	}

            }
            
            
            // sign is added last so it is not part of the string it signs; signJson sorts keys, so
            // order_id A1, pay_way wxpay, pay_type app and ver 3 become
            // order_idA1pay_typeapppay_waywxpayver3 before salting and hashing.
            request.put("ver", AppConfig.SDK_VERSION);
            request.put("sign", CryptoUtils.signJson(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
	    
        // Backslashes are stripped only from the logged copy; the request sent is unchanged.
        Logger.print("PayRequest is : " + request.toString().replaceAll("\\\\",""));
        
        // The Alipay app flow parses with SimpleResultParser into AliPayOrderCallback, while h5
        // uses BasicResultParser and AliPayH5Callback.
        if(payChannel.equals(ALIPAY_CODE)){
        	if(manager.payChannels.get(0).getAlipay()==1){
        		Logger.print("-----------------我要调用支付宝官方APP支付");
        		new RequestTask<>(activity, new SimpleResultParser(), new AliPayOrderCallback(activity,handler), true).execute(url, request.toString());;
        	}else if(manager.payChannels.get(0).getAlipay()==2){
        		Logger.print("-----------------我要调用支付宝官方H5支付");
        		new RequestTask<>(activity, new BasicResultParser(), new AliPayH5Callback(activity,handler), true).execute(url, request.toString());;
        	}
        }
        
        if(payChannel.equals(WXPAY_CODE)){
        	// WeChat installation is checked before either mode, so even the h5 flow shows the
        	// not-installed toast and sends nothing when WeChat is absent.
        	if (manager.isWxInstalled()) {
        		if(manager.payChannels.get(0).getWxpay()==1){
        			Logger.print("-----------------我要调用微信官方APP支付");
        			new RequestTask<>(activity, new WechatPayParser(), new AuthCallback(activity,handler), true).execute(url, request.toString());
                } else if(manager.payChannels.get(0).getWxpay()==2){
                	Logger.print("-----------------我要调用微信官方H5支付");
                	new RequestTask<>(activity, new H5PayParser(), new WechatPayCallback(activity,handler), true).execute(url, request.toString());
                }

            } else {
                Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            }
        }
    }
	
    /**
     * Sends only order_id and ver, with no sign field; orderClientId is just passed to
     * PayResultQueryCallback along with orderId. A JSON error is printed, and nothing is sent.
     */
    public static void queryOrder(Activity activity,String orderId,String orderClientId) {
        String url = AppConfig.BASE_URL + "/order/query";
        try {
            JSONObject rootJson = new JSONObject();
            rootJson.put("order_id", orderId);
            rootJson.put("ver", AppConfig.SDK_VERSION);
            new RequestTask<>(activity, new OrderQueryParser(), new PayResultQueryCallback(activity,orderId,orderClientId), true).execute(url, rootJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    

}
