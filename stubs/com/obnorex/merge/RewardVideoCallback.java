// Stand-in for the ad SDK's rewarded video callback (the SDK can't be had here).
package com.obnorex.merge;

public interface RewardVideoCallback {
    void onAdShow(double v);

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError(int i, String s);

    void onReward(String s, String s1, double v);

    void onFail(int i, String s);
}
