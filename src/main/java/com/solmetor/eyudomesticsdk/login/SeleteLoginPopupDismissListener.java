/*
 * When the SeleteLoginFragment account popup closes, this puts the down-arrow drawable back on the
 * fragment's ivMore view and refreshes the account list, matching the other login popups' dismiss
 * listeners.
 */
package com.solmetor.eyudomesticsdk.login;

import android.widget.PopupWindow;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.SeleteLoginFragment;

public class SeleteLoginPopupDismissListener implements PopupWindow.OnDismissListener {
    public final SeleteLoginFragment fragment;

    public SeleteLoginPopupDismissListener(SeleteLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.ivMore.setImageResource(ResourceUtil.getDrawableId(fragment.getActivity(), "eyu_down_arrow"));
        fragment.refreshAccountList();  // 刷新更多按钮显示状态
    }
}
