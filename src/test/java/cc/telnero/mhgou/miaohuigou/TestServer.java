package cc.telnero.mhgou.miaohuigou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * The stand-in API server for the tests, started once in-process on the port the app's
 * api_base_url names, and the waits that let the app's io-thread replies reach the main looper.
 */
public final class TestServer {
    private static boolean started;

    private TestServer() {
    }

    /** Starts the server unless this JVM already runs it (another sandbox may have started it). */
    public static synchronized void start() {
        if (!started) {
            try {
                ApiServer.start(8089);
            } catch (UncheckedIOException alreadyListening) {
                // a server of this JVM holds the port already
            }
            started = true;
        }
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /** An operator call (/admin/...), returning the reply's JSON. */
    public static JSONObject admin(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/admin/" + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
