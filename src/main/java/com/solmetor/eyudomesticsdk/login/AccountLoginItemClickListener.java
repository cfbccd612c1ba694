/*
 * Fills the account login form from a row picked in the saved-accounts popup. The chosen
 * UserLocal's account and password go into the fragment's username and password inputs. The more
 * button is then refreshed and the popup is closed.
 */
package com.solmetor.eyudomesticsdk.login;

import android.view.View;
import android.widget.AdapterView;

import com.solmetor.eyudomesticsdk.core.base.bean.UserLocal;
import com.solmetor.eyudomesticsdk.listeners.UserListAdapter;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

public class AccountLoginItemClickListener implements AdapterView.OnItemClickListener {
    public final AccountLoginFragment fragment;
    public final UserListAdapter accountAdapter;


    public AccountLoginItemClickListener(AccountLoginFragment fragment, UserListAdapter accountAdapter){
        this.fragment = fragment;
        this.accountAdapter = accountAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the adapter's rows fills nothing, but the refresh and dismiss below
        // still run.
        if (position < accountAdapter.getCount()) {
            UserLocal account = accountAdapter.getItem(position);
            AccountLoginFragment.getUsernameInput(fragment).setText(account.account);  // 设置选中的账号
            AccountLoginFragment.getPasswordInput(fragment).setText(account.password);  // 设置选中的密码
        }
        // Runs on every click, whether or not a row was filled, so the button state always follows
        // the click.
        AccountLoginFragment.invokeRefreshMoreButton(fragment);
        AccountLoginFragment.getPopupWindow(fragment).dismiss();  // 关闭弹窗
    }
}
