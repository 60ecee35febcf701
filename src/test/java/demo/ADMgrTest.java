/*
 * Drives ADMgr's static calls as the game would and checks what can be seen from outside. That
 * means the isAdPlay and isMessageShow flags, the banner container's children, and log lines under
 * the tags AdSdk, 按钮广告 and CallBackToJS. The CallBackToJS lines record each answer sent back to
 * the script as "ADMgr.method=value". Each test gets a freshly launched MainActivity.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** The game's script calls ADMgr after a launch with the user's consent stored. */
@RunWith(RobolectricTestRunner.class)
public class ADMgrTest {

    @Before
    public void launchWithConsent() {
        // Protocl makes onCreate start ADMgr with ads on. NoPrompt is the key the prompt's OK
        // button stores; once it is set, a new prompt finishes at once (see MainActivityTest).
        RuntimeEnvironment.getApplication().getSharedPreferences("PrivacySharedPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("Protocl", true).putBoolean("NoPrompt", true).commit();
        // setup() runs onCreate through onResume, so ADMgr.Init has already run when a test
        // starts.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Keeps only the message texts, in the order they were logged, so a test can compare exact
     * sequences.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void splashShowsUnlessRightAfterAnotherAd() {
        // isAdPlay is static and set by hand, so the test starts from false whatever an earlier
        // test left behind.
        ADMgr.isAdPlay = false;
        ADMgr.showSplash("splash");
        assertTrue(ADMgr.isAdPlay);
        // Trace: the first call sees false, logs "splash splash" and sets the flag. The second
        // call sees true, logs nothing and clears the flag. So there is exactly one log line.
        ADMgr.showSplash("splash");
        assertFalse(ADMgr.isAdPlay);
        assertEquals(1, logs("AdSdk").stream().filter("splash splash"::equals).count());
    }

    @Test
    public void bannerShowsInItsContainerAndHides() {
        ADMgr.setBannerVisible(true);
        // SdkManager.showBanner adds one placeholder view, so the child count shows whether the
        // SDK was actually asked.
        assertEquals(View.VISIBLE, ADMgr.bannerContainer.getVisibility());
        assertEquals(1, ADMgr.bannerContainer.getChildCount());
        ADMgr.setBannerVisible(false);
        assertEquals(View.INVISIBLE, ADMgr.bannerContainer.getVisibility());
        assertEquals(0, ADMgr.bannerContainer.getChildCount());
    }

    @Test
    public void messageAdShowsAndHides() {
        ADMgr.setMessageAdVisible(true);
        assertTrue(ADMgr.isMessageShow);
        ADMgr.setMessageAdVisible(false);
        assertFalse(ADMgr.isMessageShow);
    }

    @Test
    public void messageButtonShowsAndHides() {
        ADMgr.setMessageButtonVisible(true);
        ADMgr.setMessageButtonVisible(false);
        // The order holds because SdkManager calls onAdShow synchronously inside
        // showMessageButton, and calls onAdClosed from inside hideMessageAd.
        assertEquals(List.of("显示状态：true", "showMessageButton", "广告展示--onAdShow", "显示状态：false", "广告关闭--onAdClosed"),
                logs("按钮广告"));
    }

    @Test
    public void interstitialAnswersTheGameAndCoolsDownForTenSecondsAfterAClose() {
        // Trace: "" makes SdkManager call onFail, so the answer is false. "inter" is shown and
        // closed at once, so true. An immediate repeat falls inside the cool-down, so false. After
        // 10 s the next call gives true.
        ADMgr.showInterstitial("");
        ADMgr.showInterstitial("inter");
        ADMgr.showInterstitial("inter");
        // The main looper is paused under Robolectric, so the cool-down only ends when the test
        // advances the clock this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ADMgr.showInterstitial("inter");
        // Running out what the cool-down posted shows that it sends no extra answer to the script.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("ADMgr.showInterstitial=false", "ADMgr.showInterstitial=true",
                "ADMgr.showInterstitial=false", "ADMgr.showInterstitial=true"), logs("CallBackToJS"));
    }

    @Test
    public void rewardVideoAnswersTrueWithAToast() {
        // SdkManager shows, completes and rewards synchronously, so both the answer and the toast
        // exist as soon as the call returns.
        ADMgr.showRewardVideo();
        assertEquals(List.of("ADMgr.showRewardVideo=true"), logs("CallBackToJS"));
        assertEquals("成功，恭喜获得奖励", ShadowToast.getTextOfLatestToast());
    }
}
