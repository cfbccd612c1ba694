/*
 * Writes SDK log lines at info, verbose, debug and error level under one fixed tag.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import android.util.Log;

import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

/**
 * SDK log, under NetWorkConst.EYUTAG.
 */
public class EyuLog {
    /**
     * String.valueOf turns a null message into the text "null" instead of passing null to Log.
     */
    public static void i(String msg) {
        Log.i(NetWorkConst.EYUTAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(NetWorkConst.EYUTAG, String.valueOf(msg));
    }

    /**
     * The tag given here is not the log tag; it becomes a prefix of the message.
     */
    public static void d(String tag, String msg) {
        Log.d(NetWorkConst.EYUTAG, tag + " " + msg);
    }

    public static void e(String msg) {
        Log.e(NetWorkConst.EYUTAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(NetWorkConst.EYUTAG, String.valueOf(t), t);
    }
}
