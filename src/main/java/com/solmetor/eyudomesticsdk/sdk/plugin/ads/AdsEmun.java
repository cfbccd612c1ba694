/*
 * Maps each reporting-platform key to the class name of its IBaseAds implementation, which
 * AdsManager loads by reflection.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads;

import android.support.v4.util.ArrayMap;

import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuBaiDuApi;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuGDTApi;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuKuaiShouApi;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuToutiaoApi;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuUnkownApi;

public class AdsEmun {
    /**
     * 平台集合
     */
    public static ArrayMap<String, String> channelMap = new ArrayMap<String, String>() {
        {
            // This entry is a literal string rather than a class reference, so the class is looked
            // up only at runtime.
            put("uctoutiao_int", "com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuUCApi");
            put("bytedance_int", EyuToutiaoApi.class.getName());
            put("tencent_int", EyuGDTApi.class.getName());
            // Several keys share one class: this key and tencent_int both use EyuGDTApi, and af
            // and alvelor both use EyuUnkownApi.
            put(NetWorkConst.REPORT_TYPE_WEIXIN, EyuGDTApi.class.getName());
            put("af", EyuUnkownApi.class.getName());
            put("kuaishou_int", EyuKuaiShouApi.class.getName());
            put("alvelor", EyuUnkownApi.class.getName());
            put("baidu_int", EyuBaiDuApi.class.getName());
        }
    };
    /**
     * Returns the shared map itself, so changes made through it affect every later lookup.
     */
    public static ArrayMap<String, String> getAllClazz() {
        return channelMap;
    }
}
