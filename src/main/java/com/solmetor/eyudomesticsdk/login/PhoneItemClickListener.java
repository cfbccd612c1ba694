/*
 * Handles a tap on a row of a PhoneLoginFragment's saved-account popup. It copies the chosen
 * account's name into the account input, then refreshes the list and dismisses the popup.
 */
package com.solmetor.eyudomesticsdk.login;

import android.view.View;
import android.widget.AdapterView;

import com.solmetor.eyudomesticsdk.core.base.bean.UserLocal;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.PhoneLoginFragment;

public class PhoneItemClickListener implements AdapterView.OnItemClickListener {

    public final PhoneLoginFragment fragment;

    public PhoneItemClickListener(PhoneLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past the adapter count (for example position 3 with 3 items) skips the
        // copy, but the list is still refreshed and the popup still dismissed.
        if (position < PhoneLoginFragment.getAccountAdapter(fragment).getCount()) {
            UserLocal account = PhoneLoginFragment.getAccountAdapter(fragment).getItem(position);
            if (account != null)
                PhoneLoginFragment.getAccountInput(fragment).setText(account.account);
        }
        PhoneLoginFragment.refreshAccountList(fragment);
        PhoneLoginFragment.getAccountPopup(fragment).dismiss();
    }
}
