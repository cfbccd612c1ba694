/*
 * Decides when the bind prompt may appear and posts dialog requests to a DialogHandler on the main
 * looper, which does the actual dialog work. State is kept per login name, in a SharedPreferences
 * file named after the name plus "_record", under the keys last_login_time, first_login_time and
 * isfirst. showDialog stores the context and forwards the message. Only what 1 first goes through
 * shouldShowDialog, and that check also writes those keys, so each call changes later answers. One
 * shared instance is reached through getInstance.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.core.base.util.VeDateUtil;
import com.solmetor.eyudomesticsdk.dialog.BindPhoneDialog;
import com.solmetor.eyudomesticsdk.dialog.BindPromptDialog;

/**
 * 弹框显示管理
 */
public class DialogManager {
    public static volatile DialogManager instance;
    /**
     * Set on every showDialog call and read by DialogHandler when it builds dialogs. While it is
     * null, what 1 and 2 show nothing.
     */
    public Context mContext;
    public BindPromptDialog reminderDialog;
    public BindPhoneDialog bindPhoneDialog;
    /**
     * Written by shouldShowDialog with the result of isFirstRun, and logged by showDialog.
     */
    public boolean isFirstLogin = false;
    public Handler mHandler;

    public BindPhoneDialog getBindPhoneDialog() {
        return bindPhoneDialog;
    }

    public void setBindPhoneDialog(BindPhoneDialog bindPhoneDialog) {
        this.bindPhoneDialog = bindPhoneDialog;
    }

    public Context getContext() {
        return mContext;
    }

    public BindPromptDialog getReminderDialog() {
        return reminderDialog;
    }

    public void setReminderDialog(BindPromptDialog reminderDialog) {
        this.reminderDialog = reminderDialog;
    }

    public DialogManager() {
        // Bound to the main looper, so handling runs on the UI thread no matter which thread calls
        // showDialog or dismiss.
        mHandler = new DialogHandler(this, Looper.getMainLooper());
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            // Double-checked lazy creation. The volatile field makes the finished instance visible
            // to other threads, and the lock taken is SdkController.class.
            synchronized (SdkController.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 隐藏弹框
     */
    public void dismiss() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
    }


    /**
     * 判断是否24小时内首次登录
     *
     * @return 是否
     */
    public final boolean isLoginWithin24Hours(Context context, String loginName) {
        SharedPreferences preferences = context.getSharedPreferences(loginName + "_record", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String currentTime = VeDateUtil.getTime();
        String rTime = preferences.getString("last_login_time", "");
        boolean todayfirst;
        String time;
        // If there is no stored time yet, the current time is written and then checked, so the
        // first call tests the time it has just saved.
        if (TextUtils.isEmpty(rTime)) {
            editor.putString("last_login_time", currentTime);
            editor.apply();
            time = currentTime;
        } else {
            time = rTime;
        }
        todayfirst = VeDateUtil.IsToday(time);
        // A stored time that IsToday rejects is overwritten with the current time, so the next
        // call checks the new stamp.
        if (!todayfirst) {
            editor.putString("last_login_time", currentTime);
            editor.apply();
        }
        return todayfirst;
    }

    /**
     * 判断是否是首次登录
     *
     * @return 是否
     */
    public final boolean isFirstLoginEver(Context context, String loginName) {
        SharedPreferences preferences = context.getSharedPreferences(loginName + "_record", Context.MODE_PRIVATE);
        String rTime = preferences.getString("first_login_time", "");
        // This only reads. Calling isFirstLoginToday with isDismiss true writes the key, and from
        // then on this returns false.
        if (!TextUtils.isEmpty(rTime)) {
            return false;
        }
        return true;
    }

    /**
     * 弹框展示逻辑判断
     */
    public void showDialog(Context context, Message msg) {
        mContext = context;
        if (mHandler != null) {
            // Only the bind prompt (what 1) is gated. Every other code is forwarded as it is.
            if (msg.what == 1) {
                boolean isCanShow = shouldShowDialog(context);
                EyuLog.e("isCanShow is " + isCanShow + " isFirstLogin " + isFirstLogin);
                if (isCanShow) {
                    mHandler.sendEmptyMessage(msg.what);
                }
            } else {
                mHandler.sendEmptyMessage(msg.what);
            }

        }

    }

    /**
     * 判断是否可显示 弹框计时器开关
     */
    public final boolean shouldShowDialog(Context context) {
        // This call runs first and may rewrite last_login_time, so its side effect happens even
        // when the later branches ignore in24.
        boolean in24 = isLoginWithin24Hours(context, EyuTool.getUserLoginName());
        boolean isFirstTimeToday = isFirstLoginToday(context, EyuTool.getUserLoginName(), false);
        EyuLog.e("isFirstTimeToday is " + isFirstTimeToday + " in24 " + in24);
        // Example: on the very first run, first_login_time is empty, so the check uses the current
        // time. If IsToday accepts that time, isFirstRun marks isfirst and returns true, and the
        // result is false, so no prompt appears. On a later run whose check passes the same way,
        // isFirstRun returns false. The result then depends on whether first_login_time is still
        // empty.
        if (isFirstTimeToday) {
            isFirstLogin = isFirstRun(context);
            if (!isFirstLogin) {
                //判断rTime是否为空
                return isFirstLoginEver(context, EyuTool.getUserLoginName());
            }
            return false;
        } else {
            // Here isFirstTimeToday is already false, so the result is just !in24. The prompt
            // shows only when the stored last login time failed the IsToday check.
            if (isFirstTimeToday || in24) {
                return false;
            }
        }
        return true;
    }

    /**
     * 游戏安装后第一次启动判断
     *
     * @return 是否第一次登录
     */
    public final boolean isFirstRun(Context context) {
        String loginName = EyuTool.getUserLoginName();
        SharedPreferences preferences = context.getSharedPreferences(loginName + "_record", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String first = preferences.getString("isfirst", "");
        // isfirst is written on the first call, so only that call per login name returns true.
        if (TextUtils.isEmpty(first)) {
            editor.putString("isfirst", "1");
            editor.apply();
            return true;
        }

        return false;
    }

    /**
     * 判断今天是不是sdk第一次登录进来
     *
     * @return 是否
     */
    public final boolean isFirstLoginToday(Context context, String loginName, boolean isDismiss) {
        // With isDismiss false this never writes. When first_login_time is empty, it tests the
        // current time instead.
        SharedPreferences pfs = context.getSharedPreferences(loginName + "_record", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pfs.edit();
        String currentTime = VeDateUtil.getTime();
        String rTime = pfs.getString("first_login_time", "");
        String time = currentTime;
        if (!TextUtils.isEmpty(rTime)) {
            time = rTime;
        } else {
            if (isDismiss) {
                editor.putString("first_login_time", currentTime);
                editor.apply();
            }
        }
        return VeDateUtil.IsToday(time);
    }

}
