/*
 * Keeps the logged-in user, the user info, the system config and the last seen version code in
 * shared preferences through SharedPrefsUtil, behind one shared instance from getInstance(). The
 * user is stored as fastjson JSON under USER_REGIST_KEY. The update methods read that JSON, change
 * one field and write it back, and getToken, getUserId and isLogined are all derived from it. The
 * system config is stored with Gson under its own key.
 */
package com.rensarix.domain.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.model.UserInfoBean;
import com.rensarix.network.model.response.SystemConfigResponse;
import com.rensarix.util.SharedPrefsUtil;

public class SharePreManager {
    private static volatile SharePreManager instance = null;
    public static String USER_REGIST_KEY = "user_regist_key";//用户登录信息key
    public static String USER_INFO_KEY = "user_info_key";//用户信息key

    /**
     * Creates the instance on first use; it holds no user state in memory, so every read goes back
     * to SharedPrefsUtil.
     */
    public static SharePreManager getInstance() {
        if (instance == null) {
            synchronized (SharePreManager.class) {
                instance = new SharePreManager();
            }
        }
        return instance;
    }

    /**
     * Returns true the first time a new versionCode is seen and saves it, so later calls with the
     * same code return false. On first install the stored 0 differs from any real code.
     */
    public boolean versionIsModify(Context context, int versionCode) {
        boolean versionCodetag = false;
        int versionCodeSP = SharedPrefsUtil.getInstance(context).getInt("versionCode", 0);

        if (versionCodeSP != versionCode) {
            versionCodetag = true;
            SharedPrefsUtil.getInstance(context).putInt("versionCode", versionCode);
        }
        return versionCodetag;
    }

    /**
     * 清除用户信息
     *
     * @param context
     */
    public void clearUserInfo(Context context) {
        // Logout writes empty strings rather than removing the keys, so getUserBean then parses
        // "" and isLogined turns false.
        SharedPrefsUtil.getInstance(context).putString(USER_REGIST_KEY, "");
        SharedPrefsUtil.getInstance(context).putString(USER_INFO_KEY, "");
    }

    /**
     * 保存用户信息
     * @param context
     * @param userBean
     */
    public void saveUserBean(Context context, UserBean userBean) {
        // Replaces the whole stored JSON; nothing from the previously stored value is merged in.
        SharedPrefsUtil.getInstance(context).putString(USER_REGIST_KEY, JSON.toJSONString(userBean));
    }

    /**
     * 获取本地存储的用户信息
     * @param context
     * @return
     */
    public UserBean getUserBean(Context context) {
        String registInfoJson = SharedPrefsUtil.getInstance(context).getString(USER_REGIST_KEY, "");
        return JSON.parseObject(registInfoJson, UserBean.class);
    }

    /**
     * Read-modify-write on the stored user. It needs a user already saved, because the field is
     * set on whatever getUserBean returns.
     */
    public void updateAvatar(Context context, String avatarUrl) {
        UserBean userBean = getUserBean(context);
        userBean.head = avatarUrl;
        saveUserBean(context, userBean);
    }

    /**
     * Same read-modify-write as updateAvatar, applied to the name.
     */
    public void updateName(Context context, String name) {
        UserBean userBean = getUserBean(context);
        userBean.name = name;
        saveUserBean(context, userBean);
    }

    /**
     * Same read-modify-write as updateAvatar, applied to the phone.
     */
    public void updatePhone(Context context, String phone) {
        UserBean userBean = getUserBean(context);
        userBean.phone = phone;
        saveUserBean(context, userBean);
    }

    /**
     * 保存用户信息
     * @param context
     * @param userBean
     */
    public void saveUserInfoBean(Context context, UserInfoBean userBean) {
        SharedPrefsUtil.getInstance(context).putString(USER_INFO_KEY, JSON.toJSONString(userBean));
    }

    /**
     * 获取本地存储的用户信息
     * @param context
     * @return
     */
    public UserInfoBean getUserInfoBean(Context context) {
        String registInfoJson = SharedPrefsUtil.getInstance(context).getString(USER_INFO_KEY, "");
        return JSON.parseObject(registInfoJson, UserInfoBean.class);
    }

    /**
     * Falls back to "" when no user bean is parsed, so isLogined treats that case as logged out.
     */
    public String getToken(Context context){
        UserBean userBean = getUserBean(context);
        return userBean!=null?userBean.token:"";
    }

    /**
     * Returns 0 when no stored user is parsed.
     */
    public int  getUserId(Context context){
        UserBean userBean = getUserBean(context);
        return userBean!=null?userBean.userId:0;
    }

    /**
     * 判断是否登录
     * @param context
     * @return
     */
    public boolean isLogined(Context context){
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * A null config is ignored, leaving any earlier saved config in place.
     */
    public void saveSystemConfig(Context context, SystemConfigResponse config) {
        if (config != null) {
            Gson gson = new Gson();
            String infoJson = gson.toJson(config, SystemConfigResponse.class);
            SharedPrefsUtil.getInstance(context).putString("systemConfigInfo", infoJson);
        }
    }

    /**
     * Gson returns null for the empty default, so callers get null until a config has been saved.
     */
    public SystemConfigResponse getSystemConfig(Context context) {
        Gson gson = new Gson();
        String json = SharedPrefsUtil.getInstance(context).getString("systemConfigInfo", "");
        return gson.fromJson(json, SystemConfigResponse.class);
    }

}
