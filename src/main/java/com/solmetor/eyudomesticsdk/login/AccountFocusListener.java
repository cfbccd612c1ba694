/*
 * Checks the account field of an AccountLoginFragment and toggles its clear button on focus
 * changes. When the field loses focus the button is hidden, and a format toast appears if the
 * trimmed text is outside 6 to 20 characters or fails the fragment's isValidAccount. When the
 * field gains focus the button shows only if text is present.
 */
package com.solmetor.eyudomesticsdk.login;

import android.view.View;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

public class AccountFocusListener implements View.OnFocusChangeListener {
    public final AccountLoginFragment fragment;

    public AccountFocusListener(AccountLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String txt = AccountLoginFragment.getUsernameInput(fragment).getText().toString().trim();
        // 检查输入是否有效
        if (!hasFocus) {
            AccountLoginFragment.getClearUsernameButton(fragment).setVisibility(View.GONE);
            // For example, "abc12" is 5 characters, so it toasts and returns; the button was
            // already hidden just above.
            if (txt.length() < 6 || txt.length() > 20) {
                EyuTool.toast(fragment.getActivity(), "请输入正确的账号格式", false);
                return;
            }
            // 验证账号格式
            if (!fragment.isValidAccount(AccountLoginFragment.getUsernameInput(fragment).getText().toString())) {
                EyuTool.toast(fragment.getActivity(), "请输入正确的账号格式", false);
                return;
            }
        }
        if (hasFocus && !txt.equals("")){
            AccountLoginFragment.getClearUsernameButton(fragment).setVisibility(View.VISIBLE);
        }else {
            AccountLoginFragment.getClearUsernameButton(fragment).setVisibility(View.GONE);
        }
    }
}
