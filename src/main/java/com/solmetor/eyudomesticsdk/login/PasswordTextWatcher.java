/*
 * After each password edit, resets the password hint and recomputes the username clear button. The
 * button shows when the username field holds non-blank text and has focus, and hides otherwise.
 */
package com.solmetor.eyudomesticsdk.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

public class PasswordTextWatcher implements TextWatcher {
    public final AccountLoginFragment fragment;


    public PasswordTextWatcher(AccountLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skips all work while the fragment has no activity, so the inputs are only touched when
        // it is attached.
        if (fragment.getActivity() != null) {
            AccountLoginFragment.getPasswordInput(fragment).setHint("请输入您的密码");
            // Same rule as ClearButtonTextWatcher, applied to the username field from the password
            // side.
            if (!AccountLoginFragment.getUsernameInput(fragment).getText().toString().trim().equals("")
                && AccountLoginFragment.getUsernameInput(fragment).hasFocus()) {
                AccountLoginFragment.getClearUsernameButton(fragment).setVisibility(View.VISIBLE);
            } else {
                AccountLoginFragment.getClearUsernameButton(fragment).setVisibility(View.GONE);
            }
        }
    }
}
