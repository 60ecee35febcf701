/*
 * Follows the launch path end to end. MainActivity starts the agreement prompt for a result, and
 * the test builds UserAgreement from that intent and clicks its buttons or links. Robolectric does
 * not deliver activity results by itself, so the test hands the prompt's result code back to
 * MainActivity with receiveResult. The tests cover consent gating ADMgr, OK storing Protocl and
 * NoPrompt, the styling of the prompt text, UserLocalData's typed preferences, and Utils's window
 * and screen checks.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.pridavel.hdjhsj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private Intent promptIntent;

    /**
     * Each call launches a new MainActivity and prompt and overwrites main and promptIntent. Later
     * assertions therefore refer to the most recent launch.
     */
    private UserAgreement launchToPrompt() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is the intent that onCreate started for a result; the following builder turns it
        // into a live UserAgreement.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        promptIntent = started.intent;
        return Robolectric.buildActivity(UserAgreement.class, promptIntent).setup().get();
    }

    @Test
    public void launchOpensThePromptWithADMgrReadyAndAdsOff() {
        UserAgreement prompt = launchToPrompt();
        assertEquals(UserAgreement.class.getName(), promptIntent.getComponent().getClassName());
        assertFalse(prompt.isFinishing());
        // The banner container sits inside this activity's window, which shows ADMgr holds the
        // container created in this onCreate.
        assertEquals(main.getWindow().getDecorView(), ADMgr.bannerContainer.getRootView());

        // Without consent, none of the game's ad calls does anything.
        ADMgr.setBannerVisible(true);
        ADMgr.showInterstitial("inter");
        ADMgr.showRewardVideo();
        assertEquals(0, ADMgr.bannerContainer.getChildCount());
        // No log at all is expected: without consent, the script is not even answered false.
        assertTrue(ShadowLog.getLogsForTag("CallBackToJS").isEmpty());
    }

    @Test
    public void promptTextNamesTheAppWithTwoRedUnderlinedLinks() {
        TextView text = launchToPrompt().findViewById(R.id.textView_Content);
        Spanned content = (Spanned) text.getText();
        assertTrue(content.toString().contains(main.getString(R.string.app_name)));
        // The loop expects the spans in text order, agreement1 first, and each one must cover
        // exactly its phrase.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] phrases = {main.getString(R.string.agreement1), main.getString(R.string.agreement2)};
        for (int i = 0; i < 2; i++) {
            int start = content.getSpanStart(links[i]);
            int end = content.getSpanEnd(links[i]);
            assertEquals(phrases[i], content.subSequence(start, end).toString());
            assertEquals(1, content.getSpans(start, end, UnderlineSpan.class).length);
            // Index [0] assumes at least one colour span covers the link; a missing one fails with
            // an index error rather than an assertion.
            assertEquals(Color.RED, content.getSpans(start, end, ForegroundColorSpan.class)[0].getForegroundColor());
        }
    }

    @Test
    public void okStoresConsentThatReachesADMgrAtOnceAndSkipsTheNextPrompt() {
        UserAgreement prompt = launchToPrompt();
        prompt.findViewById(R.id.button_OK).performClick();
        assertTrue(UserLocalData.getData("Protocl", false));
        assertTrue(UserLocalData.getData("NoPrompt", false));
        assertTrue(prompt.isFinishing());

        // The prompt's own result code is passed on, so this exercises onActivityResult's
        // RESULT_OK branch, which turns ads on.
        shadowOf(main).receiveResult(promptIntent, shadowOf(prompt).getResultCode(), null);
        ADMgr.setBannerVisible(true);
        assertEquals(1, ADMgr.bannerContainer.getChildCount());
        ADMgr.setBannerVisible(false);

        // A third launch: NoPrompt is now stored, so the new prompt finishes during its own setup.
        assertTrue(launchToPrompt().isFinishing());
    }

    @Test
    public void noStoresNothingAndLeavesAdsOff() {
        UserAgreement prompt = launchToPrompt();
        prompt.findViewById(R.id.button_NO).performClick();
        assertTrue(prompt.isFinishing());
        // NO writes neither key, so the next launch reads the default false for both.
        assertFalse(UserLocalData.contains("Protocl") || UserLocalData.contains("NoPrompt"));

        // The result here is not RESULT_OK, so MainActivity leaves ADMgr as it was, with ads off.
        shadowOf(main).receiveResult(promptIntent, shadowOf(prompt).getResultCode(), null);
        ADMgr.setBannerVisible(true);
        assertEquals(0, ADMgr.bannerContainer.getChildCount());
        assertFalse(launchToPrompt().isFinishing());
    }

    @Test
    public void linkOpensItsPageOverThePromptAndCloseRemovesIt() {
        UserAgreement prompt = launchToPrompt();
        TextView text = prompt.findViewById(R.id.textView_Content);
        Spanned content = (Spanned) text.getText();
        // Clicks the second link directly through its span; the expected page is
        // UserAgreement.PrivacyPolicy.
        content.getSpans(0, content.length(), ClickableSpan.class)[1].onClick(text);
        ViewGroup frame = prompt.findViewById(R.id.UserAgreement);
        WebView page = frame.findViewById(R.id.agreement_content);
        assertEquals(UserAgreement.PrivacyPolicy, shadowOf(page).getLastLoadedUrl());

        frame.findViewById(R.id.close_ui).performClick();
        // Null means the WebView was removed from the frame, not just hidden.
        assertNull(frame.findViewById(R.id.agreement_content));
    }

    @Test
    public void preferencesKeepEachTypeAndGiveTheDefaultWhenAbsent() {
        launchToPrompt();
        assertFalse(UserLocalData.contains("level"));
        // An absent key returns the given default, here 3.
        assertEquals(3, UserLocalData.getData("level", 3));
        UserLocalData.putData("level", 7);
        UserLocalData.putData("volume", 0.5f);
        // 1L << 40 = 1099511627776 is beyond int range, so reading it back equal proves longs are
        // stored without narrowing.
        UserLocalData.putData("time", 1L << 40);
        UserLocalData.putData("music", true);
        UserLocalData.putData("name", "player");
        assertTrue(UserLocalData.contains("level"));
        assertEquals(7, UserLocalData.getData("level", 3));
        assertEquals(0.5f, UserLocalData.getData("volume", 1f), 0);
        assertEquals(1L << 40, UserLocalData.getData("time", 0L));
        assertTrue(UserLocalData.getData("music", false));
        assertEquals("player", UserLocalData.getData("name", ""));
    }

    @Test
    public void windowIsFullScreenAndHidesTheNavigationBarAgainWhenItComesBack() {
        launchToPrompt();
        Window window = main.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        WindowManager.LayoutParams params = window.getAttributes();
        assertNotEquals(0, params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
        View decor = window.getDecorView();
        // Clearing the flags and dispatching the change imitates the bars coming back; the test
        // expects a listener to set SYSTEM_UI_FLAG_HIDE_NAVIGATION again at once.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void navigationBarIsDetectedWhenTheUsableScreenIsSmallerAndANotchByTheCutout() {
        launchToPrompt();
        // Robolectric's default display has no cutout, so no notch is reported.
        assertFalse(Utils.checkPhoneIsBangs());
        // Making the real height 5000 leaves it larger than the usable height, which
        // navigationBarExist2 is expected to read as a navigation bar.
        shadowOf(main.getWindowManager().getDefaultDisplay()).setRealHeight(5000);
        assertTrue(Utils.navigationBarExist2(main));
        assertFalse(Utils.checkPhoneIsBangs());
        shadowOf(main.getWindowManager().getDefaultDisplay())
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        // Called again before checkPhoneIsBangs because the test expects the notch result to be
        // refreshed by this call, not read live.
        Utils.navigationBarExist2(main);
        assertTrue(Utils.checkPhoneIsBangs());
    }
}
