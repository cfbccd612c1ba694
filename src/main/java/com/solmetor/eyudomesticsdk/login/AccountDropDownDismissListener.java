/*
 * When the account drop-down popup of a PhoneLoginFragment closes, this turns the fragment's more
 * icon back to the down-arrow drawable and then refreshes its account list.
 */
package com.solmetor.eyudomesticsdk.login;

import android.widget.PopupWindow;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.PhoneLoginFragment;

public class AccountDropDownDismissListener implements PopupWindow.OnDismissListener {
    public final PhoneLoginFragment fragment;

    public AccountDropDownDismissListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // The drawable id is looked up by name against the fragment's current activity.
        PhoneLoginFragment.accessIvMore(fragment).setImageResource(ResourceUtil.getDrawableId(fragment.getActivity(), "eyu_down_arrow"));
        PhoneLoginFragment.refreshAccountList(fragment);  // 刷新更多按钮显示状态
    }
}
