/*
 * Abstract full-screen Activity base with no title bar. Its onCreate reads an optional origin name
 * from the launching Intent, then runs subclass setup through initialize, which calls
 * prepareState, initViews, initListeners and initData in that order. Layouts, views and animations
 * are looked up by name through ResourceUtil, so subclasses address them with strings. While a
 * soft keyboard is open, the first touch of a gesture only closes the keyboard. The back key is
 * logged instead of being handed to the platform, and the startActivity overloads add slide
 * animations so forward and backward moves look different.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.orhanobut.logger.Logger;

public abstract class BaseActivity extends Activity {

    public boolean secondLevel=false;
    /**
     * Set to this in onCreate and cleared in onDestroy, so it is non-null only between those two
     * calls and does not hold the activity after it is destroyed.
     */
    public Context mContext;
    /**
     * Intent extra key that onCreate reads to fill originActivity; it is static and not final, so
     * every instance shares one value.
     */
    public static String OLD_ACTIVITY_KEY = "oldactivity";
    /**
     * Stays null when the launching Intent does not carry the OLD_ACTIVITY_KEY extra.
     */
    public String originActivity;

    public abstract void prepareState();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    public final void preCreate() {

    }

    /**
     * The order matters: views must exist before listeners attach to them, and initData runs last
     * so it can rely on both.
     */
    public final void initialize() {
        prepareState();
        initViews();
        initListeners();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called and every key returns false, so the base Activity's own
        // key handling in this method, including back, never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e(NetWorkConst.EYUTAG,  "当前不允许退出");
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext=null;
    }

    public void setSecondLevelActivity(boolean secondLevel) {
        this.secondLevel = secondLevel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, which is why this comes
        // ahead of super.onCreate and initialize.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        preCreate();
        Intent intent = getIntent();
        if(intent.getStringExtra(OLD_ACTIVITY_KEY) != null) {
            originActivity = intent.getStringExtra(OLD_ACTIVITY_KEY);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        // Runs at the end of onCreate, after mContext and originActivity are set, so the subclass
        // hooks can read them.
        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Overload that looks up a view by its resource name through ResourceUtil, so callers need no
     * generated id constants.
     */
    public View findViewById(String resName) {
        return super.findViewById(ResourceUtil.getId(this, resName));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is overridden right after the start, so the new screen slides in from the
        // right and this one leaves to the left.
        this.overridePendingTransition(ResourceUtil.getAnimId(this, "eyu_right_in"), ResourceUtil.getAnimId(this, "eyu_left_out"));
    }

    /**
     * Any value other than "back", null included, keeps the system default transition; "back"
     * reverses the slide direction.
     */
    public void startActivity(Intent intent, String string) {
        super.startActivity(intent);
        if ("back".equals(string)) {
            this.overridePendingTransition(ResourceUtil.getAnimId(this, "eyu_left_in"), ResourceUtil.getAnimId(this, "eyu_right_out"));
        }
    }

    public void setContentView(String layout) {
        setContentView(ResourceUtil.getLayoutId(this, layout));
    }

    /**
     * Returns true only when a view has focus and hideSoftInputFromWindow reports that it hid the
     * keyboard. No focus, a false result or an exception all return false.
     */
    public boolean closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(getCurrentFocus()==null) {
            Logger.d("BaseActivity", "软键盘未开启,无须关闭");
            return false;
        }else {
            try {
                boolean success = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if(success){
                    Logger.d("BaseActivity", "检查到软键盘开启,关闭");
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d("dispatchTouchEventt__ACTION_DOWN");
                // A true result consumes the ACTION_DOWN, so a tap made while the keyboard is open
                // never reaches the views. Every other action goes to super unchanged.
                if (closeKeyboard()) {
                    return true;
                }
                break;

        }
        return super.dispatchTouchEvent(ev);
    }
}
