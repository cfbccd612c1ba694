/*
 * Shows a player notice whose text, red highlights, button label and closing behaviour are chosen
 * by the int passed to show(type). show(type) displays the dialog first so onCreate has bound the
 * views. It then fills the main text from message or a string resource, fills the contact line,
 * and starts or cancels the CountdownTask held in countdownRunnable. That task reads these fields
 * through the static accessors. The static firstTip flag is shared by all instances, so only the
 * first show of type 11062, 11063 or 11064 in the process runs without a countdown.
 */
package com.solmetor.eyudomesticsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.bridge.FaqLauncher;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.util.DensityUtil;

public class PlayerHelpDialog extends Dialog implements View.OnClickListener{

    public TextView tvTitle;
    public TextView limitTipsView;
    public TextView normalTipsView;
    public TextView dismissTipsView;
    public Button logoutButton;
    public ImageView ivClose;
    public View titleLayout;
    public ScrollView contentScroll;
    /**
     * Optional caller text, set before show(type). When it is empty, types 2, 11062, 11063 and
     * 11064 fall back to a string resource, while 11065 uses it as it is.
     */
    public String message;
    public int type;
    /**
     * Seconds left before the automatic close. show(type) resets it to 5, and CountdownTask lowers
     * it once per run.
     */
    public int countdownSeconds = 5;
    /**
     * Picks the button label in show(type). Values 1 and 2 have their own labels and any other
     * value gets the default one. Types not handled there keep the previous value, which starts as
     * 2.
     */
    public int buttonMode = 2;
    /**
     * Static, so it lasts beyond each dialog. After the first show of 11062, 11063 or 11064 it
     * stays false for every later instance in the process.
     */
    public static boolean firstTip = true;
    /**
     * Built with this dialog, so the task that CountdownTask reposts is this same object, and
     * removeCallbacks can find it.
     */
    public Runnable countdownRunnable = new CountdownTask(this);

