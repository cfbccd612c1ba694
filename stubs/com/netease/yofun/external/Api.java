// Stand-in for the channel SDK (a sign-in and billing service, not served): login signs in a local
// stand-in account kept on the device, pay answers unpaid unless a test's own call sets it paid,
// quit asks to confirm, game events are logged and kept.
package com.netease.yofun.external;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Api {
    private static final String TAG = "ChannelApi";
    private static final int CODE_OK = 0;
    private static final int CODE_PAY_FAIL = 9000;
    private static Api instance;

    private final List<HubAction> actions = new ArrayList<>();
    /** Game events handed to uploadGameEventInfo, in order. */
    public final List<GameEventInfo> events = new ArrayList<>();
    private boolean paid;

    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /** For tests only: whether the next payments are paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void applicationAttach(Application application) {
        Log.i(TAG, "applicationAttach");
    }

    public void applicationCreate(Application application) {
        Log.i(TAG, "applicationCreate");
    }

    public void register(HubAction action) {
        actions.add(action);
    }

    public void unregister(HubAction action) {
        actions.remove(action);
    }

    public void login(final Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("channel_account", Activity.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            sp.edit().putString("uid", uid).apply();
        }
        final UserInfo user = new UserInfo(uid, UUID.randomUUID().toString());
        activity.runOnUiThread(new Runnable() {
            public void run() {
                for (HubAction action : new ArrayList<>(actions)) {
                    action.onLogin(CODE_OK, "login success", user);
                }
            }
        });
    }

    public void logout() {
        for (HubAction action : new ArrayList<>(actions)) {
            action.onLogout();
        }
    }

    public void pay(final Activity activity, final PayInfo payInfo) {
        final boolean ok = paid;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                for (HubAction action : new ArrayList<>(actions)) {
                    action.onPay(ok ? CODE_OK : CODE_PAY_FAIL, ok ? "paid" : "unpaid", payInfo);
                }
            }
        });
    }

    public void quit(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("Quit the game?")
                        .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dispatchQuit(true);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dispatchQuit(false);
                            }
                        })
                        .show();
            }
        });
    }

    private void dispatchQuit(boolean confirm) {
        for (HubAction action : new ArrayList<>(actions)) {
            action.onQuit(confirm);
        }
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
        Log.i(TAG, "uploadGameEventInfo " + info);
        events.add(info);
    }
}
