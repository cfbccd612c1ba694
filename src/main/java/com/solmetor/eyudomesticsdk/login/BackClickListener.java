/*
 * On click, pops the fragment manager's back stack, undoing the most recent back-stack transaction
 * and leaving the account login screen.
 */
package com.solmetor.eyudomesticsdk.login;

import android.view.View;

import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

public class BackClickListener implements View.OnClickListener {
    public final AccountLoginFragment fragment;


    public BackClickListener(AccountLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }
}
