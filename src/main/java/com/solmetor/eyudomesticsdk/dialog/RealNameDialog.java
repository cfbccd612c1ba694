/*
 * Collects a real name and an ID number of at least 18 characters and posts them, encrypted with a
 * timestamp, to the ID card endpoint; IdCardSubmitHandler processes the reply. onCreate builds the
 * views, colours the regulation title inside the tip text red, and fills a reward row from JSON
 * saved in shared preferences. Callers set callback, rewardInfo, realNameInfo and isForceRealName
 * before showing the dialog, and show uses the force flags to decide whether the close icon
 * appears. Closing without submitting either sends the reward or shows a help dialog, depending on
 * realNameInfo.allow.
 */
package com.solmetor.eyudomesticsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuBaseDatarRequest;
import com.solmetor.eyudomesticsdk.core.base.bean.RealNameInfo;
import com.solmetor.eyudomesticsdk.core.base.load.ImageLoader;
import com.solmetor.eyudomesticsdk.core.base.util.EyuGsonUtil;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.crypto.RequestEncryptor;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.MyOkHttp;

import java.util.HashMap;

import org.json.JSONObject;

public class RealNameDialog extends Dialog implements View.OnClickListener {

    /**
     * The prior verification state. When allow is false and reward info is set, closing shows a
     * help dialog instead of sending the reward.
     */
    public RealNameInfo realNameInfo;

    public EditText etName;
    public EditText etNum;
    public TextView tvTip;
    public TextView tvTitle;
    public Button btnOk;
    public ImageView ivClose;

    public ImageView ivIcon;
    public TextView tvReward;
    public LinearLayout llReward;

    /**
     * Receives the success JSON from the handler after a result of 1; it may be null.
     */
    public EyuApiCallback callback;

    /**
     * The reward payload. When it is null, neither closing nor a successful submission sends a
     * reward or shows the help dialog.
     */
    public JSONObject rewardInfo;

    /**
     * A per-instance force flag; the close icon is hidden if either this flag or the global header
     * flag is true.
     */
    public boolean isForceRealName = false;

