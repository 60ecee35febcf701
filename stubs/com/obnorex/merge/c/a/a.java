// Stand-in for the ad SDK's download manager that owns a DownloadRunnable: the folder, the
// progress and the stop flag, and a finished file, which it logs.
package com.obnorex.merge.c.a;

import android.util.Log;

import java.io.File;

public class a {
    /** the name of the file being downloaded, "" when none */
    public static String downloadingName = "";
    /** the download folder */
    public String e;
    /** progress in percent */
    public int d;
    /** set to stop the download */
    public boolean f;

    public void f(String name) {
        Log.d("AdSdk", "downloaded " + new File(e, name).getPath());
    }
}
