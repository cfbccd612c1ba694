/*
 * Hosts the game player as the activity's whole content view and forwards every lifecycle, intent,
 * result, permission and input event to it and to the SDK facade. Creation order matters: first
 * the window feature, then the player, then the SDK hooks that receive this activity. Player and
 * SDK calls follow the framework's super call, except in onDestroy, where both are torn down
 * before super. Input goes to the player through injectEvent, and its return value is passed back
 * as the handled flag.
 */
package com.solmetor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.alvelor.mysdk.UnityPlayer1;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

/**
 * The game activity: hosts the Unity player and hands its lifecycle to the player and the SDK.
 */
public class SDKAcivity extends Activity implements IUnityPlayerLifecycleEvents {
	public static String TAG = "SDKAcivity";

	// The engine's native code reads this field by name.
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, or the framework throws, so
		// this comes before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// The activity is passed twice: as the context, and as the listener that receives the
		// player's unload and quit callbacks below.
		mUnityPlayer = new UnityPlayer1(this, this);
		setContentView(mUnityPlayer);
		// Focus goes to the player view so that key events reach it at once.
		mUnityPlayer.requestFocus();

		SolmeTorApi.eyuOnCreate(this);
		EyuUtil.init(this);
	}

	@Override
	public void onUnityPlayerUnloaded() {
		// Unloading the player keeps the process alive and only sends the task to the back.
		moveTaskToBack(true);
	}

	@Override
	public void onUnityPlayerQuitted() {
		// Quitting ends the whole process at once, so no further lifecycle calls are guaranteed
		// after this.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent rather than the launch
		// intent.
		setIntent(intent);
		mUnityPlayer.newIntent(intent);
		SolmeTorApi.eyuOnIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SolmeTorApi.eyuOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SolmeTorApi.OnPermissionResponse(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		// The SDK hook runs while the player still exists, and the player is destroyed before
		// super.onDestroy.
		SolmeTorApi.eyuOnDestory(this);
		mUnityPlayer.destroy();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SolmeTorApi.eyuOnStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SolmeTorApi.eyuOnRestart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		SolmeTorApi.eyuOnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		SolmeTorApi.eyuOnResume(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Key and touch events go to the player.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Multi-character key events go straight to the player; other key events take the normal
		// dispatch path, which ends in onKeyDown or onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			return mUnityPlayer.injectEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
}
