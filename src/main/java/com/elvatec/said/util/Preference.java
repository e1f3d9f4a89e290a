/*
 * Persists app settings and account data in two stores: the app's default SharedPreferences, for
 * caller-keyed strings, ints and 0/1 flags and for the auto-login, remember-password and logged-in
 * booleans, and Hawk, for username, password, device ID, the user profile JSON, the send-message
 * switch, mobile number and city. Every call reaches its store through
 * SaidApplication.getInstance(), so the application object must exist before any method runs.
 * R.string keys tie each setter to its matching getter, and a value written to one store is never
 * read from the other.
 */
package com.elvatec.said.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elvatec.said.R;
import com.elvatec.said.SaidApplication;
import com.elvatec.said.model.UserProfileModel;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

/**
 * 配置管理器
 */

public class Preference {

    /**
     * 写入String类型的值到Preference
     *
     * @param key
     * @param value
     */
    public static void put(String key, String value) {
        // commit() writes to disk synchronously on the calling thread, so the value is persisted
        // by the time put returns.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * 写入int类型的值到Preference
     *
     * @param key
     * @param value
     */
    public static void put(String key, int value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * 获取String类型的值
     *
     * @param key
     */
    public static String get(String key, String def) {
        // Returns def when the key was never written; after clearAllFlag the key is absent again
        // and also yields def.
        String value = def;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        if (sp.contains(key)) {
            value = sp.getString(key, def);
        }
        return value;
    }

    /**
     * 获取int类型的值
     *
     * @param key
     */
    public static int get(String key, int def) {
        // SharedPreferences.getInt throws ClassCastException if the key holds a non-int, for
        // example a value stored under the same key by put(String, String).
        int value = def;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        if (sp.contains(key)) {
            value = sp.getInt(key, def);
        }
        return value;
    }

    /**
     * 设置标记
     *
     * @param flagName
     */
    public static void setFlag(String flagName) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        SharedPreferences.Editor edit = sp.edit();
        // Flags are plain ints, so setFlag(name) and put(name, 1) store the same thing and
        // get(name, 0) reads a flag back as 1 or 0.
        edit.putInt(flagName, 1);
        edit.commit();
    }

    /**
     * 清除标记
     *
     * @param flagName
     */
    public static void clearFlag(String flagName) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        SharedPreferences.Editor edit = sp.edit();
        // The key stays present with value 0 rather than being removed; isFlag treats 0 and
        // absence alike.
        edit.putInt(flagName, 0);
        edit.commit();
    }

