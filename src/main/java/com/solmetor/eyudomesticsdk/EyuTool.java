/*
 * Static helpers for a game SDK on Android, covering device identity, request signing, a saved
 * guest-credential image, a shared loading dialog and input checks. Raw IDs (Android ID, MAC,
 * OAID, IMEI) pass through filters that turn placeholder values into "", are cached in SPUtils,
 * and setDeviceUUID or setDeviceALLPlatfrom hash the first usable one into the UUID key that
 * getUUID reads back. Storage permission goes from shotScreen or getWriteFilePermisson through the
 * host's permission callback into onPermissionStorage and then savePhoto. The sign methods share
 * one pattern: sort keys, join pairs with "&", append a key, then MD5. showLoading and hideLoading
 * share mEyuAlertDialog.
 */
package com.solmetor.eyudomesticsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.support.DeviceIdHelper;
import com.solmetor.eyudomesticsdk.support.PermissionResultHandler;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuBaseDatarRequest;
import com.solmetor.eyudomesticsdk.core.base.util.EyuGsonUtil;
import com.solmetor.eyudomesticsdk.core.base.util.EyuSdkVesionUtil;
import com.solmetor.eyudomesticsdk.netflow.NetworkApi;
import com.solmetor.eyudomesticsdk.crypto.RequestEncryptor;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.solmetor.eyudomesticsdk.sdk.plugin.point.FloatManager;
import com.solmetor.eyudomesticsdk.sdk.util.PropUtil;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuAlertDialog;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 工具类
 */
public class EyuTool {
    public static final String TAG = "SolmeTor-EyuTool";

    /**
     * Normalises an Android ID so callers only need an emptiness test: null, empty,
     * whitespace-only, a run of zeros, or the text null or unknown in any letter case all become
     * "". For example "UNKNOWN" lowercases to "unknown" and yields "", while "a1b2c3" comes back
     * unchanged.
     */
    public static String eyuAndroidId(String androidId) {
        if (!TextUtils.isEmpty(androidId)) {
            if ("0000000000000000".equals(androidId) || "null".equals(androidId.toLowerCase()) || "unknown".equals(androidId.toLowerCase()) || TextUtils.isEmpty(androidId.trim())) {
                androidId = "";
            }
            return androidId;
        } else {
            return "";
        }
    }

    /**
     * Reads the MAC from the kEYU_REALMAC cache and queries the device only when that is empty,
     * then stores the result or "". Because an empty stored value counts as missing, a device that
     * reports no MAC is queried again on every call. Only an old game on a build where
     * versionCodesP is false uses the no-argument DeviceUtils overload; all other paths pass null.
     */
    public static String eyuMacAddress(Context context) {
        String macAdress = SPUtils.getInstance().getString(NetWorkConst.kEYU_REALMAC);
        if (TextUtils.isEmpty(macAdress)) {
            if (isOldGame()) {
                if (EyuSdkVesionUtil.versionCodesP(context)) {
                    macAdress = DeviceUtils.getMacAddress(null);
                } else {
                    macAdress = DeviceUtils.getMacAddress();
                }
            } else {
                macAdress = DeviceUtils.getMacAddress(null);
            }
            SPUtils.getInstance().put(NetWorkConst.kEYU_REALMAC, TextUtils.isEmpty(macAdress) ? "" : macAdress);
        }
        return macAdress;
    }

    /*
     *   随机生成UUID
     * */
    public static String eyuRandomUUid() {
        StringBuffer sb = new StringBuffer();
        UUID uuid = UUID.randomUUID();
        // Joins the device model, a random UUID with hyphens stripped (32 hex digits) and the
        // epoch milliseconds; model "Pixel" gives "Pixel" followed by 32 hex characters and 13
        // digits. The value differs on every call, so a caller that needs a stable ID must persist
        // it.
        sb.append(DeviceUtils.getModel()).append(uuid.toString().replace("-", "")).append(System.currentTimeMillis());
        return sb.toString();
    }

    /**
     * Filters the static EyuHeader.oaid the same way eyuAndroidId filters Android IDs, using a
     * zero UUID as the placeholder. The emptiness test runs first, so a null oaid returns ""
     * before toLowerCase is reached.
     */
    public static String getEyuOaid() {
        String oaid = EyuHeader.oaid;
        if (TextUtils.isEmpty(oaid) || "00000000-0000-0000-0000-000000000000".equals(oaid) || "null".equals(oaid.toLowerCase()) || "unknown".equals(oaid.toLowerCase()) || TextUtils.isEmpty(oaid.trim())) {
            return "";
        }
        return oaid;
    }

