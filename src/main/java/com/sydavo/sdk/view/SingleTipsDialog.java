/*
 * One-button message dialog: a title, a text body and a confirm button with a caller-supplied
 * label. onCreate inflates a landscape or portrait layout by the activity's current orientation,
 * sets it as content and then binds the views in initViews; only the confirm button gets a click
 * listener. Pressing it passes the dialog and true to the listener, and the dialog is not
 * dismissed here, so closing it is left to the listener.
 */
package com.sydavo.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydavo.sdk.util.ResourceUtil;

public class SingleTipsDialog extends Dialog implements View.OnClickListener {

    LayoutInflater inflater;
    View rootView;
    private TextView contentView;

    private Activity activity;
    private TextView titleView;
    private String title;
    private String content;
    private String submitText;
    /**
     * When true, setCancelable(false) blocks the back key and outside touches, leaving the
     * listener as the way the dialog closes.
     */
    private boolean forced = false;
    private SingleSubmitListener listener;

    private TextView submitTextView;
    private TextView cancelTextView;
    private LinearLayout submitButton;

    public interface SingleSubmitListener {
        void onResult(Dialog dialog, boolean flag);
    }

    /**
     * 一个选项的对话框
     * @param context      Activity依赖的上下文
     * @param title        显示的标题
     * @param content      显示的文本
     * @param submitText   显示的确定字符
     * @param theme        样式ID
     * @param forced       强制显示,即强制用户点击确定（点击屏幕不会关闭对话框)
     * @param listener     监听点击确定事件
     */
    public SingleTipsDialog(Activity context, String title, String content, String submitText, int theme, boolean forced,
                             SingleSubmitListener listener) {
        // The Activity serves as the dialog's context and is also kept for the ResourceUtil
        // lookups and the orientation check in onCreate.
        super(context, theme);
        this.activity = context;
        this.title = title;
        this.content = content;
        this.submitText = submitText;
        this.forced = forced;
        this.listener = listener;
        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * Runs from onCreate after setContentView; ids are looked up by resource name, so both layout
     * variants must define them.
     */
    private void initViews() {
        // 设置点击对话框之外的桌面不消失
        if (forced) {
            this.setCancelable(false);
        }
        // 设置内容显示
        titleView = findViewById(ResourceUtil.getViewId(this.activity, "dialog_tips_title"));
        contentView = findViewById(ResourceUtil.getViewId(this.activity, "dialog_tips_content"));
        submitTextView = findViewById(ResourceUtil.getViewId(this.activity, "dialog_tips_submit"));
        cancelTextView = findViewById(ResourceUtil.getViewId(this.activity, "dialog_tips_cancel"));
        submitButton = findViewById(ResourceUtil.getViewId(this.activity, "dialog_secret_submit"));
        submitButton.setOnClickListener(this);
        titleView.setText(this.title);
        contentView.setText(this.content);
        submitTextView.setText(this.submitText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a null listener the tap is ignored.
        if(id == ResourceUtil.getViewId(this.activity, "dialog_secret_submit")) {
            if (listener != null)
                this.listener.onResult(SingleTipsDialog.this, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any orientation other than landscape, including undefined, uses the _port layout.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(this.activity, "rm_dialog_commom_single_tips"), null);
        } else {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(this.activity, "rm_dialog_commom_single_tips_port"), null);
        }
        // 设置显示视图内容
        this.setContentView(rootView);
        // 初始化控件
        this.initViews();
    }

}
