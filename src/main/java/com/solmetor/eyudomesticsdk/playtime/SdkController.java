/*
 * Process-wide singleton that holds the login state shared by the message chain and posts those
 * messages to a MessageHandler on the main looper. send queues a numbered message, with an
 * optional payload, that MessageHandler dispatches on the main thread. The setters record
 * registration time and phone-bind status for later steps. The class also opens the exit
 * confirmation dialog and runs background tasks on a pool of five threads.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.dialog.ExitConfirmDialog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkController {
    /**
     * JSON text for the login notice dialog. When it is null or empty, message 17003 skips the
     * dialog and completes the login directly.
     */
    public String dialogConfig;
    /**
     * Starts at 1, so no bind prompt appears unless a login sets it to 0.
     */
    public int loginStatus = 1;
    public String regTime;
    public boolean realNameChecked;
    public ConcurrentHashMap<String, String> params;
    public Handler handler;

    public static volatile SdkController instance;
    public ExecutorService threadPool;


    public SdkController() {
        params = new ConcurrentHashMap<>();
        threadPool = Executors.newFixedThreadPool(5);
        // The handler is bound to the main looper, so send can be called from any thread while
        // each step still runs on the UI thread.
        handler = new MessageHandler(this, Looper.getMainLooper());
    }

    public static SdkController getInstance() {
        if (instance == null) {
            synchronized (SdkController.class) {
                if (instance == null) {
                    instance = new SdkController();
                }
            }
        }
        return instance;
    }


    public void exit(Activity activity, EyuBoolCallback callback) {
        ExitConfirmDialog dialog = new ExitConfirmDialog(activity, new ExitDialogCallback(this,callback));
        dialog.show();
    }





    public void send(int what) {
        Message message = handler.obtainMessage();
        message.what = what;
        handler.sendMessage(message);
    }


    public void sendSingle(Runnable task) {
        if(threadPool != null) threadPool.execute(task);
    }

    /**
     * submit skips null tasks and a pool that is shut down or terminated, whereas sendSingle only
     * checks that the pool is not null.
     */
    public synchronized void  submit(Runnable task) {
        if(threadPool != null && !threadPool.isTerminated() && !threadPool.isShutdown() && task != null) threadPool.submit(task);
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void send(int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
