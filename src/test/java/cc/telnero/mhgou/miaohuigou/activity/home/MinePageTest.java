/*
 * Exercises the launcher's mine tab. mineTab builds MainActivity and switches to the tab, and
 * tapRow clicks a row of its ListView. opened then reads which screen that started, consuming the
 * intent. The tests cover rows that ask for login while logged out, and the name that appears
 * after logging in. They also cover the server's nickname and avatar with each row's screen, and a
 * refused token that ends the session. With no scheduler override here, replies arrive later, so
 * assertions on them go through TestServer.waitFor.
 */
package cc.telnero.mhgou.miaohuigou.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.TestServer;
import cc.telnero.mhgou.miaohuigou.activity.MainActivity;
import cc.telnero.mhgou.miaohuigou.activity.SettingActivity;
import cc.telnero.mhgou.miaohuigou.activity.certification.AllCertListActivity;
import cc.telnero.mhgou.miaohuigou.activity.loan.RecycleRecordActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.FeedbackActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.HelpCenterActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.LoginActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.UserInfoActivity;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab (MineFragment) of the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

    @Before
    public void startServer() {
        TestServer.start();
        // no location prompt between the screens the page opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void flushMainLooper() {
        // Runs work still posted on the main looper so it does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity mineTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher opens on another tab; the click switches to the mine tab and the idle
        // applies the switch.
        activity.findViewById(R.id.tv_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String opened(Activity activity) {
        // Consumes the next started intent, so a second call sees the one after it. With nothing
        // started, getNextStartedActivity gives null and this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void tapRow(MainActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.lv_operate)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedOutRowsAskForLoginAndTheLoginBroadcastShowsTheName() throws Exception {
        // The account is created on the server and then only the local session is cleared. The
        // page shows logged-out, yet the phone and password can still log in at the end.
        final String phone = TestServer.loggedInUser();
        SessionManager.getInstance().clearUserInfo();
        MainActivity activity = mineTab();
        final TextView name = activity.findViewById(R.id.tv_username);
        assertEquals("点击登录", name.getText().toString());
        // Rows 0, 1, 2 and 5 each need a login: a dialog with the login title appears and its
        // confirm opens LoginActivity. Row 4 opens the help screen without one.
        for (int row : new int[]{0, 1, 2, 5}) {
            tapRow(activity, row);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("需要登录", ((TextView) dialog.findViewById(R.id.tv_title_custom_dialog)).getText().toString());
            dialog.findViewById(R.id.tv_confirm_custom_dialog).performClick();
            assertEquals(LoginActivity.class.getName(), opened(activity));
        }
        tapRow(activity, 4);
        assertEquals(HelpCenterActivity.class.getName(), opened(activity));

        name.performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(TestServer.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The name shows the phone masked: first three digits, four stars, then everything from
        // index 7. An 11-digit number keeps its last four. waitFor is needed because the login
        // reply and the page update arrive asynchronously.
        TestServer.waitFor(() -> name.getText().toString().equals(phone.substring(0, 3) + "****" + phone.substring(7)));
    }

    @Test
    public void loggedInPageShowsTheServersNameAndAvatarAndOpensEachScreen() throws Exception {
        TestServer.loggedInUser();
        // the banner picture under an address of its own: two loads of one address at once can lose one in Glide
        String head = RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "img/banner1.png?avatar";
        String envelope = "{\"client\":\"android\",\"token\":\"" + SessionManager.getInstance().getToken() + "\",\"dynamic\":";
        // Both calls block, so the nickname and avatar are on the server before mineTab loads the
        // page.
        RetrofitClient.getInstance().getApiService().updateUserInfo(json(envelope + "{\"nickname\":\"小明\"}}")).blockingFirst();
        RetrofitClient.getInstance().getApiService().setAvatar(json(envelope + "{\"head\":\"" + head + "\"}}")).blockingFirst();
        MainActivity activity = mineTab();
        final TextView name = activity.findViewById(R.id.tv_username);
        final ImageView avatar = activity.findViewById(R.id.iv_mine_avatar);
        // the banner picture is wide; the avatar placeholder is square
        TestServer.waitFor(() -> name.getText().toString().equals("小明")
                && avatar.getDrawable().getIntrinsicWidth() > 2 * avatar.getDrawable().getIntrinsicHeight());

        // One class per row in ListView order. Row 3 is tapped but opens no screen, so its slot is
        // null and the nothing-started check follows the loop.
        Class<?>[] screens = {UserInfoActivity.class, RecycleRecordActivity.class, AllCertListActivity.class, null,
                HelpCenterActivity.class, FeedbackActivity.class};
        for (int row = 0; row < screens.length; row++) {
            tapRow(activity, row);
            if (screens[row] != null) {
                assertEquals(screens[row].getName(), opened(activity));
            }
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), opened(activity));
    }

    @Test
    public void aRefusedTokenClearsTheSessionAndOpensLogin() throws Exception {
        // A session saved locally with a token the server never issued. Loading the page must end
        // with the session cleared, LoginActivity started and the expired-login toast.
        SessionManager.getInstance().saveUserInfo(TestServer.newPhone(), "token-the-server-never-gave", "1");
        MainActivity activity = mineTab();
        TestServer.waitFor(() -> !SessionManager.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), opened(activity));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json"), text);
    }
}
