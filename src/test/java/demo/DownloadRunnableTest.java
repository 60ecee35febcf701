/*
 * Runs DownloadRunnable synchronously against a local MockWebServer and checks where the file
 * lands and how often the server is hit. A first run without storage permission writes game.zip to
 * the app cache. A second identical run makes no request and only reports the file again. Once
 * WRITE_EXTERNAL_STORAGE is granted, a run whose last argument is 2 fetches again into Download on
 * external storage.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.obnorex.merge.c.a.DownloadRunnable;
import com.obnorex.merge.c.a.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadRunnableTest {
    /**
     * "game data " is 10 characters, so the body is 3,000 characters, long enough to need more
     * than a single small read.
     */
    private static final String BODY = "game data ".repeat(300);
    private static final String MD5 = "c7f5b713d93e94bd7789012ba4c96b22";

    /**
     * Counts how many times the owner's f logged this exact path; that log line is built from the
     * owner's field e plus the name.
     */
    private static long told(File file) {
        return ShadowLog.getLogsForTag("AdSdk").stream().filter(log -> log.msg.equals("downloaded " + file.getPath())).count();
    }

    @Test
    public void downloadsOnceToTheCacheWithoutPermissionThenToDownloadWithIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // External storage must report as mounted for the final run to write under
        // Environment.getExternalStorageDirectory().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(BODY));
        server.enqueue(new MockResponse().setBody(BODY));
        // Port 0 lets the system pick a free port, and the URL is read back from the server.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/files/game.zip").toString();

        a owner = new a();
        // run() is called on the test thread, so the download has finished by the time the next
        // line checks the file.
        new DownloadRunnable(owner, url, MD5, 1).run();
        File cached = new File(main.getCacheDir(), "game.zip");
        assertEquals(BODY, Files.readString(cached.toPath()));
        // The test expects the owner's field d to reach 100 after a finished download.
        assertEquals(100, owner.d);
        assertEquals(1, told(cached));

        new DownloadRunnable(owner, url, MD5, 1).run();
        // Two responses were queued, but only one has been requested, so the second run reused the
        // cached file.
        assertEquals(1, server.getRequestCount());
        assertEquals(2, told(cached));

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new DownloadRunnable(owner, url, MD5, 2).run();
        // The new request proves the permitted run did not reuse the cached copy.
        assertEquals(2, server.getRequestCount());
        File download = new File(Environment.getExternalStorageDirectory(), "Download/game.zip");
        assertEquals(BODY, Files.readString(download.toPath()));
        server.shutdown();
    }
}
