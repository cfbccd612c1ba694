/*
 * Re-login waiting screen. onCreate sets the layout, finds the login button, the account label and
 * a loading spinner, attaches a ReLoginCancelListener to the button, and schedules a
 * ReLoginBackRunnable to run 1.5 seconds later. If a stored user id exists in SPUtils, the label
 * shows it followed by a logging-in message. loginInside, and its static wrapper launchLogin,
 * start SolmeTorApi.inSideLogin with a ReLoginApiCallback built on this activity.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.listeners.ReLoginApiCallback;
import com.solmetor.eyudomesticsdk.listeners.ReLoginBackRunnable;
import com.solmetor.eyudomesticsdk.listeners.ReLoginCancelListener;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.wang.avi.AVLoadingIndicatorView;

public class EyuReLoginActivity extends BaseSupportActivity {
    public Button eyu_login_btnLogin;
    public TextView eyu_login_accountname_textview;
    /**
     * Set to true by initData each time the screen is created.
     */
    public boolean firstTrigger;//第一次触发
    public EyuBoolCallback loginCallback;


    public void initViews() {

        eyu_login_btnLogin = (Button) findViewById(ResourceUtil.getId(this, "eyu_login_btnLogin"));
        eyu_login_accountname_textview=(TextView)findViewById(ResourceUtil.getId(this,"eyu_login_accountname_textview"));
        AVLoadingIndicatorView eyu_loading = (AVLoadingIndicatorView)findViewById(ResourceUtil.getId(this,"avi"));
        // The spinner is optional in the layout; when present it gets the c_ff9600 colour and a
        // named indicator style, then a redraw is requested.
        if (eyu_loading!=null){
            eyu_loading.setIndicatorColor(getResources().getColor(ResourceUtil.getColorId(this,"c_ff9600")));
            eyu_loading.setIndicator("LineSpinFadeLoaderIndicator");
            eyu_loading.postInvalidate();
        }
    }

    public final void loginInside(){
        ReLoginApiCallback loginApiCallback=new ReLoginApiCallback(this);
        SolmeTorApi.inSideLogin(this,loginApiCallback);
    }

    /**
     * Static entry point that only forwards to the given activity's loginInside.
     */
    public static void launchLogin(EyuReLoginActivity activity) {
        activity.loginInside();
    }

    public void initListeners() {
        eyu_login_btnLogin.setOnClickListener(new ReLoginCancelListener(this));
    }


    public void initData() {
        Log.e(NetWorkConst.EYUTAG,"第一次触发----");
        firstTrigger=true;
        Log.i(NetWorkConst.EYUTAG, "进入relogin界面");
        // The Handler is bound to the thread running initData, here the main thread through
        // onCreate. The runnable runs once after 1500 ms and receives this activity.
        new Handler().postDelayed(new ReLoginBackRunnable(this), 1500L);

        String accountId = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
        // SPUtils returns an empty string for a missing key, so without a stored id the label
        // keeps its layout text.
        if (!accountId.equals("")){
            eyu_login_accountname_textview.setText(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID)+"正在登陆...");
        }



    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "eyu_activity_re_login"));
        // The base class does not call these hooks, so onCreate calls them itself after
        // setContentView. initViews must come before initListeners because the listener is
        // attached to the button it finds.
        initViews();
        initListeners();
        initData();
    }


}
