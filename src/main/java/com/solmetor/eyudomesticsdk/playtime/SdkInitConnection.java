/*
 * Receives the EyuSdkInitService binder and converts it with Stub.asInterface. It asks isDetect
 * and writes 1 or 0 to SdkInitChecker's shared status. When the service is non-null, it always
 * asks the checker to unbind afterwards.
 */
package com.solmetor.eyudomesticsdk.playtime;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.solmetor.android.init.IEyuSdkInitService;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

public class SdkInitConnection implements ServiceConnection {
    public final SdkInitChecker checker;

    public SdkInitConnection(SdkInitChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        IEyuSdkInitService service = IEyuSdkInitService.Stub.asInterface(iBinder);
        if (service != null) {
            try {
                if (service.isDetect()) {
                    // status is static, so this write through the instance reference updates the
                    // single value every reader sees.
                    checker.status = 1;
                } else {
                    checker.status = 0;
                }
            } catch (Exception e) {
                // A failing remote call leaves status at its previous value; the finally block
                // still triggers the unbind.
                Log.e(NetWorkConst.EYUTAG, "sdkInitService error" + e.getMessage());
            } finally {
                checker.clearCheck();

            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
