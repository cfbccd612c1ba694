/*
 * Starts the phone-number login once the code view reports completion.
 */
package com.solmetor.eyudomesticsdk.login;

import com.solmetor.eyudomesticsdk.netflow.NetworkApi;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.VCodeFragment;
import com.solmetor.eyudomesticsdk.sdk.widget.VerCodeInputView;

/**
 * 验证码输满后用手机号+验证码登陆
 */
public class VCodeCompleteListener implements VerCodeInputView.OnCompleteListener {
    public final VCodeFragment fragment;

    public VCodeCompleteListener(VCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String code) {
        // Sends the fragment's phoneNum with the entered code; phoneNum must already be set when
        // the view completes. The reply goes to a PhoneLoginCallback built on the same fragment.
        NetworkApi.networkWithregLoginByCode(fragment.getActivity(), fragment.phoneNum, code, "", "1", "", new PhoneLoginCallback(fragment));
    }
}
