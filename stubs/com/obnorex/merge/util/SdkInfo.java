// Stand-in for the ad SDK's holder of the activity that SdkManager.init was given.
package com.obnorex.merge.util;

import android.app.Activity;

public class SdkInfo {
    private static Activity activity;

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static Activity getActivity() {
        return activity;
    }
}
