/*
 * Handles a row click in the SeleteLoginFragment account popup. It records the picked account as
 * the fragment's selectedAccount, shows the adapter's display name and icon for that user, then
 * refreshes the account list and closes the window.
 */
package com.solmetor.eyudomesticsdk.login;

import android.view.View;
import android.widget.AdapterView;

import com.solmetor.eyudomesticsdk.core.base.bean.UserLocal;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.SeleteLoginFragment;

public class SeleteLoginItemClickListener implements AdapterView.OnItemClickListener {
    public final SeleteLoginFragment fragment;

    public SeleteLoginItemClickListener(SeleteLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position past the adapter's rows changes no selection; the refresh and dismiss still
        // run.
        if (position < fragment.accountAdapter.getCount()) {
            UserLocal user = fragment.accountAdapter.getItem(position);
            fragment.selectedAccount = user.account;  // 当前选中的帐号
            // The field shows the adapter's display name, which can differ from the raw account
            // kept in selectedAccount.
            fragment.etUserName.setText(fragment.accountAdapter.getName(user));
            fragment.accountAdapter.setImage(fragment.getActivity(), fragment.ivIcon, user);
        }
        fragment.refreshAccountList();
        fragment.window.dismiss();  // 关闭弹窗
    }
}
