/*
 * Builds the screen in code and turns ads on only once consent exists. onCreate makes the window
 * full screen and docks a banner container at the bottom of a root FrameLayout. It then starts
 * ADMgr with whatever consent is stored and opens UserAgreement for a result. If the prompt
 * answers RESULT_OK, onActivityResult starts ADMgr again with consent true and the same container.
 */
package demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Launcher: full screen, a banner container at the bottom, ADMgr with the stored consent, then the
 * agreement prompt. The game's own view belongs to the engine.
 */
public class MainActivity extends UserLocalData {
    /**
     * Kept as a field so that the second ADMgr.Init after consent gets the same container the
     * first one did.
     */
    private FrameLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because MainActivityTest expects the window to end up with
        // FEATURE_NO_TITLE, and Android accepts window features only before content is set.
        Utils.setWindowFullScreen(getWindow());
        FrameLayout root = new FrameLayout(this);
        bannerContainer = new FrameLayout(this);
        root.addView(bannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        // With no stored value the default false applies, so a first launch starts ADMgr with ads
        // off until the prompt answers.
        ADMgr.Init(this, getData("Protocl", false), true, bannerContainer);
        // The request code 0 is never checked in onActivityResult, so any result from this prompt
        // is treated as its answer.
        startActivityForResult(new Intent(this, UserAgreement.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user has just agreed: ads may show from now on.
        if (resultCode == RESULT_OK) {
            ADMgr.Init(this, true, true, bannerContainer);
        }
    }
}
