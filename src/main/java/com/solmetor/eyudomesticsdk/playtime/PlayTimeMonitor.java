/*
 * Tracks how long the game is played and reports it to the server for anti-addiction control, as a
 * process-wide singleton. playGameMonitor starts a three-minute timer on the main looper. Each
 * tick adds the time since lastResumeTime to playDuration, saves it per user and day in shared
 * preferences, reports the total, rechecks orders and reschedules itself. pauseMonitor closes the
 * open span, reports it and resets the total to zero; resumeMonitor starts a new span; stopMonitor
 * pauses once and turns monitoring off. The class also owns the help and real-name dialogs shown
 * from these flows.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuBaseDatarRequest;
import com.solmetor.eyudomesticsdk.core.base.bean.RealNameInfo;
import com.solmetor.eyudomesticsdk.core.base.util.EyuGsonUtil;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.crypto.RequestEncryptor;
import com.solmetor.eyudomesticsdk.dialog.PlayerHelpDialog;
import com.solmetor.eyudomesticsdk.dialog.RealNameDialog;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPayController;
import com.tsy.sdk.myokhttp.MyOkHttp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PlayTimeMonitor {
    /**
     * Context used for reports, dialogs and the handler. Every reportPlayTime call replaces it
     * with its argument, even when that argument is null.
     */
    public Context context;
    public RealNameInfo realNameInfo = null;
    public Handler handler;

    public MyOkHttp httpClient = new MyOkHttp();

    public StopPlayCallback callback;

    /**
     * Gates tick, pause and resume: all three do nothing while this is false.
     */
    public boolean monitoring = false;

    /**
     * Start of the current unmeasured span in epoch milliseconds. While it is 0, a tick or pause
     * adds nothing.
     */
    public long lastResumeTime = 0;
    /**
     * Milliseconds played since the last pause, not a daily total, because pauseMonitor resets it
     * to 0.
     */
    public long playDuration = 0;
    public int retryCount = 0;
    public boolean paused = false;
    public RealNameDialog identifyDialog;

    public Runnable monitorTask = new MonitorTickTask(this);


    public PlayerHelpDialog playHelperDialog;

    public static volatile PlayTimeMonitor instance;

    public SharedPreferences sp;
    /**
     * If initialisation throws, the failure is swallowed and sp stays null. savePlayTime then
     * catches the resulting exception and logs it.
     */
    public PlayTimeMonitor() {
        try {
            realNameInfo = new RealNameInfo();
            sp = Utils.getApp().getSharedPreferences("eyu_playtime", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
    }

    public interface StopPlayCallback {
        void onStopPlay(int status);
    }

    /**
     * Double-checked locking on the volatile field. It synchronises on SdkController.class, the
     * same lock SdkController.getInstance takes.
     */
    public static PlayTimeMonitor getInstance() {
        if (instance == null) {
            synchronized (SdkController.class) {
                if (instance == null) {
                    instance = new PlayTimeMonitor();
                }
            }
        }
        return instance;
    }

    public void resumeMonitor() {
        if (monitoring) {
            EyuLog.i("resumeMonitor");
            // Sets the span start to now and ticks at once. The tick adds almost nothing, but it
            // reports the current total with bt 2 and restarts the three-minute timer.
            lastResumeTime = System.currentTimeMillis();
            tickPlayTime();
        }
    }

    public void playGameMonitor(Context context) {
        // A null context turns monitoring off instead of starting it.
        if (context == null) {
            EyuLog.e("playGameMonitor is noneed limit");
            unPlayGameMonitor();
            return;
        }

        EyuLog.e("playGameMonitor start");
        this.context = context;

        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        lastResumeTime = System.currentTimeMillis();
        monitoring = true;
        // Removing before posting leaves exactly one pending tick, however often this is called.
        // The first tick comes after three minutes, and playDuration is not reset here.
        handler.removeCallbacks(monitorTask);
        handler.postDelayed(monitorTask, 3 * 60 * 1000);
    }


    public final void tickPlayTime() {
        if (monitoring) {
            EyuLog.i("moitor start");
            long now = System.currentTimeMillis();
            //计算上一次lastresumeTime到当前时间播放了多长时间
            if (lastResumeTime != 0) {
                // Example: a span start of 10:00:00.000 and now of 10:03:00.500 add 180500 ms.
                // With 60000 ms already counted, the total becomes 240500 ms.
                playDuration += (now - lastResumeTime);
                //将累计时长存入本地保存
                savePlayTime();
            }

            // Moving the span start to now stops the same milliseconds from being counted again on
            // the next tick.
            lastResumeTime = now;
            // Integer division truncates, so 240500 ms is reported as 240 seconds.
            int seconds = playDuration > 0 ? (int) (playDuration / 1000) : 0;

            // bt is 2 for timer ticks, 0 from pauseMonitor and 1 from login completion.
            reportPlayTime(context,seconds,2);
            //每次定时器都检查一次
            EyuPayController.checkOrder(context);

            if (handler != null) {
                // Removing before posting keeps a single pending tick even when tick is called
                // directly, as resumeMonitor does.
                handler.removeCallbacks(monitorTask);
                handler.postDelayed(monitorTask, 3 * 60 * 1000);
            }
        }
    }

    /**
     * 保存玩游戏的时间到本地
     */
    public final void savePlayTime() {

        try {
            String dataStr = "";
            //当前的时间   日期+当前累计时长
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String time = df.format(new Date());
            // The value is the day plus the running milliseconds, for example yyyy-MM-dd#240500.
            // Each save overwrites the previous value stored under the same user id.
            dataStr = time+"#"+playDuration;
            //用户ID -- 日期#累计时长
            String userId = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
            sp.edit()
                    .putString(userId, dataStr)
                    .apply();
            EyuLog.i("save succeed ! data is "+dataStr);
        } catch (Exception e) {
            e.printStackTrace();
            EyuLog.e("save fail ! e is "+e.getMessage());
        }
    }

    public void setCallback(StopPlayCallback callback) {
        this.callback = callback;
    }

    /**
    *  向服务器上报游戏累计时长
    */
    public void reportPlayTime(final Context context, long time, int bt) {
        // The context is stored before the null check. A null argument therefore clears the
        // monitor's context, and later ticks also return here without reporting.
        this.context = context;
        if(context == null){
            EyuLog.e("reportPlayTime context== null ");
            return;
        }

        // The timestamp is sent as ts and is also passed to RequestEncryptor.encryptTS together
        // with the JSON body to build d.
        String timestamp = String.valueOf(System.currentTimeMillis());
        final String onlineTimePath = "fcm/collect/onlinetime";
        Map<String, String> params = new HashMap<>();
        EyuBaseDatarRequest requestBody = new EyuBaseDatarRequest().create(context);
        try {
            requestBody.user.user_id = EyuTool.getUserLoginName();
            requestBody.data.put("bt",bt);
            requestBody.data.put("play_time",time);
            params.put("ts", timestamp);
            params.put("d", RequestEncryptor.encryptTS(EyuGsonUtil.toJson(requestBody), timestamp));
        }
        catch (Exception e) {
        }

        // The path doubles as the request tag, which lets resetPlayGameMonitor cancel reports
        // still in flight. OnlineTimeHandler receives bt and the context to act on the reply.
        httpClient.post()
                .url(NetHostConst.USER_URL + onlineTimePath)
                .params(params)
                .tag(onlineTimePath)
                .enqueue(new OnlineTimeHandler(this,bt,context));
    }




    /**
     * 反沉迷弹框显示策略
     */
    public final void showPlayHelperDialog(final int type) {
        try {
            // Type 2 keeps at most one tracked dialog: one already showing is dismissed and
            // replaced, and the new one carries realNameInfo.message. Any other type shows a new
            // untracked dialog on every call.
            if (type == 2) {
                if (playHelperDialog != null && playHelperDialog.isShowing()) {
                    playHelperDialog.dismiss();
                    EyuLog.e("playerHelpDialog dismiss");
                }

                playHelperDialog = new PlayerHelpDialog(context);
                if (realNameInfo != null)
                    playHelperDialog.message = realNameInfo.message;
                if (!playHelperDialog.isShowing())
                    playHelperDialog.show(type);
            } else {
                PlayerHelpDialog alertDialog = new PlayerHelpDialog(context);
                alertDialog.show(type);
            }
        } catch (Exception e) {
            EyuLog.e("showPlayHelperDialog " + e.getMessage());
        }
    }


    public void pauseMonitor() {
        if (monitoring) {
            EyuLog.i("pauseMonitor");
            long now = System.currentTimeMillis();
            if (lastResumeTime != 0) {
                // Closes the open span into playDuration and saves it, so the stored value
                // includes time up to the pause.
                playDuration +=  (now - lastResumeTime);

                savePlayTime();

            }
            lastResumeTime = now;
            EyuLog.v("pauseMonitor !  clientplayDuraing is " + playDuration);
            if (handler != null) {
                // Cancelling the timer means no tick runs while paused. resumeMonitor restarts it
                // through tickPlayTime.
                handler.removeCallbacks(monitorTask);
            }
            // Example: 240500 ms gives a timeLen of 240. playDuration then resets to 0 and is
            // saved again, so the stored value becomes the day followed by #0 before the report
            // goes out.
            int timeLen = playDuration > 0 ? (int) (playDuration / 1000) : 0;
            playDuration = 0;
            savePlayTime();
            EyuLog.v("pauseMonitor !  report TimeLen is " + timeLen);

            reportPlayTime(context,timeLen,0);
        }
    }

    public void stopMonitor() {
        EyuLog.i("stopMonitor ");
        // Pauses first so the final span is saved and reported, then clears monitoring. A second
        // call does nothing because monitoring is already false.
        if (monitoring) {
            if (!paused) {
                EyuLog.i("stopMonitor pauseMonitor");
                pauseMonitor();
            }
            monitoring = false;
        }
    }

    public void register(Application application) {
        // Each call registers one more lifecycle listener bound to this monitor and replaces the
        // stop callback.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
        setCallback(new MonitorStopListener(this));
    }


    public void show(Context context, int type) {
        // This dialog is not stored, so resetPlayGameMonitor cannot dismiss it.
        PlayerHelpDialog alertDialog = new PlayerHelpDialog(context);
        alertDialog.show(type);
    }

    public void resetPlayGameMonitor() {
        EyuLog.i("resetPlayGameMonitor");
        // Stops the timer, then dismisses the tracked dialogs and cancels pending reports by their
        // path tag. playDuration and the saved value are left as they are.
        unPlayGameMonitor();
        try {
            if (playHelperDialog != null && playHelperDialog.isShowing()) {
                playHelperDialog.dismiss();
            }
            if (identifyDialog != null && identifyDialog.isShowing()) {
                identifyDialog.dismiss();
            }
            if (httpClient != null)
                httpClient.cancel("fcm/collect/onlinetime");
        } catch (Exception e) {
            EyuLog.e("resetPlayGameMonitor " + e.getMessage());
        }
    }

    public void unPlayGameMonitor() {
        // Unlike stopMonitor, this neither saves nor reports the open span. It only turns
        // monitoring off and removes the pending tick.
        monitoring = false;

        if (handler != null) {
            handler.removeCallbacks(monitorTask);
        }
    }

    public void show(Context context, int type, String message) {
        PlayerHelpDialog alertDialog = new PlayerHelpDialog(context);
        alertDialog.message = message;
        alertDialog.show(type);
    }


    //个人信息弹框
    public boolean showDentifyDialog(RealNameInfo realNameInfo, EyuApiCallback callback, boolean isForceRealName) {
        try {
            // Returns false, without making a new dialog, while one is still showing or if
            // creating or showing it throws. True means a dialog was shown.
            if (identifyDialog != null && identifyDialog.isShowing()) {
                return false;
            }
            identifyDialog = new RealNameDialog(context);
            identifyDialog.realNameInfo = realNameInfo;
            identifyDialog.isForceRealName = isForceRealName;
            identifyDialog.show();
            // The callback is assigned after show(), so the dialog receives it only once it is
            // already visible.
            identifyDialog.callback = callback;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Static forwarders give other classes access to this monitor's methods and fields through an
     * explicit instance.
     */
    public static void tickPlayTimeFor(PlayTimeMonitor monitor) {
        monitor.tickPlayTime();
    }

    public static void showPlayHelperFor(PlayTimeMonitor monitor, int type) {
        monitor.showPlayHelperDialog(type);
    }

    public static RealNameInfo getRealNameInfo(PlayTimeMonitor monitor) {
        return monitor.realNameInfo;
    }

    /**
     * Returns the info it stores, so a caller can assign it and use it in one expression.
     */
    public static RealNameInfo setRealNameInfo(PlayTimeMonitor monitor, RealNameInfo info) {
        monitor.realNameInfo = info;
        return info;
    }

    public static StopPlayCallback getCallback(PlayTimeMonitor monitor) {
        return monitor.callback;
    }

    public static RealNameDialog getIdentifyDialog(PlayTimeMonitor monitor) {
        return monitor.identifyDialog;
    }

    /**
     * Replaces the accumulated milliseconds without saving them. Call savePlayTimeFor to persist
     * the new value.
     */
    public static void setPlayDuration(PlayTimeMonitor monitor, long duration) {
        monitor.playDuration = duration;
    }

    public static void savePlayTimeFor(PlayTimeMonitor monitor) {
        monitor.savePlayTime();
    }

}
