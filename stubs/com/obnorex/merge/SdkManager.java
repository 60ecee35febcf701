// Stand-in for the ad SDK's entry point (an ad service, not rebuilt): every ad shows at once as a
// plain placeholder or a log line, and reports to its callback as a shown ad would.
package com.obnorex.merge;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnorex.merge.util.SdkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is static: one banner view, replaced on each showBanner, and a list of message
 * callbacks that hideMessageAd closes and empties. A null or empty position name makes a show call
 * fail its callback, or do nothing for banner and splash; otherwise the callback events fire
 * synchronously inside the show call.
 */
public class SdkManager {
    private static final String TAG = "AdSdk";
    private static final List<MessageCallback> messageCallbacks = new ArrayList<>();
    private static TextView banner;

    public static void init(Activity activity, String appId, String channel) {
        SdkInfo.setActivity(activity);
        Log.d(TAG, "init " + appId + " " + channel);
    }

    public static void initUM(Activity activity, String appKey, String channel) {
        Log.d(TAG, "analytics started " + appKey + " " + channel);
    }

    private static boolean missing(String positionName) {
        return positionName == null || positionName.isEmpty();
    }

    public static void showBanner(String positionName, FrameLayout container) {
        if (missing(positionName)) {
            return;
        }
        hideBanner();
        banner = new TextView(container.getContext());
        banner.setText("AD");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        container.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
    }

    public static void hideBanner() {
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }

    public static void showMessageAdWithDPOnBottom(String positionName, MessageCallback callback) {
        showMessage(positionName, callback);
    }

    public static void showMessageButton(String positionName, MessageCallback callback, int x, int y) {
        showMessage(positionName, callback);
    }

    private static void showMessage(String positionName, MessageCallback callback) {
        if (missing(positionName)) {
            callback.onFail("no position name");
            return;
        }
        messageCallbacks.add(callback);
        callback.onAdShow();
    }

    public static void hideMessageAd() {
        for (MessageCallback callback : messageCallbacks) {
            callback.onAdClosed();
        }
        messageCallbacks.clear();
    }

    public static void showInterstitial(String positionName, InterstitialCallback callback) {
        if (missing(positionName)) {
            callback.onFail("no position name");
            return;
        }
        callback.onAdShow(0);
        callback.onAdClosed();
    }

    public static void showRewardVideo(String positionName, RewardVideoCallback callback) {
        if (missing(positionName)) {
            callback.onFail(-1, "no position name");
            return;
        }
        callback.onAdShow(0);
        callback.onVideoComplete();
        callback.onReward(positionName, "reward", 1);
        callback.onAdClose();
    }

    public static void showSplash(String positionName) {
        if (!missing(positionName)) {
            Log.d(TAG, "splash " + positionName);
        }
    }
}
