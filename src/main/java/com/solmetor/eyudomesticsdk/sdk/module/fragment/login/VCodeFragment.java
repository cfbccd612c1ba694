/*
 * Requests an SMS code for the phone number this fragment was created with and shows a 60-second
 * resend countdown. newInstance stores the number in the arguments, and onCreate reads it back.
 * onCreateView then sends the first request at once by clicking the get-code view itself. Checking
 * the entered code is handed to VCodeCompleteListener, which receives this fragment when the input
 * view reports completion.
 */
package com.solmetor.eyudomesticsdk.sdk.module.fragment.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.core.base.BaseFragment;
import com.solmetor.eyudomesticsdk.netflow.NetworkApi;
import com.solmetor.eyudomesticsdk.login.VCodeCompleteListener;
import com.solmetor.eyudomesticsdk.dialog.SmsCodeCallback;
import com.solmetor.eyudomesticsdk.sdk.widget.VerCodeInputView;

/**
 * note：获取手机短信验证码界面，进行手机短信验证码的获取和登陆操作
 */
public class VCodeFragment extends BaseFragment implements View.OnClickListener {

    public ImageView ivBack;   //返回键，弹出回退栈
    public ImageView iv_close;
    public TextView tvPhone;      //显示传入的手机号码
    public TextView eyu_getsms_code;    //获取验证码（以短信的方式获取）

    public View view;
    /**
     * Read from the arguments in onCreate; it is empty when newInstance got an empty number and
     * stays null if no arguments exist.
     */
    public String phoneNum;
    public VerCodeInputView vCodeView;
    // 验证码倒计时
    public SmsCountDownTimer smsTimer;
    /**
     * Last accepted get-code click; starting at 0 lets the automatic first click pass the 2-second
     * guard.
     */
    public long firstClickTime = 0;

    /**
     * 创建实例，传入手机号
     */
    public static VCodeFragment newInstance(String phoneNum) {
        VCodeFragment vCodeFragment = new VCodeFragment();
        Bundle bundle = new Bundle();
        // An empty number is left out of the bundle, and onCreate then falls back to an empty
        // string.
        if (!TextUtils.isEmpty(phoneNum)) {
            bundle.putString("phonenum", phoneNum);
        }
        vCodeFragment.setArguments(bundle);
        return vCodeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传递进来的手机号
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNum = bundle.getString("phonenum", "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "eyu_fragment_vcode"), container, false);
        ivBack = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        tvPhone = view.findViewById(ResourceUtil.getId(getActivity(), "tvPhone"));
        eyu_getsms_code = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_getsms_code"));
        vCodeView = view.findViewById(ResourceUtil.getId(getActivity(), "vCodeView"));
        iv_close.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        // This listener must be set before the performClick below, or the automatic click that
        // sends the first SMS would not reach onClick.
        eyu_getsms_code.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        if (!TextUtils.isEmpty(phoneNum)) {
            tvPhone.setText(phoneNum);
        }
        vCodeView.setOnCompleteListener(new VCodeCompleteListener(VCodeFragment.this));

        //点击获取验证码
        eyu_getsms_code.performClick();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_back")) {
            getFragmentManager().popBackStack();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "eyu_getsms_code")) {
            // Taps within 2000 ms of the last accepted one are ignored; during the countdown the
            // view is also unclickable.
            if ((System.currentTimeMillis() - firstClickTime) < 2 * 1000) {

            } else {
                firstClickTime = System.currentTimeMillis();
                // Only a number passing EyuTool.isMobile starts the countdown and the request. Any
                // running timer is cancelled first, so two timers never update the label at once.
                if (EyuTool.isMobile(phoneNum)) {
                    //手机格式正确才能获取验证码
                    if (smsTimer != null) {
                        smsTimer.cancel();
                    }
                    // Counts 60 s in 1 s steps. It starts before the request is sent, so the
                    // countdown runs whatever the reply.
                    smsTimer = new SmsCountDownTimer(60000, 1000);
                    smsTimer.start();
                    SmsCodeCallback callback = new SmsCodeCallback(getActivity());
                    //短信验证码
                    NetworkApi.networkWithGetSMSCode(getActivity(), phoneNum, callback);
                } else {
                    if (getActivity() != null) {
                        EyuTool.toast(getActivity(), "请输入正确的手机号码", false);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps ticks and the finish callback from touching views or getActivity()
        // after the fragment is gone.
        if (null != smsTimer) {
            smsTimer.cancel();
            smsTimer = null;
        }
    }

    /**
     * Note:倒数计时器类
     */
    private class SmsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick locks the view and shows whole seconds left, rounded down by integer
            // division; e.g. 45300 ms shows "45秒".
            eyu_getsms_code.setClickable(false);
            eyu_getsms_code.setBackgroundResource(ResourceUtil.getColorId(getActivity(), "transparent"));
            eyu_getsms_code.setTextColor(Color.parseColor("#C8C8C8"));
            eyu_getsms_code.setText(millisUntilFinished / 1000 + "秒");
        }

        /**
         * Callback fired when the time is up.
         */
        @Override
        public void onFinish() {
            // When the countdown ends, the view becomes clickable again with the resend label and
            // highlighted style, and its colours are read through getActivity().
            eyu_getsms_code.setText("重新获取");
            eyu_getsms_code.setClickable(true);
            eyu_getsms_code.setBackgroundResource(ResourceUtil.getDrawableId(getActivity(), "eyu_recharge_shape_ff9600"));
            eyu_getsms_code.setTextColor(getActivity().getResources().getColor(ResourceUtil.getColorId(getActivity(), "c_ff9600")));
        }
    }
}
