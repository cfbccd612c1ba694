/*
 * Binder interface to a remote OpenID service with one call, getSerID, which takes a package name,
 * a signature and a type and returns a string. Stub.asInterface returns the local object when the
 * binder lives in this process; otherwise it wraps the binder in Proxy. Proxy marshals the three
 * strings into a Parcel and makes a blocking transact.
 */
package com.solmetor.eyudomesticsdk.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * HeyTap OpenID 服务的 binder 接口（aidl 生成代码的手写版）。描述符与服务端一致，getSerID 是第一个 transaction。
 */
public interface OpenIdInterface extends IInterface {

    String getSerID(String pkgName, String sign, String type) throws RemoteException;

    abstract class Stub extends Binder implements OpenIdInterface {
        private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
        static final int TRANSACTION_getSerID = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null, so callers must check the result before calling getSerID.
         */
        public static OpenIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the object that the constructor registered with
            // attachInterface, so in-process calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OpenIdInterface) {
                return (OpenIdInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements OpenIdInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getSerID(String pkgName, String sign, String type) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgName);
                    data.writeString(sign);
                    data.writeString(type);
                    // Flag 0 makes the call synchronous: the calling thread blocks until the
                    // service replies.
                    mRemote.transact(TRANSACTION_getSerID, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply before the string is
                    // read. The reads must follow the service's write order.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
