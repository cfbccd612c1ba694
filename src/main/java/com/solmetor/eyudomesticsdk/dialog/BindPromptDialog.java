/*
 * Prompts the user to bind a phone, offering an exit button and a bind button. Choosing bind asks
 * the dialog manager to show the dialog selected by message code 2 and then closes this one; exit
 * only closes it. Views and listeners are set up in onCreate from the view inflated in the
 * constructor. The dialog cannot be cancelled, and its back and close icons are hidden, so the two
 * buttons are the only way out.
 */
package com.solmetor.eyudomesticsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.playtime.DialogManager;

public class BindPromptDialog extends Dialog implements View.OnClickListener {
    public Context mContext;
    public View mView;
    public Button btnExit;
    public Button btnBind;
    public ImageView ivBack,iv_close;
    public TextView eyu_center_title;
    public BindPromptDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;

        mView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(context, "eyu_dialog_phonebing_choose"), null);
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "exit")) {
            dismiss();
        }
        else if(v.getId() == ResourceUtil.getId(getContext(), "btnBind")) {
            // The manager call is wrapped so that any exception is only logged; dismiss below runs
            // in every case, with or without a context.
            if (mContext != null) {
                try {
                    // The target dialog is chosen by the Message's what field alone; no other
                    // field is set.
                    Message msg = new Message();
                    msg.what = 2;
                    DialogManager.getInstance().showDialog(mContext, msg);
                }catch (Exception e){
                    EyuLog.e(e.getMessage());
                }

            }
            dismiss();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(mView);
        setCancelable(false);
        eyu_center_title = (TextView) findViewById(ResourceUtil.getId(mContext, "eyu_center_title"));
        eyu_center_title.setText("温馨提示");
        ivBack = (ImageView) findViewById(ResourceUtil.getId(mContext, "eyu_iv_back"));
        iv_close = (ImageView) findViewById(ResourceUtil.getId(mContext, "eyu_iv_close"));
        // Both header icons are hidden and get no listeners, which leaves only the two buttons to
        // close the dialog.
        ivBack.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        btnExit = (Button) findViewById(ResourceUtil.getId(mContext, "exit"));
        btnBind = (Button) findViewById(ResourceUtil.getId(mContext, "btnBind"));

        btnExit.setOnClickListener(this);
        btnBind.setOnClickListener(this);
    }



}
