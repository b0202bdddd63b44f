/*
 * After a successful report, appends the product ID to a JSON list of reported products kept in
 * preferences under reportProductList. Errors are ignored.
 */
package com.sydavo.sdk.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydavo.sdk.api.ServerResponse;
import com.sydavo.sdk.callback3.Callback;
import com.sydavo.sdk.util.PreferenceStore;
import com.sydavo.sdk.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportProductCallback implements Callback<ServerResponse> {

    private Context context;

    private String productId;

    /**
     * 构造函数
     *
     * @param productId String，商品 ID
     */
    public ReportProductCallback(Context ctx, String productId) {
        this.context = ctx;
        this.productId = productId;
    }

    @Override
    public void onError(int code, String error) {
    }

    @Override
    public void onSuccess(ServerResponse entity) {
        if (entity.getCode() == 0) {
            PreferenceStore ps = PreferenceStore.create(this.context);

            List<String> reportList = new ArrayList<String>();
            Gson json = new Gson();
            // A missing or empty entry starts a new list. Otherwise Gson parses the stored JSON
            // into a list of strings.
            String strList = ps.getString("reportProductList");
            if (!StrUtil.isEmpty(strList)) {
                reportList = (List<String>) json.fromJson(strList, new TypeToken<List<String>>() {
                }.getType());
            }
            // For example, stored ["a"] with product "b" is written back as ["a","b"]. An ID
            // already in the list is appended again.
            reportList.add(this.productId);
            // 更新缓存中的数据
            ps.putString("reportProductList", json.toJson(reportList));
        }
    }
}
