/*
 * When the account popup of an AccountLoginFragment closes, this restores the down-arrow drawable
 * on the fragment's more button and asks the fragment to refresh that button.
 */
package com.solmetor.eyudomesticsdk.login;

import android.widget.PopupWindow;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

public class AccountLoginPopupDismissListener implements PopupWindow.OnDismissListener {
    public final AccountLoginFragment fragment;


    public AccountLoginPopupDismissListener(AccountLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // PopupWindow calls this on any dismissal, so the icon is reset however the popup was
        // closed.
        AccountLoginFragment.getMoreButton(fragment).setImageResource(ResourceUtil.getDrawableId(fragment.getActivity(), "eyu_down_arrow"));
        AccountLoginFragment.invokeRefreshMoreButton(fragment);  // 刷新更多按钮显示状态

    }
}
