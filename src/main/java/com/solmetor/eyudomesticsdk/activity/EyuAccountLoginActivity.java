/*
 * Hosts the login screens in one container and opens with the login choice fragment on first
 * creation.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.os.Bundle;

import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.SeleteLoginFragment;

/**
 * 登录界面的宿主 Activity，首个界面为登录选择界面 SeleteLoginFragment
 */
public class EyuAccountLoginActivity extends BaseSupportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "eyu_activity_account_login"));
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addFragmentToActivity(getSupportFragmentManager(), new SeleteLoginFragment(),
                    ResourceUtil.getId(this, "eyu_login_container"));
        }
    }
}
