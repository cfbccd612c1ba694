/*
 * Shows a dialog for binding a phone number: the user enters a number, requests an SMS code and
 * then submits both, with a support link and a close icon. The layout is inflated in the
 * constructor, but views are looked up and listeners attached only in onCreate, so etPhone,
 * etSmsCode and imm stay null until the dialog is first shown. Every click goes through onClick,
 * which compares the view's id with ids resolved by name at run time. Requesting a code starts a
 * 60-second countdown on the code label. Submitting hands a BindPhoneCallback to the network
 * layer, which toasts the outcome and dismisses on success.
 */
package com.solmetor.eyudomesticsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.bridge.FaqLauncher;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.netflow.NetworkApi;

public class BindPhoneDialog extends Dialog implements View.OnClickListener {
    public Context mContext;
    public View view;
    public ImageView ivBack,iv_close;
    public EditText etPhone, etSmsCode;
    public TextView eyu_getsms_code;
    public LinearLayout llkefu;
    /**
     * The layout is inflated here so that onCreate can pass this same view to setContentView; the
     * style and layout are both resolved by name.
     */
    public BindPhoneDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(context, "eyu_dialog_bingphone"), null);

    }

    /**
     * The input method service, fetched in onCreate and used before validation to hide the
     * keyboard.
     */
    public InputMethodManager imm;
    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click, so every branch depends on the layout using
        // exactly these names.
        if (v.getId() == ResourceUtil.getId(getContext(), "llkefu")) {
            // Opens the support page with the device id and a fixed guest label.
            FaqLauncher.openbyUrl(getContext(), EyuTool.getUUID(getContext()), "游客", FaqLauncher.contactUrl);

        }else  if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_close")) {
            dismiss();
        }
        else if (v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
            try {
                // Hiding the keyboard is best effort: any exception is swallowed, so a keyboard
                // problem never blocks the checks that follow.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
                }
            } catch (Exception e) {
            }
            String phone = etPhone.getText().toString().trim();
            String code = etSmsCode.getText().toString().trim();
            // Checks run in order: empty phone, empty code, then phone format, and each failure
            // toasts and returns without a network call. For example, a valid number with an empty
            // code field toasts only the code prompt.
            if (TextUtils.isEmpty(phone)) {
                EyuTool.toast(this.getContext(), "请输入电话号码", false);
                return;
            }
            if (TextUtils.isEmpty(code)) {
                EyuTool.toast(this.getContext(), "请输入验证码", false);
                return;
            }
            if (EyuTool.isMobile(phone)) {
                // The callback keeps this dialog so it can toast with its context and dismiss it
                // once binding succeeds.
                EyuApiCallback callBack =  new BindPhoneCallback(this);
                    NetworkApi.networkWithAccountBind(this.getContext(),phone,code, callBack);
            } else {
                EyuTool.toast(this.getContext(), "请输入正确的手机号码", false);
            }
        }

        else if (v.getId() == ResourceUtil.getId(getContext(), "eyu_getsms_code")) {

            try {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
                }
            } catch (Exception e) {
            }
            // Only the phone number is checked here; the code field plays no part in requesting a
            // code.
            String phone = etPhone.getText().toString().trim();

            if (EyuTool.isMobile(phone)) {
                // A new 60000 ms timer with a 1000 ms interval is created on each valid tap and
                // started before the request is sent, so it runs whatever the request's outcome;
                // the label stops taking taps from its first tick.
                SmsCountDownTimer smsCountDownTimer = new SmsCountDownTimer(1000 * 60, 1000);
                smsCountDownTimer.start();
                EyuApiCallback callBack = new SmsCodeCallback(getContext());
                    NetworkApi.networkWithGetSMSCode(this.getContext(),phone, callBack);


            } else {
                EyuTool.toast(this.getContext(), "请输入正确的手机号码", false);
            }
        }


    }


    /**
     * Drives the SMS code label. Each tick greys the label out, makes it unclickable and shows the
     * remaining whole seconds; for example, 42300 ms left shows "42秒". onFinish puts back the send
     * text and makes the label clickable again.
     */
    private class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getSmsCodeView(BindPhoneDialog.this).setText("发送验证码");
            getSmsCodeView(BindPhoneDialog.this).setClickable(true);
            getSmsCodeView(BindPhoneDialog.this).setTextColor(ResourceUtil.getColorId(getDialogContext(BindPhoneDialog.this), "c_ff9600"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getSmsCodeView(BindPhoneDialog.this).setClickable(false);
            getSmsCodeView(BindPhoneDialog.this).setTextColor(Color.parseColor("#C8C8C8"));
            getSmsCodeView(BindPhoneDialog.this).setText((millisUntilFinished / 1000) + "秒");
        }

    }

    /**
     * Returns the SMS code label, which is null until onCreate has run.
     */
    public static TextView getSmsCodeView(BindPhoneDialog bindPhoneDialog) {
        return bindPhoneDialog.eyu_getsms_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(view);
        // The dialog is not cancelable, so the back key and touches outside do not close it; only
        // the close icon or a successful bind dismisses it.
        setCancelable(false);
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        TextView eyu_center_title = (TextView) view.findViewById(ResourceUtil.getId(mContext, "eyu_center_title"));
        eyu_center_title.setText("手机绑定");
        llkefu = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "llkefu"));
        ivBack = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "eyu_iv_back"));
        iv_close = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "eyu_iv_close"));
        // The back icon is hidden and gets no listener; only the close icon is wired.
        ivBack.setVisibility(View.GONE);


        // These views are found through the dialog rather than through view. After
        // setContentView(view), both searches cover the same hierarchy.
        etPhone = (EditText)findViewById(ResourceUtil.getId(mContext, "eyu_login_et_phone"));
        etSmsCode = (EditText)findViewById(ResourceUtil.getId(mContext, "eyu_login_et_smscode"));
        eyu_getsms_code = (TextView)findViewById(ResourceUtil.getId(mContext, "eyu_getsms_code"));
        Button btn = (Button) view.findViewById(ResourceUtil.getId(mContext, "btnOk"));
        btn.setOnClickListener(this);
        llkefu.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        eyu_getsms_code.setOnClickListener(this);

    }

    public static Context getDialogContext(BindPhoneDialog bindPhoneDialog) {
        return bindPhoneDialog.mContext;
    }

}
