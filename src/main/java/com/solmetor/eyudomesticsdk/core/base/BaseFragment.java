/*
 * Base for login fragments: it lets them replace themselves within their own container and close
 * the host activity.
 */
package com.solmetor.eyudomesticsdk.core.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

/**
 * 登录界面 Fragment 基类：Fragment 间的跳转（左右滑动动画、回退栈）和关闭宿主 Activity
 */
public class BaseFragment extends Fragment {

    /**
     * 用新的 Fragment 替换当前 Fragment，容器就是当前 Fragment 所在的容器
     */
    public void replaceFragmentToActivity(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // In order, the four animations are enter and exit for this change, then enter and exit
        // when the back stack pops it.
        transaction.setCustomAnimations(ResourceUtil.getAnimId(getActivity(), "eyu_right_in"),
                ResourceUtil.getAnimId(getActivity(), "eyu_left_out"),
                ResourceUtil.getAnimId(getActivity(), "eyu_left_in"),
                ResourceUtil.getAnimId(getActivity(), "eyu_right_out"));
        transaction.replace(getId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // This commit also works after the host has saved its state, at the cost that such a
        // change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 关闭宿主 Activity（登录界面）
     */
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
