/*
 * Fetches the OAID through the MdidSdkHelper library and passes it to an AppIdsUpdater.
 * getDeviceIds first checks that the library's classes are present and then starts it. The result
 * arrives either through the OnSupport callback or, for the listed error codes, right away as an
 * empty string.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.solmetor.eyudomesticsdk.core.base.ObjFactory;

public class MiitHelper {
    public AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater listener) {
        _listener = listener;
    }

    private int initMdidSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // A null supplier is reported as an empty OAID, so the listener is still called.
                if (idSupplier == null) {
                    if (null != _listener) {
                        _listener.getOAID(  "");
                    }
                    return;
                }
                final String oaid = idSupplier.getOAID();
                if (null != _listener) {
                    _listener.getOAID(oaid);
                }
            }
        });
    }

    public void getDeviceIds(Context context) {
        // When the library is not on the classpath, an empty OAID is reported instead of failing
        // on the missing class.
        if (!ObjFactory.isHaveClass("com.bun.miitmdid.interfaces.IIdentifierListener")) {
            if (null != _listener) {
                _listener.getOAID( "");
            }
            return;
        }
        int errCode = initMdidSdk(context);
        // Only these four codes report an empty OAID here. Any other code relies on OnSupport to
        // call the listener.
        switch (errCode) {
            // init error codes: report an empty OAID
            case 1008611:
            case 1008612:
            case 1008613:
            case 1008615:
                if (null != _listener) {
                    _listener.getOAID( "");
                }
                break;
        }
        Log.d(MiitHelper.class.getSimpleName(), "return value: " + errCode);
    }

    /**
     * 获取oaid接口由调用方按照实际情况实现并传入
     */
    public interface AppIdsUpdater {
        void getOAID( String oaid);
    }
}
