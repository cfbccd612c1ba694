/*
 * Returns the account login form to a blank, editable state. It clears both inputs, re-enables
 * them and restores both field layouts to the eyu_edit_text_bg drawable, looked up by name.
 * Re-enabling matters because the clear-button listeners show a button only for enabled fields.
 */
package com.solmetor.eyudomesticsdk.login;

import android.view.View;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

public class ResetClickListener implements View.OnClickListener {
    public final AccountLoginFragment fragment;


    public ResetClickListener(AccountLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AccountLoginFragment.getUsernameInput(fragment).setText(null);
        AccountLoginFragment.getPasswordInput(fragment).setText(null);
        AccountLoginFragment.getUsernameInput(fragment).setEnabled(true);
        AccountLoginFragment.getPasswordInput(fragment).setEnabled(true);
        AccountLoginFragment.getUsernameLayout(fragment).setBackgroundResource(ResourceUtil.getDrawableId(fragment.getActivity(), "eyu_edit_text_bg"));
        AccountLoginFragment.getPasswordLayout(fragment).setBackgroundResource(ResourceUtil.getDrawableId(fragment.getActivity(), "eyu_edit_text_bg"));
    }
}