    public RealNameDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
    }

    /**
     * Returns the start and end (exclusive) of key's first occurrence. For a key of length 5 found
     * at 3 it gives [3, 8]. When the key is absent, start is -1 and end is length - 1, so the same
     * key gives [-1, 4].
     */
    public final int[] getStartEnd(String text, String key) {
        int[] arr = new int[2];
        int start = text.indexOf(key);
        arr[0] = start;
        arr[1] = start + key.length();
        return arr;

    }

    /**
     * Colours the range red only when the key was found; the check skips the [-1, ...] result.
     */
    public final void setSpan(SpannableStringBuilder spannableStringBuilder, int[] arr) {
        if (arr[0] >= 0)
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), arr[0], arr[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The time of the last accepted click. Any tap within 2000 ms of it is ignored for every view,
     * which also blocks a second submit while the button is still enabled. With a click accepted
     * at t, a tap at t+1500 is dropped and a tap at t+2100 is handled.
     */
    public long firstClickTime = 0;

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - firstClickTime < 2000) {
            return;
        }
        firstClickTime = System.currentTimeMillis();

        if (v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
            String name = etName.getText().toString().trim();
            String num = etNum.getText().toString().trim();

            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), "请输入名字", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(num)) {
                Toast.makeText(getContext(), "请输入身份证", Toast.LENGTH_SHORT).show();
            } else if (num.length() < 18) {
                Toast.makeText(getContext(), "请输入正确的身份证", Toast.LENGTH_SHORT).show();
            } else {

                // The button stays disabled until the handler re-enables it, on success or on
                // failure.
                if (btnOk != null) {
                    btnOk.setEnabled(false);
                }

                MyOkHttp myOkHttp = new MyOkHttp();

                // The same timestamp is sent as "ts" and used to encrypt the body, so the two must
                // come from this one value.
                String ts = String.valueOf(System.currentTimeMillis());
                HashMap<String, String> map = new HashMap<>();
                EyuBaseDatarRequest dataRequest = new EyuBaseDatarRequest().create(getContext());
                // If building or encrypting throws, the error is logged and the post is still sent
                // with whatever entries were added before the exception.
                try {
                    dataRequest.user.user_id = EyuTool.getUserLoginName();
                    dataRequest.data.put("idcard", num);
                    dataRequest.data.put("name", name);

                    map.put("ts", ts);
                    String json = EyuGsonUtil.toJson(dataRequest);
                    map.put("d", RequestEncryptor.encryptTS(json, ts));
                } catch (Exception e) {
                    Logger.i("networkCheckLogin" + e.getMessage());
                }

                myOkHttp.post()
                        .url(NetHostConst.USER_URL + "fcm/idcard/add")
                        .params(map)
                        .enqueue(new IdCardSubmitHandler(this));
            }
        } else if (v.getId() == ResourceUtil.getId(getContext(), "ivClose")) {
            // The dialog is dismissed first. If realNameInfo says allow is false, a help dialog
            // with its message is shown when reward info is set. In every other case, including a
            // null realNameInfo, the reward is sent if present.
            dismiss();

            boolean sendFlag = false;
            if (realNameInfo != null && !realNameInfo.allow) {
                if (rewardInfo != null) {
                    PlayerHelpDialog helpDialog = new PlayerHelpDialog(getContext());
                    helpDialog.message = realNameInfo.message;
                    helpDialog.show(2);
                }
            } else {
                sendFlag = true;
            }

            if (rewardInfo != null && sendFlag) {
                SdkController.getInstance().send(17003, rewardInfo);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here by id, not from a view inflated in the constructor.
        setContentView(ResourceUtil.getLayoutId(getContext(), "eyu_dialog_eyu_dentify"));

        tvTitle = (TextView) findViewById(ResourceUtil.getId(getContext(), "tvTitle"));
        tvTip = (TextView) findViewById(ResourceUtil.getId(getContext(), "tvTip"));
        etName = (EditText) findViewById(ResourceUtil.getId(getContext(), "etName"));
        etNum = (EditText) findViewById(ResourceUtil.getId(getContext(), "etNum"));
        btnOk = (Button) findViewById(ResourceUtil.getId(getContext(), "btnOk"));
        ivClose = (ImageView) findViewById(ResourceUtil.getId(getContext(), "ivClose"));

        ivIcon = (ImageView) findViewById(ResourceUtil.getId(getContext(), "ivIcon"));
        tvReward = (TextView) findViewById(ResourceUtil.getId(getContext(), "tvReward"));
        llReward = (LinearLayout) findViewById(ResourceUtil.getId(getContext(), "llReward"));

        btnOk.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        setCancelable(false);

        // The regulation title is found with indexOf in the localized tip string, so it is
        // highlighted only if that string contains it exactly.
        if (tvTip != null) {
            String tipStr = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_login_state_regulation"));
            SpannableStringBuilder sp = new SpannableStringBuilder(tipStr);
            int[] arr = getStartEnd(tipStr, "《关于防止未成年人沉迷网络游戏的通知》");
            setSpan(sp, arr);
            tvTip.setText(sp);
        }

        // The reward config is a JSON string from shared preferences, and an empty value hides the
        // row. Each key is read only when present and non-null, and status 1 shows the row. For
        // example, {"status":1,"name":"coins","count":"100"} shows "100" at 1.3 times the size,
        // followed by "coins".
        String realNameRewordStr = SPUtils.getInstance().getString(NetWorkConst.KEY_REALNAME_REWARD,"");

        if (TextUtils.isEmpty(realNameRewordStr)) {
            llReward.setVisibility(View.GONE);
        } else {
            try {
                JSONObject json = new JSONObject(realNameRewordStr);
                int isshow = 0;
                String iconUrl = "";
                String name = "";
                String count = "";
                if (ParserJsonUtils.hasAndNotNull(json, "status")) {
                    isshow = json.getInt("status");
                }
                if (ParserJsonUtils.hasAndNotNull(json, "icon")) {
                    iconUrl = json.getString("icon");
                }
                if (ParserJsonUtils.hasAndNotNull(json, "name")) {
                    name = json.getString("name");
                }
                if (ParserJsonUtils.hasAndNotNull(json, "count")) {
                    count = json.getString("count");
                }


                if (1 == isshow) {
                    llReward.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(iconUrl, ivIcon, true);

                    // The text is cleared first so that the appends build it fresh: the enlarged
                    // count, then the name.
                    tvReward.setText("");

                    SpannableString ss = new SpannableString(count);
                    ss.setSpan(new RelativeSizeSpan(1.3f), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvReward.append(ss);

                    tvReward.append(name);

                } else {
                    llReward.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (EyuHeader.isForceRealName) {
            ivClose.setVisibility(View.GONE);
        } else if (isForceRealName) {
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The accessor the handler uses to re-enable the button; it returns null before onCreate.
     */
    public static Button getOkButton(RealNameDialog realNameDialog) {
        return realNameDialog.btnOk;
    }

}
