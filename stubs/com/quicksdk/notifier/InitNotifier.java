/* Stand-in for the QuickSDK sign-in and billing SDK (not rebuilt): the notifier that MainActivity sets. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
