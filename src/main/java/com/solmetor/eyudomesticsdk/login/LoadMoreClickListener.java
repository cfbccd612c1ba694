/*
 * On click, logs and asks the AccountLoginFragment to show its account drop-down through the
 * static invokeShowAccountDropDown helper, which takes the fragment as an argument.
 */
package com.solmetor.eyudomesticsdk.login;

import android.util.Log;
import android.view.View;

import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

public class LoadMoreClickListener implements View.OnClickListener {

    public final AccountLoginFragment fragment;

    public LoadMoreClickListener(AccountLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.e("eyu", "加载更多");
        AccountLoginFragment.invokeShowAccountDropDown(fragment);
    }
}
