/*
 * Shows a modal privacy-guide dialog whose body text carries a clickable policy link, plus cancel
 * and confirm buttons. onCreate inflates a landscape or portrait layout based on the current
 * orientation. It then calls initViews, which binds the views, builds the spanned text and
 * registers this dialog as click listener for both buttons. Tapping the link opens an
 * AgreementDialog, rate-limited by canClick; confirm hands the dialog to the GuideCallback, and
 * cancel asks again through a DoubleTipsDialog before recording a preference and ending the
 * process. The back key is swallowed, so the buttons are the way out.
 */
package com.sydavo.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sydavo.sdk.core.AppConfig;
import com.sydavo.sdk.util.PreferenceStore;
import com.sydavo.sdk.util.ResourceUtil;

public class GuideDialog extends Dialog implements  View.OnClickListener{
    private Activity activity;

    private TextView contentText;
    private LinearLayout cancelButton;
    private LinearLayout confirmButton;
    /**
     * Receives the confirm result; may be null, in which case the confirm button does nothing.
     */
    private GuideCallback callback;
    View rootView;
    LayoutInflater inflater;

    public GuideDialog(Activity context, int theme, GuideCallback callback) {
        super(context, theme);
        this.activity = context;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    private void init(){

    }

    private void initViews() {
        // View ids are looked up by name at runtime, so these names must exist in the inflated
        // layout, or findViewById returns null and the setOnClickListener calls below throw a
        // NullPointerException.
        contentText = findViewById(ResourceUtil.getViewId(activity,"tv_guide_content"));
        cancelButton = findViewById(ResourceUtil.getViewId(activity,"btn_guide_cancel"));
        confirmButton = findViewById(ResourceUtil.getViewId(activity,"btn_guide_confirm"));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        String fullText = "亲爱的用户，感谢您体验本游戏。为了给您提供更优质的游戏体验，我们将会使用您的个人信息，并按法律法规要求，采取严格的安全保护措施，保护您的个人隐私。在此，我们郑重提醒您：" +
                "\n\n1.请您在使用游戏前，务必仔细阅读、充分理解《隐私政策》&《用户协议》 。当您点击“同意并进入”时，即表示您已理解并同意该条款内容，该条款将对您产生法律约束力。如您拒绝，可能会导致部分游戏体验异常。" +
                "\n\n2.为了向您提供游戏相关基本功能，我们会收集、使用必要的信息。" +
                "\n\n3.基于您的明示授权下，我们有可能会获取您的相册/存储权限（以记录游戏内的操作日志）、" +
                "通话/设备权限（以保障您的账号安全）等信息，您有权拒绝或取消。" +
                "\n\n4.为保障游戏相关功能的实现与安全稳定的运行，我们可能会接入由合作方提供的软件开发包（SDK)、应用程序接口（API)、应用程序插件等代码或通过其他合作方式，以实现相关目的。" +
                "\n\n5.我们会采取业界先进的安全措施保护您的信息安全。";

        String linkText = "《隐私政策》&《用户协议》";

        SpannableString spannableString = new SpannableString(fullText);

        // The ClickableSpan is passed in the foregroundSpan slot and null in the clickableSpan
        // slot; applySpans attaches any non-null object it receives, so the link text still
        // becomes clickable.
        applySpans(spannableString, fullText, linkText, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (canClick()) {
                    AgreementDialog agreementDialog =new AgreementDialog(activity,"温馨提示",AppConfig.PRIVACY_POLICY_URL, ResourceUtil.getStyleId(activity,"dialog"),false);
                    agreementDialog.show();
                }
            }
        }, null);

        contentText.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span is
        // drawn but never fires.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Time in milliseconds of the last accepted link tap; starting at 0 lets the first tap
     * through.
     */
    protected long lastClickTime = 0;
    /**
     * Accepts a tap only if more than 1000 ms have passed since the last accepted one; e.g. last
     * at 4000 and a tap at 4500 gives 500, which is refused without moving lastClickTime, while a
     * tap at 5200 is accepted and stores 5200.
     */
    protected boolean canClick() {
        long currTime = System.currentTimeMillis();
        if (currTime - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Spans the first occurrence of linkText, end-exclusive, e.g. a 13-character linkText found at
     * 120 covers 120 up to 133. linkText must occur in fullText, otherwise index is -1 and setSpan
     * gets a negative start; null span arguments are skipped.
     */
    public void applySpans(SpannableString spannableString, String fullText, String linkText, Object foregroundSpan, Object clickableSpan) {
        int index = fullText.indexOf(linkText);
        int end = index + linkText.length();
        if (foregroundSpan != null) {
            spannableString.setSpan(foregroundSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (clickableSpan != null) {
            spannableString.setSpan(clickableSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are compared against name lookups rather than constants because ResourceUtil
        // resolves them at runtime.
        if (id == ResourceUtil.getViewId(activity, "btn_guide_cancel")) {
            new  DoubleTipsDialog(activity, "温馨提示", "取消《个人信息保护指引》授权，您将无法继续进行游戏，请确认是否取消授权并退出游戏。",
                    "我再想想", "确认退出", ResourceUtil.getStyleId(activity,"dialog"), true, new DoubleTipsDialog.DoubleSubmitListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    // The submit listener only closes the tips dialog, leaving this guide showing
                    // underneath.
                    dialog.dismiss();
                }
            }, new DoubleTipsDialog.DoubleCancelListener() {
                @Override
                public void onResult(Dialog dialog, boolean isCancle) {
                    PreferenceStore prefStore = PreferenceStore.create(activity);
                    // Records showGuide as false in the activity's preference store, then exits
                    // the VM, with killProcess as a further termination step.
                    prefStore.putBoolean("showGuide", false);

                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }).show();

        } else if(id == ResourceUtil.getViewId(activity, "btn_guide_confirm")) {
            if (callback != null){
                // The dialog itself is passed so the callback decides when to dismiss it; this
                // class does not dismiss on confirm.
                callback.onResult(this, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is read once at creation, so rotating afterwards keeps the first layout
        // unless the dialog is recreated.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(activity,"rm_dialog_guide"), null);
        }else{
            rootView = inflater.inflate(ResourceUtil.getLayoutId(activity,"rm_dialog_guide_port"), null);
        }

        // initViews must run after setContentView, since findViewById searches the content view
        // set here.
        setContentView(rootView);
        this.initViews();
        this.init();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the dialog from being closed with the back key; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Implemented by the caller; agreed is true on the one call made here, from the confirm
     * button.
     */
    public interface GuideCallback{
        void onResult(Dialog dialog, boolean agreed);
    }

}
