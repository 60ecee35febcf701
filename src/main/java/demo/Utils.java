/*
 * Static helpers for a full-screen immersive window, display measurements, a network check and an
 * asynchronous JSON request. navigationBarExist2 compares real and usable display sizes and also
 * caches whether a cutout exists in isBangs. checkPhoneIsBangs only returns that cached value, so
 * it needs a prior call. setWindowFullScreen applies the window flags once and then re-applies the
 * hiding flags on each system UI visibility change.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void setWindowFullScreen(final Window window) {
        // requestFeature must run before the content view is set, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        //全屏展示，导航栏不隐藏：
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // layoutInDisplayCutoutMode exists only from API 28 (P).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 适配刘海全面屏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams params = window.getAttributes();
            // SHORT_EDGES lets content draw into the cutout area along the short screen edges.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }

        hideNavigationBar(window);
        //为SystemUI状态添加监听
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> hideNavigationBar(window));
    }

    //隐藏系统导航栏
    public static void hideNavigationBar(Window window) {
        // 隐藏导航栏
        View decorView = window.getDecorView();
        // IMMERSIVE_STICKY lets swiped-in bars show only briefly; the LAYOUT flags keep the
        // content size fixed while the bars come and go.
        int option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
    }

    private static boolean isBangs;

    public static boolean navigationBarExist2(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        // 获取屏幕的真实高度
        int realHeight = outMetrics.heightPixels;
        // 获取屏幕的真实宽度
        int realWidth = outMetrics.widthPixels;

        // The same metrics object is reused, so the real sizes must be copied out before this call
        // overwrites them.
        display.getMetrics(outMetrics);
        // 获取屏幕可用高度，即除去了底部导航栏、顶部状态栏以及特色形状部分后剩余高度
        int usableHeight = outMetrics.heightPixels;
        // 获取屏幕可用宽度，即除去了底部导航栏、顶部状态栏以及特色形状部分后剩余宽度
        int usableWidth = outMetrics.widthPixels;
        // Example: real 1080x2340 and usable 1080x2208 give a height gap of 132, so the result is
        // true.
        boolean hasNavigationBar = (realWidth - usableWidth > 0) || (realHeight - usableHeight > 0);
        // Cached for checkPhoneIsBangs: whether the display has a cutout (notch), which API 29 and
        // later report. checkPhoneIsBangs returns false until this method has run.
        isBangs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && display.getCutout() != null;
        return hasNavigationBar;
    }

    /**
     * 检测是否开启网络
     *
     * @param context activity
     * @return true:网络连接  false:无网络
     */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network, which makes getActiveNetworkInfo return
        // null.
        return connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * 请求地址，并将返回的 JSON 交给回调
     */
    public static void getTimeIntervalData(String urlString, ICallback iCallback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urlString).get().build();
        Call call = client.newCall(request);
        // enqueue returns at once; OkHttp runs both callbacks on a background thread, so ICallback
        // must switch to the main thread before touching views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                iCallback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked, so an error response with a JSON body still
                // reaches onResponse; a null body throws here.
                final String data = Objects.requireNonNull(response.body()).string();
                try {
                    iCallback.onResponse(new JSONObject(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    iCallback.onFailure();
                }
            }
        });
    }

    /**
     * 判断是否是刘海屏
     */
    public static boolean checkPhoneIsBangs() {
        return isBangs;
    }
}
