/*
 * Checks the guards in front of the account flows without completing them: the register button's
 * enable rule, the argument checks of CaptchaDialog.Builder.create, the handling of a short or
 * wrong image code, and the reset screen's password match and launch check. It reuses type and
 * click from AccountJobsTest and, like that class, starts TestServer before each test and drains
 * the main looper after it.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import static cc.telnero.mhgou.miaohuigou.activity.user.AccountJobsTest.click;
import static cc.telnero.mhgou.miaohuigou.activity.user.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.TestServer;
import cc.telnero.mhgou.miaohuigou.widget.CaptchaDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the account jobs rest on: input gates and the captcha dialog's checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    @After
    public void flushMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerButtonNeedsPhone11Code4Password6AndAgreement() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        CheckBox agree = reg.findViewById(R.id.cb_xieyi);
        // Disabled while empty, and three valid fields alone still leave it disabled until the
        // agreement box is checked.
        assertFalse(reg.findViewById(R.id.btn_reg).isEnabled());
        type(reg, R.id.et_phone, "13912345678");
        type(reg, R.id.et_sms_code, "1234");
        type(reg, R.id.et_pwd, "abcdef");
        assertFalse(reg.findViewById(R.id.btn_reg).isEnabled());
        agree.setChecked(true);
        assertTrue(reg.findViewById(R.id.btn_reg).isEnabled());
        // Each row breaks one rule by a single character, a 10-digit phone, a 3-digit code or a
        // 5-letter password, while the other two fields stay valid; the assertion message names
        // the failing row.
        String[][] bad = {{"1391234567", "1234", "abcdef"}, {"13912345678", "123", "abcdef"},
                {"13912345678", "1234", "abcde"}};
        for (String[] in : bad) {
            type(reg, R.id.et_phone, in[0]);
            type(reg, R.id.et_sms_code, in[1]);
            type(reg, R.id.et_pwd, in[2]);
            assertFalse(in[0] + " " + in[1] + " " + in[2], reg.findViewById(R.id.btn_reg).isEnabled());
        }
        // The last row left only the password short, so restoring it re-enables the button, and
        // unchecking the agreement disables it again.
        type(reg, R.id.et_pwd, "abcdef");
        assertTrue(reg.findViewById(R.id.btn_reg).isEnabled());
        agree.setChecked(false);
        assertFalse(reg.findViewById(R.id.btn_reg).isEnabled());
    }

    /**
     * Passes only when create throws IllegalArgumentException with exactly this message; a create
     * that succeeds fails the test, naming the phone and kind.
     */
    private static void assertRefused(RegisterActivity reg, String phone, int kind, String message) {
        try {
            new CaptchaDialog.Builder(reg).setPhone(phone).setType(kind).create();
            fail(phone + "/" + kind);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void captchaDialogChecksPhoneThenType() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The phone is checked before the type: a null or blank phone gives the phone message even
        // with type 3, and only with a valid phone do types 0 and 3 give the type message.
        assertRefused(reg, null, 1, "号码参数不能为空");
        assertRefused(reg, "  ", 2, "号码参数不能为空");
        assertRefused(reg, null, 3, "号码参数不能为空");
        assertRefused(reg, "13912345678", 0, "验证码类型(TYPE)设置不正确!!");
        assertRefused(reg, "13912345678", 3, "验证码类型(TYPE)设置不正确!!");
        // A 10-digit phone is refused by the screen itself, before any dialog is created.
        type(reg, R.id.et_phone, "1391234567");
        click(reg, R.id.tv_get_code);
        assertTrue(ShadowToast.showedToast("手机号长度不正确"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void captchaCodeTooShortOrWrong() throws Exception {
        String phone = TestServer.newPhone();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.tv_get_code);
        Dialog d = ShadowDialog.getLatestDialog();
        TestServer.waitFor(() -> !TestServer.codes(phone).isNull("captcha"));
        String first = TestServer.codes(phone).getString("captcha");
        EditText code = d.findViewById(R.id.et_code);
        // A 3-character code is refused locally, and the server's captcha for the phone is left
        // unchanged.
        code.setText("123");
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(ShadowToast.showedToast("验证码长度不对"));
        assertEquals(first, TestServer.codes(phone).getString("captcha"));

        // Picks a 4-digit code that differs from the real one: 0000, or 1111 when the real code is
        // 0000.
        code.setText(first.equals("0000") ? "1111" : "0000");
        d.findViewById(R.id.btn_ok).performClick();
        TestServer.waitFor(() -> ShadowToast.showedToast("图形验证码错误"));
        TestServer.waitFor(() -> !TestServer.codes(phone).isNull("captcha"));
        // After the refusal the dialog stays open for another try, no SMS code was issued, and the
        // get-code button stays enabled with no countdown.
        assertTrue(d.isShowing());
        assertTrue(TestServer.codes(phone).isNull("sms"));
        assertTrue(reg.findViewById(R.id.tv_get_code).isEnabled());
    }

    @Test
    public void resetPasswordRefusesMismatchAndNeedsACode() {
        // The intent carries a phone and a non-empty code, so this screen stays open.
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
                ResetPwdActivity.createIntent(RuntimeEnvironment.getApplication(), "13912345678", "123456"))
                .setup().get();
        type(reset, R.id.et_pwd, "abcdef");
        // A confirm of a different length keeps the button disabled, while a same-length mismatch
        // enables it and is refused only on click.
        type(reset, R.id.et_pwd_confirm, "abcde");
        assertFalse(reset.findViewById(R.id.btn_done).isEnabled());
        type(reset, R.id.et_pwd_confirm, "abcdeg");
        click(reset, R.id.btn_done);
        assertTrue(ShadowToast.showedToast("两次输入的密码不一致"));

        // With an empty code the screen refuses to start: it shows a toast and finishes during
        // setup.
        ResetPwdActivity bare = Robolectric.buildActivity(ResetPwdActivity.class,
                ResetPwdActivity.createIntent(RuntimeEnvironment.getApplication(), "13912345678", "")).setup().get();
        assertTrue(ShadowToast.showedToast("非法启动"));
        assertTrue(bare.isFinishing());
    }
}
