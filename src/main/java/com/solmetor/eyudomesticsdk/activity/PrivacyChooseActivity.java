/*
 * Acts as a transparent launch step that shows the privacy dialog while no acceptance value is
 * stored, and otherwise goes straight to a main activity loaded by class name. The dialog's
 * callback is given this activity, and navigateToMain is a static entry point into the same
 * navigation. Overrides of startActivity and finish drop the transition animations, so the hop
 * through this screen does not animate.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.dialog.PrivacyChooseDialog;
import com.solmetor.eyudomesticsdk.listeners.PrivacyChooseCallback;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

public class PrivacyChooseActivity extends Activity {

    public final void goToMainActivity() {
        try {
            // The target is resolved by name at runtime. If that class is absent, the exception is
            // printed and this activity just finishes without starting anything.
            Class<?> mainActivityClass = Class.forName("com.solmetor.SDKAcivity");
            Intent intent = new Intent(this, mainActivityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0); // 去除 MainActivity 的切换动画
            finish(); // 关闭当前 Activity
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public static void navigateToMain(PrivacyChooseActivity activity) {
        activity.goToMainActivity();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0); // 去除关闭时的切换动画
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置整个 Activity 的窗口为透明
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT); // 设置背景透明
        }

        // 检查是否需要显示隐私弹窗
        boolean readPrivacy = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY).equals("");

        // 如果未同意隐私协议，则显示弹窗
        if (readPrivacy && !PrivacyChooseDialog.privacyDialogShowing) {
            PrivacyChooseDialog privacyDialog = new PrivacyChooseDialog(PrivacyChooseActivity.this);
            privacyDialog.setApiCallback(new PrivacyChooseCallback(PrivacyChooseActivity.this));
            privacyDialog.show();
        } else {
            // 如果已经同意隐私协议，直接跳转到 MainActivity
            goToMainActivity();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0); // 去除跳转动画
    }



}
