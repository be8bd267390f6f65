/*
 * Stand-in for the QuickSDK sign-in and billing SDK (not rebuilt): every login is this device's guest
 * account with a token issued for that login; logout succeeds; role info is logged.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();
    private final String guestUID = UUID.randomUUID().toString();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(guestUID);
        userInfo.setUserName("guest");
        userInfo.setToken(UUID.randomUUID().toString());
        Log.i(QuickSDK.TAG, "login " + guestUID);
        QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        Log.i(QuickSDK.TAG, "logout");
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.i(QuickSDK.TAG, "setGameRoleInfo " + roleInfo + " create=" + isCreate);
    }
}
