/* Stand-in for the QuickSDK sign-in and billing SDK (not rebuilt): the notifier that MainActivity sets. */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
