/*
 * Stores and reads the signed-in user's session and profile values (token, ids, login flags,
 * contact details) in one private SharedPreferences file named userInfo. Each public static
 * accessor maps to a fixed key and forwards to the nested SP helper, which opens that file from
 * the application object on first use and caches it. Getters return a default when the key is
 * absent: mostly the empty string, the text "false" for the VIP flag, and false for the boolean
 * flags. Every write goes through apply, and userClear wipes the whole file.
 */
package com.gw.tsw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gw.tsw.basic.BaseApplication;

/**
 * Has only static members, so callers use it without creating an instance.
 */
public abstract class PrefUtilsData {
    /**
     * Removes every key in the userInfo file, not just user fields, so the token, login flags and
     * third-party ids all read back as their defaults afterwards.
     */
    public static void userClear() {
        SP.userClear();
    }

    public static String getToken() {
        return SP.getString("token", "");
    }

    public static void setToken(String token) {
        SP.putString("token", token);
    }

    public static String getUser() {
        return SP.getString("user", "");
    }

    public static void setUser(String user) {
        SP.putString("user", user);
    }

    public static String getNickName() {
        return SP.getString("nickname", "");
    }

    public static void setNickName(String nickName) {
        SP.putString("nickname", nickName);
    }

    public static String getUserId() {
        return SP.getString("userId", "");
    }

    public static void setUserId(String userId) {
        SP.putString("userId", userId);
    }

    public static String getLsUserId() {
        return SP.getString("lsUserId", "");
    }

    public static void setLsUserId(String lsUserId) {
        SP.putString("lsUserId", lsUserId);
    }

    public static String getPwd() {
        return SP.getString("pwd", "");
    }

    public static void setPwd(String pwd) {
        SP.putString("pwd", pwd);
    }

    public static String getAdCode() {
        // This key uses a different naming style from the others; renaming it would orphan values
        // already stored under the old key.
        return SP.getString("com.app.adCode", "");
    }

    public static void setAdCode(String adCode) {
        SP.putString("com.app.adCode", adCode);
    }

    public static String getThirdId() {
        return SP.getString("thirdId", "");
    }

    public static void setThirdId(String thirdId) {
        SP.putString("thirdId", thirdId);
    }

    public static String getThirdSource() {
        return SP.getString("thirdSource", "");
    }

    public static String getIsVip() {
        // The VIP flag is stored as text, so an unset value reads back as the string "false", and
        // callers compare strings rather than booleans.
        return SP.getString("isvip", "false");
    }

    public static void setIsVip(String isVip) {
        SP.putString("isvip", isVip);
    }

    public static void setThirdSource(String thirdSource) {
        SP.putString("thirdSource", thirdSource);
    }

    public static String getThirdType() {
        return SP.getString("thirdType", "");
    }

    public static void setThirdType(String thirdType) {
        SP.putString("thirdType", thirdType);
    }

    public static void putUnionid(String unionid) {
        SP.putString("unionid", unionid);
    }

    public static String getUnionid() {
        return SP.getString("unionid", "");
    }

    public static void putIsThirdLogin(boolean isThirdLogin) {
        SP.putBoolean("isThirdLogin", isThirdLogin);
    }

    public static boolean getIsThirdLogin() {
        return SP.getBoolean("isThirdLogin", false);
    }

    public static boolean getIsLogin() {
        // Defaults to false, so a fresh install or a cleared file reads as logged out.
        return SP.getBoolean("isLogin", false);
    }

    public static void setIsLogin(boolean isLogin) {
        SP.putBoolean("isLogin", isLogin);
    }

    public static String getGender() {
        return SP.getString("gender", "");
    }

    public static void setGender(String gender) {
        SP.putString("gender", gender);
    }

    public static String getBirthDate() {
        return SP.getString("birthDate", "");
    }

    public static void setBirthDate(String birthDate) {
        SP.putString("birthDate", birthDate);
    }

    public static String getMobile() {
        return SP.getString("mobile", "");
    }

    public static void setMobile(String mobile) {
        SP.putString("mobile", mobile);
    }

    public static String getPhotoMiddle() {
        return SP.getString("photomiddle", "");
    }

    public static void setPhotoMiddle(String photoMiddle) {
        SP.putString("photomiddle", photoMiddle);
    }

    public static String getAddress() {
        return SP.getString("address", "");
    }

    public static void setAddress(String address) {
        SP.putString("address", address);
    }

    /**
     * Shared by every accessor above; protected so subclasses can reach the typed read and write
     * primitives directly.
     */
    protected static class SP {
        private static SharedPreferences sUserSharedPreferences;

        /**
         * 懒加载用户信息的 SharedPreferences，无需传递 Context.
         */
        private static SharedPreferences getSharedPreferences() {
            // The first call opens the file, and later calls reuse the cached instance;
            // BaseApplication.getApp() must already return a live context by then.
            if (sUserSharedPreferences == null) {
                sUserSharedPreferences = BaseApplication.getApp().
                        getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            }
            return sUserSharedPreferences;
        }

        public static void putBoolean(String key, boolean value) {
            // apply updates the in-memory map at once, so an immediate get sees the new value,
            // while the disk write runs asynchronously and does not report failure.
            getSharedPreferences().edit().putBoolean(key, value).apply();
        }

        public static boolean getBoolean(String key, boolean defValue) {
            return getSharedPreferences().getBoolean(key, defValue);
        }

        /**
         * The int and float pairs have no public wrapper above; reading a key with a type other
         * than the one it was written with makes SharedPreferences throw ClassCastException.
         */
        public static void putInt(String key, int value) {
            getSharedPreferences().edit().putInt(key, value).apply();
        }

        public static int getInt(String key, int defValue) {
            return getSharedPreferences().getInt(key, defValue);
        }

        public static void putFloat(String key, float value) {
            getSharedPreferences().edit().putFloat(key, value).apply();
        }

        public static float getFloat(String key, float defValue) {
            return getSharedPreferences().getFloat(key, defValue);
        }

        public static void putString(String key, String value) {
            getSharedPreferences().edit().putString(key, value).apply();
        }

        public static String getString(String key, String defValue) {
            return getSharedPreferences().getString(key, defValue);
        }

        public static void userClear() {
            getSharedPreferences().edit().clear().apply();
        }
    }
}
