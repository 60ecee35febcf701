/*
 * Static bridge between a LayaAir game's JavaScript and SdkManager. Each public method hops to the
 * UI thread, returns silently unless Init got isAgree true, then shows or hides banner, floating
 * message, button, splash, interstitial or rewarded ads. Outcomes go back to JavaScript through
 * ExportJavaFunction.CallBackToJS under the method's name as true or false. Banner, message and
 * button ads start a repeating java.util.Timer on first show that re-calls the show method until
 * the matching hide cancels it. Init must run before anything else, since every method
 * dereferences activity.
 */
package demo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;

import java.util.Timer;
import java.util.TimerTask;

import layaair.game.browser.ExportJavaFunction;

public class ADMgr {

    /**
     * setBannerVisible calls setVisibility on this before any null check, so it must be set
     * whenever banner visibility is changed; only showBanner tolerates null.
     */
    public static FrameLayout bannerContainer;
    private static Activity activity;
    private static boolean isGetPermission;//为false时不展示广告
    public static boolean isAdPlay = false;//true是播放广告后触发,false是唤醒重置
    private static boolean isInterstitialCD = false;//插屏冷却中
    private static boolean isOnReward = false;//激励视频商返回奖励
    public static boolean isMessageShow = false;//透明广告是否在显示
    public static boolean isInterstitialAdClicked = false;//插屏广告是否点击
    private static boolean isButtonAdPlay = false;//按钮是否点击
    /**
     * Bound to the main looper and used only to end the interstitial cooldown after a delay.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void Init(Activity a, boolean isAgree, boolean isAppear, FrameLayout bannerLayout) {
        activity = a;
        // 初始化
        bannerContainer = bannerLayout;
        Log.d("anythink", "初始sdk");
        SdkManager.init(activity, "YOUR_APP_ID", "taptap");
        SdkManager.initUM(activity, "YOUR_UMENG_APP_KEY", "taptap");

        // The SDK and analytics are initialised whatever isAgree is; only the later show and hide
        // calls are gated by this flag.
        isGetPermission = isAgree;
    }

    /**
     * Seconds, multiplied by 1000 for Timer, so banner and button ads are re-requested every 30000
     * ms.
     */
    private static final long t_BannerAd = 30, t_MessageAdButton = 30;//按钮透明广告 间隔时间
    /**
     * paramValue is read as seconds; a value of 0 makes showMessageAd skip its refresh timer
     * entirely.
     */
    private static TimeIntervalData t_MessageAd = new TimeIntervalData(null, 30, null);//透明广告 间隔时间
    /**
     * Its paramValue times 1000 is the delay in milliseconds before isInterstitialCD is cleared
     * after a close.
     */
    private static TimeIntervalData t_Interstitial = new TimeIntervalData(null, 10, null);//插屏广告 间隔时间

    private static Timer timeBanner;

