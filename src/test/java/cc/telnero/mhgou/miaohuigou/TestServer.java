/*
 * Starts the local API server once per JVM and gives tests ways to reach it both as the app and as
 * an operator. start reads the port from the app's api_base_url string and must run before the
 * other helpers, because get builds every URL from that port. waitFor pumps the main looper so
 * replies from the app's background threads are delivered. loggedInUser chains the register and
 * login calls through the app's own ApiService, reading codes from the operator endpoint in
 * between. It leaves the session in SessionManager for the code under test.
 */
package cc.telnero.mhgou.miaohuigou;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.security.TokenSigner;
import cc.telnero.mhgou.miaohuigou.bean.LoginBean;
import cc.telnero.mhgou.miaohuigou.bean.TimeStamp;
import cc.telnero.mhgou.miaohuigou.common.ApiService;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

import apiserver.ApiServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in API server for the tests, started once in-process on the port that the app's
 * api_base_url setting names, and the waits that let the app's io-thread replies reach the main looper.
 */
public final class TestServer {
    /** The password of the users that {@link #loggedInUser()} makes. */
    public static final String PASSWORD = "secret123";
    /**
     * Seeded from the clock's last six digits, so separate JVM runs start at different numbers;
     * the atomic increment gives each call in this JVM its own value.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));
    /**
     * Zero until start has run; every URL that get builds uses it.
     */
    private static int port;

    private TestServer() {
    }

    /** Starts the server unless this JVM already runs it (another sandbox may have started it). */
    public static synchronized void start() {
        if (port == 0) {
            port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
            try {
                ApiServer.start(port);
            } catch (UncheckedIOException alreadyListening) {
                // a server of this JVM holds the port already
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The looper is idled before the check, so a condition met by already-queued work returns
        // at once; after the five-second deadline the condition still gets one last check before
        // the AssertionError.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            // The short sleep lets background threads make progress between drains of the main
            // looper.
            Thread.sleep(10);
        }
    }

    /** A phone number that no user of this server has yet. */
    public static String newPhone() {
        // The counter is padded to eight digits, so a counter of 123457 gives 13900123457, eleven
        // characters while the counter stays below 100000000.
        return "139" + String.format("%08d", PHONES.incrementAndGet());
    }

    /** The captcha and SMS codes that the server issued for the phone (the operator's view). */
    public static JSONObject codes(String phone) throws Exception {
        // The operator reply carries its payload as a JSON string in data, hence the second parse;
        // the result has the captcha and sms keys used below.
        return new JSONObject(admin("codes?mobile=" + phone).getString("data"));
    }

    /**
     * Registers a new user through the API calls that the register screen makes, then logs in as the
     * login screen does and keeps the session; returns the phone.
     */
    public static String loggedInUser() throws Exception {
        String phone = newPhone();
        // Every call below waits with blockingFirst, so the steps run strictly in order on the
        // calling thread.
        ApiService api = RetrofitClient.getInstance().getApiService();
        get("Tool/PicCode?mobile=" + phone);
        // The captcha read back for this phone is answered with type 1 before register reads the
        // sms code.
        api.verifyCaptcha(body("{\"client\":\"android\",\"dynamic\":{\"mobile\":\"" + phone + "\",\"code\":\""
                + codes(phone).getString("captcha") + "\",\"type\":\"1\"}}")).blockingFirst();
        TimeStamp.ModelBean t = api.getTimeStamp("android", "cc.telnero.jshq", "1.1").blockingFirst().getModel();
        api.register(body("{\"client\":\"android\",\"dynamic\":{\"ticksid\":\"" + t.getID() + "\",\"ticks\":\"" + t.getVal()
                + "\",\"code\":\"" + codes(phone).getString("sms") + "\",\"mobile\":\"" + phone + "\",\"pwd\":\"" + PASSWORD + "\"}}"))
                .blockingFirst();
        // Login takes a fresh timestamp instead of reusing the one sent with register.
        t = api.getTimeStamp("android", "cc.telnero.jshq", "1.1").blockingFirst().getModel();
        // The token is signed over phone, password and the timestamp's id and value, and the same
        // id and value also go in dynamic.
        LoginBean login = api.login(body("{\"client\":\"android\",\"token\":\""
                + TokenSigner.sign(phone, PASSWORD, "" + t.getID(), t.getVal()) + "\",\"dynamic\":{\"ticksid\":\"" + t.getID()
                + "\",\"ticks\":\"" + t.getVal() + "\",\"mobile\":\"" + phone + "\",\"pwd\":\"" + PASSWORD + "\"}}")).blockingFirst();
        JSONObject data = new JSONObject(login.getData());
        // The token and uid from the login reply are saved so later calls and screens act as this
        // user.
        SessionManager.getInstance().saveUserInfo(phone, data.getString("token"), data.getString("uid"));
        return phone;
    }

    private static RequestBody body(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    /** An operator call (/admin/...), returning the reply's JSON. */
    public static JSONObject admin(String pathAndQuery) throws Exception {
        return new JSONObject(get("admin/" + pathAndQuery));
    }

    private static String get(String pathAndQuery) throws Exception {
        // A non-2xx reply makes getInputStream throw, so operator failures surface as an
        // IOException in the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Chunks of up to 4096 bytes are gathered and decoded as UTF-8 only at the end, so
            // multi-byte characters are never split across reads.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
