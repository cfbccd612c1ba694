/*
 * Gets a phone device identifier behind the READ_PHONE_STATE runtime permission and reports it
 * through a callback kept in a static field. It also writes an ID string to a file and turns
 * strings into hex MD5 digests. getIMIEStatus either asks for the permission or, when it is
 * already granted, reads the ID and reports success. The host activity must pass its permission
 * result to readPhoneStatesOnResponse, which calls getIMIEStatus again when the permission is
 * granted, or reports failure when it is not. Since the callback is static, a new call replaces
 * any callback still waiting for a result.
 */
package com.solmetor.eyudomesticsdk.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuPermisionCallback;
import com.solmetor.eyudomesticsdk.core.base.util.EyuSdkVesionUtil;
import com.solmetor.eyudomesticsdk.core.base.util.WelcomeUtil;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;

/**
 * @Desc: 设备id
 * @Class: DeviceIdHelper.java
 */
public class DeviceIdHelper {
    /**
     * Shared by all instances. readPhoneStatesOnResponse reads it, so getIMIEStatus must have set
     * it before the permission result arrives.
     */
    public static EyuPermisionCallback permissionCallback;

    public void getIMIEStatus(Activity activity, EyuPermisionCallback callback) {
        permissionCallback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
            // Both branches send the same request. The overlay view is added only when no
            // rationale is due, which is the first request or after the user chose not to be asked
            // again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES);
            } else {
                WelcomeUtil.addViewToDocorView(activity);
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES);
            }
            } else {
            // Old games use the negated EyuSdkVesionUtil check. Other games may read the ID only
            // on API level 28 (P) or lower.
            boolean canReadDeviceId = (EyuTool.isOldGame()) ? !EyuSdkVesionUtil.versionCodesP(activity) : (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P);
            // Stays empty when reading is not allowed or getDeviceId throws, and success is still
            // reported with "".
            String deviceId = "";
            if (canReadDeviceId) {
                try {
                    TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    deviceId = tm.getDeviceId();
                } catch (Exception e) {
                }
            }
            permissionCallback.EyuPermisionSuccessCallBack(deviceId);
            }
    }

    /**
     * 处理读取手机状态权限的申请结果
     */
    public void readPhoneStatesOnResponse(Activity activity, int requestCode,
                                          String[] permissions, int[] grantResults) {

        // Results for other request codes are ignored.
        if (requestCode == NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES) {//权限申请
            // The overlay is removed before either outcome is handled.
            WelcomeUtil.delViewToDocorView(activity);
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(NetWorkConst.EYUTAG, "RPS权限已经申请成功");
                // Calling again now takes the granted branch, reads the ID and passes it to the
                // same static callback.
                getIMIEStatus(activity, permissionCallback);
            } else {
                permissionCallback.EyuPermisionFailCallBack("");
            }
        }
    }

    /**
     * Replaces the whole file from getDeviceFile with the UTF-8 text. An IOException is printed
     * and not rethrown.
     */
    public static void saveDeviceID(String deviceID, Context context) {
        File installation = getDeviceFile(context);
        try (FileOutputStream out = new FileOutputStream(installation);
             OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8")) {
            writer.write(deviceID);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses external storage when it is mounted, otherwise the app's internal files directory. Both
     * use the same relative path and the hidden name ".DEVICES". The directories are created here,
     * but the file itself is not.
     */
    public static File getDeviceFile(Context context) {
        File installation;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdCardDir = new File(
                    Environment.getExternalStorageDirectory(), "aray/cache/devices");
            if (!sdCardDir.exists()) {
                sdCardDir.mkdirs();
            }
            installation = new File(sdCardDir, ".DEVICES");
        } else {
            File cacheDir = new File(context.getFilesDir(),
                    "aray/cache/devices");
            if (!cacheDir.exists())
                cacheDir.mkdirs();
            installation = new File(cacheDir, ".DEVICES");
        }
        return installation;
    }

    /**
     * Turns each byte into two hex digits, so the output is twice as long as the input. For
     * example, byte -1 becomes 255 and gives "ff", and byte 10 gives "0a".
     */
    public static String bytesToHex(byte[] bytes, boolean toUpCase) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        if (toUpCase) {
            return md5str.toString().toUpperCase();
        } else {
            return md5str.toString().toLowerCase();
        }
    }


    /**
     * getBytes uses the platform default charset. Any exception, including a null str, leaves the
     * result as "". A successful MD5 gives 16 bytes, so 32 hex characters.
     */
    public String getMD5(String str, boolean isUpCase) {
        String md5str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes());
            md5str = bytesToHex(digest, isUpCase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5str;
    }
}
