/*
 * Requests READ_PHONE_STATE at runtime through a short-lived activity, then invokes one static
 * callback. requestPermission stores the callback and starts this activity in a new task, but only
 * on API 23 through 28; on other versions it calls the callback at once. onCreate asks only for
 * permissions still denied. If none are denied, it calls onActivityResult directly. Either path
 * calls the callback, whatever was granted, and then finishes; finish clears the callback.
 */
package com.solmetor.eyudomesticsdk.sdk.rhplugin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solmetor.eyudomesticsdk.activity.BaseSupportActivity;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

import java.util.ArrayList;

public class PermissionActivity extends BaseSupportActivity {

	private static final String KEY_INPUT_OPERATION = "KEY_INPUT_OPERATION";
	public final static String[]  permissions = new String[] {
			Manifest.permission.READ_PHONE_STATE
	};

	/**
	 * It is static so it outlives the static requestPermission call until the activity runs; a
	 * second request before the first finishes overwrites it.
	 */
	public static RequestCallback pendingCallback;

	public interface RequestCallback {
		public void onRequestCallback();
	}

	public static void requestPermission(Context context, RequestCallback callback) {
		pendingCallback = callback;
		// M is 23 and P is 28. On SDK 29, for example, the else branch runs the callback
		// immediately without any prompt.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&&Build.VERSION.SDK_INT<=Build.VERSION_CODES.P){
			Intent intent = new Intent(context, PermissionActivity.class);
			intent.putExtra(KEY_INPUT_OPERATION, 1);
			// This flag lets a context that is not an Activity start the activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else{
			if (pendingCallback != null) {
				pendingCallback.onRequestCallback();
			}
		}
	}

	public final ArrayList<String> getDeniedPermissions(Activity activity, String[] permissions) {
		ArrayList<String> deniedPermissions = new ArrayList<String>();
		int length = permissions.length;
		for (int i = 0; i < length; i++) {
			String permission = permissions[i];
			// checkSelfPermission exists from API 23, and requestPermission only starts this
			// activity on 23 to 28.
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				deniedPermissions.add(permission);
			}
		}
		return deniedPermissions;
	}
	@Override
	public void finish() {
		// Both result paths call the callback and then finish, so clearing it here stops a second
		// notification for the same request.
		pendingCallback = null;
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (pendingCallback != null) {
			pendingCallback.onRequestCallback();
		}
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch without the extra reads 0, skips the permission step and only shows the layout.
		int operation = getIntent().getIntExtra(KEY_INPUT_OPERATION, 0);
		if (operation == 1) {
			// Permission
			if (pendingCallback == null) {
				// Without a callback nobody would be notified, so finish early.
				finish();
				return;
			}
			ArrayList<String> deniedPermissions = getDeniedPermissions(this,
					permissions);
			if (!deniedPermissions.isEmpty()) {
				requestPermissions(
						deniedPermissions
								.toArray(new String[deniedPermissions.size()]), 1);
			} else {
				// Reuses the result path for the case where everything is already granted; the
				// arguments are ignored there.
				onActivityResult(0, 0, new Intent());
			}
		}
		this.setContentView(ResourceUtil.getLayoutId(this, "eyu_activity_auth_tip"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the user cannot close the screen while the permission result is
		// pending.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		getDeniedPermissions(this, permissions).isEmpty();
		// The callback runs whatever grantResults holds; it carries no granted or denied signal.
		if (pendingCallback != null) {
			pendingCallback.onRequestCallback();
		}
		this.finish();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}
}
