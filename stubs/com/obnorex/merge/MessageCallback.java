// Stand-in for the ad SDK's message and button ad callback (the SDK can't be had here).
package com.obnorex.merge;

public interface MessageCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onFail(String s);
}