    /**
     * 展示banner广告
     */
    private static void showBanner() {
        // Timer ticks arrive on the Timer's own thread, so the body is re-posted to the UI thread
        // on every call, not only the first.
        activity.runOnUiThread(() -> {
            if (bannerContainer != null) {
                isAdPlay = true;
                Log.d("banner广告", "广告展示--showBanner");
                SdkManager.showBanner("banner", bannerContainer);
                // Created only once: later calls, including the timer's own ticks, just refresh
                // the banner, so a single Timer keeps running until hideBanner.
                if (timeBanner == null) {
                    timeBanner = new Timer();
                    timeBanner.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            showBanner();
                        }
                    }, t_BannerAd * 1000, t_BannerAd * 1000);
                }
            } else {
                Log.i("banner广告", "缺少布局");
            }
        });
    }

    /**
     * 隐藏banner广告
     */
    private static void hideBanner() {
        activity.runOnUiThread(() -> {
            // Nulling the timer after cancel lets the next showBanner create a fresh one, since a
            // cancelled Timer cannot be rescheduled.
            if (timeBanner != null) {
                timeBanner.cancel();
                timeBanner = null;
            }
            Log.d("banner广告", "隐藏");
            SdkManager.hideBanner();

        });
    }

    private static Timer timeMessageAd;

    /**
     * 显示 透明广告
     */
    private static void showMessageAd() {
        activity.runOnUiThread(() -> {
            Log.d("透明广告", "isMessageShow==" + isMessageShow);
            // isMessageShow keeps a refresh tick from requesting a second message ad while one is
            // on screen; a click, close or failure clears it so the next tick requests again.
            if (!isMessageShow) {
                Log.d("透明广告", "showMessageAd");

                SdkManager.showMessageAdWithDPOnBottom("msg_tm", new MessageCallback() {
                    @Override
                    public void onAdShow() {
                        isAdPlay = true;
                        isMessageShow = true;
                        Log.d("透明广告", "广告展示--onAdShow");
                    }

                    @Override
                    public void onAdClicked() {
                        isAdPlay = true;
                        isMessageShow = false;
                        Log.d("透明广告", "广告点击--onAdClicked");
                    }

                    @Override
                    public void onAdClosed() {
                        isMessageShow = false;
                        Log.d("透明广告", "广告关闭--onAdClosed");
                    }

                    @Override
                    public void onFail(String s) {
                        isMessageShow = false;
                        Log.d("透明广告", "广告获取失败--onFail:--s=" + s);
                    }
                });


            }

            // Runs whether or not an ad was requested above, so the refresh keeps ticking while an
            // ad is visible.
            if (timeMessageAd == null && t_MessageAd.paramValue != 0) {

                Log.d("timeMessageAd == null", "showMessageAd: " + t_MessageAd.paramValue);

                timeMessageAd = new Timer();
                timeMessageAd.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.d("timeMessageAd", "run: ");
                        showMessageAd();
                    }
                }, t_MessageAd.paramValue * 1000L, t_MessageAd.paramValue * 1000L);
            }
        });
    }

    /**
     * 隐藏 透明广告
     */
    private static void hideMessageAd() {
        activity.runOnUiThread(() -> {
            Log.d("透明广告隐藏", "广告隐藏--hideMessageAd");
            if (timeMessageAd != null) {
                timeMessageAd.cancel();
                timeMessageAd = null;
            }
            SdkManager.hideMessageAd();
            // Clears the button flag too, because both ad kinds are hidden through the same
            // SdkManager.hideMessageAd.
            isMessageShow = false;
            isButtonAdPlay = false;
        });
    }

    private static Timer timeButton;

    /**
     * 显示 悬浮广告
     */
    private static void showMessageButton() {
        activity.runOnUiThread(() -> {
            // The flag is set only on click and cleared on close or failure, so after a click
            // refresh ticks skip requests until that ad closes.
            if (!isButtonAdPlay) {
                Log.d("按钮广告", "showMessageButton");
                SdkManager.showMessageButton("icon", new MessageCallback() {
                    @Override
                    public void onAdShow() {
                        Log.d("按钮广告", "广告展示--onAdShow");
                    }

                    @Override
                    public void onAdClicked() {
                        isAdPlay = true;
                        isButtonAdPlay = true;
                        Log.d("按钮广告", "广告点击--onAdClicked");
                    }

                    @Override
                    public void onAdClosed() {
                        isButtonAdPlay = false;
                        Log.d("按钮广告", "广告关闭--onAdClosed");
                    }

                    @Override
                    public void onFail(String s) {
                        isButtonAdPlay = false;
                        Log.d("按钮广告", "广告获取失败--onFail:--s=" + s);
                    }
                }, 0, 0);
            }
            if (timeButton == null) {
                timeButton = new Timer();
                timeButton.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        showMessageButton();
                    }
                }, t_MessageAdButton * 1000, t_MessageAdButton * 1000);
            }
        });
    }

    /**
     * 隐藏 按钮广告
     */
    private static void hideShowMessageButton() {
        activity.runOnUiThread(() -> {
            Log.d("按钮广告隐藏", "广告隐藏--hideShowMessageButton");
            if (timeButton != null) {
                timeButton.cancel();
                timeButton = null;
            }
            // Shares SdkManager.hideMessageAd with hideMessageAd and resets isMessageShow as well
            // as isButtonAdPlay.
            SdkManager.hideMessageAd();
            isMessageShow = false;
            isButtonAdPlay = false;
        });
    }

    /**
     * 开屏广告
     * @param name 广告代码位id
     */
    public static void showSplash(String name) {
        activity.runOnUiThread(() -> {
            if (!isGetPermission)return;

            Log.d("开屏广告", "触发---是播放广告后触发" + isAdPlay);
            // isAdPlay pairs each call with the previous ad activity: if any ad showed or was
            // clicked since the last call, this call only clears the flag. Because showing a
            // splash sets it too, calls alternate: a first call shows a splash and sets true, the
            // next only resets to false, and the third shows again.
            if (!isAdPlay) {
                isAdPlay = true;
                Log.d("开屏广告", "广告展示--name=" + name);
                SdkManager.showSplash(name);
            } else {
                isAdPlay = false;
                Log.d("开屏广告", "唤醒重置" + "----isAdPlay==false");
            }
        });
    }

    /**
     * 设置banner广告显隐
     * @param isBannerVisible Banner广告状态
     *                        ture,显示，false隐藏
     */
    public static void setBannerVisible(boolean isBannerVisible) {
        activity.runOnUiThread(() -> {
            if (!isGetPermission)return;

            Log.d("banner广告", "显示状态：" + isBannerVisible);
            // 显示banner广告
            if (isBannerVisible) {
                bannerContainer.setVisibility(View.VISIBLE);
                showBanner();
            }
            // 关闭banner广告
            else {
                // INVISIBLE keeps the container's layout space, unlike GONE.
                bannerContainer.setVisibility(View.INVISIBLE);
                hideBanner();
            }
        });
    }

    /**
     * 设置 透明广告显隐
     * @param isOpAdVisible 透明广告状态
     *                        ture,显示，false隐藏
     */
    public static void setMessageAdVisible(boolean isOpAdVisible) {
        activity.runOnUiThread(() -> {
            if (!isGetPermission)return;

            Log.d("透明广告", "显示状态：" + isOpAdVisible);

            // 显示透明广告
            if (isOpAdVisible) {
                showMessageAd();
            }
            // 关闭透明广告
            else {
                hideMessageAd();
            }
        });
    }

    /**
     * 设置二点按钮广告显隐
     * @param isShow 按钮广告状态
     *                        ture,显示，false隐藏
     */
    public static void setMessageButtonVisible(boolean isShow) {
        activity.runOnUiThread(() -> {
            if (!isGetPermission)return;

            Log.d("按钮广告", "显示状态：" + isShow);

            // 显示按钮广告
            if (isShow) {
                showMessageButton();
            }
            // 关闭按钮广告
            else {
                hideShowMessageButton();
            }
        });
    }

    /**
     * 插屏广告 展示
     * @param name 代码位ID
     */
    public static void showInterstitial(String name) {
        activity.runOnUiThread(() -> {
            if (!isGetPermission)return;

            // During cooldown JavaScript gets false at once and the SDK is not called.
            if (isInterstitialCD) {
                ExportJavaFunction.CallBackToJS(ADMgr.class, "showInterstitial", false);
                return;
            }
            Log.d("插屏广告", "触发-------showInterstitial--positionName=" + name);
            // Reset per request so onAdClosed can tell whether onAdClicked already sent true,
            // giving JavaScript one true per ad.
            isInterstitialAdClicked = false;
            SdkManager.showInterstitial(name, new InterstitialCallback() {
                @Override
                public void onAdShow(double v) {
                    isAdPlay = true;
                    Log.d("插屏广告", "广告展示--onAdShow:=" + v);
                }

                @Override
                public void onAdClicked() {
                    isAdPlay = true;
                    isInterstitialAdClicked = true;
                    Log.d("插屏广告", "广告点击--onAdClicked");
                    ExportJavaFunction.CallBackToJS(ADMgr.class, "showInterstitial", true);
                }

                @Override
                public void onAdClosed() {
                    isAdPlay = true;
                    Log.d("插屏广告", "广告关闭--onAdClose");
                    // JS 回调成功，点击时已回调的不再回调
                    if (!isInterstitialAdClicked) ExportJavaFunction.CallBackToJS(ADMgr.class, "showInterstitial", true);
                    // Cooldown starts only on close, so a failed show leaves none; the guard stops
                    // a repeated close from posting a second reset.
                    if (!isInterstitialCD) {
                        isInterstitialCD = true;
                        handler.postDelayed(() -> isInterstitialCD = false, t_Interstitial.paramValue * 1000L);
                    }
                }

                @Override
                public void onFail(String code) {
                    Log.d("插屏广告", "广告错误--onFail:" + code);
                    // JS 回调失败
                    ExportJavaFunction.CallBackToJS(ADMgr.class, "showInterstitial", false);
                }
            });
        });
    }

    /**
     * 激励视频广告 展示
     */
    public static void showRewardVideo() {
        activity.runOnUiThread(() -> {
            if (!isGetPermission)return;

            Log.d("激励视频广告", "触发--showRewardVideo");
            SdkManager.showRewardVideo("video", new RewardVideoCallback() {
                @Override
                public void onAdShow(double v) {
                    isAdPlay = true;
                    Log.d("激励视频广告", "广告展示--onAdShow=" + v);
                }

                @Override
                public void onAdClick() {
                    isAdPlay = true;
                    Log.d("激励视频广告", "广告点击--onAdClick");
                }

                @Override
                public void onAdClose() {
                    Log.d("激励视频广告", "广告关闭--onAdClose");
                    // onReward sends true and sets isOnReward, so a close after a reward sends
                    // nothing more; a close without one sends false. It is cleared on every close
                    // so the next video starts from false.
                    if (!isOnReward) {
                        // JS 回调激励失败
                        ExportJavaFunction.CallBackToJS(ADMgr.class, "showRewardVideo", false);
                        Toast.makeText(activity, "获得奖励失败", Toast.LENGTH_LONG).show();
                    }
                    isOnReward = false;
                }

                @Override
                public void onVideoComplete() {
                    Log.d("激励视频广告", "广告播放完成--onVideoComplete");
                }

                @Override
                public void onVideoError(int i, String s) {
                    Log.d("激励视频广告", "广告请求失败--onVideoError:--code=" + i + "--错误信息=" + s);
                    // JS 回调激励失败
                    ExportJavaFunction.CallBackToJS(ADMgr.class, "showRewardVideo", false);
                    Toast.makeText(activity, "视频加载失败~请稍后重试", Toast.LENGTH_LONG).show();

                }

                @Override
                public void onReward(String s, String s1, double v) {
                    Log.d("激励视频广告", "广告发放奖励--onReward:--s=" + s + "--s1=" + s1 + "--v=" + v);
                    // JS 回调激励成功
                    ExportJavaFunction.CallBackToJS(ADMgr.class, "showRewardVideo", true);
                    Toast.makeText(activity, "成功，恭喜获得奖励", Toast.LENGTH_LONG).show();
                    isOnReward = true;
                }

                @Override
                public void onFail(int i, String s) {
                    Log.d("激励视频广告", "广告获取失败--onFail:--i=" + i + "--错误信息=" + s);
                    // JS 回调激励失败
                    ExportJavaFunction.CallBackToJS(ADMgr.class, "showRewardVideo", false);
                    Toast.makeText(activity, "广告播放失败~请稍后重试", Toast.LENGTH_LONG).show();
                }
            });
        });
    }
}
