/*
 * Each click flips the fragment's password-visible flag, then calls
 * invokeUpdatePasswordVisibility, so two clicks return to the starting state.
 */
package com.solmetor.eyudomesticsdk.login;

import android.util.Log;
import android.view.View;

import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

public class ShowPasswordClickListener implements View.OnClickListener {
    public final AccountLoginFragment fragment;

    public ShowPasswordClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.e("-----", "-----ivShowCode.setOnClickListener-----");
        AccountLoginFragment.setPasswordVisible(fragment, !AccountLoginFragment.isPasswordVisible(fragment));
        AccountLoginFragment.invokeUpdatePasswordVisibility(fragment);
    }
}
