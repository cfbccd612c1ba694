/*
 * Shows a payment-choice dialog with the amount, the balance and up to three method rows, then
 * reports one integer choice. Callers configure it through the chained setters before show(),
 * because onCreate reads the fields when it first builds the views. Rows whose flag is false are
 * hidden. Every way out, a row tap, the close icon or a cancel by back, goes through choose.
 * choose dismisses the dialog first, then passes 0, 1, 2 or 3 to the listener.
 */
package com.solmetor.eyudomesticsdk.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

/**
 * 支付方式选择框：显示金额，每种可用的支付方式一行；选中或关闭后自己关掉并通知监听。
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    /**
     * 0 微信，1 支付宝，2 余额，3 未选择就关闭
     */
    public interface OnPayClickListener {
        void onPayClick(int type);
    }

    /**
     * onCreate reads these values into the texts when the dialog is first shown, so later changes
     * do not update what is displayed.
     */
    public double amount;
    public double balance;
    public boolean haveW;
    public boolean haveA;
    public boolean haveBalance;
    public OnPayClickListener listener;

    public PayDialog(Activity activity) {
        // The style is looked up by name at runtime, so the resource "eyu_base_Dialog" must exist
        // in the host app.
        super(activity, ResourceUtil.getStyleId(activity, "eyu_base_Dialog"));
    }

    public PayDialog setData(double amount, double balance) {
        this.amount = amount;
        this.balance = balance;
        return this;
    }

    public PayDialog haveW(boolean haveW) {
        this.haveW = haveW;
        return this;
    }

    public PayDialog haveA(boolean haveA) {
        this.haveA = haveA;
        return this;
    }

    public PayDialog haveBalance(boolean haveBalance) {
        this.haveBalance = haveBalance;
        return this;
    }

    public PayDialog setListener(OnPayClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "eyu_dialog_pay"));
        // Outside taps are ignored, so a row, the close icon or back are the only ways out.
        setCanceledOnTouchOutside(false);

        TextView tvAmount = (TextView) findViewById(ResourceUtil.getId(getContext(), "eyu_pay_amount"));
        // The string resource is used as a format pattern with the amount as its single argument;
        // the balance line below works the same way.
        tvAmount.setText(getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_pay_amount"), amount));
        TextView tvBalance = (TextView) findViewById(ResourceUtil.getId(getContext(), "eyu_pay_balance_text"));
        tvBalance.setText(getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_pay_balance"), balance));

        initRow("eyu_pay_wx", haveW);
        initRow("eyu_pay_ali", haveA);
        initRow("eyu_pay_balance", haveBalance);
        ImageView ivClose = (ImageView) findViewById(ResourceUtil.getId(getContext(), "eyu_pay_close"));
        ivClose.setOnClickListener(this);

        // 返回键关闭也算取消
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel by back reports 3, the same as the close icon. A plain dismiss() from
                // choose is not a cancel, so it does not report a second time through this
                // listener.
                choose(3);
            }
        });
    }

    /**
     * Hidden rows still get the click listener, but a GONE view cannot be tapped. A layout without
     * a view for idName would make row null here.
     */
    public final void initRow(String idName, boolean show) {
        View row = findViewById(ResourceUtil.getId(getContext(), idName));
        row.setVisibility(show ? View.VISIBLE : View.GONE);
        row.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click, the same lookup onCreate used. A view matching
        // none of the four names is ignored.
        int id = v.getId();
        if (id == ResourceUtil.getId(getContext(), "eyu_pay_wx")) {
            choose(0);
        } else if (id == ResourceUtil.getId(getContext(), "eyu_pay_ali")) {
            choose(1);
        } else if (id == ResourceUtil.getId(getContext(), "eyu_pay_balance")) {
            choose(2);
        } else if (id == ResourceUtil.getId(getContext(), "eyu_pay_close")) {
            choose(3);
        }
    }

    /**
     * 先关掉弹框再通知
     */
    public final void choose(int type) {
        // Dismissing before notifying means the listener can open another screen with this dialog
        // already gone. choose also runs from the cancel listener, so dismiss is called only while
        // the dialog is showing.
        if (isShowing()) {
            dismiss();
        }
        // Without a listener the choice is dropped, but the dialog still closes.
        if (listener != null) {
            listener.onPayClick(type);
        }
    }
}
