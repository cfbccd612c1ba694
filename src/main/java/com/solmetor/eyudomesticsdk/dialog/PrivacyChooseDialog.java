/*
 * Shows a consent dialog that cannot be cancelled, whose text holds three tappable agreement
 * links, and reports the user's choice through the callback set beforehand. Agreeing stores a read
 * flag in preferences, then dismisses and calls success; declining dismisses and calls failure
 * with a JSON error message. A static flag marks the dialog as showing from show() until a button
 * is tapped.
 */
package com.solmetor.eyudomesticsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import org.json.JSONObject;

/**
 * 隐私协议选择弹框：同意后记录已读隐私协议并回调成功，不同意回调失败
 */
public class PrivacyChooseDialog extends Dialog implements View.OnClickListener {
    //弹框是否正在显示（初始化重试时会检查）
    public static boolean privacyDialogShowing = false;

    public Context mContext;
    public View mView;
    public TextView tvContent;
    public Button btnAgree;
    public Button btnDisagree;
    public EyuApiCallback apiCallback;

    public PrivacyChooseDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;
        // Back-key presses and outside taps cannot close the dialog, so only the two buttons end
        // it.
        setCancelable(false);
        mView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(context, "eyu_dialog_privacy_choose"), null);
    }

    public static Context contextOf(PrivacyChooseDialog dialog) {
        return dialog.mContext;
    }

    public void setApiCallback(EyuApiCallback apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view was inflated in the constructor and is attached here; the fields below can only
        // be looked up after setContentView.
        setContentView(mView);
        tvContent = (TextView) findViewById(ResourceUtil.getId(mContext, "eyu_privacy_content"));
        btnAgree = (Button) findViewById(ResourceUtil.getId(mContext, "eyu_privacy_agree"));
        btnDisagree = (Button) findViewById(ResourceUtil.getId(mContext, "eyu_privacy_disagree"));

        SpannableStringBuilder text = new SpannableStringBuilder("欢迎来到游戏！请您仔细阅读");
        appendLink(text, "《用户协议》", new ProtocolLinkSpan(this));
        text.append("、");
        appendLink(text, "《隐私协议》", new PrivacyLinkSpan(this));
        text.append("及");
        appendLink(text, "《第三方信息共享清单》", new ShareLinkSpan(this));
        text.append("，点击“同意”即表示您已阅读并同意上述协议。");
        tvContent.setText(text);
        // Without LinkMovementMethod the spans would still render, but taps would not reach them.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        btnAgree.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);
    }

    private void appendLink(SpannableStringBuilder text, String link, ClickableSpan span) {
        // The span covers exactly the appended link: the 13-character opening text followed by the
        // 6-character first link gives the range 13 to 19. Exclusive ends keep any text appended
        // later outside the span.
        int start = text.length();
        text.append(link);
        text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void show() {
        // In this class the flag is cleared only in onClick, so any other way of dismissing leaves
        // it set.
        privacyDialogShowing = true;
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "eyu_privacy_agree")) {
            //同意：记录已读隐私协议
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_READPRIVACY, "1");
            privacyDialogShowing = false;
            dismiss();
            if (apiCallback != null) {
                // Success carries an empty JSONObject; the stored "1" is the only record of
                // consent.
                apiCallback.EyuApiSuccessCallBack(new JSONObject());
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "eyu_privacy_disagree")) {
            Log.i(NetWorkConst.EYUTAG, "不同意隐私协议");
            privacyDialogShowing = false;
            dismiss();
            if (apiCallback != null) {
                apiCallback.EyuApiFailCallBack(new Error("{\"msg\":\"不同意隐私协议\"}"));
            }
        }
    }
}
