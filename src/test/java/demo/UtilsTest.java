/*
 * Checks two Utils helpers: isOpenNetwork against Robolectric's connectivity shadow, and
 * getTimeIntervalData against a local MockWebServer. The fetch helper turns the asynchronous
 * ICallback into a blocking result the test can compare.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void networkIsOpenOnlyWhenConnected() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric starts with a connected active network, so this is true without any setup.
        assertTrue(Utils.isOpenNetwork(context));
        // No active network at all must count as closed.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(Utils.isOpenNetwork(context));
    }

    /**
     * Completes a future with the JSON or with the string "failure". get waits for whichever
     * thread calls back, and a callback that never fires ends in a TimeoutException after 10 s
     * instead of hanging.
     */
    private static Object fetch(String url) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        Utils.getTimeIntervalData(url, new ICallback() {
            @Override
            public void onFailure() {
                result.complete("failure");
            }

            @Override
            public void onResponse(JSONObject data) {
                result.complete(data);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void fetchHandsTheParsedJsonOnOrFailsWhenNotJsonOrUnreachable() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"paramValue\":30}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/interval").toString();
        assertEquals(30, ((JSONObject) fetch(url)).getInt("paramValue"));
        // Both the 500 status and the HTML body would justify onFailure; the test does not tell
        // the two apart.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<html>Server Error</html>"));
        assertEquals("failure", fetch(url));
        // After shutdown the port refuses connections, so the third fetch covers an unreachable
        // server.
        server.shutdown();
        assertEquals("failure", fetch(url));
    }
}
