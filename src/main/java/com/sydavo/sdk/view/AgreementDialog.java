/*
 * Dialog that shows one of two agreement pages in a WebView under a title, with two tab buttons to
 * switch pages and a close button. onCreate inflates a landscape or portrait layout according to
 * the activity's current orientation, sets it as content, then calls initViews, which wires the
 * clicks and loads the url given to the constructor. View ids and drawables are looked up by
 * resource name through ResourceUtil, so each layout must define those names. Which tab is
 * selected lives only in the two button backgrounds, which the click handler swaps.
 */
package com.sydavo.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydavo.sdk.core.AppConfig;
import com.sydavo.sdk.util.ResourceUtil;

public class AgreementDialog extends Dialog implements View.OnClickListener {

    LayoutInflater inflater;
    View rootView;
    private WebView contentView;

    private Activity activity;
    private TextView titleView;
    private String title;
    private String url;
    /**
     * When true, initViews makes the dialog non-cancelable, so neither the back key nor a touch
     * outside closes it; only the close button does.
     */
    private boolean forced = false;

    private LinearLayout privacyButton;
    private LinearLayout agreementButton;

    private Button closeButton;

    /**
     * 加载协议页面
     * @param context      Activity依赖的上下文
     * @param title  显示的标题
     * @param url    协议的url
     * @param theme 样式ID
     * @param forced 强制显示,即强制用户点击确定（点击屏幕不会关闭对话框)
     */
    public AgreementDialog(Activity context, String title, String url, int theme, boolean forced) {
        super(context, theme);
        this.activity = context;
        this.title = title;
        this.url = url;
        this.forced = forced;
        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * Must run after setContentView in onCreate, since findViewById searches the dialog's content
     * view and finds nothing before it is set.
     */
    private void initViews() {
        // 设置点击对话框之外的桌面不消失
        if (forced) {
            this.setCancelable(false);
        }
        // 设置内容显示
        titleView = findViewById(ResourceUtil.getViewId(this.activity, "dialog_tips_title"));
        contentView = findViewById(ResourceUtil.getViewId(this.activity, "dialog_tips_content"));

        privacyButton = findViewById(ResourceUtil.getViewId(this.activity, "dialog_secret_yszc"));
        agreementButton = findViewById(ResourceUtil.getViewId(this.activity, "dialog_secret_yhxy"));
        closeButton = findViewById(ResourceUtil.getViewId(this.activity, "btn_close"));

        privacyButton.setOnClickListener(this);
        agreementButton.setOnClickListener(this);

        closeButton.setOnClickListener(this);

        titleView.setText(this.title);
        // 设置webview背景色透明
        contentView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // 加载url页面
        contentView.loadUrl(this.url);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are re-resolved by name on every click; the privacy tab reloads the constructor url
        // and the agreement tab loads AppConfig.USER_AGREEMENT_URL, each marking itself selected
        // and the other unselected.
        if (id == ResourceUtil.getViewId(this.activity, "dialog_secret_yszc")) {
            contentView.loadUrl(this.url);
            privacyButton.setBackgroundResource(ResourceUtil.getDrawableId(this.activity, "rm_agreement_name_selector"));
            agreementButton.setBackgroundResource(ResourceUtil.getDrawableId(this.activity, "rm_agreement_name_noselect"));
        } else if (id == ResourceUtil.getViewId(this.activity, "dialog_secret_yhxy")) {
            contentView.loadUrl(AppConfig.USER_AGREEMENT_URL);
            privacyButton.setBackgroundResource(ResourceUtil.getDrawableId(this.activity, "rm_agreement_name_noselect"));
            agreementButton.setBackgroundResource(ResourceUtil.getDrawableId(this.activity, "rm_agreement_name_selector"));
        } else if (id == ResourceUtil.getViewId(this.activity, "btn_close")) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(this.activity, "rm_dialog_agreement_tips"), null);
        } else {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(this.activity, "rm_dialog_agreement_tips_port"), null);
        }
        // 设置显示视图内容
        this.setContentView(rootView);
        // 初始化控件
        this.initViews();
    }

}
