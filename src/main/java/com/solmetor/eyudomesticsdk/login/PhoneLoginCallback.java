/*
 * Handles the response of a phone login started from any BaseFragment. On failure it shows the msg
 * from the error's JSON message in a toast. On success it sends the response to SdkController as
 * event 17002 before closing the activity, and saves nothing itself.
 */
package com.solmetor.eyudomesticsdk.login;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.solmetor.eyudomesticsdk.core.base.BaseFragment;

import org.json.JSONObject;

public class PhoneLoginCallback implements EyuApiCallback{

    public final BaseFragment fragment;

    public PhoneLoginCallback(BaseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        try {
            JSONObject data = new JSONObject(error.getMessage());
            String msg = data.getString("msg");
            EyuTool.toast(fragment.getActivity(), msg, false);
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject data) {
        SdkController.getInstance().send(17002, data);
        fragment.finishActivity();
    }
}
