/*
 * Starts an account login from the login button. It requires the agreement check icon to be
 * selected, then disables the button to block repeat taps. It copies the trimmed username and
 * password into the fragment and calls invokeLogin only when both are non-empty. The empty-field
 * path re-enables the button here; LoginCallback and LoginCallbackWithAds re-enable it when a
 * response arrives.
 */
package com.solmetor.eyudomesticsdk.login;

import android.util.Log;
import android.view.View;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

public class LoginClickListener implements View.OnClickListener {
    public final AccountLoginFragment fragment;

    public LoginClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Returns before the button is disabled, so a rejected tap leaves it usable.
        if (!AccountLoginFragment.getCheckIcon(fragment).isSelected()) {
            EyuTool.toast(fragment.getActivity(), "请同意用户协议和隐私协议", false);
            return;
        }
        AccountLoginFragment.getLoginButton(fragment).setEnabled(false);
        Log.e("solmetor", "点击了登录按钮");
        AccountLoginFragment.setUsername(fragment, AccountLoginFragment.getUsernameInput(fragment).getText().toString().trim());
        AccountLoginFragment.setPassword(fragment, AccountLoginFragment.getPasswordInput(fragment).getText().toString().trim());
        AccountLoginFragment.setUsername(fragment, AccountLoginFragment.getUsernameInput(fragment).getText().toString().trim());
        AccountLoginFragment.setPassword(fragment, AccountLoginFragment.getPasswordInput(fragment).getText().toString().trim());
        // For example, a password of "  " trims to "" and is rejected here, and the button is
        // re-enabled.
        if (AccountLoginFragment.getUsername(fragment).equals("") || AccountLoginFragment.getPassword(fragment).equals("")) {
            AccountLoginFragment.getLoginButton(fragment).setEnabled(true);
            EyuTool.toast(fragment.getActivity(), "账号(手机号)/密码不可为空", false);
            return;
        }
        AccountLoginFragment.invokeLogin(fragment);
    }
}
