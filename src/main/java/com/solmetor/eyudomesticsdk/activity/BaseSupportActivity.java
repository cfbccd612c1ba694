/*
 * FragmentActivity base for full-screen SDK screens. Before super.onCreate it adjusts the
 * requested orientation. For apps targeting API 26 or 27 with a translucent activity theme, it
 * clears the orientation held in the activity's ActivityInfo through reflection. For every other
 * target it copies the orientation declared by the app's launcher activity. It also adds
 * fragments, closes the soft keyboard on the first touch, logs the back key instead of passing it
 * on, and adds slide animations to startActivity. Unlike BaseActivity it has no fixed setup
 * sequence, so subclasses call their own init methods.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseSupportActivity extends FragmentActivity {

    /**
     * 将fragment添加到activity
     * @param fragmentManager 管理者
     * @param fragment 要添加的Fragment
     * @param frameId 界面位置
     */
    public void addFragmentToActivity(FragmentManager fragmentManager,Fragment fragment, int frameId){
        // A null manager or a null fragment makes this a no-op.
        if(fragmentManager ==null ||fragment==null)return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commitAllowingStateLoss still commits after the activity has saved its state, where
        // commit() would throw IllegalStateException. The cost is that the add can be lost if the
        // activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    public final void setOrientationUnspecified(Activity activity){
        try {
            // Reads the private mActivityInfo field of android.app.Activity by reflection. Any
            // failure is printed and leaves the orientation unchanged.
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(activity);
            // Changes the activity's own ActivityInfo object in place; nothing else is updated.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the same results as BaseActivity.closeKeyboard but logs nothing, and the
     * getSystemService call is also inside the try.
     */
    public boolean closeKeyboard() {
        try{
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(getCurrentFocus()==null) {
                return false;
            }else {
                boolean success = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if(success){
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断Activity是否Translucent
     */
    public final boolean isActivityTranslucent(Activity activity) {
        boolean isTranslucent = false;
        try {
            // Takes the internal Window styleable array by reflection, resolves the theme's window
            // attributes with it, and passes them to the hidden
            // ActivityInfo.isTranslucentOrFloating. Any exception along the way leaves the result
            // false.
            Field windowField = Class.forName("com.android.internal.R$styleable").getDeclaredField("Window");
            windowField.setAccessible(true);
            TypedArray windowAttr = activity.obtainStyledAttributes((int[]) windowField.get(null));
            Method isTranslucentMethod = ActivityInfo.class.getDeclaredMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentMethod.setAccessible(true);
            // The hidden method is static, so it is invoked with a null receiver.
            isTranslucent = (boolean) isTranslucentMethod.invoke(null, windowAttr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d("dispatchTouchEventt__ACTION_DOWN");
                // While the keyboard is open, the touch that closes it is consumed and not
                // delivered.
                if (closeKeyboard()) {
                    return true;
                }
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called and false is returned, so back is only logged here, as
        // in BaseActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e(NetWorkConst.EYUTAG,  "当前不允许退出");
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the adjusted ActivityInfo or requested orientation is
        // already in place when the base onCreate executes.
        hookOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void hookOrientation(final Activity activity) {
        // Only a targetSdkVersion of exactly 26 or 27 takes the reflection path; lower and higher
        // targets take the launcher path.
        if (activity.getApplicationInfo().targetSdkVersion == Build.VERSION_CODES.O ||
            activity.getApplicationInfo().targetSdkVersion == Build.VERSION_CODES.O_MR1) {
            // Opaque activities targeting 26 or 27 keep their declared orientation untouched.
            if (isActivityTranslucent(activity)) {
                setOrientationUnspecified(activity);
            }

        } else {
            try {
                // A MAIN/LAUNCHER query limited to this package finds the host app's entry
                // activity.
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setPackage(activity.getPackageName());
                List<ResolveInfo> startInfoList = activity.getPackageManager().queryIntentActivities(intent, 0);
                EyuLog.i("hookOrientation startInfoList " + startInfoList.toString());
                // With no launcher activity the method returns without changing anything.
                if (startInfoList.size() < 1) {
                    return;
                }

                // Only the first match is used; if there are several launchers, the
                // PackageManager's ordering decides which one.
                ResolveInfo startInfo = startInfoList.get(0);
                EyuLog.i("hookOrientation startInfo " + startInfo.toString());
                // This screen takes on the launcher's declared orientation. Any exception in this
                // branch is swallowed without logging.
                activity.setRequestedOrientation(startInfo.activityInfo.screenOrientation);

            } catch (Exception e) {
            }
        }
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(ResourceUtil.getAnimId(this, "eyu_right_in"), ResourceUtil.getAnimId(this, "eyu_left_out"));
    }

    /**
     * A value other than "back", null included, keeps the default transition; "back" plays the
     * reverse slide.
     */
    public void startActivity(Intent intent, String string) {
        super.startActivity(intent);
        if ("back".equals(string)) {
            this.overridePendingTransition(ResourceUtil.getAnimId(this, "eyu_left_in"), ResourceUtil.getAnimId(this, "eyu_right_out"));
        }
    }
}
