/*
 * Runs the phone-number login screen: it inflates its layout, looks up every view by resource name
 * through ResourceUtil, and sends all taps through a single onClick. A consent checkbox is stored
 * in SPUtils, and both the code login and the guest login are blocked until it is ticked. A valid
 * number moves on to VCodeFragment. Guest login calls NetworkApi with a PhoneLoginCallback. Saved
 * phone accounts that have no password are loaded into a UserListAdapter, which a lazily built
 * PopupWindow shows under llUser. External callback and listener classes reach the fragment's
 * members through the static accessors.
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
import com.solmetor.eyudomesticsdk.login.PhoneItemClickListener;
import com.solmetor.eyudomesticsdk.login.AccountDropDownDismissListener;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.util.CoreUtil;

import java.util.Iterator;
import java.util.List;

public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener {
    public ImageView ivMore;
    public ImageView iv_close;
    public RelativeLayout llUser;
    public LinearLayout llGuest;
    public LinearLayout llkefu;
    public LinearLayout llLoginOld;
    public EditText etUserName;
    public Button btnOk;
    public ImageView ivBack;
    public ImageView ivCheck;
    public TextView tvPlUrl;
    public TextView tvPyUrl;
    public TextView tvChecklist;
    public TextView eyu_center_title;
    public PopupWindow window;
    public View view;
    public UserListAdapter accountAdapter;
    /**
     * Time in milliseconds of the last click that got past the debounce; a click that arrives less
     * than 1000 ms later is ignored. Example: a click at 5000 is accepted, one at 5800 is dropped,
     * and one at 6000 is accepted because 6000 - 5000 is not below 1000.
     */
    public long firstClickTime = 0;

    // 供外部回调类访问本 Fragment 的成员
    public static void accessFinishActivity(PhoneLoginFragment fragment) {
        fragment.finishActivity();
    }

    public static UserListAdapter getAccountAdapter(PhoneLoginFragment fragment) {
        return fragment.accountAdapter;
    }

    public static EditText getAccountInput(PhoneLoginFragment fragment) {
        return fragment.etUserName;
    }

    /**
     * Only the first call builds the adapter and loads its data; later calls do not reload it and
     * only sync ivMore's visibility with the current count.
     */
    public static void refreshAccountList(PhoneLoginFragment fragment) {
        fragment.refreshAccountAdapter();
    }

    public static PopupWindow getAccountPopup(PhoneLoginFragment fragment) {
        return fragment.window;
    }

    public static ImageView accessIvMore(PhoneLoginFragment fragment) {
        return fragment.ivMore;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved by name at runtime, so each string here must match a
        // resource name exactly.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "eyu_fragment_phone_login"), container, false);

        ivBack = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        eyu_center_title = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_center_title"));
        eyu_center_title.setText("手机登录");

        ivMore = view.findViewById(ResourceUtil.getId(getActivity(), "ivMore"));
        llUser = view.findViewById(ResourceUtil.getId(getActivity(), "llUser"));
        llGuest = view.findViewById(ResourceUtil.getId(getActivity(), "llGuest"));
        llkefu = view.findViewById(ResourceUtil.getId(getActivity(), "llkefu"));
        llLoginOld = view.findViewById(ResourceUtil.getId(getActivity(), "llLoginOld"));
        etUserName = view.findViewById(ResourceUtil.getId(getActivity(), "etUserName"));
        btnOk = view.findViewById(ResourceUtil.getId(getActivity(), "btnOk"));
        ivCheck = view.findViewById(ResourceUtil.getId(getActivity(), "ivCheck"));

        tvPlUrl = view.findViewById(ResourceUtil.getId(getActivity(), "tvPlUrl"));
        tvPyUrl = view.findViewById(ResourceUtil.getId(getActivity(), "tvPyUrl"));
        tvChecklist = view.findViewById(ResourceUtil.getId(getActivity(), "tvChecklist"));
        tvChecklist.setOnClickListener(this);

        ivCheck.setOnClickListener(this);
        tvPlUrl.setOnClickListener(this);
        tvPyUrl.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        llGuest.setOnClickListener(this);
        llkefu.setOnClickListener(this);
        llLoginOld.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        //右上角关闭按钮隐藏
        iv_close.setVisibility(View.GONE);
        //登陆界面勾选同意协议，本地记录，记录上就同意
        if (EyuHeader.isDirectLogin) {
            ivCheck.setSelected(true);
        } else {
            if (!TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.kEYU_IVCHECK))) {
                ivCheck.setSelected(true);
            }
        }


        // Runs before the branch below, which can then override the ivMore visibility set here; it
        // also creates the adapter that the drop-down later binds.
        refreshAccountAdapter();
        if (CoreUtil.getIsAccount(getActivity())) {
            ivMore.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            llLoginOld.setVisibility(View.VISIBLE);
        } else {
            ivMore.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        // The checkbox toggle is handled before the debounce, so every tap toggles it; the tap
        // still falls through, resets firstClickTime, and matches no later branch.
        if (v.getId() == ResourceUtil.getId(getActivity(), "ivCheck")) {
            if (ivCheck.isSelected()) {
                ivCheck.setSelected(false);
                //不同意，存SP
                SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK, "");
            } else {
                ivCheck.setSelected(true);
                //同意，存SP
                SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK, "1");
            }
        }
        // Debounce for all other views: a fast double tap cannot open two pages or push two
        // fragments.
        long time = System.currentTimeMillis();
        if (time - firstClickTime < 1000) {
            return;
        }
        firstClickTime = System.currentTimeMillis();
        if (v.getId() == ResourceUtil.getId(getActivity(), "tvPlUrl")) {
            SolmeTorApi.openPurposeUrl(getActivity(),SolmeTorApi.getProtocolUrl(),true);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "tvPyUrl")) {
            SolmeTorApi.openPurposeUrl(getActivity(),SolmeTorApi.getPrivacyUrl(),true);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "tvChecklist")) {
            SolmeTorApi.openPurposeUrl(getActivity(), NetWorkConst.KShareURL,true);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "btnOk")) {
            EyuLog.i("onClick");
            // Code login needs consent first, then a non-empty trimmed number, then a number that
            // passes EyuTool.isMobile.
            if (!ivCheck.isSelected()) {
                EyuTool.toast(getActivity(), "请勾选同意《用户协议》、《隐私协议》及《第三方信息共享清单》即可进入游戏", false);
                return;
            }
            String phoneNum = etUserName.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                EyuTool.toast(getActivity(), "请输入手机号码", false);
                return;
            }
            if (EyuTool.isMobile(phoneNum)) {
                // The trimmed number is handed to the verification-code screen, which replaces
                // this one.
                replaceFragmentToActivity(VCodeFragment.newInstance(phoneNum), true);
            } else {
                EyuTool.toast(getActivity(), "手机号码错误，请检查您的手机号码", false);
            }
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "llGuest")) {
            EyuLog.i("游客登陆");
            if (!ivCheck.isSelected()) {
                EyuTool.toast(getActivity(), "请勾选同意《用户协议》、《隐私协议》及《第三方信息共享清单》即可进入游戏", false);
                return;
            }
            // The callback is given this fragment instance, and the request runs against
            // SolmeTorApi.gameActivity rather than getActivity().
            PhoneLoginCallback phoneLoginCallback = new PhoneLoginCallback(this);
            NetworkApi.networkWithCustomer(SolmeTorApi.gameActivity, phoneLoginCallback);

        } else if (v.getId() == ResourceUtil.getId(getActivity(), "ivMore")) {
            EyuLog.i("更多点击");
            //点击更多，弹出账号列表
            showAccountDropDown();
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "llkefu")) {
            // Opens the contact page, identified by the device UUID from EyuTool and a fixed guest
            // label.
            FaqLauncher.openbyUrl(getActivity(), EyuTool.getUUID(SolmeTorApi.gameActivity), "游客", FaqLauncher.contactUrl);

        } else if (v.getId() == ResourceUtil.getId(getActivity(), "llLoginOld")) {
            //账号登陆
            replaceFragmentToActivity(new AccountLoginFragment(), true);
        } else if (v.getId() == ivBack.getId()) {
            getFragmentManager().popBackStack();
        }
    }

    //只保留无密码的手机号账号
    public final List<UserLocal> getLocalAccounts() {
        Log.e(NetWorkConst.EYUTAG, "进入逻辑处理");
        // Filters the stored user list in place through its iterator, so only accounts that pass
        // isMobile and have an empty password remain.
        List<UserLocal> list = EyuUserManager.getInstance().getUserinfoInSP();
        Iterator<UserLocal> it = list.iterator();
        while (it.hasNext()) {
            UserLocal user = it.next();
            try {
                // An account that looks like a phone number but has a saved password is removed,
                // as is any account that fails isMobile; if the check throws, the error is printed
                // and the entry is kept.
                if (!(EyuTool.isMobile(user.account) && TextUtils.isEmpty(user.password))) {
                    it.remove();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (list.size() == 0) {
            // Side effect on the view: an empty result hides the more arrow, so this must only run
            // after onCreateView has bound ivMore.
            ivMore.setVisibility(View.INVISIBLE);
        }
        return list;
    }

    //账号列表
    public final void showAccountDropDown() {
        // The arrow is switched to its up state each time the list opens.
        ivMore.setImageResource(ResourceUtil.getDrawableId(getActivity(), "eyu_down_arrow_up"));
        // The popup is built only once; later calls reuse it with the size and listeners set here.
        if (window == null) {
            View contentView = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "eyu_window_account_drop_down"), null);
            window = new PopupWindow(getActivity());
            ListView listView = contentView.findViewById(ResourceUtil.getId(getActivity(), "lv_account_list"));
            listView.setBackgroundColor(Color.WHITE);
            listView.setOnItemClickListener(new PhoneItemClickListener(PhoneLoginFragment.this));
            //底部加一个空白项
            listView.addFooterView(new TextView(getActivity()));
            // Binds the adapter created by refreshAccountAdapter, so that method must already have
            // run.
            listView.setAdapter(accountAdapter);
            window.setContentView(contentView);

            window.setAnimationStyle(0);
            window.setWidth(llUser.getWidth());
            // The height is one llUser height per filtered account, e.g. a 120 px row with 3
            // accounts gives 360 px; getLocalAccounts re-reads storage here instead of using the
            // adapter's count.
            window.setHeight(llUser.getHeight() * getLocalAccounts().size());
            // Outside touches together with a non-null background let a tap outside the list close
            // the popup.
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOnDismissListener(new AccountDropDownDismissListener(PhoneLoginFragment.this));
        }
        window.showAsDropDown(llUser);
    }

    public final void refreshAccountAdapter() {
        // The adapter is only created once an activity is attached, and its data is loaded only at
        // creation.
        if (accountAdapter == null && getActivity() != null) {
            accountAdapter = new UserListAdapter(getActivity());
            accountAdapter.replaceData(getLocalAccounts());
        }

        // The more arrow is shown only while the adapter holds at least one account.
        if (accountAdapter.getCount() <= 0) {
            ivMore.setVisibility(View.INVISIBLE);
        } else {
            ivMore.setVisibility(View.VISIBLE);
        }
    }

}
