/* Stand-in for the QuickSDK sign-in and billing SDK (not rebuilt): the notifier that MainActivity sets. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}
