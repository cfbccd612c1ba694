/*
 * Shows a dialog with the eyu_alert layout and a line-spin loading indicator colored from
 * c_ff9600. The style, layout, view id and color are all resolved by name through ResourceUtil.
 * The constructor picks the style and cancel behaviour, and onCreate fills the content.
 */
package com.solmetor.eyudomesticsdk.sdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.wang.avi.AVLoadingIndicatorView;

public class EyuAlertDialog extends AlertDialog {
    public String mMessage;

    public AVLoadingIndicatorView indicatorView;

    public EyuAlertDialog(Context context, String msg, boolean canceledOnTouchOutside) {
        super(context, ResourceUtil.getStyleId(context,"eyu_base_Dialog"));
        mMessage = msg;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // One flag controls both outside-touch and Back cancellation, so passing false leaves
        // dismissal to code alone.
        setCancelable(canceledOnTouchOutside);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(),"eyu_alert"));
        // The lookup must follow setContentView, because before it the dialog has no content to
        // search.
        indicatorView = findViewById(ResourceUtil.getId(getContext(),"avi"));
        indicatorView.setIndicatorColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(),"c_ff9600")));
        indicatorView.setIndicator("LineSpinFadeLoaderIndicator");
    }
}
