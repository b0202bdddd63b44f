/*
 * Two-choice message dialog: a title, a text body and confirm and cancel buttons whose labels come
 * from the constructor. onCreate inflates a landscape or portrait layout by the activity's current
 * orientation, sets it as content and then binds the views in initViews. Clicks never dismiss the
 * dialog themselves; each button hands the dialog to its own listener, which decides whether to
 * close it.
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

public class DoubleTipsDialog extends Dialog implements View.OnClickListener {

    LayoutInflater inflater;
    View rootView;
    private TextView contentView;

    private Activity activity;
    private TextView titleView;
    private String title;
    private String content;
    private String submitText;
    private String cancelText;
    /**
     * When true the dialog is non-cancelable: the back key and outside touches are ignored, so it
     * stays up until a listener or other code dismisses it.
     */
    private boolean forced = false;
    private DoubleSubmitListener submitListener;
    private DoubleCancelListener cancelListener;

    private TextView submitTextView;
    private TextView cancelTextView;
    private LinearLayout submitButton;
    private LinearLayout cancelButton;

    /**
     * Both listener types receive this dialog and the flag true; the flag does not tell which
     * button was pressed, only which listener is called does.
     */
    public interface DoubleSubmitListener {
        void onResult(Dialog dialog, boolean flag);
    }

    public interface DoubleCancelListener {
        void onResult(Dialog dialog, boolean flag);
    }

    /**
     * 两个选项的对话框
     * @param context      Activity依赖的上下文
     * @param title        显示的标题
     * @param content      显示的文本
     * @param submitText   显示的确定字符
     * @param cancelText   显示的取消字符
     * @param theme        样式ID
     * @param forced       强制显示,即强制用户点击确定（点击屏幕不会关闭对话框)
     * @param submitListener 监听点击确定事件
     * @param cancelListener 监听点击取消事件
     */
    public DoubleTipsDialog(Activity context, String title, String content, String submitText, String cancelText, int theme, boolean forced,
                            DoubleSubmitListener submitListener, DoubleCancelListener cancelListener) {
        super(context, theme);
        this.activity = context;
        this.title = title;
        this.content = content;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.forced = forced;
        this.submitListener = submitListener;
        this.cancelListener = cancelListener;
        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * Called from onCreate after setContentView; before that the findViewById lookups find
     * nothing.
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
        cancelButton = findViewById(ResourceUtil.getViewId(this.activity, "dialog_secret_cancel"));

        // Listeners go on the two LinearLayout containers; the text views inside them only carry
        // the labels.
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView.setText(this.title);
        contentView.setText(this.content);
        submitTextView.setText(this.submitText);
        cancelTextView.setText(this.cancelText);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click; a button whose listener is null does nothing,
        // and with forced set the dialog can then only be closed from code.
        int id = v.getId();
        if(id == ResourceUtil.getViewId(this.activity, "dialog_secret_submit")) {
            if (submitListener != null) {
                this.submitListener.onResult(DoubleTipsDialog.this, true);
            }
        } else if(id == ResourceUtil.getViewId(this.activity, "dialog_secret_cancel")) {
            if (cancelListener != null) {
                this.cancelListener.onResult(DoubleTipsDialog.this, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only ORIENTATION_LANDSCAPE picks the wide layout; portrait and undefined orientations
        // both get the _port layout.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(this.activity, "rm_dialog_commom_double_tips"), null);
        } else {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(this.activity, "rm_dialog_commom_double_tips_port"), null);
        }
        // 设置显示视图内容
        this.setContentView(rootView);
        // 初始化控件
        this.initViews();
    }

}
