/*
 * A sample game screen that drives the SDK: a column of buttons starts a payment, reports a role
 * event and an item exposure, logs out and exits, and every SDK callback is printed with a
 * "[game]" prefix. Nothing touches the SDK until initWithGuide's callback runs. Only then is the
 * SdkManager fetched and init started, and login is started from init's onResult. The three
 * listener fields are built along with the activity, so the button lambdas and the init callback
 * can hand them on at any time.
 */
package com.sydavo.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sydavo.sdk.api.RoleEvents;
import com.sydavo.sdk.callback2.AccountCallback;
import com.sydavo.sdk.callback2.LifecycleCallback;
import com.sydavo.sdk.callback2.PayViewCallback;
import com.sydavo.sdk.callback2.ToggleCallback;
import com.sydavo.sdk.core.SdkManager;

/**
 * The example game: it does what a game's own Activity does with the SDK, and prints every SDK
 * callback it gets.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Null until the guide callback assigns it, which is why onResume and onPause check it before
     * use.
     */
    private SdkManager sdk;

    private static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // The order id appends the current time in milliseconds, so each press sends a new one.
        // 600 is the price in fen, 6 yuan, as the label says.
        button(buttons, "支付 6 元", () -> sdk.startPay(this, "cp-" + System.currentTimeMillis(), "gem60", 600,
                "role1", "s1", "一区", "勇者", "", payListener));
        button(buttons, "创建角色", () -> sdk.reportRoleEvent(this, RoleEvents.RoleEventType.TYPE_CREATE_ROLE,
                "s1", "role1", "一区", "勇者", 1, ""));
        button(buttons, "道具曝光", () -> sdk.reportItemExposure(this, "s1", "role1", "gem60"));
        button(buttons, "退出账号", () -> sdk.logoutAccount());
        button(buttons, "退出游戏", () -> sdk.exitGame(this, exitListener));
        setContentView(buttons);

        // Login starts only from init's onResult, so it never runs before init has finished
        // without an error.
        SdkManager.initWithGuide(this, () -> {
            print("privacy guide accepted");
            sdk = SdkManager.getInstance(this);
            sdk.init(this, true, new ToggleCallback() {
                @Override
                public void onError(int code, String message) {
                    print("init error " + code + " " + message);
                }

                @Override
                public void onResult(boolean reviewMode) {
                    print("init done, review mode " + reviewMode);
                    sdk.login(loginListener);
                }
            });
        });
    }

    /**
     * Wraps the Runnable in a click listener so each button can be declared in one line above.
     */
    private void button(LinearLayout parent, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        parent.addView(button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sdk != null) {
            sdk.handleResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sdk != null) {
            sdk.handlePause(this);
        }
    }

    private final PayViewCallback loginListener = new PayViewCallback() {
        @Override
        public void onStart() {
            print("login cancelled");
        }

        @Override
        public void onPrepared(String way, String userId, String userName, String token) {
            print("logged in: " + way + " user " + userId + " (" + userName + ")");
        }

        @Override
        public void onCancel() {
            print("logged out");
        }

        @Override
        public void onError(int code, String message) {
            print("login error " + code + " " + message);
        }
    };

    private final AccountCallback payListener = new AccountCallback() {
        @Override
        public void onLogin(String cpOrderId, String productId) {
            print("paid " + cpOrderId + " " + productId);
        }

        @Override
        public void onBind(String cpOrderId, String productId, String message) {
            print("payment failed " + cpOrderId + ": " + message);
        }

        @Override
        public void onRegister(String cpOrderId, String productId) {
            print("payment cancelled " + cpOrderId);
        }
    };

    private final LifecycleCallback exitListener = new LifecycleCallback() {
        @Override
        public void onStart() {
            print("exit confirmed");
            // Finishing here closes the game only after the SDK reports the exit as confirmed;
            // onFinish leaves the screen open.
            finish();
        }

        @Override
        public void onFinish() {
            print("exit cancelled");
        }
    };
}
