/*
 * List adapter for saved local accounts, with each row showing a display name, an icon and a
 * delete button. The adapter owns a single ArrayList: replaceData refills it in place and getUsers
 * exposes it directly, so RemoveUserClickListener can remove entries from it and refresh the list.
 * Each getView call binds a new RemoveUserClickListener with that row's position, so a delete
 * targets the user the row currently shows.
 */
package com.solmetor.eyudomesticsdk.listeners;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.core.base.bean.UserLocal;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserLocal> users = new ArrayList<UserLocal>();

    public UserListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns the live backing list, not a copy, and changes made through it appear after
     * notifyDataSetChanged. Because the List type is raw, callers must cast its elements to
     * UserLocal.
     */
    public static List getUsers(UserListAdapter adapter) {
        return adapter.users;
    }

    /**
     * The loop does not stop at a match, so with duplicate accounts the last one wins. A null or
     * empty account, or an empty list, gives null.
     */
    public UserLocal findUser(String account) {
        UserLocal local = null;
        if (!TextUtils.isEmpty(account) && this.users != null && this.users.size() > 0) {
            for (UserLocal user : this.users) {
                if (account.equals(user.account)) {
                    local = user;
                }
            }
        }
        return local;
    }

    public int getCount() {
        return this.users.size();
    }

    /**
     * A position past the end returns null instead of throwing, and getView checks for null before
     * binding.
     */
    public UserLocal getItem(int i) {
        if (this.users != null && this.users.size() > i) {
            return this.users.get(i);
        }
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Refills the same list instance, so references obtained from getUsers stay valid. It does not
     * notify, so the view updates only after notifyDataSetChanged is called.
     */
    public void replaceData(List<UserLocal> data) {
        this.users.clear();
        this.users.addAll(data);
    }

    /**
     * Picks the row label. A GUEST channel shows 游客 plus the uid (uid 42 gives 游客42), and any
     * other non-empty channel shows the account. With no channel, a non-mobile account with an
     * empty password gets the 游客 prefix (account abc gives 游客abc); otherwise the account itself is
     * shown.
     */
    public String getName(UserLocal userInfoBean) {
        if (userInfoBean == null) {
            return "";
        }
        if (!TextUtils.isEmpty(userInfoBean.lastLoginChannel)) {
            if ("GUEST".equals(userInfoBean.lastLoginChannel)) {
                return "游客" + userInfoBean.uid;
            }
            return userInfoBean.account;
        } else if (!EyuTool.isMobile(userInfoBean.account)) {
            return TextUtils.isEmpty(userInfoBean.password) ? "游客" + userInfoBean.account : userInfoBean.account;
        } else {
            return userInfoBean.account;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in. Layout and view ids are
            // resolved by name through ResourceUtil, and the views are cached in a ViewHolder
            // stored as the tag.
            convertView = View.inflate(this.mContext, ResourceUtil.getLayoutId(this.mContext, "eyu_item_user_bean"), null);
            holder = new ViewHolder();
            holder.setAccountText((TextView) convertView.findViewById(ResourceUtil.getId(this.mContext, "tv_item_account")));
            holder.setHeadIcon((ImageView) convertView.findViewById(ResourceUtil.getId(this.mContext, "iv_item_head_icon")));
            holder.setClearIcon((ImageView) convertView.findViewById(ResourceUtil.getId(this.mContext, "iv_item_clear_account")));
            // The head icon is hidden once, at inflation. Later binds still set its image but do
            // not change its visibility.
            holder.getHeadIcon().setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows must remove the user they currently show
        holder.getClearIcon().setOnClickListener(new RemoveUserClickListener(this, position));
        // A null bean leaves the recycled row's earlier text and icon in place.
        UserLocal bean = getItem(position);
        if (bean != null) {
            holder.getAccountText().setText(getName(bean));
            // Here the icon follows the account format through EyuTool.isMobile, whereas setImage
            // follows whether lastLoginChannel equals MOBI.
            if (EyuTool.isMobile(bean.account)) {
                holder.getHeadIcon().setImageResource(ResourceUtil.getDrawableId(this.mContext, "eyu_phone_con"));
            } else {
                holder.getHeadIcon().setImageResource(ResourceUtil.getDrawableId(this.mContext, "eyu_login_con"));
            }
        }
        return convertView;
    }

    public void setImage(Activity activity, ImageView imageView, UserLocal bean) {
        if (bean != null) {
            if ("MOBI".equals(bean.lastLoginChannel)) {
                imageView.setImageResource(ResourceUtil.getDrawableId(activity, "eyu_phone_con"));
            } else {
                imageView.setImageResource(ResourceUtil.getDrawableId(activity, "eyu_login_con"));
            }
        }
    }

    /**
     * Caches a row's three views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView accountText;
        private ImageView clearIcon;
        private ImageView headIcon;

        private ViewHolder() {
        }

        public TextView getAccountText() {
            return this.accountText;
        }

        public ImageView getClearIcon() {
            return this.clearIcon;
        }

        public ImageView getHeadIcon() {
            return this.headIcon;
        }

        public void setAccountText(TextView accountText) {
            this.accountText = accountText;
        }

        public void setClearIcon(ImageView clearIcon) {
            this.clearIcon = clearIcon;
        }

        public void setHeadIcon(ImageView headIcon) {
            this.headIcon = headIcon;
        }
    }
}