    /**
     * Same caching pattern as eyuMacAddress: the Android ID is read from the device once and
     * stored, and an empty stored value triggers a fresh read on the next call.
     */
    public static String getEyuRealAndroidId() {
        String androiiId = SPUtils.getInstance().getString(NetWorkConst.kEYU_REALANDROIDID);
        if (TextUtils.isEmpty(androiiId)) {
            androiiId = DeviceUtils.getAndroidID();
            SPUtils.getInstance().put(NetWorkConst.kEYU_REALANDROIDID, TextUtils.isEmpty(androiiId) ? "" : androiiId);
        }
        return androiiId;
    }

    /**
     * Builds the user-info page URL by taking a base request built from the activity, filling in
     * the stored user id and login token, serialising it to JSON and encrypting it with the
     * current timestamp. Any exception in serialising, encrypting or encoding makes the method
     * return "" rather than a partial URL.
     */
    public static String getH5url(Activity activity) {
        String url = NetHostConst.SDKH5_URL + "#/user/info";
        long timestamp = System.currentTimeMillis();
        final String tsStr = String.valueOf(timestamp);
        EyuBaseDatarRequest request = new EyuBaseDatarRequest().create(activity);
        request.user.user_id = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
        request.data.put("login_token", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));
        try {
            String postBody = EyuGsonUtil.toJson(request);
            // The same tsStr is passed to encryptTS and sent as the ts parameter, so the two must
            // stay in step; the ciphertext is URL-encoded because it is placed in a query string.
            postBody = RequestEncryptor.encryptTS(postBody, tsStr);
            url = url + "?d=" + URLEncoder.encode(postBody, "UTF-8") + "&ts=" + tsStr + "&sdkmain=" + PropUtil.getMainCompany(activity);
            Log.e(NetWorkConst.EYUTAG, "url  " + url);
            return url;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Priority order: the normalised argument, then the filtered OAID, then a fresh random ID.
     * getManagerUUid("") therefore returns the OAID when one is known and otherwise a new value on
     * each call.
     */
    public static String getManagerUUid(String androidId) {
        String uuid;
        uuid = eyuAndroidId(androidId);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = getEyuOaid();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        return EyuTool.eyuRandomUUid();

    }

    /**
     * A stored flag of "1", written only by onPermissionStorage, skips all checks. On API 23 and
     * later the first missing storage permission triggers a request for both and returns, so the
     * photo is saved only when the grant comes back through onPermissionStorage. If both are
     * already granted the photo is saved at once, without setting the flag. Below API 23
     * permissions are granted at install time, so saving proceeds directly.
     */
    public static void shotScreen(Activity activity) {
        if (SPUtils.getInstance().getString(NetWorkConst.PERMISSION_CODE_ALREADYHAVE).equals("1")) {
            savePhoto(activity);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] PERMISSION = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE


                };

                //这个是6.0版本后，android为了用户手机的安全而新增的功能
                for (int i = 0; i < PERMISSION.length; i++) {
                    if (activity.checkSelfPermission(PERMISSION[i]) != PackageManager.PERMISSION_GRANTED) {


                        //这个会触发onRequestPermissionsResult回调
                        activity.requestPermissions(PERMISSION, NetWorkConst.PERMISSION_CODE_OF_STORAGE);
                        return;
                    }
                }
                savePhoto(activity);

            } else {
                //6.0才用动态权限
                savePhoto(activity);
            }
        }


    }

    /**
     * Runs the same permission check as shotScreen but never saves and never sets the flag. If the
     * host routes the result to onPermissionStorage with the same request code, a grant there
     * still triggers savePhoto.
     */
    public static void getWriteFilePermisson(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSION = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE


            };

            //这个是6.0版本后，android为了用户手机的安全而新增的功能
            for (int i = 0; i < PERMISSION.length; i++) {
                if (activity.checkSelfPermission(PERMISSION[i]) != PackageManager.PERMISSION_GRANTED) {


                    //这个会触发onRequestPermissionsResult回调
                    activity.requestPermissions(PERMISSION, NetWorkConst.PERMISSION_CODE_OF_STORAGE);
                    return;
                }
            }

        }

    }

    /**
     * Acts only on the storage request code with a non-empty result array, and inspects only
     * grantResults[0], the read permission, since it is first in the requested array. A grant sets
     * the flag that lets later shotScreen calls skip the check; a denial does nothing.
     */
    public static void onPermissionStorage(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == NetWorkConst.PERMISSION_CODE_OF_STORAGE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(NetWorkConst.EYUTAG, "读取相册权限已经申请成功");
                SPUtils.getInstance().put(NetWorkConst.PERMISSION_CODE_ALREADYHAVE, "1");
                savePhoto(activity);

            }
        }
    }

    /**
     * Saves the stored guest account and password as an image in a fixed folder under the external
     * storage root, naming the file by epoch milliseconds. mkdir creates only that one level,
     * which is enough because its parent is the storage root.
     */
    public static void savePhoto(Activity activity) {
        Log.e(NetWorkConst.EYUTAG, "存储照片开始");
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "九娱游戏";
        File fileDirectory = new File(path);
        if (!fileDirectory.exists()) {
            fileDirectory.mkdir();
        }
        String filename = System.currentTimeMillis() + ".jpg";
        File jpgFile = new File(fileDirectory, filename);

        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The lines are separated by blank lines, and textAsBitmap wraps the text at 450 pixels,
        // so long values wrap instead of being cut off.
        String imgText = "游客账号密码" + "\n\n" + "账号:" + SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT) + "\n\n" + "密码:" + SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD) + "\n";

        Bitmap bitmap = textAsBitmap(imgText, 28.0f);

        // try-with-resources closes the stream on both success and failure. The media-scan
        // broadcast is sent whatever compress returns, so the file shows up in the gallery, and
        // the toast appears only when compress reports success; any exception is printed and
        // swallowed.
        try (FileOutputStream fos = new FileOutputStream(jpgFile)) {
            boolean saveSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            Uri uri = Uri.fromFile(jpgFile);
            activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (saveSuccess) {
                toast(activity, "您的账号已保存至手机相册", false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads back the MD5 device ID written by setDeviceUUID or setDeviceALLPlatfrom; nothing here
     * computes it.
     */
    public static String getUUID(Context context) {
        return SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID);

    }

    /**
     * Picks the first usable source (normalised Android ID, then MAC, then getManagerUUid("") for
     * the OAID or a random ID) and overwrites the stored device ID with its MD5. When the random
     * branch is taken, each call stores a different ID.
     */
    public static void setDeviceUUID(Context context) {
        DeviceIdHelper helper = new DeviceIdHelper();
        StringBuffer buffer = new StringBuffer();
        String android_id = eyuAndroidId(EyuTool.getEyuRealAndroidId());
        String macAddress = eyuMacAddress(context);
        if (!TextUtils.isEmpty(android_id)) {
            buffer.append(android_id);
        } else {
            if (TextUtils.isEmpty(macAddress)) {
                buffer.append(EyuTool.getManagerUUid(""));
            } else {
                buffer.append(macAddress);
            }
        }
        String deviceId = helper.getMD5(buffer.toString(), false);
        SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_UUID, deviceId);
    }

    /**
     * The raw IMEI is stored before validation, so kEYU_REALIMEI can hold a rejected value. A
     * valid IMEI is hashed on its own; otherwise the fallback matches setDeviceUUID except that
     * old games with a MAC hash the MAC followed by the rejected IMEI.
     */
    public static void setDeviceALLPlatfrom(Context context, String imeiID) {
        SPUtils.getInstance().put(NetWorkConst.kEYU_REALIMEI, imeiID);
        StringBuffer buffer = new StringBuffer();
        DeviceIdHelper helper = new DeviceIdHelper();


        // The null test comes first so the later toLowerCase calls cannot be reached with null.
        // Anything shorter than 10 characters is rejected, so "12345" falls back while a 15-digit
        // IMEI is hashed.
        if (imeiID == null || imeiID.equals("") || "null".equals(imeiID.toLowerCase()) || "unknown".equals(imeiID.toLowerCase()) || imeiID.length() < 10 || imeiID.equals("000000000000000") || TextUtils.isEmpty(imeiID.trim())) {
            Log.e(NetWorkConst.EYUTAG, "imei回调成功但是为空");
            String android_id = eyuAndroidId(getEyuRealAndroidId());
            String macAddress = eyuMacAddress(context);
            if (!TextUtils.isEmpty(android_id)) {
                buffer.append(android_id);
            } else {
                if (TextUtils.isEmpty(macAddress)) {
                    buffer.append(EyuTool.getManagerUUid(""));
                } else {
                    buffer.append(macAddress);
                    if (isOldGame()) {
                        // imeiID here is one of the rejected values; StringBuffer.append writes
                        // "null" for a null String, so MAC "aa:bb" plus a null IMEI hashes
                        // "aa:bbnull".
                        buffer.append(imeiID);
                    }
                }
            }
            String deviceId = helper.getMD5(buffer.toString(), false);
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_UUID, deviceId);

        } else {

            String deviceId = helper.getMD5(buffer.append(imeiID).toString(), false);
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_UUID, deviceId);
        }
    }

    /**
     * Accepts 6 to 20 characters drawn from letters, digits, underscore, hyphen, at sign and dot,
     * matched against the whole string. "abc_12" passes and "abc 12" fails; the value must not be
     * null, since Pattern.matcher rejects null.
     */
    public static boolean isPassword(String value) {
        Pattern pattern = Pattern.compile("^[-0-9a-zA-Z_@.]{6,20}$");
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    /**
     * Returns a new empty array when nothing is stored or when the stored text is not a JSON
     * array; in the second case the parse error is printed and not thrown.
     */
    public static JSONArray getUserinfoInSP() {
        String info = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_INFOMATION_ARRAY);
        JSONArray array = new JSONArray();
        try {
            if (!info.equals("")) {
                array = new JSONArray(info);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }


    /**
     * Builds a 15-character string: the prefix plus one digit per Build field, each the field
     * length mod 10 (BRAND "google" has 6 letters and gives "6"). Its hashCode forms the high 64
     * bits of the UUID and the serial's hashCode the low 64, so the result depends only on these
     * properties and stays the same across installs.
     */
    public static String getUniquePsuedoID() {
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) +
                (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) +
                (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) +
                (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);

        String serial = null;
        try {
            // The field is read reflectively, so a missing field or a null value throws and lands
            // in the catch, which substitutes the fixed string "serial".
            serial = Build.class.getField("SERIAL").get(null).toString();
            Logger.i(serial.toString());
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // 取不到序列号时用固定值代替
            serial = "serial";
        }
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Uses the WebView default agent from API 17 on, and the http.agent system property when that
     * call throws or on older builds.
     */
    public static String getUserAgent(Context context) {
        String userAgent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        // 非可打印ASCII字符转成unicode转义形式
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }


    /**
     * Epoch milliseconds as a decimal string, e.g. a 13-digit value for current dates.
     */
    public static String getTimeStame() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void setUUID(Activity act, final EyuApiCallback callback) {
        DeviceIdHelper helper = new DeviceIdHelper();
        // Hands the work to DeviceIdHelper; the outcome reaches callback through the
        // PermissionResultHandler that wraps the activity.
        helper.getIMIEStatus(act, new PermissionResultHandler(act, callback));


    }

    public static String getSystemLanguage() {
        // Language code of the JVM default locale, such as "zh"; getCountry instead reads the
        // resources configuration, so the two can come from different locales.
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getUserLoginInfo() {

        // Reads the stored login data under a literal key rather than a NetWorkConst constant, so
        // any writer must use the same spelling.
        return SPUtils.getInstance().getString("EYU_USER_DATA");
    }

    public static String getUserLoginName() {
        return SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
    }

    public static boolean isMobile(String mobiles) {
        // True only for exactly 11 digits starting with 1: "13800138000" passes, while
        // "+8613800138000" and "1380013800" fail. Null or empty returns false without running the
        // regex.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches("^1\\d{10}$");
    }

    public static boolean isOldGame() {
        // The literals come first, so a null gameId gives false. The result changes how
        // eyuMacAddress reads the MAC and whether setDeviceALLPlatfrom appends the IMEI.
        if ("4".equals(EyuHeader.gameId) || "17".equals(EyuHeader.gameId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 向后台上报渠道
     */
    public static void reportRegister(Activity activity, String type, HashMap postMap) {
        // AdsManager is registered before the upload runs, so both happen on every call; postMap
        // is passed through unchanged.
        AdsManager.register("customer", true);
        NetworkApi.networkWithUploadToServer(activity, type, postMap);
    }

    /**
     * Shared by showLoading and hideLoading. It keeps a reference to the dialog, and through it to
     * the activity, until hideLoading sets it to null.
     */
    public static EyuAlertDialog mEyuAlertDialog;

    /**
     * Does nothing unless SolmeTorApi.isNeedLoading is set. A dialog that is showing is dismissed
     * first, so at most one loading dialog is open and the new one is bound to the current
     * activity; failures are logged, not thrown.
     */
    public static void showLoading(Activity act, String msg) {
        boolean isNeedLoading = SolmeTorApi.isNeedLoading;
        if (!isNeedLoading) {
            return;
        }
        try {
            // 换一个界面时重新建框
            if (mEyuAlertDialog != null && mEyuAlertDialog.isShowing()) {
                mEyuAlertDialog.dismiss();
            }
            mEyuAlertDialog = new EyuAlertDialog(act, msg, false);
            mEyuAlertDialog.show();
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "showLoading " + e.getMessage());
        }
    }

    /**
     * The field is cleared even when dismiss throws, but only when loading is enabled, because the
     * early return skips the reset.
     */
    public static void hideLoading(Activity act) {
        boolean isNeedLoading = SolmeTorApi.isNeedLoading;
        if (!isNeedLoading) {
            return;
        }
        try {
            if (mEyuAlertDialog != null && mEyuAlertDialog.isShowing()) {
                mEyuAlertDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "hideLoading " + e.getMessage());
        }
        mEyuAlertDialog = null;
    }

    /**
     * Mutates the caller's map by adding a millisecond nonce when none is present, so the caller
     * can send the same nonce that was signed. Empty values are skipped: {b:"2", a:"1", c:""}
     * gives "a=1&b=2&nonce=<ms>". The suffix is appended with no separator and the MD5 is
     * lowercased. If every value is empty, substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    public static String signNonce(HashMap<String, String> requestMap) {
        if (requestMap == null) {
            return null;
        }
        if (!requestMap.containsKey("nonce")) {
            requestMap.put("nonce", String.valueOf(System.currentTimeMillis()));
        }
        List<String> keys = new ArrayList<>(requestMap.keySet());
        Collections.sort(keys);

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = requestMap.get(key);
            if (TextUtils.isEmpty(value)) continue;
            String temp = key + "=" + value + "&";
            sb.append(temp);
        }
        String sStr = sb.substring(0, sb.length() - 1);
        sStr += "YOUR_API_SIGN_KEY";
        String signedStr = EncryptUtils.encryptMD5ToString(sStr).toLowerCase();
        if (SolmeTorApi.isDebug) {
            System.out.println("参数签名前: " + sStr);
            System.out.println("参数签名后: " + signedStr);
        }
        return signedStr;
    }

    /**
     * Unlike signNonce, null and empty values are kept, with a null value written as "key=null",
     * and the key is joined with "&". {a:"1"} hashes "a=1&" followed by KH5SignKey, and the hash
     * is lowercased before it is returned.
     */
    public static String signH5(HashMap<String, String> requestMap) {
        if (requestMap == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(requestMap.keySet());
        Collections.sort(keys);

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = requestMap.get(key);
            String temp = key + "=" + value + "&";
            sb.append(temp);
        }
        String sStr = sb.substring(0, sb.length() - 1);
        //后缀为appkey
        sStr += "&" + NetWorkConst.KH5SignKey;
        String signedStr = EncryptUtils.encryptMD5ToString(sStr);
        if (SolmeTorApi.isDebug) {
            System.out.println("参数签名前: " + sStr);
            System.out.println("参数签名后: " + signedStr);
        }
        return signedStr.toLowerCase();
    }

    /**
     * 获取签名字符串
     * 签名方法 先根据参数名将参数排序,再将参数名和参数值相连，最后加上签名key后取MD5
     */
    public static String sign(HashMap<String, String> requestMap) {
        // Same string as signH5 but with KSignKey, and the hash is returned in the case
        // encryptMD5ToString gives (uppercase hex), unlike signH5 and signNonce. An empty map
        // leaves the builder empty, and the substring call throws.
        if (requestMap == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(requestMap.keySet());
        Collections.sort(keys);

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = requestMap.get(key);
            String temp = key + "=" + value + "&";
            sb.append(temp);
        }
        String sStr = sb.substring(0, sb.length() - 1);
        //后缀为appkey
        sStr += "&" + NetWorkConst.KSignKey;
        String signedStr = EncryptUtils.encryptMD5ToString(sStr);
        if (SolmeTorApi.isDebug) {
            System.out.println("参数签名前: " + sStr);
            System.out.println("参数签名后: " + signedStr);
        }
        return signedStr;
    }

    /**
     * Produces only the canonical string, with no key and no hash: {b:"x", a:"y"} gives "a=y&b=x".
     * Values are not URL-encoded.
     */
    public static String signH5URL(HashMap<String, String> requestMap) {
        if (requestMap == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(requestMap.keySet());
        Collections.sort(keys);

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = requestMap.get(key);
            String temp = key + "=" + value + "&";
            sb.append(temp);
        }
        String sStr = sb.substring(0, sb.length() - 1);
        return sStr;
    }

    /**
     * Concatenates only the values in key order, with no names, separators or key: {a:"1", b:"23"}
     * hashes "123". An empty map hashes "" rather than throwing, and both strings are always
     * printed, whatever the debug flag.
     */
    public static String signWithFAQ(HashMap<String, String> requestMap) {
        if (requestMap == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(requestMap.keySet());
        Collections.sort(keys);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            sb.append(requestMap.get(key));
        }
        String sStr = sb.toString();
        System.out.println("before sign: " + sStr);
        String signedStr = EncryptUtils.encryptMD5ToString(sStr);
        System.out.println("after sign: " + signedStr);
        return signedStr.toLowerCase();
    }

    /**
     * Reads only the fields declared on the runtime class, not inherited ones, and uppercases
     * their names, so userId becomes "USERID". Null values are stored as explicit null entries.
     * The original accessibility is restored only after a successful read.
     */
    public static Map<String, Object> obj2Map(Object obj) {
        Map<String, Object> map = new HashMap<>();
        Field[] fields = obj.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            String key = fields[i].getName().toUpperCase();
            boolean accessFlag = fields[i].isAccessible();
            fields[i].setAccessible(true);
            try {
                Object value = fields[i].get(obj);
                if (value != null) {
                    map.put(key, value);
                } else {
                    map.put(key, null);
                }
                fields[i].setAccessible(accessFlag);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return map;
    }

    /**
     * Gives the same sorted "key=value&..." string as signH5URL, but String.valueOf turns a null
     * value into "null"; an empty map throws at substring.
     */
    public static String mapToStringWithNoKey(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = String.valueOf(map.get(key));
            String temp = key + "=" + value + "&";
            sb.append(temp);
        }
        String sStr = sb.substring(0, sb.length() - 1);
        return sStr;
    }

    /**
     * The layout wraps at a fixed 450-pixel width with 1.3 line spacing, so the bitmap is always
     * 550 pixels wide and 50 pixels taller than the text. drawColor fills the whole canvas despite
     * the translation, and only the text is shifted 10 pixels right and down.
     */
    public static Bitmap textAsBitmap(String text, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, textPaint, 450, Layout.Alignment.ALIGN_NORMAL, 1.3F, 0.0F, true);
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth() + 100, layout.getHeight() + 50, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.translate(10, 10);
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);

        Log.d("textAsBitmap", String.format("1:%d %d",
                layout.getWidth(), layout.getHeight()));
        return bitmap;
    }

    public static void showFloatingWindow(Activity activity) {
        // Shows the floating window for this activity through the FloatManager singleton;
        // hideFloatingWindow tears down the same instance.
        FloatManager.getInstance().init(activity);
    }

    public static void hideFloatingWindow() {
        FloatManager.getInstance().onDestory();
    }

    public static void toast(Context cxt, String msg, boolean isLong) {
        // Silently ignores a null context or an empty message instead of showing a blank toast.
        if (cxt != null && !TextUtils.isEmpty(msg)) {
            if (isLong) {
                Toast.makeText(cxt, msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void logBanner(Activity activity) {
        // Logs an ASCII banner with the version string, looked up by the resource name
        // "sdk_version", which must exist in the host's resources or the lookup fails.
        Logger.i("    ______                                                ____  \n" +
                "   / ____/_  ____  ______ _____ _____ ___  ___  _________/ / /__\n" +
                "  / __/ / / / / / / / __ `/ __ `/ __ `__ \\/ _ \\/ ___/ __  / //_/\n" +
                " / /___/ /_/ / /_/ / /_/ / /_/ / / / / / /  __(__  ) /_/ / ,<   \n" +
                "/_____/\\__, /\\__,_/\\__, /\\__,_/_/ /_/ /_/\\___/____/\\__,_/_/|_|  \n" +
                "      /____/      /____/                                        \n" +
                "SolmeTor-VERSION:" + activity.getString(ResourceUtil.getStringId(activity, "sdk_version")));
    }
}
