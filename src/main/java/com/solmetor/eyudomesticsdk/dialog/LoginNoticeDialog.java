/*
 * Shows a login notice in a dialog, loaded as a web page or as HTML, and can keep it closed on
 * later shows the same day. show() first displays the dialog, which runs onCreate to bind the
 * views. It then checks the saved record against the hash of the current text and closes at once
 * on a same-day match. dismiss() saves the record only when the check box is selected. In
 * exit-only mode the record is never read or written, the dialog cannot be cancelled, and its
 * button ends the process.
 */
package com.solmetor.eyudomesticsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.support.DeviceIdHelper;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.core.base.util.VeDateUtil;

/**
 * Shows mText as a web page or as HTML. When exitOnly is false, closing with the box ticked hides this
 * same text for the rest of the day. The record under noticeKey is the MD5 of mText followed by
 * VeDateUtil.getTime().
 */
public class LoginNoticeDialog extends Dialog implements View.OnClickListener {

    public View mView;
    public ImageView ivClose;
    public TextView tvTitle;
    public Button button_updata;
    public WebView result_updata;
    public String mText;
    public String mTitle;
    public Listener mListener;
    public Activity mContext;
    public boolean exitOnly; //为 true 时只能退出游戏
    public LinearLayout llCheck;
    public ImageView ivCheck;
    /**
     * An empty value under this key in the "notice_record" preferences means no notice is being
     * hidden.
     */
    public final String noticeKey = "last_loginnotice";
    public LoginNoticeDialog(Activity context, String text,String title, boolean exitOnly, Listener l) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;
        this.mText = text;
        this.mTitle = title;
        this.mListener = l;
        this.exitOnly = exitOnly;
        // The layout is only inflated here. The view fields stay null until onCreate binds them on
        // the first show.
        this.mView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "eyu_dialog_loginnotice"), null);
    }

    /**
     * 回调接口
     */
    public interface Listener{
        void onUpdate(View v);
        void onCancle(View v);
    }


    @Override
    public void dismiss() {
        // The window closes before the record is written. A failure while saving is printed by the
        // catch and does not keep the dialog open.
        super.dismiss();
        try {
            if(!exitOnly) {
                if (ivCheck.isSelected()) {
                    DeviceIdHelper deviceIdHelper = new DeviceIdHelper();
                    SharedPreferences spf = mContext.getSharedPreferences("notice_record", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = spf.edit();
                    // A null or empty text is hashed as the empty string, so show() computes the
                    // same hash for such notices.
                    if(TextUtils.isEmpty(mText)){
                        mText = "";
                    }
                    String md5 = deviceIdHelper.getMD5(mText, false);
                    // show() strips the hash from this value and passes the rest to
                    // VeDateUtil.IsToday, so the time text must follow the hash directly.
                    editor.putString(noticeKey,md5+ VeDateUtil.getTime());

                    editor.apply();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        llCheck = (LinearLayout)findViewById(ResourceUtil.getId(mContext,"llCheck"));
        ivCheck = (ImageView)findViewById(ResourceUtil.getId(mContext,"ivCheck"));
        tvTitle = (TextView)findViewById(ResourceUtil.getId(mContext, "tvTitle"));
        ivClose = (ImageView)findViewById(ResourceUtil.getId(mContext, "next_button_updata"));
        button_updata = (Button)findViewById(ResourceUtil.getId(mContext, "button_updata"));
        result_updata = (WebView) findViewById(ResourceUtil.getId(mContext, "result_updata"));
        // With the single-column layout and the wide viewport turned off, the page is laid out to
        // the WebView's own width.
        result_updata.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        result_updata.getSettings().setUseWideViewPort(false);
        WebSettings webSettings = result_updata.getSettings();
        //设置文字大小
        webSettings.setDefaultFontSize(12);
        //设置默认js可执行
        webSettings.setJavaScriptEnabled(true);
        if(!TextUtils.isEmpty(mTitle)){
            tvTitle.setText(mTitle);
        }
        // Text starting with "http" is loaded as a URL. Anything else, including empty text, is
        // rendered as HTML with a null base URL.
        if(!TextUtils.isEmpty(mText) && mText.startsWith("http")){
            result_updata.loadUrl(mText);
        }else {
            result_updata.loadDataWithBaseURL(null, mText, "text/html", "UTF-8", null);
        }

        ivClose.setOnClickListener(this);
        button_updata.setOnClickListener(this);
        llCheck.setOnClickListener(this);
        //只能退出游戏时隐藏勾选和关闭按钮
        if(exitOnly){
            llCheck.setVisibility(View.INVISIBLE);
            ivClose.setVisibility(View.GONE);
            // Back-key and outside-tap cancelling are turned off, so the button is the only way
            // out.
            setCancelable(false);
            button_updata.setText("退出游戏");
        }else if(mListener != null){
            // Outside exit-only mode the listener is told once, at creation, and gets a null view.
            mListener.onUpdate(null);
        }
    }

    @Override
    public void show() {
        // super.show() comes first so that onCreate has bound ivCheck before dismiss() may be
        // called below.
        super.show();
        try {
            if(!exitOnly) {
                DeviceIdHelper deviceIdHelper = new DeviceIdHelper();
                SharedPreferences spf = mContext.getSharedPreferences("notice_record", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = spf.edit();
                boolean clearRecord = false;
                // With no saved record nothing is checked and the dialog stays open.
                String noticeContent = spf.getString(noticeKey, "");
                if (!TextUtils.isEmpty(noticeContent)) {
                    if(TextUtils.isEmpty(mText)){
                        mText = "";
                    }
                    String md5 = deviceIdHelper.getMD5(mText, false);
                    // Example: a saved value of hash H plus today's time closes the dialog at once
                    // if the text still hashes to H. A changed text or an earlier day clears the
                    // record instead.
                    if (noticeContent.startsWith(md5) && VeDateUtil.IsToday(noticeContent.replace(md5, ""))) {
                        dismiss();
                    } else {
                        clearRecord = true;
                    }

                    if (clearRecord) {
                        editor.putString(noticeKey, "");
                        editor.apply();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The button dismisses first, which may save the record. In exit-only mode it then
        // finishes the activity and kills the process.
        if (v.getId() == ResourceUtil.getId(mContext, "button_updata")) {
            dismiss();
            //只能退出游戏时结束进程
            if (exitOnly) {
                if(mContext instanceof Activity){
                    mContext.finish();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }else if( v.getId() == ResourceUtil.getId(mContext, "next_button_updata")) {
            dismiss();
        }else if(v.getId() == ResourceUtil.getId(mContext,"llCheck")){
            // The check box state is held only in the image view's selected flag, which dismiss()
            // reads.
            if(ivCheck.isSelected()){
                ivCheck.setSelected(false);
            }else{
                ivCheck.setSelected(true);
            }
        }
    }
}
