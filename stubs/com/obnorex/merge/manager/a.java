// Stand-in for the ad SDK's download registry: one shared instance that logs finished downloads.
package com.obnorex.merge.manager;

import android.util.Log;

public class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public void d(int id) {
        Log.d("AdSdk", "download " + id + " done");
    }
}
