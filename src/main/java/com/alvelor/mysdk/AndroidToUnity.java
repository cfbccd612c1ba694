/*
 * Routes strings from Java into the running game's scripts and converts between maps, JSON objects
 * and JSON text. Every send names a target object, a method on it and a text payload, and goes
 * through one lazily made shared instance.
 */
package com.alvelor.mysdk;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends results to the game's scripts: SDK results to one GameObject, the chat keyboard's
 * messages to another.
 */
public class AndroidToUnity {
	public static final String SDK_OBJECT = "SDKCallback";
	public static final String MYSDK_OBJECT = "MySDKCallback";

	private static AndroidToUnity _instance;

	public static synchronized AndroidToUnity instance() {
		if (_instance == null) {
			_instance = new AndroidToUnity();
		}
		return _instance;
	}

	// The engine encodes the message as UTF-8, so null goes as "".
	public void SendSDKMessage(String method, String msg) {
		UnityPlayer.UnitySendMessage(SDK_OBJECT, method, msg == null ? "" : msg);
	}

	public void SendMySDKMessage(String method, String msg) {
		UnityPlayer.UnitySendMessage(MYSDK_OBJECT, method, msg == null ? "" : msg);
	}

	public static String JSONStringer(Map<String, Object> map) {
		return new JSONObject(map).toString();
	}

	/**
	 * Any parse failure, including a null str, returns null instead of throwing, so callers must
	 * check the result.
	 */
	public static JSONObject StringToJsonObject(String str) {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return null;
		}
	}
}
