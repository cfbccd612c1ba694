/*
 * Reads the device OAID from a system content provider and hands it to an IOAIDGetter. supportOAID
 * checks a system property first. doGet calls onOAIDGetComplete exactly once per call, on its own
 * new thread rather than the caller's.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.oaid.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IDeviceId;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IOAIDGetter;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.SystemUtils;

/**
 * vivo 设备通过系统 IdProvider 读取 OAID。
 */
public class VivoDeviceIdImpl implements IDeviceId {
    public Context context;

    public VivoDeviceIdImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean supportOAID() {
        // Only the exact value "1" counts as support; an unset property reads as "0".
        return "1".equals(SystemUtils.sysProperty("persist.sys.identifierid.supported", "0"));
    }

    @Override
    public void doGet(final IOAIDGetter getter) {
        // 查询放在子线程，失败时回调空串
        new Thread() {
            @Override
            public void run() {
                String oaid = "";
                Cursor cursor = null;
                try {
                    Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                    // Only the first row is read, from its column named value, and a null value is
                    // turned into an empty string.
                    cursor = context.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        String value = cursor.getString(cursor.getColumnIndex("value"));
                        oaid = value == null ? "" : value;
                    }
                    EyuLog.i("VivoDeviceIdImpl oaid:" + oaid);
                } catch (Exception e) {
                    EyuLog.i("VivoDeviceIdImpl Exception:" + e.toString());
                } finally {
                    // The cursor is closed before the getter is called, whether or not the query
                    // threw.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                getter.onOAIDGetComplete(oaid);
            }
        }.start();
    }
}
