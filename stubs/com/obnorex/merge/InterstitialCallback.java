// Stand-in for the ad SDK's interstitial callback (the SDK can't be had here).
package com.obnorex.merge;

public interface InterstitialCallback {
    void onAdShow(double v);

    void onAdClicked();

    void onAdClosed();

    void onFail(String code);
}
