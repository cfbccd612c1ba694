/*
 * Shows the first login choice screen when no one is signed in, offering a saved account, a
 * phone-number route or a guest login. onCreateView binds every view and restores the agreement
 * tick from shared preferences. It then calls refreshAccountList, which fills UserListAdapter from
 * getLocalAccounts and preselects the first entry into selectedAccount. Every click goes through
 * onClick, which guards against repeat taps and makes the login actions require the agreement
 * tick. The drop-down popup built by showAccountDropDown hands this fragment itself to its
 * item-click and dismiss listeners. With no saved account, a second pair of guest and phone
 * buttons replaces the account row.
 */
package com.solmetor.eyudomesticsdk.sdk.module.fragment.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.bridge.FaqLauncher;
import com.solmetor.eyudomesticsdk.listeners.UserListAdapter;
import com.solmetor.eyudomesticsdk.core.base.BaseFragment;
import com.solmetor.eyudomesticsdk.core.base.bean.UserLocal;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.core.base.util.EyuUserManager;
import com.solmetor.eyudomesticsdk.netflow.NetworkApi;
import com.solmetor.eyudomesticsdk.login.PhoneLoginCallback;
import com.solmetor.eyudomesticsdk.login.SeleteLoginItemClickListener;
import com.solmetor.eyudomesticsdk.login.SeleteLoginPopupDismissListener;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.util.CoreUtil;

import java.util.Iterator;
import java.util.List;

/**
 * note：游戏运行初次进入登录选择的界面-未登陆状态
 * 使用用户在本地已经存储的帐号登陆，或者手机号登陆、或者游客登陆
 */
public class SeleteLoginFragment extends BaseFragment implements View.OnClickListener {
    public ImageView ivBack;       //返回键，该界面隐藏即可
    public ImageView iv_close;     //关闭键
    /**
     * Anchor for the drop-down popup; its measured width and height also size that popup.
     */
    public RelativeLayout llUser;        //点击更多帐号选择登陆的布局
    public LinearLayout llGuest;         //点击游客登陆的布局
    public LinearLayout llGuest2;        //点击游客登陆的布局2
    public LinearLayout llLoginPhone;    //点击手机号码登陆布局
    public LinearLayout llLoginPhone2;   //点击手机号码登陆布局2
    public RelativeLayout rlOtherLogin;  //其他登陆方式的外布局
    public LinearLayout llkefu;
    public LinearLayout llUserClick;
    public EditText etUserName;       //显示当前选中帐号名的输入框
    public ImageView ivIcon;          //以前用户头像
    public ImageView ivMore;          //输入框右边的更多图标
    public Button btnOk;              //使用当前选中的帐号登陆

    //复选框和文本
    public ImageView ivCheck;
    public TextView tvPlUrl;
    public TextView tvPyUrl;
    public TextView tvChecklist;

    /**
     * Created on the first showAccountDropDown and reused afterwards, so its size stays fixed from
     * the account count at that first call.
     */
    public PopupWindow window;        //弹出窗口“记录下已经登录过的帐号”
    public UserListAdapter accountAdapter;      //弹出窗口的适配器

    /**
     * Starts as the first saved account; when it is empty, btnOk refuses to log in, and its phone
     * format picks the token path or the guest path.
     */
    public String selectedAccount;    //当前选中的帐号，用户名

    public View view;
    /**
     * Time of the last click that passed the one-second guard in onClick; starting at 0 lets the
     * first click always pass.
     */
    public long firstClickTime = 0;

