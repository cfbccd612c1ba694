/*
 * Receives the result of the gift request that MessageHandler starts on message 17004. Both
 * methods accept the response or error and take no action.
 */
package com.solmetor.eyudomesticsdk.playtime;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;

import org.json.JSONObject;

public class GiftRequestCallback implements EyuApiCallback{

    public final MessageHandler messageHandler;

    public GiftRequestCallback(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject result) {
    }


    @Override
    public void EyuApiFailCallBack(Error error) {
    }
}
