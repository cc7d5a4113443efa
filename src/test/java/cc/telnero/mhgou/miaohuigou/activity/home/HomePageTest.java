/*
 * Drives the launcher's home tab in Robolectric against TestServer. Each test sets up server
 * state, either through the app's own ApiService or through TestServer.admin, and then builds or
 * resumes MainActivity. It then checks the order notice, the update dialog, the message badge and
 * the submitted location. Swapping the Rx IO scheduler for trampoline makes each call finish on
 * the thread that subscribes. Idling the main looper after every build or resume then applies any
 * reply posted there before an assertion reads a view.
 */
package cc.telnero.mhgou.miaohuigou.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.TestServer;
import cc.telnero.mhgou.miaohuigou.activity.MainActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.MyMessageActivity;
import cc.telnero.mhgou.miaohuigou.common.ApiService;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.widget.UpdateDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home tab's replies. Calls run on the calling thread here, so once the main looper is idle
 * every reply has been shown, and a view that stays hidden can be told from a late reply.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void startServer() {
        TestServer.start();
        // Every Schedulers.io() lookup now yields trampoline until reset in flushMainLooper, so
        // subscribeOn(io) work completes inside the subscribing call instead of on a pool thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Location permission is granted up front so the launcher's location path is allowed in
        // every test, including the one that expects a submitted address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void flushMainLooper() {
        // Drains work a test left posted before the scheduler hook is removed, so that work still
        // runs under trampoline.
        shadowOf(Looper.getMainLooper()).idle();
        // Restores the default schedulers so the trampoline handler does not carry into other test
        // classes in the same run.
        RxJavaPlugins.reset();
    }

    /**
     * Builds a fresh MainActivity through create, start and resume, then idles so replies posted
     * to the main thread are already on screen when the caller looks. Each call yields a new
     * activity.
     */
    private static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Leaves the launcher and returns to it. Pause then resume, and idle so whatever the resume
     * posts is applied before the caller asserts.
     */
    private static void comeBack(ActivityController<MainActivity> home) {
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The notice starts hidden for a new user. After identity, bank card and product submissions
     * it must be visible on the next return to the page.
     */
    @Test
    public void anOrderUnderWayShowsTheNotice() throws Exception {
        String phone = TestServer.loggedInUser();
        ActivityController<MainActivity> home = home();
        View notice = home.get().findViewById(R.id.tv_empty);
        assertEquals(View.GONE, notice.getVisibility());

        ApiService api = RetrofitClient.getInstance().getApiService();
        // Request envelope every API call takes: client, the saved session token and a dynamic
        // payload. Callers append the payload and close both objects with "}}".
        String envelope = "{\"client\":\"android\",\"token\":\"" + SessionManager.getInstance().getToken() + "\",\"dynamic\":";
        String person = "\"name\":\"张三\",\"truename\":\"张三\",\"cardno\":\"440106199001011234\"";
        // blockingFirst waits for each reply, so all three submissions are on the server before
        // comeBack asks for the page again.
        api.submitIdentity(json(envelope + "{" + person + "}}")).blockingFirst();
        api.submitBankCert(json(envelope + "{" + person + ",\"bankid\":1,\"provinceid\":440000,\"openbankname\":\"天河支行\","
                + "\"bankno\":\"6222020000000000\",\"mobile\":\"" + phone + "\"}}")).blockingFirst();
        api.submitProductInfo(json(envelope + "{\"pid\":1}}")).blockingFirst();
        comeBack(home);
        assertEquals(View.VISIBLE, notice.getVisibility());
    }

    /**
     * Checks both update modes: with force=0 cancel dismisses the dialog; with force=1 cancel is
     * hidden and confirm opens the download page. The finally block clears the offered update so
     * later launches in other tests see no dialog.
     */
    @Test
    public void anOfferedUpdateShowsTheDialogAndForceHidesCancel() throws Exception {
        try {
            // The notes hold markup, a '#', a comma and a '%'. These only reach the WebView
            // unchanged if the admin query is URL-encoded and the app passes the text through as
            // is.
            String notes = "<p>修复 #12，提速 50%</p>";
            TestServer.admin("update?force=0&content=" + URLEncoder.encode(notes, "UTF-8"));
            home();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_title_custom_dialog)).getText().toString());
            assertEquals(notes, shadowOf((WebView) dialog.findViewById(R.id.wv_update)).getLastLoadDataWithBaseURL().data);
            dialog.findViewById(R.id.tv_cancel_custom_dialog).performClick();
            assertFalse(dialog.isShowing());

            TestServer.admin("update?force=1");
            // A second launch is needed because the dialog is shown when the launcher starts, not
            // when the admin setting changes.
            MainActivity activity = home().get();
            dialog = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel_custom_dialog).getVisibility());
            dialog.findViewById(R.id.tv_confirm_custom_dialog).performClick();
            Intent download = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("/page/download", download.getData().getPath());
        } finally {
            TestServer.admin("update?clear=1");
        }
    }

    /**
     * The badge is visible for a new logged-in user. Opening the message screen it starts and
     * returning hides it. A new message sent by the operator shows it again on the next return.
     */
    @Test
    public void theNewestMessageIsComparedWithTheReadOneAndItsBadgeOpensMessages() throws Exception {
        String phone = TestServer.loggedInUser();
        ActivityController<MainActivity> home = home();
        View badge = home.get().findViewById(R.id.tv_msg_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        Intent messages = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), messages.getComponent().getClassName());
        // Setting up MyMessageActivity with the very intent the badge started is what clears the
        // badge when the launcher resumes.
        Robolectric.buildActivity(MyMessageActivity.class, messages).setup();
        comeBack(home);
        assertEquals(View.GONE, badge.getVisibility());

        TestServer.admin("message?mobile=" + phone + "&title=notice");
        comeBack(home);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    @Config(shadows = NanshanGeocoder.class)
    public void theLastKnownLocationIsNamedAndSubmitted() throws Exception {
        String phone = TestServer.loggedInUser();
        // The GPS last known location is set before home() so the launcher finds it during
        // startup.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.93);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        home();

        // The admin state lists all users; the loop keeps the address of the entry whose Mobile
        // matches this test's phone.
        JSONArray users = new JSONObject(TestServer.admin("state").getString("data")).getJSONArray("users");
        JSONObject address = null;
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("Mobile").equals(phone)) {
                address = users.getJSONObject(i).getJSONObject("address");
            }
        }
        assertEquals("广东省|深圳市|南山区|科技园", address.getString("provicename") + "|" + address.getString("cityname")
                + "|" + address.getString("disname") + "|" + address.getString("address"));
        // Longitude 113.93 must be stored as jd and latitude 22.54 as wd, compared within 1e-9.
        assertEquals(113.93, address.getDouble("jd"), 1e-9);
        assertEquals(22.54, address.getDouble("wd"), 1e-9);
    }

    /** The device's geocoder: every place is in Nanshan. */
    @Implements(Geocoder.class)
    public static class NanshanGeocoder {
        /**
         * Ignores the coordinates and maxResults and always returns one Address. The location test
         * therefore gets the same place names whatever position it sets.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setSubLocality("南山区");
            address.setAddressLine(0, "科技园");
            return Collections.singletonList(address);
        }
    }

    /**
     * JSON request body for the ApiService calls above, built with the okhttp3 create(MediaType,
     * String) form.
     */
    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json"), text);
    }
}
