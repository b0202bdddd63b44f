/*
 * Shows the payment-method chooser: rows display the amount with WeChat and Alipay checkboxes, and
 * a pay button sits below them. onAttach binds the host activity as the selection listener, and
 * onCreateView inflates and sizes the root layout. onActivityCreated then runs initViews,
 * loadDefaultPayWay and setupPayList in that order, because list setup needs both the views and
 * the items. Row taps report choices to the controller, while the pay button reports to the host
 * listener.
 */
package com.sydavo.sdk.fragment.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.payment.AppChannelInfo;
import com.sydavo.sdk.pay.PayActivity;
import com.sydavo.sdk.util.Logger;
import com.sydavo.sdk.util.ResourceUtil;
import com.sydavo.sdk.view.MyPayListView;

import java.util.ArrayList;

public class PayChoicesFragment extends BaseFragment {

    /**
     * Only compared against 1 and 2 in this class and never reassigned, so it stays 1.
     */
    private int mode = 1; //两种模式
    private String selectedPayWay;
    private MyPayListView payListView;
    private Button payButton;
    private PayAdapter adapter;
    private View rootView;
    private ScrollView scrollView;
    /**
     * 支付方式列表
     */
    private ArrayList<AppChannelInfo> payItems = null;

    /**
     * 获取支付方式列表
     */
    private void loadPayItems() {
        payItems = PayActivity.buildChannelList(controller);
    }

    /**
     * 加载默认支付方式
     */
    private void loadDefaultPayWay() {
        // Starting from an empty list keeps payItems non-null outside mode 1; in mode 1 it is
        // replaced, and get(0) then needs at least one channel or throws
        // IndexOutOfBoundsException.
        payItems = new ArrayList<>();
        if (mode == 1) {
            payItems = PayActivity.buildLastPayList(controller);
            selectedPayWay = payItems.get(0).getChannelCode();
        }
    }

    /**
     * Resolves view ids by resource name through ResourceUtil, so it must run after onCreateView
     * has set up the root view.
     */
    private void initViews() {
        payListView = (MyPayListView) findView(ResourceUtil.getViewId(hostActivity, "pay_payway_lv"));
        payButton = findView(ResourceUtil.getViewId(hostActivity, "pay_payway_paybt"));
        scrollView = (ScrollView) findView(ResourceUtil.getViewId(hostActivity, "pay_payway_scrollv"));
    }

