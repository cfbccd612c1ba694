/*
 * Maps the game code given at SDK setup to a signing key and stores it in the shared static
 * NetWorkConst.KSignKey, where request code reads it. It must run before any signed request is
 * built. An unrecognised code logs an error and ends the process.
 */
package com.solmetor.eyudomesticsdk.netflow;

import android.util.Log;

import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

public class SignKeyConfig {

    /**
     * 游戏接入sdk时配置的游戏code
     */
    public static void setDefaulyConfig(String code){
        // Matching is exact and case-sensitive. A null code throws NullPointerException, because a
        // switch on a String first calls hashCode on it.
        switch (code){
            case "test":
                NetWorkConst.KSignKey = "123456";
                break;
            case "sanxiao":
                NetWorkConst.KSignKey = "YOUR_SANXIAO_SIGN_KEY";
                break;
            case "xiuxian":
                NetWorkConst.KSignKey = "YOUR_XIUXIAN_SIGN_KEY";
                break;
            case "lgqb":
                NetWorkConst.KSignKey = "YOUR_LGQB_SIGN_KEY";
                break;
            case "cbry":
                NetWorkConst.KSignKey = "YOUR_CBRY_SIGN_KEY";
                break;
            case "lywz":
                NetWorkConst.KSignKey = "YOUR_LYWZ_SIGN_KEY";
                break;
            case "mmwy":
                NetWorkConst.KSignKey = "YOUR_MMWY_SIGN_KEY";
                break;
            default:
                Log.e(NetWorkConst.EYUTAG,"传入的游戏code错误,主动断掉进程,请检查配置");
                System.exit(0);
                break;
        }
    }
}
