/*
 * Parses an H5 pay reply into a ReportInfo, copying code and msg, and on code 0 the h5_url and
 * referer from the data object. Malformed JSON returns null.
 */
package com.sydavo.sdk.parser;

import com.sydavo.sdk.callback3.Converter;
import com.sydavo.sdk.payment.ReportInfo;

import org.json.JSONObject;

/**
 * H5支付
 */
public class H5PayParser implements Converter<ReportInfo> {

    @Override
    public ReportInfo convert(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObject = jsonObject.optJSONObject("data");

            ReportInfo reportInfo = new ReportInfo();
            reportInfo.setCode(jsonObject.optInt("code"));
            reportInfo.setMsg(jsonObject.optString("msg"));
            // With code 0 but no data object, the dereference throws and the catch returns null.
            if (reportInfo.getCode() == 0) {
                reportInfo.setH5Url(dataObject.optString("h5_url"));
                reportInfo.setReferer(dataObject.optString("referer"));
            }
            return reportInfo;
        } catch (Exception e) {
            return null;
        }
    }
}