    /**
     * 清除所有配置
     */
    public static void clearAllFlag() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        SharedPreferences.Editor edit = sp.edit();
        // Removes every key in the default preferences, including the auto-login, remember and
        // login booleans, but leaves all Hawk-stored values such as username, password and profile
        // untouched.
        edit.clear();
        edit.commit();
    }

    /**
     * 判断是否标有某标记
     *
     * @param flagName
     */
    public static Boolean isFlag(String flagName) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        // Only an int equal to 1 counts as set; any other stored number, such as 2, gives false.
        return sp.contains(flagName) && sp.getInt(flagName, 0) == 1;
    }

    /**
     * 设置是否自动登录
     *
     * @param autoLogin
     */
    public static void setAutoLogin(boolean autoLogin) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        SharedPreferences.Editor edit = sp.edit();
        // The key is the text of R.string.account_auto_login, looked up at call time through the
        // application context.
        edit.putBoolean(SaidApplication.getInstance().getString(R.string.account_auto_login), autoLogin);
        edit.commit();
    }

    /**
     * 判断是否自动登录
     *
     * @return boolean
     */
    public static boolean isAutoLogin() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        // Returns false until setAutoLogin has been called, and again after clearAllFlag.
        return sp.getBoolean(SaidApplication.getInstance().getString(R.string.account_auto_login), false);
    }

    /**
     * 设置是否记住密码
     *
     * @param remember
     */
    public static void setRemember(boolean remember) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        SharedPreferences.Editor edit = sp.edit();
        // isRememberAccount() reads this same key; both booleans default to false when never
        // written.
        edit.putBoolean(SaidApplication.getInstance().getString(R.string.account_reminder), remember);
        edit.commit();
    }

    /**
     * 判断是否记住密码
     *
     * @return boolean
     */
    public static boolean isRememberAccount() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        return sp.getBoolean(SaidApplication.getInstance().getString(R.string.account_reminder), false);
    }

    /**
     * 判断是否登录
     *
     * @return boolean
     */
    public static boolean isLogin() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        // Reads the same account_login key that setLogin and signUp write.
        return sp.getBoolean(SaidApplication.getInstance().getString(R.string.account_login), false);
    }

    /**
     * 设置是否登录
     */
    public static void setLogin(boolean login) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SaidApplication.getInstance());
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(SaidApplication.getInstance().getString(R.string.account_login), login);
        // apply() updates the in-memory value at once, so an immediate isLogin() sees it, while
        // the disk write runs in the background; unlike the other setters here it does not wait
        // for the write.
        edit.apply();
    }

    /**
     * 设置用户名
     *
     * @param username
     */
    public static void setUsername(String username) {
        // Stored through Hawk rather than SharedPreferences, so clearAllFlag does not erase it.
        Hawk.put(SaidApplication.getInstance().getString(R.string.account_username), username);
    }

    /**
     * 获取保存的帐户用户名
     *
     * @return String
     */
    public static String getUsername() {

        // Hawk.get without a default returns null when no username has been stored.
        return Hawk.get(SaidApplication.getInstance().getString(R.string.account_username));

    }

    /**
     * 设置密码
     *
     * @param password
     */
    public static void setPassword(String password) {

        Hawk.put(SaidApplication.getInstance().getString(R.string.account_password), password);
    }

    /**
     * 获取保存的帐户密码
     *
     * @return String
     */
    public static String getPassword() {

        // Returns null if setPassword was never called.
        return Hawk.get(SaidApplication.getInstance().getString(R.string.account_password));
    }

    /**
     * 保存设备ID
     */
    public static void setUaid(String uaid) {

        Hawk.put(SaidApplication.getInstance().getString(R.string.uaid), uaid);
    }

    /**
     * 获取保存的设备ID
     *
     * @return String
     */
    public static String getUaid() {
        // Returns null until setUaid has stored a device ID.
        return Hawk.get(SaidApplication.getInstance().getString(R.string.uaid));
    }

    /**
     * 保存用户信息
     *
     * @param userInfo
     */
    public static void saveUserInfo(UserProfileModel userInfo) {

        Gson gson = new Gson();
        // The profile is serialized to a JSON string with default Gson settings, and only that
        // string is stored.
        String s = gson.toJson(userInfo);
        Hawk.put(SaidApplication.getInstance().getString(R.string.userInfo), s);
    }

    /**
     * 获取用户信息
     */
    public static String getUserInfo() {

        // Returns the raw JSON written by saveUserInfo, or null if nothing was saved; callers
        // parse it back into UserProfileModel themselves.
        String s = Hawk.get(SaidApplication.getInstance().getString(R.string.userInfo));
        return s;
    }

    /**
     * 保存是否发送消息
     *
     * @param sendMsg
     */
    public static void setSendMsg(boolean sendMsg) {

        Hawk.put(SaidApplication.getInstance().getString(R.string.sc_msg), sendMsg);

    }

    /**
     * 接收 是否发送消息 设置状态
     */
    public static boolean getSendMsg() {

        // The false default covers the case where setSendMsg was never called.
        return Hawk.get(SaidApplication.getInstance().getString(R.string.sc_msg), false);

    }


    // 将登录状态标记为false
    public static void signUp() {
        // Writes false through Hawk under LoginStateKey, and under the account_login key that
        // isLogin() reads.
        Hawk.put(SaidApplication.getInstance().getString(R.string.LoginStateKey), false);
        setLogin(false);
    }

    /**
     * 设置手机号
     */
    public static void setMobile(String mobile) {
        Hawk.put(SaidApplication.getInstance().getString(R.string.user_mobile), mobile);
    }

    /**
     * 获取手机号
     */
    public static String getMobile() {

        // Mobile, city and city ID are separate Hawk entries with no link between them, so setting
        // a city does not update its ID.
        return Hawk.get(SaidApplication.getInstance().getString(R.string.user_mobile));
    }

    /**
     * 设置城市
     */
    public static void setCity(String cityName) {
        Hawk.put(SaidApplication.getInstance().getString(R.string.user_city), cityName);
    }

    /**
     * 获取城市
     */
    public static String getCity() {

        return Hawk.get(SaidApplication.getInstance().getString(R.string.user_city));
    }

    /**
     * 设置城市编号
     */
    public static void setCityId(String cityId) {
        Hawk.put(SaidApplication.getInstance().getString(R.string.user_city_id), cityId);
    }

    /**
     * 获取城市编号
     */
    public static String getCityId() {

        return Hawk.get(SaidApplication.getInstance().getString(R.string.user_city_id));
    }
}
