/*
 * JavaScript bridge for a WebView that opens a QQ chat for a given number. If the chat cannot be
 * launched, it copies the number to the clipboard and shows a toast, and if copying also fails it
 * shows a different toast.
 */
package com.solmetor.eyudomesticsdk.listeners;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.solmetor.eyudomesticsdk.EyuTool;

public class QqChatBridge {
    private final Activity activity;

    public QqChatBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void talk_qq(String qqNumber) {
        // Only null is rejected here, so an empty string still builds a URI with an empty uin.
        if (qqNumber != null) {
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            // If no app handles the mqqwpa scheme, startActivity throws, and the catch falls back
            // to copying the number.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                this.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText("Label", qqNumber));
                    EyuTool.toast(this.activity, "客服QQ复制成功，请到QQ中搜索添加", false);
                } catch (Exception copyException) {
                    EyuTool.toast(this.activity, "客服QQ复制失败，请到QQ中自行添加", false);
                }
            }
        } else {
            EyuTool.toast(this.activity, "QQ格式错误", false);
        }
    }
}
