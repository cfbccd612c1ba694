/*
 * Receives the result of the message request started on 17004, which carries the stored
 * registration time. Both methods accept the response or error and take no action.
 */
package com.solmetor.eyudomesticsdk.playtime;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;

import org.json.JSONObject;

public class MessageRequestCallback implements EyuApiCallback{

    public final MessageHandler messageHandler;

    public MessageRequestCallback(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject result) {
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
    }
}
