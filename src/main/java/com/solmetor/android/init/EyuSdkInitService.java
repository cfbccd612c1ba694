/*
 * Exposes two remote operations to bound clients through the stub returned from onBind: an
 * emulator check and a shutdown. kill stops the service, and half a second later a handler posted
 * on the thread that created the service ends the whole process.
 */
package com.solmetor.android.init;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.snail.antifake.jni.EmulatorDetectUtil;

public class EyuSdkInitService extends Service {


    /**
     * Built when the service instance is constructed, so it runs on the looper of that thread, and
     * the delayed exit below executes there.
     */
    Handler mHandler = new Handler();
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IEyuSdkInitService.Stub() {
            @Override
            public boolean isDetect() throws RemoteException {
                return EmulatorDetectUtil.isDetect();
            }

            @Override
            public void kill() throws RemoteException {
                stopSelf();
                // postDelayed returns at once, so kill returns to the client first, and
                // System.exit follows 500 ms later.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 500);
            }
        };
    }
}
