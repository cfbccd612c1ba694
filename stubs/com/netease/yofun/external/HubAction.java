// Stand-in for the channel SDK's result listener (the channel SDK is not served).
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {
    void onInit(int code, String message);

    void onSplash();

    void onLogin(int code, String message, UserInfo userInfo);

    void onPay(int code, String message, PayInfo payInfo);

    void onLogout();

    void onQuit(boolean confirm);

    void onIsShowingSdkUi(boolean showing);
}
