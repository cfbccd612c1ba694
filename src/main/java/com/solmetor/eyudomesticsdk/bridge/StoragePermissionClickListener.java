/*
 * Positive button of the gallery permission explanation dialog: a tap requests write access to
 * external storage again. The grant or refusal arrives in the activity's
 * onRequestPermissionsResult under the PERMISSION_CODE_OF_SD request code, and dialog and which
 * are not used.
 */
package com.solmetor.eyudomesticsdk.bridge;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.solmetor.eyudomesticsdk.FAQ.EyuFaqActivity;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

/**
 * 相册权限说明框的确定按钮：再次申请权限
 */
public class StoragePermissionClickListener implements DialogInterface.OnClickListener {
    private final EyuFaqActivity activity;

    public StoragePermissionClickListener(EyuFaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                NetWorkConst.PERMISSION_CODE_OF_SD);
    }
}
