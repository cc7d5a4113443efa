/*
 * Drives each account screen end to end under Robolectric: a test builds an activity, types into
 * its fields and clicks its views, then polls TestServer until a toast, a dialog, a started intent
 * or a server record shows the outcome. The static helpers are shared with AccountRulesTest, so
 * their behaviour is a contract for both classes. Every test starts the server first and drains
 * the main looper afterwards. Robolectric records started activities rather than launching them,
 * so a screen reached by intent is rebuilt from the captured intent through open.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.TestServer;
import cc.telnero.mhgou.miaohuigou.activity.MainActivity;
import cc.telnero.mhgou.miaohuigou.activity.MyWebViewActivity;
import cc.telnero.mhgou.miaohuigou.activity.SettingActivity;
import cc.telnero.mhgou.miaohuigou.bean.MyMessage;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, each from its screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void startServer() {
        // Runs before every test, since each test takes its phone, session and codes from
        // TestServer.
        TestServer.start();
    }

    @After
    public void flushMainLooper() {
        // Runs main-thread work still queued when a test ends, so posted callbacks execute inside
        // this test rather than after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast fails with ClassCastException if the id is not an EditText; setText still fires the
     * field's text watchers, so screens that gate buttons on input react at once.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // Idling first applies pending posts from earlier typing or replies, so the click meets
        // the view in its current state.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    static void toast(String text) throws Exception {
        // Polls until a toast with exactly this text has been shown, for results that arrive after
        // a server round trip; showedToast looks at every toast shown so far, so an earlier toast
        // with the same text also satisfies it.
        TestServer.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Opens the captcha dialog of a screen and types the image code that the server drew for the phone. */
    static void passCaptcha(Activity a, String phone) throws Exception {
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_get_code);
        // The dialog is read straight after the click, so the screen must show it synchronously;
        // only the image code arrives later.
        Dialog d = ShadowDialog.getLatestDialog();
        // The JSON from codes(phone) has a null captcha field until the image has been requested,
        // so this waits for the request to reach the server.
        TestServer.waitFor(() -> !TestServer.codes(phone).isNull("captcha"));
        ((EditText) d.findViewById(R.id.et_code)).setText(TestServer.codes(phone).getString("captcha"));
        d.findViewById(R.id.btn_ok).performClick();
        // The SMS-sent toast confirms the server accepted the image code, after which the dialog
        // must be closed.
        toast("短信验证码已发送");
        assertFalse(d.isShowing());
    }

    static Intent started(Activity from) throws Exception {
        // peek leaves the intent queued while polling; the following get removes it, so each
        // started intent can be taken only once.
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        Intent next = started(from);
        // Checking the target class first makes a wrong navigation fail here rather than as a cast
        // or missing-view error later.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The captured intent is passed on so the new screen sees the extras its caller put in it;
        // setup runs it through create, start and resume.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * works picks the expected result: true waits for the login screen to finish, false waits for
     * the wrong-password toast. A fresh LoginActivity is built on every call, so it can be called
     * twice to compare an old and a new password.
     */
    static void logIn(String phone, String pwd, boolean works) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        click(login, R.id.btn_login);
        if (works) {
            TestServer.waitFor(login::isFinishing);
        } else {
            toast("密码错误");
        }
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // A phone the server has not registered, so registration can succeed.
        String phone = TestServer.newPhone();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        passCaptcha(reg, phone);
        TextView getCode = reg.findViewById(R.id.tv_get_code);
        // A sent SMS starts a countdown on the disabled button: idling one second moves it from
        // 60s to 59s, and a further 60 seconds, 61 in total, passes its end and restores the label
        // and enabled state.
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        click(reg, R.id.tv_user_protocol);
        MyWebViewActivity web = open(reg, MyWebViewActivity.class);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The agreement page is loaded as data rather than from a URL, so the check reads the last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data
                .contains("用户服务协议"));

        String sms = TestServer.codes(phone).getString("sms");
        // Builds a wrong code of the same length by changing only the first digit: 5821 becomes
        // 1821 and 1821 becomes 2821, so it always differs and still passes any length gate.
        type(reg, R.id.et_sms_code, (sms.charAt(0) == '1' ? "2" : "1") + sms.substring(1));
        type(reg, R.id.et_pwd, TestServer.PASSWORD);
        ((CheckBox) reg.findViewById(R.id.cb_xieyi)).setChecked(true);
        click(reg, R.id.btn_reg);
        toast("短信验证码错误");
        type(reg, R.id.et_sms_code, sms);
        click(reg, R.id.btn_reg);
        // A correct code finishes the register screen; the success toast is shown by then, so a
        // plain check follows.
        TestServer.waitFor(reg::isFinishing);
        assertTrue(ShadowToast.showedToast("注册成功,现在登录吧"));

        // AtomicBoolean lets the anonymous receiver set a flag that the polling lambda later
        // reads.
        AtomicBoolean broadcast = new AtomicBoolean();
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(true);
            }
        }, new IntentFilter("login_succeed"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, TestServer.PASSWORD + "x");
        click(login, R.id.btn_login);
        toast("密码错误");
        // A refused login must leave no session behind.
        assertFalse(SessionManager.getInstance().isLoggedIn());
        type(login, R.id.et_pwd, TestServer.PASSWORD);
        click(login, R.id.btn_login);
        TestServer.waitFor(login::isFinishing);
        // Waited for on its own, since the screen finishing does not by itself prove the
        // login_succeed broadcast was sent.
        TestServer.waitFor(broadcast::get);
        assertTrue(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
        // The account stays registered on the server while the local session is cleared, so the
        // login screen starts logged out.
        String phone = TestServer.loggedInUser();
        SessionManager.getInstance().clearUserInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgot_pwd);
        ForgotPwdActivity forgot = open(login, ForgotPwdActivity.class);
        passCaptcha(forgot, phone);
        type(forgot, R.id.et_sms_code, TestServer.codes(phone).getString("sms"));
        click(forgot, R.id.btn_next);
        ResetPwdActivity reset = open(forgot, ResetPwdActivity.class);
        type(reset, R.id.et_pwd, "newpass1");
        type(reset, R.id.et_pwd_confirm, "newpass1");
        click(reset, R.id.btn_done);
        // The success dialog appears after a server reply, so this polls until the latest dialog
        // carries the custom title view.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title_custom_dialog) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("重置成功", ((TextView) done.findViewById(R.id.tv_title_custom_dialog)).getText().toString());
        done.findViewById(R.id.tv_confirm_custom_dialog).performClick();
        // Confirming the success dialog must finish the reset screen.
        assertTrue(reset.isFinishing());
        // The old password must now fail and the new one work, proving the server stored the
        // change.
        logIn(phone, TestServer.PASSWORD, false);
        logIn(phone, "newpass1", true);
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        String phone = TestServer.loggedInUser();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.ll_update_pwd);
        UpdatePwdActivity update = open(setting, UpdatePwdActivity.class);
        // The current password is the one TestServer gives every account.
        type(update, R.id.et_pwd_old, TestServer.PASSWORD);
        type(update, R.id.et_pwd_new, "changed1");
        type(update, R.id.et_pwd_new_confirm, "changed1");
        click(update, R.id.btn_save);
        TestServer.waitFor(update::isFinishing);
        assertTrue(ShadowToast.showedToast("密码修改成功"));
        // As with a reset, the old password is refused and the changed one accepted.
        logIn(phone, TestServer.PASSWORD, false);
        logIn(phone, "changed1", true);
    }

    @Test
    public void settingsAboutAndLogOut() throws Exception {
        // Only the session is needed here, not the phone.
        TestServer.loggedInUser();
        // Else the home screen's location request stays among the started activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The controller is kept so the home screen can later be paused and resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.tv_tab_mine);
        TextView name = main.get().findViewById(R.id.tv_username);
        // The name shows a masked phone once the profile has loaded, so the asterisks mark the
        // logged-in display.
        TestServer.waitFor(() -> name.getText().toString().contains("****"));
        click(main.get(), R.id.iv_setting);
        SettingActivity setting = open(main.get(), SettingActivity.class);

        click(setting, R.id.ll_about);
        AboutActivity about = open(setting, AboutActivity.class);
        TestServer.waitFor(() -> ((TextView) about.findViewById(R.id.tv_about)).getText().toString().contains("二手手机估价"));
        click(about, R.id.tv_user_agreement);
        // The agreement travels as HTML inside the url extra, so its heading is searched in the
        // extra itself.
        assertTrue(started(about).getStringExtra("url").contains("<h3>使用协议</h3>"));

        // Logging out must finish the settings screen; the home screen is then paused and resumed
        // before its name is read again.
        click(setting, R.id.btn_logout);
        assertTrue(setting.isFinishing());
        main.pause().resume();
        // After logout the tab shows the login prompt in place of the user's name.
        assertEquals("点击登录", name.getText().toString());
    }

    @Test
    public void profileNicknameSexAndAvatar() throws Exception {
        TestServer.loggedInUser();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView nick = info.findViewById(R.id.tv_nickname);
        TestServer.waitFor(() -> nick.getText().toString().contains("****"));
        click(info, R.id.ll_update_nickname);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("小明");
        input.findViewById(R.id.tv_confirm_custom_dialog).performClick();
        // The nickname updates only after the server replies, hence the wait.
        TestServer.waitFor(() -> nick.getText().toString().equals("小明"));
        click(info, R.id.ll_update_sex);
        // Clicking the dialog's cancel-side button sets the sex to 女, as the next wait checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_custom_dialog).performClick();
        TestServer.waitFor(() -> ((TextView) info.findViewById(R.id.tv_sex)).getText().toString().equals("女"));

        // Granted first, since the test expects the click to start a pick intent straight away.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.ll_update_head_img);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A content URI is returned as the picked image, and the screen must answer with a crop
        // intent.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // An 8 by 8 image of the single colour 0xFF12AB34 is written as lossless PNG to the crop
        // intent's output path, so the reloaded avatar can be recognised from one pixel.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF12AB34);
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        toast("头像已更新");

        // A fresh screen loads everything from the server again, so matching nickname, sex and
        // avatar prove the changes were stored, not only shown.
        UserInfoActivity reload = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestServer.waitFor(() -> ((TextView) reload.findViewById(R.id.tv_nickname)).getText().toString().equals("小明"));
        assertEquals("女", ((TextView) reload.findViewById(R.id.tv_sex)).getText().toString());
        ImageView avatar = reload.findViewById(R.id.iv_avatar);
        // Any pixel would do, since the whole image is one colour; the wait covers the avatar
        // download.
        TestServer.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(1, 1) == 0xFF12AB34);
    }

    @Test
    public void messagesListedAndNewestMarkedRead() throws Exception {
        String phone = TestServer.loggedInUser();
        // Adds one message through the admin call; the box must then list three, so the account
        // starts with two.
        TestServer.admin("message?mobile=" + phone + "&title=Newest&content=Hello");
        MyMessageActivity box = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        ListView list = box.findViewById(R.id.lv_msg);
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Newest", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Hello", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The time text must begin with a four-digit year.
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-.*"));
        int newest = ((MyMessage) list.getAdapter().getItem(0)).getID();
        // Rows run newest first by ID, and opening the box stores the newest ID in the session as
        // the last one read.
        assertTrue(newest > ((MyMessage) list.getAdapter().getItem(1)).getID());
        assertEquals(newest, SessionManager.getInstance().getMsgId());
    }

    @Test
    public void customerServiceInfoDialCopyAndQq() throws Exception {
        TestServer.loggedInUser();
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        TextView qq = service.findViewById(R.id.tv_qq);
        // The QQ row is shown only once the service info has loaded, so its visibility marks the
        // reply.
        TestServer.waitFor(() -> qq.isShown());
        assertEquals("点击联系客服QQ", qq.getText().toString());
        assertEquals("example-kefu", ((TextView) service.findViewById(R.id.tv_weixin_id)).getText().toString());
        assertEquals("400-000-0000", ((TextView) service.findViewById(R.id.tv_tel)).getText().toString());
        ImageView qr = service.findViewById(R.id.iv_weixin_qr);
        // The WeChat QR image loads separately, so it is waited for on its own.
        TestServer.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);

        click(service, R.id.ll_dial);
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        click(service, R.id.ll_copy_weixin_to_clipboard);
        ClipboardManager clip = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy puts the WeChat ID as the first clip item and confirms with a toast.
        assertEquals("example-kefu", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast("复制成功"));
        click(service, R.id.tv_qq);
        // With no QQ package installed the click only shows a toast.
        assertTrue(ShadowToast.showedToast("本机未安装QQ应用"));
        // A minimal package with this name makes the package manager report QQ installed, so the
        // second click starts the chat link carrying the service's uin.
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        qqApp.applicationInfo = new ApplicationInfo();
        qqApp.applicationInfo.packageName = qqApp.packageName;
        shadowOf(service.getPackageManager()).installPackage(qqApp);
        click(service, R.id.tv_qq);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000&version=1",
                shadowOf(service).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackKeptByTheServer() throws Exception {
        String phone = TestServer.loggedInUser();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.et_feedback, "希望支持更多机型");
        click(feedback, R.id.btn_submit);
        TestServer.waitFor(feedback::isFinishing);
        assertTrue(ShadowToast.showedToast("感谢您的反馈，我们会尽快处理！"));
        // The server's state dump is raw JSON text; the match covers the start of the stored
        // record, mobile then remark, so another field order would fail.
        assertTrue(TestServer.admin("state").getString("data")
                .contains("{\"mobile\":\"" + phone + "\",\"remark\":\"希望支持更多机型\""));
    }

    @Test
    public void helpCentreCategoriesAndAPage() throws Exception {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        ListView list = help.findViewById(R.id.lv_help);
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getCount());
        assertEquals("如何赎回手机？", list.getAdapter().getItem(1));
        // With a null view, position 1 and id 1, performItemClick calls the list's item listener
        // as if the second row were tapped.
        list.performItemClick(null, 1, 1);
        Intent page = started(help);
        assertEquals("如何赎回手机？", page.getStringExtra("title"));
        // The page body travels in the url extra, so its text is searched there directly.
        assertTrue(page.getStringExtra("url").contains("结束订单并支付赎回金额"));
    }
}
