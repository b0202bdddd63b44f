package com.sydavo.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Arrays;

/**
 * Holds at most one progress dialog and one exit dialog in static fields. Showing a new one first
 * dismisses the one still on screen.
 */
public class DialogHelper {

    public static Dialog currentDialog;
    public static PopupWindow popupWindow;
    public static ProgressDialog2 progressDialog;
    private static ExitDialog exitDialog;

    /**
     * Only used to post the progress timeout. It binds to the looper of the thread that
     * initialises this class.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so the next show builds a fresh dialog.
            progressDialog = null;
        }
    }


    public static void showExitDialog(Context context, Callback... callbacks) {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        exitDialog = new ExitDialog(context, callbacks);
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    public static void showProgressDialog(Context context, long timeout, Callback callback) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog2(context, callback);
        progressDialog.setCancelable(false);
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        // No dimming behind the progress dialog.
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        // A timeout of zero or less means no auto-dismiss. When it fires, it dismisses whichever
        // progress dialog is current, which may be newer than the one this call made.
        if (timeout > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            }, timeout);
        }
        progressDialog.show();
    }

    public interface Callback {
        void onAction();
    }


    public static class ProgressDialog2 extends Dialog {
        private Callback callback;

        public ProgressDialog2(Context context, int theme, Callback callback) {
            super(context, theme);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int viewId = ResourceUtil.getLayoutId(context, "rm_dialog_custompbar");
            View dialogView = inflater.inflate(viewId, null);
            setContentView(dialogView);
            // The callback runs on every dismiss, whether from the timeout, a back press or
            // dismissProgressDialog.
            if (callback != null) {
                this.callback = callback;
                this.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ProgressDialog2.this.callback.onAction();
                    }
                });
            }
        }

        public ProgressDialog2(Context context, Callback callback) {
            this(context, ResourceUtil.getStyleId(context, "progress_dialog"), callback);
        }

        /**
         * Setting a cancel listener dismisses the dialog instead of registering the listener.
         */
        @Override
        public void setOnCancelListener(OnCancelListener listener) {
            dismiss();
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            dismiss();
        }
    }


    /**
     * callbacks[0] belongs to the confirm button, callbacks[1] to cancel and back; either entry
     * may be null.
     */
    public static class ExitDialog extends Dialog {

        private  Callback[] callbacks;

        public ExitDialog(Context context, int theme, Callback... callbacks) {
            super(context, theme);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int viewId = ResourceUtil.getLayoutId(context, "rm_dialog_notice_exit");
            View dialogView = inflater.inflate(viewId, null);
            setContentView(dialogView);
            // An empty ColorDrawable is transparent, so only the layout's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable());

            LinearLayout cancelLayout = dialogView.findViewById(ResourceUtil.getViewId(context, "btn_dialog_exit_cancel"));
            LinearLayout confirmLayout = dialogView.findViewById(ResourceUtil.getViewId(context, "btn_dialog_exit_mbt"));

            this.setCallbacks(callbacks);

            confirmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ExitDialog.this.callbacks[0] != null) {
                        ExitDialog.this.callbacks[0].onAction();
                    }
                    ExitDialog.this.dismiss();
                }
            });

            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    if (ExitDialog.this.callbacks[1] != null) {
                        ExitDialog.this.callbacks[1].onAction();
                    }
                    ExitDialog.this.dismiss();
                }
            });
        }

        public ExitDialog(Context context, Callback... callbacks) {
            this(context, ResourceUtil.getStyleId(context, "dialog_exit_game"), callbacks);
        }

        protected void openUrl(Context context, String url) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri url_addr = Uri.parse(url);
            intent.setData(url_addr);
            context.startActivity(intent);
        }

        public void setCallbacks(Callback... callbacks) {
            // Padded with nulls, so a missing entry reads as null.
            this.callbacks = Arrays.copyOf(callbacks, 2);
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            // Back behaves like the cancel button.
            if(this.callbacks[1] != null){
                this.callbacks[1].onAction();
            }
            dismiss();
        }
    }

}
