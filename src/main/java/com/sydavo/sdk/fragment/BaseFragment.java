/*
 * Shared base for the SDK's login and payment fragments. onAttach captures the host activity and
 * the SdkManager instance that subclasses use. findView looks views up through the host activity,
 * and switchFragment asks a LoginActivity or PaymentActivity host to show another fragment. A
 * Handler bound to this fragment routes messages to handleMessage for subclasses to override.
 */
package com.sydavo.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.activity.PaymentActivity;
import com.sydavo.sdk.core.SdkManager;

/**
 * 登录与支付页面的基类，负责查找视图与切换页面
 */
public class BaseFragment extends Fragment implements Handler.Callback {

    /**
     * Null until onAttach runs, where it is taken from SdkManager.peekInstance().
     */
    public SdkManager controller;
    public Activity hostActivity;
    /**
     * Created with this fragment as its callback, so posted messages reach the subclass's
     * handleMessage; the base version handles none and returns false.
     */
    public Handler handler = new Handler(this);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
        controller = SdkManager.peekInstance();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @param id 组件id
     * @return 查找对应的view组件，宿主Activity为空时返回null
     */
    public <T extends View> T findView(int id) {
        // Searches the whole activity layout, not only this fragment's own view.
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.findViewById(id);

    }

    public void switchFragment(BaseFragment fragment) {
        if (hostActivity instanceof LoginActivity) {
            ((LoginActivity) getActivity()).showFragment(fragment);
        } else if (getActivity() instanceof PaymentActivity) {
            ((PaymentActivity) getActivity()).showFragment(fragment);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }
}
