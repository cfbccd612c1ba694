/*
 * Drives the account login screen. It inflates the layout, looks up views by resource name,
 * prefills the last signed-in account from stored user records and wires click, focus and text
 * listeners. Separate listener classes reach the fragment's fields and actions through the public
 * static accessors and setters, so they share its username, password, popup and visibility state.
 * Saved accounts that have a password feed a lazily built drop-down under the username row. Login
 * picks a phone or account request based on the form of the username, and onClick handles the
 * agreement box, back, support and the two policy links behind a one-second guard.
 */
package com.solmetor.eyudomesticsdk.sdk.module.fragment.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.bridge.FaqLauncher;
import com.solmetor.eyudomesticsdk.core.base.BaseFragment;
import com.solmetor.eyudomesticsdk.core.base.bean.UserLocal;
import com.solmetor.eyudomesticsdk.core.base.util.EyuUserManager;
import com.solmetor.eyudomesticsdk.listeners.UserListAdapter;
import com.solmetor.eyudomesticsdk.netflow.NetworkApi;
import com.solmetor.eyudomesticsdk.login.ClearButtonFocusListener;
import com.solmetor.eyudomesticsdk.login.ClearButtonTextWatcher;
import com.solmetor.eyudomesticsdk.login.ClearTextClickListener;
import com.solmetor.eyudomesticsdk.login.AccountFocusListener;
import com.solmetor.eyudomesticsdk.login.AccountLoginItemClickListener;
import com.solmetor.eyudomesticsdk.login.BackClickListener;
import com.solmetor.eyudomesticsdk.login.LoadMoreClickListener;
import com.solmetor.eyudomesticsdk.login.LoginCallback;
import com.solmetor.eyudomesticsdk.login.LoginCallbackWithAds;
import com.solmetor.eyudomesticsdk.login.LoginClickListener;
import com.solmetor.eyudomesticsdk.login.PasswordTextWatcher;
import com.solmetor.eyudomesticsdk.login.AccountLoginPopupDismissListener;
import com.solmetor.eyudomesticsdk.login.ResetClickListener;
import com.solmetor.eyudomesticsdk.login.ShowPasswordClickListener;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {
   /**
    * Set to true in onCreateView once the views have been looked up.
    */
   public  boolean initialized;
   public  ImageView clearUsernameButton;
   public  ImageView clearPasswordButton;
   public  TextView eyu_register_text;
   public  TextView eyu_forgot_password_text;
   public  EditText usernameInput;
   public  EditText passwordInput;
   public  ImageView moreButton;
   public  Button loginButton;

    /**
     * Filled by outside listeners through setUsername and setPassword rather than read from the
     * inputs here; login() sends these two values as they stand.
     */
    public  String username;
    public  String password;
    public  View view;
    public  ImageView backButton;
    public  ImageView iv_close;

    /**
     * Built on the first showAccountDropDown call and then reused, so its list and height reflect
     * the accounts loaded at that moment.
     */
    public  PopupWindow window;
    /**
     * True means the password shows as plain text; updatePasswordVisibility applies this flag to
     * both the eye icon and the input.
     */
    public  boolean passwordVisible;
    public  LinearLayout usernameLayout;
    public  LinearLayout passwordLayout;
    public  ImageView togglePasswordButton;
    /**
     * Time in milliseconds of the last click that passed the guard in onClick; it starts at 0, so
     * the first click always passes.
     */
    public  long firstClickTime;
    //选择协议
    public ImageView ivCheck;
    public TextView tvPlUrl,tvPyUrl;
    public  LinearLayout llkefu;
    /**
     * Created together with the fragment and attached to the username input in onCreateView.
     */
    public TextWatcher mTextWatcher = new PasswordTextWatcher(this);

    // 供外部监听器访问成员的静态方法
    public static EditText getPasswordInput(AccountLoginFragment fragment) {
        return fragment.passwordInput;
    }

    public static EditText getUsernameInput(AccountLoginFragment fragment) {
        return fragment.usernameInput;
    }

    public static void invokeLogin(AccountLoginFragment fragment) {
        fragment.login();
    }

    public static LinearLayout getUsernameLayout(AccountLoginFragment fragment) {
        return fragment.usernameLayout;
    }

    public static LinearLayout getPasswordLayout(AccountLoginFragment fragment) {
        return fragment.passwordLayout;
    }

    public static void invokeRefreshMoreButton(AccountLoginFragment fragment) {
        fragment.refreshMoreButton();
    }

    public static PopupWindow getPopupWindow(AccountLoginFragment fragment) {
        return fragment.window;
    }

    public static ImageView getMoreButton(AccountLoginFragment fragment) {
        return fragment.moreButton;
    }

    public static void invokeFinishActivity(AccountLoginFragment fragment) {
        fragment.finishActivity();
    }

    public static void invokeFinishActivityOnClose(AccountLoginFragment fragment) {
        fragment.finishActivity();
    }

    public static ImageView getClearUsernameButton(AccountLoginFragment fragment) {
        return fragment.clearUsernameButton;
    }

    public static void invokeShowAccountDropDown(AccountLoginFragment fragment) {
        fragment.showAccountDropDown();
    }

    public static boolean isPasswordVisible(AccountLoginFragment fragment) {
        return fragment.passwordVisible;
    }

    public static void invokeUpdatePasswordVisibility(AccountLoginFragment fragment) {
        fragment.updatePasswordVisibility();
    }

    public static ImageView getCheckIcon(AccountLoginFragment fragment) {
        return fragment.ivCheck;
    }

    public static Button getLoginButton(AccountLoginFragment fragment) {
        return fragment.loginButton;
    }

    public static String getUsername(AccountLoginFragment fragment) {
        return fragment.username;
    }

    public static String getPassword(AccountLoginFragment fragment) {
        return fragment.password;
    }

    /**
     * These setters return the value they store, so a listener can assign and use it in one
     * expression.
     */
    public static boolean setPasswordVisible(AccountLoginFragment fragment, boolean visible) {
        fragment.passwordVisible = visible;
        return visible;
    }

    public static String setPassword(AccountLoginFragment fragment, String password) {
        fragment.password = password;
        return password;
    }

    public static String setUsername(AccountLoginFragment fragment, String username) {
        fragment.username = username;
        return username;
    }

    /**
     * Runs last in onCreateView, after bindListeners, because the performClick below only does
     * something once the toggle button has its click listener.
     */
    public void processLogic() {
        Log.e("1", "----processLogic----");
        // 协议是否勾选上

        if(EyuHeader.isDirectLogin){
            ivCheck.setSelected(true);
        }else {
            if(!TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.kEYU_IVCHECK))){
                ivCheck.setSelected(true);
            }
        }

        clearUsernameButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.GONE);
        clearUsernameButton.setVisibility(View.GONE);
        clearPasswordButton.setVisibility(View.GONE);
        // 先以明文显示密码,然后模拟点击切换一次
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        togglePasswordButton.performClick();
    }
    /**
     * Back, support, the checkbox and both policy links route to this fragment's onClick; the
     * other views get dedicated listener classes that hold this fragment. Every view must already
     * be looked up, so this runs inside onCreateView after the findViewById calls.
     */
    public void bindListeners() {
        moreButton.setOnClickListener(new LoadMoreClickListener(this));
        iv_close.setOnClickListener(new BackClickListener(this));
        togglePasswordButton.setOnClickListener(new ShowPasswordClickListener(this));
        backButton.setOnClickListener(this);
        llkefu.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        tvPlUrl.setOnClickListener(this);
        tvPyUrl.setOnClickListener(this);

        loginButton.setOnClickListener(new LoginClickListener(this));
        clearUsernameButton.setOnClickListener(new ResetClickListener(this));
        usernameInput.setOnFocusChangeListener(new AccountFocusListener(this));
    }
    /**
     * 更新加载更多按钮显隐状态
     */
    public final void refreshMoreButton() {
        // Counts all stored records, without the empty-password filter that loadAccountList
        // applies.
        JSONArray jsonArray = EyuTool.getUserinfoInSP();
        // The button is null until onCreateView finds it; in that case nothing changes.
        if(moreButton!=null){
            // 当本地保存的用户数为0就不显示展开更多
            if (jsonArray.length()==0) {
                // INVISIBLE rather than GONE, so the button keeps its space and the row layout
                // does not shift.
                moreButton.setVisibility(View.INVISIBLE);
            }else{
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the stored accounts minus any whose password is null or empty. Removal goes through
     * the iterator, which avoids a ConcurrentModificationException during the loop. For example,
     * three stored accounts with one blank password give a list of two.
     */
    public final List<UserLocal> loadAccountList(){
        Log.e(NetWorkConst.EYUTAG,"进入逻辑处理");
        List<UserLocal> accounts = EyuUserManager.getInstance().getUserinfoInSP();
        for (Iterator<UserLocal> iterator = accounts.iterator(); iterator.hasNext();){
            UserLocal account = iterator.next();
            try {
                if(TextUtils.isEmpty(account.password)){
                    iterator.remove();
                }
            } catch (Exception e) {
                Log.e(NetWorkConst.EYUTAG, "JSONObject " + e.toString());
                e.printStackTrace();
            }
        }

        // When no usable account remains, the expand button is hidden even if refreshMoreButton
        // had shown it.
        if (accounts.size()==0) {
            moreButton.setVisibility(View.INVISIBLE);
        }
        return accounts;
    }

    public final void showAccountDropDown() {
        // The arrow switches to its up image each time the list opens.
        moreButton.setImageResource(ResourceUtil.getDrawableId(getActivity(), "eyu_down_arrow_up"));

        // Only the first call builds the popup; later calls show the cached one with the data it
        // loaded then.
        if (window == null) {
            View view = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(),"eyu_window_account_drop_down"), null);
            window = new PopupWindow(getActivity());

            final UserListAdapter adapter = new UserListAdapter(getActivity());
            adapter.replaceData(loadAccountList());
            ListView listView = view.findViewById(ResourceUtil.getId(getActivity(), "lv_account_list"));
            listView.setBackgroundColor(Color.WHITE);
            listView.setOnItemClickListener(new AccountLoginItemClickListener(this, adapter));
            // An empty TextView footer adds one blank row after the accounts.
            listView.addFooterView(new TextView(getActivity()));
            listView.setAdapter(adapter);

            window.setContentView(view);
            window.setAnimationStyle(0);
            // The popup copies the username row's measured size; before layout has measured the
            // row these sizes are 0.
            window.setWidth(usernameLayout.getWidth());
            int count = loadAccountList().size();
            // Height is one username row per account: a 120-pixel row and 3 accounts give a
            // 360-pixel popup, and 0 accounts give height 0.
            window.setHeight(usernameLayout.getHeight() * count);

            window.setOutsideTouchable(true);
            // A background drawable is set alongside outside-touchable; being transparent, it
            // leaves the list's white background as the only visible fill.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOnDismissListener(new AccountLoginPopupDismissListener(this));
        }

        // Anchored directly under the username row with no offset.
        window.showAsDropDown(usernameLayout);
    }



    /**
     * Hides the clear button first; after that the text watcher and focus listener decide when it
     * appears for this input. Called once per input in onCreateView.
     */
    public void bindClearButton(final EditText textInput, ImageView clearButton) {
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ClearTextClickListener(this, textInput));
        //给输入框 设置 显示删除按钮的监听
        textInput.addTextChangedListener(new ClearButtonTextWatcher(this, textInput ,clearButton));
        textInput.setOnFocusChangeListener(new ClearButtonFocusListener(this, textInput, clearButton));
    }
    public final void updatePasswordVisibility() {
        // Resource lookups below need the activity, so a detached fragment returns without
        // changing anything.
        if(getActivity()==null){
            return;
        }
        if (passwordVisible) {
            togglePasswordButton.setImageResource(ResourceUtil.getDrawableId(getActivity(), "eyu_eye_y_con"));
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            togglePasswordButton.setImageResource(ResourceUtil.getDrawableId(getActivity(), "eyu_eye_h_con"));
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    /**
     * 校验账号是否合法
     */
    public boolean isValidAccount(String account) {
        // Accepts 6 to 20 characters drawn from letters, digits, '-', '_', '@' and '.'. For
        // example, "user_01" (7 characters) passes, while "abc" or "a b c d e f" fails. Null or
        // empty input returns false.
        if (!TextUtils.isEmpty(account)) {
            String regEx = "^[-0-9a-zA-Z_@.]{6,20}$";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(account);
            // With the ^ and $ anchors, find() only succeeds when the whole string matches.
            return m.find();
        }
        return false;
    }
    //跳转登录请求
    public final void login(){
        //判断登录方式
        if(EyuTool.isMobile(username)){
            LoginCallbackWithAds loginCb = new LoginCallbackWithAds(this);
            NetworkApi.networkWithPhoneLogin(getActivity(), username, password, loginCb);
        }else{
            LoginCallback loginCb = new LoginCallback(this);
            NetworkApi.networkWithAccountLogin(getActivity(), username, password, "", "1",loginCb);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: views are looked up first, then the stored account is prefilled,
        // then listeners are bound and processLogic runs last.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "activity_eyu_account_login"), container, false);

        backButton = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        moreButton = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_iv_more"));
        // Runs as soon as moreButton exists; the finally block further down sets the same
        // visibility again after prefilling.
        refreshMoreButton();

        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        eyu_forgot_password_text = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_forgot_password_text"));
        eyu_register_text = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_register_text"));
        usernameLayout = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_ll_username"));
        passwordLayout = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_ll_userPwd"));
        usernameInput = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_et_username"));
        clearUsernameButton = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_account_delete"));
        passwordInput = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_et_userPwd"));
        loginButton = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_btnLogin"));
        togglePasswordButton = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_showcode"));

        ivCheck = view.findViewById(ResourceUtil.getId(getActivity(), "ivCheck"));
        tvPlUrl = view.findViewById(ResourceUtil.getId(getActivity(), "tvPlUrl"));
        tvPyUrl = view.findViewById(ResourceUtil.getId(getActivity(), "tvPyUrl"));
        llkefu = view.findViewById(ResourceUtil.getId(getActivity(), "llkefu"));


        initialized = true;

        passwordVisible = true; // 初始化为true,processLogic中会模拟点击切换一次
        // Sets the open-eye icon and plain-text mode before processLogic's simulated tap.
        updatePasswordVisibility();

        // Has to be found here, before bindClearButton below uses it.
        clearPasswordButton = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_password_delete"));

        passwordInput.clearFocus();
        // Added before bindClearButton adds its own watcher, so both react to username changes.
        usernameInput.addTextChangedListener(mTextWatcher);
        bindClearButton(usernameInput, clearUsernameButton);
        bindClearButton(passwordInput, clearPasswordButton);
        // Scans every stored record. When several match the saved user ID, the last one with a
        // password wins: records A(uid 7, pw x) and B(uid 7, pw y) with saved ID 7 leave B's
        // account and password in the inputs.
        JSONArray jsonArray = EyuTool.getUserinfoInSP();
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                //若存储的账号UID和当前登录账号UID相同
                if(jsonObject.getString("uid").equals( SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID))){
                    //判断如果存在密码才回显
                    if(!TextUtils.isEmpty(jsonObject.getString("password"))){
                        usernameInput.setText(jsonObject.getString("account"));
                        passwordInput.setText(jsonObject.getString("password"));
                    }
                }
            }

        } catch (Exception e) {
            // A record missing uid, password or account throws in the loop and ends the scan; any
            // inputs already filled keep their text.
            e.printStackTrace();
        }  finally {
            // Runs even after an exception, so the expand button always reflects the stored record
            // count.
            if (jsonArray.length()==0) {
                moreButton.setVisibility(View.INVISIBLE);
            }else{
                moreButton.setVisibility(View.VISIBLE);
            }
        }

        // Listeners must be bound before processLogic so its simulated tap on the toggle reaches
        // ShowPasswordClickListener.
        bindListeners();
        processLogic();

        return view;
    }

    @Override
    public void onClick(View v) {
        // The checkbox flips on every tap, ignoring the guard, and stores "1" or "" so that
        // processLogic restores it next time. If the guard then passes, the tap also resets
        // firstClickTime.
        if (v.getId() == ResourceUtil.getId(getActivity(), "ivCheck")) {
            if(ivCheck.isSelected()){
                ivCheck.setSelected(false);
                SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK,"");
            }else{
                ivCheck.setSelected(true);
                SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK,"1");
            }
        }

        // Taps within 1000 ms of the last accepted one are dropped: if a tap was accepted at 5000,
        // a tap at 5600 returns here and one at 6100 goes through.
        if (System.currentTimeMillis() - firstClickTime < 1000) {
            return;
        }
        firstClickTime = System.currentTimeMillis();
        if (v.getId() ==ResourceUtil.getId(getContext(), "eyu_iv_back")){
            // Back pops this fragment from the back stack instead of closing the activity.
            getFragmentManager().popBackStack();
        }else if (v.getId() == ResourceUtil.getId(getActivity(), "llkefu") ) {
            FaqLauncher.openbyUrl(getActivity(), EyuTool.getUUID(SolmeTorApi.gameActivity),"游客", FaqLauncher.contactUrl);
        }else if(v.getId() == ResourceUtil.getId(getActivity(), "tvPlUrl") ){
            // Both policy links use openPurposeUrl with the same final true flag; only the URL
            // differs.
            SolmeTorApi.openPurposeUrl(getActivity(), SolmeTorApi.getProtocolUrl(),true);
        }else if(v.getId() == ResourceUtil.getId(getActivity(), "tvPyUrl") ){
            SolmeTorApi.openPurposeUrl(getActivity(), SolmeTorApi.getPrivacyUrl(),true);
        }
    }
}
