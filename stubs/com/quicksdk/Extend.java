/* Stand-in for the QuickSDK sign-in and billing SDK (not rebuilt): the channel this build runs on. */
package com.quicksdk;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 1;
    }
}
