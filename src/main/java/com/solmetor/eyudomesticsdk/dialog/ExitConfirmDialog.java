/*
 * Asks the user to confirm leaving and hands both choices to the ExitConfirmListener given at
 * construction. The dialog never dismisses itself: the exit and cancel buttons call the listener
 * with this dialog, which then decides whether to close it. With a null listener the buttons do
 * nothing. Cancelable is left at its default, so the back key closes the dialog without calling
 * the listener.
 */
package com.solmetor.eyudomesticsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

public class ExitConfirmDialog extends Dialog implements View.OnClickListener {
    public Context mContext;
    public View mView;
    public ExitConfirmListener listener;
    public Button btnExit;
    public Button btnCancel;
    public ImageView iv_exit;
    public ExitConfirmDialog(Context context ,ExitConfirmListener listener) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;
        this.listener =listener;
        mView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(context, "eyu_dialog_exit"), null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==  ResourceUtil.getId(getContext(), "exit")) {
            if(null!=listener){
                listener.exit(this);
            }
        }else if(v.getId() == ResourceUtil.getId(getContext(), "cancel")){
            if(null!=listener){
                listener.cancle(this);
            }
        }
        else if(v.getId() == ResourceUtil.getId(getContext(), "iv_exit")){
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(mView);

        btnExit = (Button) findViewById(ResourceUtil.getId(mContext, "exit"));
        btnCancel = (Button) findViewById(ResourceUtil.getId(mContext, "cancel"));
        iv_exit = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_exit"));
        btnExit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        iv_exit.setOnClickListener(this);
        // The image gets a click listener but is then hidden, so only the two buttons take taps.
        iv_exit.setVisibility(View.GONE);


    }

    /**
     * Each method receives the dialog so the implementer can dismiss it or keep it open; both are
     * called from onClick on the UI thread.
     */
    public interface ExitConfirmListener {
        void exit(ExitConfirmDialog dialog);
        void cancle(ExitConfirmDialog dialog);
    }
}