    /**
     * 获取本地存储的历史帐号信息（只保留密码为空的帐号）
     */
    public final List<UserLocal> getLocalAccounts() {
        // Reads the saved accounts from shared preferences and removes each entry whose password
        // is non-empty, so only password-less entries remain; e.g. three stored accounts, one with
        // a password, yield two. An exception during removal is printed and the list filtered so
        // far is returned. When nothing remains the more-arrow is hidden as a side effect, so
        // merely asking for the list can change the UI.
        Log.e(NetWorkConst.EYUTAG, "进入逻辑处理");
        List<UserLocal> listUser = EyuUserManager.getInstance().getUserinfoInSP();
        try {
            Iterator<UserLocal> iterator = listUser.iterator();
            while (iterator.hasNext()) {
                String password = iterator.next().password;
                if (TextUtils.isEmpty(password)) {
                    continue;
                }
                iterator.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listUser.size() == 0) {
            ivMore.setVisibility(View.INVISIBLE);
        }
        return listUser;
    }

    /**
     * 显示下拉窗口
     */
    public final void showAccountDropDown() {
        //更多按钮图标向上
        ivMore.setImageResource(ResourceUtil.getDrawableId(getActivity(),
                "eyu_down_arrow_up"));
        // The popup and its list are built once; later calls only show the existing window again.
        if (window == null) {
            //加载了xml布局
            View popView = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "eyu_window_account_drop_down"), null);
            window = new PopupWindow(getActivity());
            window.setContentView(popView);

            ListView lvAccountList = popView.findViewById(ResourceUtil.getId(getActivity(),
                    "lv_account_list"));
            lvAccountList.setBackgroundColor(Color.WHITE);
            lvAccountList.setOnItemClickListener(new SeleteLoginItemClickListener(SeleteLoginFragment.this));
            //加底部的白色空行
            TextView textView = new TextView(getActivity());
            lvAccountList.addFooterView(textView);

            // The popup list uses the same adapter that refreshAccountList filled, so it shows the
            // entries loaded there.
            lvAccountList.setAdapter(accountAdapter);
            window.setAnimationStyle(0);
            // Width copies the account row, whose size is known only after layout; this runs from
            // a click, when the row has already been measured.
            window.setWidth(llUser.getWidth());
            // At most three rows are sized for, and the count comes from a fresh read of storage
            // rather than from the adapter.
            int rowCount = Math.min(getLocalAccounts().size(), 3);
            EyuLog.i("getHeight " + (int) (llUser.getHeight() * 0.2));
            // One account-row height per row plus a fifth of a row as padding; e.g. a 120 px row
            // with 5 accounts gives 3*120 + 24 = 384 px, and with 1 account 120 + 24 = 144 px.
            window.setHeight(rowCount * llUser.getHeight() + (int) (llUser.getHeight() * 0.2));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOnDismissListener(new SeleteLoginPopupDismissListener(SeleteLoginFragment.this));
        }
        // Together with the background drawable set above, this lets a touch outside the popup
        // dismiss it.
        window.setOutsideTouchable(true);
        window.showAsDropDown(llUser);
    }

    /**
     * 刷新帐号列表
     */
    public final void refreshAccountList() {
        // init
        if (null == accountAdapter && getActivity() != null) {
            // Setup runs only while the adapter is unset and an activity is attached; later calls
            // just update the arrow, so storage is not re-read here. The views from onCreateView
            // must already be bound, since this writes etUserName, ivIcon and ivMore.
            accountAdapter = new UserListAdapter(getActivity());
            accountAdapter.replaceData(getLocalAccounts());
            // set default value
            if (accountAdapter.getCount() > 0) {
                // The first saved entry is the default choice: its account goes to
                // selectedAccount, the adapter's display name to the text box and its picture to
                // ivIcon.
                UserLocal user = accountAdapter.getItem(0);
                if (user != null) {
                    //当前选择的帐号，一开始是第一个
                    selectedAccount = user.account;
                    etUserName.setText(accountAdapter.getName(user));
                    accountAdapter.setImage(getActivity(), ivIcon, user);
                }
            }
        }
        // The arrow is visible only while there is at least one account to pick.
        if (accountAdapter.getCount() <= 0) {
            ivMore.setVisibility(View.INVISIBLE);
        } else {
            ivMore.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 游客登陆接口请求
     */
    public final void loginAsGuest() {
        // Guest login sends through the SDK-wide game activity, not this fragment's activity, and
        // gives this fragment to the callback that handles the reply.
        PhoneLoginCallback callback = new PhoneLoginCallback(SeleteLoginFragment.this);
        NetworkApi.networkWithCustomer(SolmeTorApi.gameActivity, callback);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onClick(View v) {
        // The agreement toggle runs before the repeat guard, so it reacts to every tap; it stores
        // "1" when ticked and clears the value when unticked, and onCreateView reads it back.
        if (v.getId() == ResourceUtil.getId(getActivity(), "ivCheck")) {
            if (ivCheck.isSelected()) {
                ivCheck.setSelected(false);
                SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK, "");
            } else {
                ivCheck.setSelected(true);
                SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK, "1");
            }
        }
        // Clicks within 1000 ms of the last accepted one do nothing and leave firstClickTime
        // unchanged. A checkbox tap past the guard also counts as accepted, so pressing login
        // within a second of ticking the box is dropped.
        if ((System.currentTimeMillis() - firstClickTime) < 1000) {

        } else {
            firstClickTime = System.currentTimeMillis();
            // The three text links open getProtocolUrl, getPrivacyUrl and KShareURL in turn and
            // need no agreement tick.
            if (v.getId() == ResourceUtil.getId(getActivity(), "tvPlUrl")) {
                SolmeTorApi.openPurposeUrl(getActivity(), SolmeTorApi.getProtocolUrl(), true);
            } else if (v.getId() == ResourceUtil.getId(getActivity(), "tvPyUrl")) {
                SolmeTorApi.openPurposeUrl(getActivity(), SolmeTorApi.getPrivacyUrl(), true);
            } else if (v.getId() == ResourceUtil.getId(getActivity(), "tvChecklist")) {
                SolmeTorApi.openPurposeUrl(getActivity(), NetWorkConst.KShareURL, true);
            } else if (v.getId() == ResourceUtil.getId(getActivity(), "btnOk")) {
                EyuLog.i("onClick");
                //使用当前选中的帐号登陆
                if (!ivCheck.isSelected()) {
                    EyuTool.toast(getActivity(), "请勾选同意《用户协议》、" + "《隐私协议》" + "及" + "《" + "第三方信息共享清单》即可进入游戏", false);
                    return;
                }
                if (TextUtils.isEmpty(selectedAccount)) {
                    EyuTool.toast(getActivity(), "当前没有历史登录账号，请选择手机登录或者游客登录！", false);
                    return;
                }
                //选中的账号是手机号
                if (EyuTool.isMobile(selectedAccount)) {
                    UserLocal user = accountAdapter.findUser(selectedAccount);
                    if (user != null) {
                        //本地已存在的帐号，用之前的token登陆
                        PhoneLoginCallback callback = new PhoneLoginCallback(SeleteLoginFragment.this);
                        NetworkApi.networkWithregLoginByCode(getActivity(), user.account, "", user.token, "2", user.uid, callback);
                    } else {
                        //没有找到对应的帐号，获取验证码、验证码登陆界面
                        replaceFragmentToActivity(VCodeFragment.newInstance(selectedAccount), true);
                    }
                } else {
                    //其他的用户名（不是手机号码）
                    UserLocal user = accountAdapter.findUser(selectedAccount);
                    if (user != null) {
                        //本地存在的非手机号帐号按游客登陆
                        loginAsGuest();
                    } else {
                        EyuTool.toast(getActivity(), "账户错误，请选择其他登录方式登录", false);
                    }
                }
            } else if (v.getId() == ResourceUtil.getId(getActivity(), "llGuest") || v.getId() == ResourceUtil.getId(getActivity(), "llGuest2")) {
                //游客模式
                EyuLog.i("游客登陆");
                if (!ivCheck.isSelected()) {
                    EyuTool.toast(getActivity(), "请勾选同意《用户协议》、" + "《隐私协议》" + "及" + "《" + "第三方信息共享清单》即可进入游戏", false);
                    return;
                }
                loginAsGuest();
            } else if (v.getId() == ResourceUtil.getId(getActivity(), "ivMore") || v.getId() == ResourceUtil.getId(getActivity(), "llUserClick")) {
                //更多按钮，或者整个点击框
                EyuLog.i("更多点击");
                // Opening the account list needs no agreement tick.
                showAccountDropDown();
            } else if (v.getId() == ResourceUtil.getId(getActivity(), "llkefu")) {
                //客服按钮
                FaqLauncher.openbyUrl(getActivity(), EyuTool.getUUID(SolmeTorApi.gameActivity), "游客", FaqLauncher.contactUrl);
            } else if (v.getId() == ResourceUtil.getId(getActivity(), "llLoginPhone") || v.getId() == ResourceUtil.getId(getActivity(), "llLoginPhone2")) {
                //手机号码登陆
                if (!ivCheck.isSelected()) {
                    EyuTool.toast(getActivity(), "请勾选同意《用户协议》、" + "《隐私协议》" + "及" + "《" + "第三方信息共享清单》即可进入游戏", false);
                    return;
                }
                // The phone route also requires the tick before PhoneLoginFragment replaces this
                // screen.
                replaceFragmentToActivity(new PhoneLoginFragment(), true);
            }
        }
    }

    /**
     * Binds views and registers this fragment as the click handler for all twelve clickable views
     * before setting the initial state. refreshAccountList must come after binding because it
     * writes into those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "eyu_fragment_selete_login"), container, false);
        ivBack = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        ivMore = view.findViewById(ResourceUtil.getId(getActivity(), "ivMore"));
        llUser = view.findViewById(ResourceUtil.getId(getActivity(), "llUser"));
        llUserClick = view.findViewById(ResourceUtil.getId(getActivity(), "llUserClick"));
        llGuest = view.findViewById(ResourceUtil.getId(getActivity(), "llGuest"));
        llGuest2 = view.findViewById(ResourceUtil.getId(getActivity(), "llGuest2"));
        llLoginPhone = view.findViewById(ResourceUtil.getId(getActivity(), "llLoginPhone"));
        llLoginPhone2 = view.findViewById(ResourceUtil.getId(getActivity(), "llLoginPhone2"));
        rlOtherLogin = view.findViewById(ResourceUtil.getId(getActivity(), "rlOtherLogin"));
        llkefu = view.findViewById(ResourceUtil.getId(getActivity(), "llkefu"));
        etUserName = view.findViewById(ResourceUtil.getId(getActivity(), "etUserName"));
        ivIcon = view.findViewById(ResourceUtil.getId(getActivity(), "ivIcon"));
        btnOk = view.findViewById(ResourceUtil.getId(getActivity(), "btnOk"));
        ivCheck = view.findViewById(ResourceUtil.getId(getActivity(), "ivCheck"));
        tvPlUrl = view.findViewById(ResourceUtil.getId(getActivity(), "tvPlUrl"));
        tvPyUrl = view.findViewById(ResourceUtil.getId(getActivity(), "tvPyUrl"));
        tvChecklist = view.findViewById(ResourceUtil.getId(getActivity(), "tvChecklist"));

        llUserClick.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        tvPlUrl.setOnClickListener(this);
        tvPyUrl.setOnClickListener(this);
        tvChecklist.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        llGuest.setOnClickListener(this);
        llGuest2.setOnClickListener(this);
        llkefu.setOnClickListener(this);
        llLoginPhone.setOnClickListener(this);
        llLoginPhone2.setOnClickListener(this);

        // Back and close are hidden, so this screen offers no way out from its own header.
        ivBack.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        // The box starts ticked when EyuHeader.isDirectLogin is set; otherwise only when the
        // stored flag is non-empty and CoreUtil.getIsLocalDirectLogin returns false.
        if (EyuHeader.isDirectLogin) {
            ivCheck.setSelected(true);
        } else {
            if (!TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.kEYU_IVCHECK))
                    && !CoreUtil.getIsLocalDirectLogin(getActivity())) {
                ivCheck.setSelected(true);
            }
        }
        refreshAccountList();
        // With no saved account, the account row, its button, the other-login group and the first
        // guest and phone buttons are hidden, and the second guest and phone buttons are shown
        // instead.
        if (accountAdapter.getCount() <= 0) {
            //没有历史帐号
            llUser.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
            llGuest2.setVisibility(View.VISIBLE);
            llLoginPhone2.setVisibility(View.VISIBLE);
            rlOtherLogin.setVisibility(View.GONE);
            llGuest.setVisibility(View.GONE);
            llLoginPhone.setVisibility(View.GONE);
        }
        return view;
    }
}
