/*
 * Binds to an identity service by explicit component. Once connected, it asks the service through
 * the binder for an "OUID" value, keyed by this app's package name and the SHA1 hex of its first
 * signing certificate. The value reaches the IOAIDGetter from inside the connection callback, so
 * doGet returns before it is known. Bind or query failures are only logged, and the getter is then
 * not called. The signature hash is computed once and cached in sign; supportOAID checks that the
 * service package is installed.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.openid.OpenIdInterface;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IDeviceId;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IOAIDGetter;

import java.security.MessageDigest;

public class OppoDeviceIdImpl implements IDeviceId {
    public Context context;
    public String sign;

    public OppoDeviceIdImpl(Context context) {
        this.context = context;
    }

    @Override
    public void doGet(final IOAIDGetter getter) {
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        try {
            // bindService only starts the binding; the binder arrives later in onServiceConnected.
            boolean bound = context.bindService(intent, new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                        EyuLog.i("HeyTap IdentifyService connected");
                        try {
                            String ouid = realGetOUID(iBinder);
                            // A null or empty OUID counts as failure; it is logged by the catch
                            // below and the getter is skipped.
                            if (ouid == null || ouid.length() == 0) {
                                throw new RuntimeException("HeyTap OUID get failed");
                            }
                            getter.onOAIDGetComplete(ouid);
                        } catch (Exception e){
                            EyuLog.e(e);
                        } finally {
                            // Unbinding in finally releases the connection whether the query
                            // succeeded or threw; this is the anonymous ServiceConnection itself.
                            context.unbindService(this);
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {
                        EyuLog.i("HeyTap IdentifyService disconnected");
                    }
            }, Context.BIND_AUTO_CREATE);
            // A false return is turned into an exception so that the shared catch below logs it.
            if (!bound) {
                throw new RuntimeException("HeyTap IdentifyService bind failed");
            }
        } catch (Exception e) {
            EyuLog.e(e);
        }
    }

    private String realGetOUID(IBinder iBinder) {
        try {
            String pkgName = context.getPackageName();
            // Caching the hex digest on the instance means the package lookup and hashing run only
            // until one pass succeeds.
            if (sign == null) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                byte[] sig = packageInfo.signatures[0].toByteArray();
                byte[] digest = MessageDigest.getInstance("SHA1").digest(sig);
                StringBuilder hexString = new StringBuilder();
                for (byte digestByte : digest) {
                    // Worked example: byte 0x0a gives 0x100 | 0x0a = 0x10a, which is "10a", and
                    // substring(1,3) keeps "0a". The leading zero survives, so each of the 20 SHA1
                    // bytes yields two characters, 40 in all.
                    hexString.append(Integer.toHexString(0x0100 | (digestByte & 0xff)).substring(1, 3));
                }
                sign = hexString.toString();
            }
            // The binder stub is resolved by reflection
            OpenIdInterface openId = (OpenIdInterface) OpenIdInterface.Stub.class
                    .getDeclaredMethod("asInterface", IBinder.class).invoke(null, iBinder);
            if (openId == null) {
                throw new RuntimeException("IOpenID is null");
            }
            return openId.getSerID(pkgName, sign, "OUID");
        } catch (Throwable throwable) {
            // Checked exceptions, such as a failed package lookup or digest creation, leave this
            // method undeclared and are caught by the catch in onServiceConnected.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean supportOAID() {
        boolean supported;
        try {
            // getPackageInfo throws when the package is absent, so the catch below is the normal
            // not-installed path.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.heytap.openid", 0);
            supported = packageInfo != null;
        } catch (Exception e) {
            EyuLog.e(e);
            supported = false;
        }
        return supported;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