    private void setupPayList() {
        adapter = new PayAdapter();
        payListView.setAdapter(adapter);
        // The pay button shows only when exactly one channel is listed; with more, choices are
        // made through the row checkboxes.
        payButton.setVisibility(payItems.size() == 1 ? View.VISIBLE : View.GONE);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap rebuilds the last-used list and passes its first channel code to the
                // host listener, which stays null if onAttach found no host activity.
                payItems = PayActivity.buildLastPayList(controller);
                selectedPayWay = payItems.get(0).getChannelCode();
                listener.onPayWaySelected(selectedPayWay);
            }
        });
        // When a default channel was found, the scroll view fills the width and shrinks to its
        // content height, then a redraw is requested.
        if (selectedPayWay != null) {
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(layoutParams);
            scrollView.invalidate();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadDefaultPayWay();
        setupPayList();
    }

    private OnPayWaySelectedListener listener;

    public interface OnPayWaySelectedListener {
        void onPayWaySelected(String payWay);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (hostActivity != null) {
                // A host that does not implement OnPayWaySelectedListener makes this cast fail,
                // and the failure is rethrown as a ClassCastException with a message; with no host
                // activity the listener stays null.
                listener = (OnPayWaySelectedListener) hostActivity;
            }
        } catch (Exception e) {
            throw new ClassCastException(hostActivity.toString() + "must implements onPayitemClickedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(hostActivity, "rm_fragment_payway_choose"), container, false);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        Logger.logError("", "PayChoicesFrag is POPTRIT!!!");
        // Only mode 2 keeps the height from the layout; every other mode forces wrap-content.
        if (mode != 2) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        rootView.setLayoutParams(layoutParams);
        rootView.invalidate();
        return rootView;
    }

    private class PayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows payItems, which loadDefaultPayWay fills before setupPayList
            // attaches this adapter.
            return payItems.size();
        }

        @Override
        public AppChannelInfo getItem(int position) {
            return payItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            class ViewHolder {
                TextView amountView;
                RelativeLayout wechatLayout;
                CheckBox wechatCheck;
                RelativeLayout aliLayout;
                CheckBox aliCheck;
            }
            // Each call inflates a new row and builds a new holder, which is then stored as the
            // row's tag.
            final ViewHolder holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ResourceUtil.getLayoutId(hostActivity, "rm_pay_payway_lv_item"), parent, false);
            holder.amountView = convertView.findViewById(ResourceUtil.getViewId(hostActivity, "pay_amount_tv"));
            holder.wechatLayout = convertView.findViewById(ResourceUtil.getViewId(hostActivity, "layout_payway_wechat"));
            holder.wechatCheck = convertView.findViewById(ResourceUtil.getViewId(hostActivity, "cb_wechat"));
            holder.aliLayout = convertView.findViewById(ResourceUtil.getViewId(hostActivity, "layout_payway_ali"));
            holder.aliCheck = convertView.findViewById(ResourceUtil.getViewId(hostActivity, "cb_ali"));

            // The first entry of controller.payChannels carries per-method flags, and a value of 0
            // hides that method's row.
            if (controller.payChannels.get(0).getWxpay() == 0) {
                holder.wechatLayout.setVisibility(View.GONE);
            }

            if (controller.payChannels.get(0).getAlipay() == 0) {
                holder.aliLayout.setVisibility(View.GONE);
            }
            convertView.setTag(holder);

            // 金额以分为单位,格式化为 "¥ 元.角分"
            int payAmount = controller.payAmount;
            // For example, 1234 fen gives yuan 12, yuanInFen 1200, jiao 3 and a remainder of 4,
            // shown as "¥ 12.34"; 205 gives "¥ 2.05".
            int yuan = payAmount / 100;
            int yuanInFen = yuan * 100;
            int jiao = (payAmount - yuanInFen) / 10;
            String amount = "¥ " + yuan + "." + jiao + (payAmount - yuanInFen - jiao * 10);
            holder.amountView.setText(amount);

            // Pre-checks the box that matches this row's channel code; any other code leaves both
            // boxes in their layout default state.
            String payway = payItems.get(position).getChannelCode();
            if (payway.equals(PayActivity.WXPAY_CODE)) {
                holder.wechatCheck.setChecked(true);
                holder.aliCheck.setChecked(false);
            } else if (payway.equals(PayActivity.ALIPAY_CODE)) {
                holder.wechatCheck.setChecked(false);
                holder.aliCheck.setChecked(true);
            }

            // Tapping either a method's row or its checkbox makes that box the only checked one
            // and records the method with the controller; the host listener is not called here.
            holder.wechatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.wechatCheck.setChecked(true);
                    holder.aliCheck.setChecked(false);
                    controller.selectPayWay(PayActivity.WXPAY_CODE);
                }
            });
            holder.wechatCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.wechatCheck.setChecked(true);
                    holder.aliCheck.setChecked(false);
                    controller.selectPayWay(PayActivity.WXPAY_CODE);
                }
            });
            holder.aliLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.wechatCheck.setChecked(false);
                    holder.aliCheck.setChecked(true);
                    controller.selectPayWay(PayActivity.ALIPAY_CODE);
                }
            });

            holder.aliCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.wechatCheck.setChecked(false);
                    holder.aliCheck.setChecked(true);
                    controller.selectPayWay(PayActivity.ALIPAY_CODE);
                }
            });

            return convertView;
        }
    }
}