    public PlayerHelpDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
    }

    public static TextView getDismissTipsView(PlayerHelpDialog dialog) {
        return dialog.dismissTipsView;
    }

    public static int getButtonMode(PlayerHelpDialog dialog) {
        return dialog.buttonMode;
    }

    public static int getCountdownSeconds(PlayerHelpDialog dialog) {
        return dialog.countdownSeconds;
    }

    public static int decrementCountdown(PlayerHelpDialog dialog) {
        // Post-decrement: it returns the value before lowering it. For example, 5 is returned and
        // the field becomes 4.
        return dialog.countdownSeconds--;
    }

    public static Runnable getCountdownRunnable(PlayerHelpDialog dialog) {
        return dialog.countdownRunnable;
    }

    @Override
    public void dismiss() {
        // Pending countdown runs are removed so the task does not fire after closing. The null
        // check covers a dismiss before onCreate.
        super.dismiss();
        if(dismissTipsView != null){
            dismissTipsView.removeCallbacks(countdownRunnable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rooView = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "eyu_dialog_playerhelp"), null);
        limitTipsView = (TextView)rooView.findViewById( ResourceUtil.getId(getContext(), "tv_limit_tips"));
        normalTipsView = (TextView)rooView.findViewById(ResourceUtil.getId(getContext(), "tv_normal_tips"));
        logoutButton =  (Button)rooView.findViewById(ResourceUtil.getId(getContext(), "btn_logout"));
        tvTitle = (TextView)rooView.findViewById( ResourceUtil.getId(getContext(), "tv_title"));
        ivClose =  (ImageView)rooView.findViewById(ResourceUtil.getId(getContext(), "iv_close"));
        dismissTipsView = (TextView)rooView.findViewById(ResourceUtil.getId(getContext(), "tv_dimiss_tips"));
        titleLayout = rooView.findViewById(ResourceUtil.getId(getContext(), "layout_title"));
        contentScroll = (ScrollView)rooView.findViewById(ResourceUtil.getId(getContext(), "sv_content"));
        setContentView(rooView);
        // Back-key and outside-tap cancelling are turned off, leaving the button and the close
        // icon as the ways to close the dialog.
        setCancelable(false);
        logoutButton.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    public final int[] getStartEnd(String content, String key){
        // Only the first occurrence is found. When the key is absent, start is -1 and end is
        // key.length() - 1. Example: content "ab50元" with key "50元" gives {2, 5}.
        int start = content.indexOf(key);
        int end = start + key.length();
        return new int[]{start,end};
    }

    /** 需要倒计时关闭提示的 type（且非首次）。 */
    public final boolean needsCountdown(int type) {
        return (type == 11064 || type == 11063 || type == 11062) && !firstTip;
    }

    public final void setSpan(SpannableStringBuilder contentSpan, int[] pos){
        // A negative start means the key was not found, so nothing is coloured.
        if(pos[0] >= 0) {
            contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), pos[0], pos[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 按 type 设置提示内容、按钮文字和倒计时。
     * **/
    public void show(int type){
        // Showing first creates the dialog, so the view fields used below are already bound.
        super.show();
        EyuLog.i("EyuPlayerHelpDialog show");
        // Reset on every show, so a reopened dialog counts from 5 again.
        countdownSeconds = 5;
        this.type = type;
        // Stays empty for types not handled below, which leaves the main text blank.
        String msg = "";
        SpannableStringBuilder contentSpan = null;
        if (type == 11065) {
            buttonMode = 3;
            buttonMode = 0;
            msg = message;
            // Types 2, 11062, 11063, 11064 and 11065 use a 325 dp content width, and 10101 uses
            // 220 dp.
            contentScroll.getLayoutParams().width = DensityUtil.dip2px(getContext(), 325);
            titleLayout.setVisibility(View.GONE);
        }else if(type == 2){
            // Only the resource text gets its phrase highlighted. A caller message for this type
            // is shown plain.
            if(TextUtils.isEmpty(message)){
                msg = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_time_duration_tips"));
                int[] posArr1 = getStartEnd(msg,"1.5小时");
                contentSpan = new SpannableStringBuilder(msg);
                setSpan(contentSpan, posArr1);
            }else{
                msg = message;
            }

            ivClose.setVisibility(View.GONE);
            buttonMode = 1;
            normalTipsView.setVisibility(View.VISIBLE);
            contentScroll.getLayoutParams().width = DensityUtil.dip2px(getContext(), 325);
            titleLayout.setVisibility(View.VISIBLE);
        }else if(type == 11064){
            if(TextUtils.isEmpty(message)){
                msg = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_pay_frobid"));
            }else {
                msg = message;
            }
            // No phrase is highlighted for this type.
            contentSpan = new SpannableStringBuilder(msg);
            buttonMode = 2;
            normalTipsView.setVisibility(View.VISIBLE);
            contentScroll.getLayoutParams().width = DensityUtil.dip2px(getContext(), 325);
            titleLayout.setVisibility(View.VISIBLE);
        }else if(type == 11063){
            if(TextUtils.isEmpty(message)){
                msg = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_pay_frobid"));
            }else{
                msg = message;
            }
            // Each phrase that appears is coloured red at its first occurrence, in caller and
            // resource text alike.
            int[] posArr1 = getStartEnd(msg,"8周岁");
            int[] posArr2 = getStartEnd(msg,"未满18周岁");
            int[] posArr3 = getStartEnd(msg,"50元");
            int[] posArr4 = getStartEnd(msg,"200元");
            contentSpan = new SpannableStringBuilder(msg);
            setSpan(contentSpan, posArr1);
            setSpan(contentSpan, posArr2);
            setSpan(contentSpan, posArr3);
            setSpan(contentSpan, posArr4);
            buttonMode = 2;
            normalTipsView.setVisibility(View.VISIBLE);
            contentScroll.getLayoutParams().width = DensityUtil.dip2px(getContext(), 325);
            titleLayout.setVisibility(View.VISIBLE);
        }else if(type == 11062){
            if(TextUtils.isEmpty(message)) {
                msg = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_pay_frobid"));
            }else{
                msg = message;
            }
            int[] posArr1 = getStartEnd(msg,"8周岁");
            int[] posArr2 = getStartEnd(msg,"未满18周岁");
            int[] posArr3 = getStartEnd(msg,"50元");
            int[] posArr4 = getStartEnd(msg,"200元");
            // Same phrases as type 11063 plus two more amounts.
            int[] posArr5 = getStartEnd(msg,"100元");
            int[] posArr6 = getStartEnd(msg,"400元");
            contentSpan = new SpannableStringBuilder(msg);
            setSpan(contentSpan, posArr1);
            setSpan(contentSpan, posArr2);
            setSpan(contentSpan, posArr3);
            setSpan(contentSpan, posArr4);
            setSpan(contentSpan, posArr5);
            setSpan(contentSpan, posArr6);
            buttonMode = 2;
            normalTipsView.setVisibility(View.VISIBLE);
            contentScroll.getLayoutParams().width = DensityUtil.dip2px(getContext(), 325);
            titleLayout.setVisibility(View.VISIBLE);
        }else if(type == 10101){
            msg = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_limit_15_tips"));
            int[] posArr1 = getStartEnd(msg,"不足15分钟");
            contentSpan = new SpannableStringBuilder(msg);
            setSpan(contentSpan, posArr1);
            contentScroll.getLayoutParams().width = DensityUtil.dip2px(getContext(), 220);
            buttonMode = 0;
            titleLayout.setVisibility(View.GONE);
            normalTipsView.setVisibility(View.GONE);
        }
        // A styled builder takes precedence. Otherwise the plain msg is set.
        if(contentSpan != null){
            limitTipsView.setText(contentSpan);
        }else {
            limitTipsView.setText(msg);
        }
        if(buttonMode == 1){
            logoutButton.setText("退出登录");
        }else if(buttonMode == 2){
            logoutButton.setText("回到游戏");
        }else{
            logoutButton.setText("确定");
        }
        String kfName = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_float_kefu"));
        // The whole contact line is clickable, not only its styled tail.
        normalTipsView.setOnClickListener(this);
        // The name read just above is passed as the format argument of the eyu_time_tips text.
        String timeTips = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_time_tips"),kfName);
        // Characters from index 24 to the end are drawn blue and underlined. For example, a
        // 30-character text styles indices 24 to 29. Texts of 24 characters or fewer are set
        // plain.
        if(timeTips.length() > 24){
            SpannableStringBuilder timeSpan = new SpannableStringBuilder(timeTips);
            timeSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#28a1f7")), 24, timeTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeSpan.setSpan(new UnderlineSpan(), 24, timeTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            normalTipsView.setText(timeSpan);
        }else {
            normalTipsView.setText(timeTips);
        }


        // The runnable is removed before posting so repeated shows never queue it twice. post runs
        // it on the next message-loop pass, which shows the starting count.
        if(needsCountdown(type)){
            dismissTipsView.removeCallbacks(countdownRunnable);
            dismissTipsView.post(countdownRunnable);
            dismissTipsView.setVisibility(View.VISIBLE);
        }else{
            dismissTipsView.removeCallbacks(countdownRunnable);
            dismissTipsView.setVisibility(View.GONE);
        }
        // firstTip is cleared only after needsCountdown has read it, so the first such show has no
        // countdown and later ones do.
        if(type == 11064 || type == 11063 || type == 11062){
            firstTip = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_logout")) {
            dismiss();
            // Types 2 and 11065 end the process after closing. The other types only dismiss.
            if (type == 2 || type == 11065) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        } else if (v.getId() == ResourceUtil.getId(getContext(), "tv_normal_tips")) {
            // A saved user id opens the "kf" page by action. Without one, the contact URL opens
            // with EyuTool.getUUID's value and the "游客" label.
            if(!TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID))) {
                FaqLauncher.openByAction(getContext(), "kf");
            }else{
                FaqLauncher.openbyUrl(getContext(), EyuTool.getUUID(SolmeTorApi.gameActivity), "游客",FaqLauncher.contactUrl);
            }
        }else if(v.getId() == ResourceUtil.getId(getContext(),"iv_close")){
            dismiss();
        }
    }
}
