/*
 * Shows a splash layout in a themed dialog. onCreate inflates the layout and sets it as the
 * content, and onKeyDown consumes the back key so the user cannot close it that way. The callback
 * passed to the constructor is only stored here.
 */
package com.sydavo.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.sydavo.sdk.callback2.VoidCallback;
import com.sydavo.sdk.util.ResourceUtil;

public class SplashDialog extends Dialog {

    private Activity activity;
    private AssetManager assetManager;
    View rootView;
    LayoutInflater inflater;
    private MediaPlayer mediaPlayer;
    private VoidCallback callback;
    public SplashDialog(Activity context, int theme, VoidCallback callback) {
        super(context, theme);
        this.activity = context;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(ResourceUtil.getLayoutId(activity,"rm_dialog_splash"), null);
        setContentView(rootView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed; every other key falls through to Dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
