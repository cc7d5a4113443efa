/*
 * Drives the certification screens against the local API server and checks both what they show and
 * what the server stored. Each test logs in a new user. done then moves that user forward by
 * calling the server directly with the first n entries of STEPS, and the screens read that state.
 * click and tapRow drain the main looper after a tap, and settle waits out the delayed hide of the
 * loading dialog. started and follow take the next launched screen, and user and cert read the
 * stored record through the operator endpoint.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.TestServer;
import cc.telnero.mhgou.miaohuigou.activity.MyWebViewActivity;
import cc.telnero.mhgou.miaohuigou.activity.loan.PhonePriceActivity;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

import com.authreal.api.AuthBuilder;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The certification jobs from their screens against the stand-in server, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    private static final String NAME = "张三";
    private static final String ID = "110101199001011234";
    /**
     * The required list; CHOICE is the optional list, whose rows only act once every required item
     * is done.
     */
    private static final int MUST = R.id.lv_identity_validate;
    private static final int CHOICE = R.id.lv_choosable_cert;
    /** Server calls that finish real name, the face step, member info and contacts, in that order. */
    private static final String[][] STEPS = {
            {"submitIdentity", "{\"truename\":\"" + NAME + "\",\"cardno\":\"" + ID + "\"}"},
            {"submitFaceImages", "{\"cardzmurl\":\"f\",\"cardfmurl\":\"b\",\"cardurl\":\"p\"}"},
            {"submitProfile", "{\"educationid\":1,\"occupationid\":1,\"jtprovinceid\":440000,\"gzprovinceid\":440000,"
                    + "\"jtaddress\":\"a\",\"jjtime\":\"1\",\"companyname\":\"c\",\"gzaddress\":\"g\",\"companymobile\":\"020\"}"},
            {"submitContactInfo", "[{\"name\":\"李四\",\"mobile\":\"13800000000\"}]"}};
    /**
     * Phone of this test's user, set in setUp; user finds the server's record by it.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // A new user per test keeps certification state from carrying over between tests.
        phone = TestServer.loggedInUser();
    }

    @After
    public void flushMainLooper() {
        // Runs replies still queued on the main looper before the next test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsRequiredAndOptionalItemsBehindTheRealNameGate() throws Exception {
        AllCertListActivity list = settle(Robolectric.setupActivity(AllCertListActivity.class));
        // rows renders each row as title, space, tips and a semicolon, so three required items
        // give three segments.
        assertEquals("身份认证 未认证;个人信息 未认证;联系人信息 未认证;", rows(list, MUST));
        assertEquals("银行卡认证 未认证;手机运营商认证 未认证;淘宝授权 未认证;支付宝授权 未认证;", rows(list, CHOICE));
        // Opened directly rather than from the quote screen, the list hides the get-money button.
        assertEquals(View.GONE, list.findViewById(R.id.btn_get_money).getVisibility());

        // Before real name is done, an optional row only shows a toast, while required row 1 shows
        // a dialog whose confirm leads to the real-name screen.
        tapRow(list, CHOICE, 0);
        assertEquals("必备验证项得先验证", ShadowToast.getTextOfLatestToast());
        tapRow(list, MUST, 1);
        assertEquals("实名认证", dialogText(R.id.tv_title_custom_dialog));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_custom_dialog));
        started(list, TrueNameCertActivity.class);
    }

    @Test
    public void requiredItemsOpenAfterRealNameAndOptionalOnesAfterAllRequired() throws Exception {
        // Real name and the face step are done, so the first required row shows as finished and
        // the other two open their screens.
        done(2);
        ActivityController<AllCertListActivity> c = Robolectric.buildActivity(AllCertListActivity.class).setup();
        AllCertListActivity list = settle(c.get());
        assertEquals("身份认证 已认证;个人信息 未认证;联系人信息 未认证;", rows(list, MUST));
        tapRow(list, MUST, 0);
        assertEquals("已经申请过，无需重复申请", ShadowToast.getTextOfLatestToast());
        tapRow(list, MUST, 1);
        started(list, MemberInfoActivity.class);
        tapRow(list, MUST, 2);
        started(list, SocialCertActivity.class);
        tapRow(list, CHOICE, 0);
        // With member info and contacts still open, an optional row starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());

        done(4);
        // Pausing and resuming the same controller makes the list ask the server again; waitFor
        // covers the reply arriving later.
        c.pause().resume();
        TestServer.waitFor(() -> rows(list, MUST).equals("身份认证 已认证;个人信息 已认证;联系人信息 已认证;"));
        tapRow(list, CHOICE, 0);
        started(list, BankCertActivity.class);
    }

    @Test
    public void getMoneyButtonTakesTheUserBackToTheQuotePage() throws Exception {
        // Entered from the quote screen's intent, the list shows the get-money button, disabled
        // until every required item is done.
        PhonePriceActivity quote = Robolectric.setupActivity(PhonePriceActivity.class);
        click(quote.findViewById(R.id.btn_get_money));
        ActivityController<AllCertListActivity> c =
                Robolectric.buildActivity(AllCertListActivity.class, started(quote, AllCertListActivity.class)).setup();
        AllCertListActivity list = settle(c.get());
        View money = list.findViewById(R.id.btn_get_money);
        assertEquals(View.VISIBLE, money.getVisibility());
        assertFalse(money.isEnabled());

        done(4);
        c.pause().resume();
        TestServer.waitFor(money::isEnabled);
        click(money);
        // Tapping the enabled button finishes the list, which takes the user back to the quote
        // screen.
        assertTrue(list.isFinishing());
    }

    @Test
    public void realNameThenIdCardAndFaceCertifyOnTheServer() throws Exception {
        TrueNameCertActivity name = settle(Robolectric.setupActivity(TrueNameCertActivity.class));
        // A fresh user has no held name, so the field starts empty.
        assertEquals("", text(name, R.id.et_true_name));
        type(name, R.id.et_true_name, NAME);
        type(name, R.id.et_card_no, ID);
        click(name.findViewById(R.id.btn_next));
        IDCardCertActivity card = follow(name, IDCardCertActivity.class);
        assertEquals(NAME, text(card, R.id.tv_true_name));

        // setCard decides what the card scan reports; here it matches the typed name and id, so
        // submitting certifies both real name and card on the server.
        AuthBuilder.setCard(NAME, ID);
        click(card.findViewById(R.id.btn_submit));
        // The screen finishes only after the server has answered, hence the wait.
        TestServer.waitFor(card::isFinishing);
        assertEquals("身份认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cert("TrueNameStatus"));
        assertEquals(1, cert("CardStatus"));
    }

    @Test
    public void cardItemBringsTheHeldNameAndIdWhichTheCardMustMatch() throws Exception {
        // Only real name is done, so the real-name screen opens prefilled with the held name and
        // id.
        done(1);
        AllCertListActivity list = settle(Robolectric.setupActivity(AllCertListActivity.class));
        tapRow(list, MUST, 0);
        TrueNameCertActivity name = settle(follow(list, TrueNameCertActivity.class));
        assertEquals(NAME, text(name, R.id.et_true_name));
        assertEquals(ID, text(name, R.id.et_card_no));
        click(name.findViewById(R.id.btn_next));
        IDCardCertActivity card = follow(name, IDCardCertActivity.class);

        // Three submits in turn: no card data gives the retry toast, a card whose id differs in
        // the last digit gives the failure dialog and CardStatus -1, and a matching card sets it
        // to 1.
        AuthBuilder.setCard(null, null);
        click(card.findViewById(R.id.btn_submit));
        assertEquals("验证失败，你可以点击按钮重新验证", ShadowToast.getTextOfLatestToast());
        AuthBuilder.setCard(NAME, "110101199001011235");
        click(card.findViewById(R.id.btn_submit));
        assertEquals("校验失败", dialogText(R.id.tv_title_custom_dialog));
        assertEquals(-1, cert("CardStatus"));

        AuthBuilder.setCard(NAME, ID);
        click(card.findViewById(R.id.btn_submit));
        TestServer.waitFor(card::isFinishing);
        assertEquals(1, cert("CardStatus"));
    }

    @Test
    public void bankCardIsBoundAndItsPageOpens() throws Exception {
        done(1);
        BankCertActivity bank = Robolectric.setupActivity(BankCertActivity.class);
        // The wait on bankDialog holds off the picks until the screen has built its bank picker.
        TestServer.waitFor(() -> bank.bankDialog != null);
        // The name follows the real-name state and the phone the session user.
        assertEquals(NAME, text(bank, R.id.tv_name));
        assertEquals(phone, text(bank, R.id.et_phone_num));
        click(bank.findViewById(R.id.ll_kaihu_bank));
        pick(R.id.rv_choose_list, 1);
        type(bank, R.id.et_bank_name, "天河支行");
        type(bank, R.id.et_bank_card_num, "6222020200112233445");
        click(bank.findViewById(R.id.btn_submit));
        // Bank, branch and number are filled but no area is picked, so the submit is refused with
        // a toast.
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        click(bank.findViewById(R.id.ll_kaihu_shengshi));
        pickArea(0);
        // Province 0, with its first city and county, gives this combined label.
        assertEquals("广东省广州市天河区", text(bank, R.id.tv_kaihu_shengshi));

        click(bank.findViewById(R.id.btn_submit));
        TestServer.waitFor(bank::isFinishing);
        // On success the screen finishes and opens the bank web page with the session token in its
        // url; the server keeps the bank name, county id and number asserted below.
        assertTrue(started(bank, MyWebViewActivity.class).getStringExtra("url").contains("page/bank?token="));
        JSONObject card = user().getJSONObject("bankCard");
        assertEquals("中国建设银行 440106 6222020200112233445",
                card.getString("BankName") + " " + card.getInt("DisID") + " " + card.getString("BankNo"));
    }

    @Test
    public void bankFormTakesASavedCardAndRefusesShortFields() throws Exception {
        done(1);
        // A card saved beforehand through the API is loaded by the form; the wait below ends once
        // the number field is filled.
        call("submitBankCert", "{\"name\":\"" + NAME + "\",\"cardno\":\"" + ID + "\",\"mobile\":\"" + phone + "\",\"bankid\":5,"
                + "\"provinceid\":330000,\"cityid\":330100,\"disid\":330106,\"openbankname\":\"西湖支行\",\"bankno\":\"6225880000001234\"}");
        BankCertActivity bank = Robolectric.setupActivity(BankCertActivity.class);
        TestServer.waitFor(() -> text(bank, R.id.et_bank_card_num).length() > 0);
        settle(bank);
        assertEquals("招商银行 浙江省杭州市西湖区", text(bank, R.id.tv_kaihu_bank) + " " + text(bank, R.id.tv_kaihu_shengshi));

        // A two-character branch name is refused, and so is a 10-digit card number; neither shows
        // the loading dialog, and each adds one toast, making two.
        type(bank, R.id.et_bank_name, "支行");
        click(bank.findViewById(R.id.btn_submit));
        type(bank, R.id.et_bank_name, "西湖支行");
        type(bank, R.id.et_bank_card_num, "6225880000");
        click(bank.findViewById(R.id.btn_submit));
        assertFalse(bank.getLoadingDialog().isShowing());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());

        // An 11-digit number passes the form's own check, so the request goes out with the loading
        // dialog shown, and the server's answer arrives as the third toast.
        type(bank, R.id.et_bank_card_num, "62258800000");
        click(bank.findViewById(R.id.btn_submit));
        assertTrue(bank.getLoadingDialog().isShowing());
        TestServer.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("银行卡号不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberInfoIsSubmittedFromThePickersAndFields() throws Exception {
        // Taps before the lists arrive (the screen is only created) open nothing.
        MemberInfoActivity early = Robolectric.buildActivity(MemberInfoActivity.class).create().get();
        // Each picker call must return without error although no list data exists yet.
        early.chooseEducationInfo();
        early.chooseProfession();
        early.chooseMarriageStatus();
        early.chooseLiveArea();
        early.chooseCompanyArea();

        MemberInfoActivity member = Robolectric.setupActivity(MemberInfoActivity.class);
        // A non-null marriageDialog is taken as the sign that the picker data has loaded.
        TestServer.waitFor(() -> member.marriageDialog != null);
        click(member.findViewById(R.id.ll_choose_profession));
        // Picked rows map to the stored ids asserted below: occupation row 1 becomes 2, education
        // row 3 becomes 4, and marriage row 1 becomes 1.
        pick(R.id.rv_choose_list, 1);
        click(member.findViewById(R.id.ll_choose_education));
        pick(R.id.rv_choose_list, 3);
        click(member.findViewById(R.id.ll_marriage));
        pick(R.id.rv_choose_list, 1);
        click(member.findViewById(R.id.ll_live_area));
        // Live area takes province 1 and company area province 0, each with its first city and
        // county; these give the two county ids asserted.
        pickArea(1);
        click(member.findViewById(R.id.ll_company_area));
        pickArea(0);
        type(member, R.id.et_live_address, "文三路1号");
        type(member, R.id.et_live_time, "3年");
        type(member, R.id.et_company_name, "示例公司");
        type(member, R.id.et_company_address, "天河路2号");
        type(member, R.id.et_company_phone, "020-12345678");
        click(member.findViewById(R.id.btn_submit));

        TestServer.waitFor(member::isFinishing);
        JSONObject p = user().getJSONObject("profile");
        // The six stored values are joined into one string so a single assert shows them all on
        // failure.
        assertEquals("2 4 1 330106 440106 示例公司", p.getInt("occupationid") + " " + p.getInt("educationid") + " "
                + p.getInt("isMarriage") + " " + p.getInt("jtdisid") + " " + p.getInt("gzdisid") + " " + p.getString("companyname"));
        assertEquals(1, cert("MemberInfoStatus"));
    }

    @Test
    public void socialContactsAreSentAsAJsonArray() throws Exception {
        SocialCertActivity social = Robolectric.setupActivity(SocialCertActivity.class);
        // A non-null contactDialog marks the relation choices as loaded.
        TestServer.waitFor(() -> social.contactDialog != null);
        click(social.findViewById(R.id.ll_family_relation));
        pick(R.id.rv_choose_list, 1);
        click(social.findViewById(R.id.ll_contact_relation));
        pick(R.id.rv_choose_list, 0);
        type(social, R.id.et_family_name, "王芳");
        type(social, R.id.et_family_phone, "13800000001");
        type(social, R.id.et_contact_name, "赵六");
        type(social, R.id.et_contact_phone, "13800000002");
        type(social, R.id.et_qq, "12345");
        click(social.findViewById(R.id.btn_submit));

        TestServer.waitFor(social::isFinishing);
        // The exact JSON text is compared, so key order, key names and value types must come back
        // as asserted; each typed name and phone pairs with the relation picked just before it.
        assertEquals("[{\"name\":\"王芳\",\"mobile\":\"13800000001\",\"proid\":3,\"paramid\":2,\"socialid\":0},"
                        + "{\"name\":\"赵六\",\"mobile\":\"13800000002\",\"proid\":4,\"paramid\":1,\"socialid\":0}]",
                user().getJSONArray("contacts").toString());
        assertEquals(1, cert("SocialStatus"));
    }

    @Test
    public void taobaoAndAlipayAuthoriseThroughTheSdkAndTheListReloads() throws Exception {
        // All required items are done, so the optional rows act; rows 2 and 3 authorise through
        // the SDK, and confirming each success dialog makes the list reload.
        done(4);
        AllCertListActivity list = settle(Robolectric.setupActivity(AllCertListActivity.class));
        tapRow(list, CHOICE, 2);
        TestServer.waitFor(() -> "淘宝授权成功".equals(dialogText(R.id.tv_content_custom_dialog)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_custom_dialog));
        TestServer.waitFor(() -> rows(list, CHOICE).contains("淘宝授权 已认证;支付宝授权 未认证"));

        tapRow(list, CHOICE, 3);
        TestServer.waitFor(() -> "支付宝授权成功".equals(dialogText(R.id.tv_content_custom_dialog)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_custom_dialog));
        TestServer.waitFor(() -> rows(list, CHOICE).contains("淘宝授权 已认证;支付宝授权 已认证"));
    }

    @Test
    public void mobileCheckOpensTheWebPageAtTheCertDataUrl() throws Exception {
        // Optional row 1 opens a web page at the base url plus page/mobile and the session token.
        done(4);
        AllCertListActivity list = settle(Robolectric.setupActivity(AllCertListActivity.class));
        tapRow(list, CHOICE, 1);
        Intent web = started(list, MyWebViewActivity.class);
        assertEquals("手机验证", web.getStringExtra("title"));
        assertEquals(list.getString(R.string.api_base_url) + "page/mobile?token=" + SessionManager.getInstance().getToken(),
                web.getStringExtra("url"));
    }

    /** Runs the first n of STEPS for the logged-in user. */
    private static void done(int n) throws Exception {
        // Steps run in order: done(1) covers real name only, done(2) adds the face step, and
        // done(4) all four.
        for (int i = 0; i < n; i++) {
            call(STEPS[i][0], STEPS[i][1]);
        }
    }

    private static void call(String method, String dynamic) throws Exception {
        // Posts straight to api/ plus the method name with the session token, bypassing the
        // screens; the method name labels the assertion when result is not 1.
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)
                + "api/" + method).openConnection();
        // setDoOutput makes the connection send a POST body; asking for the input stream then
        // sends it and waits for the reply.
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"client\":\"android\",\"token\":\"" + SessionManager.getInstance().getToken()
                + "\",\"dynamic\":" + dynamic + "}").getBytes(StandardCharsets.UTF_8));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole reply as one token.
            assertEquals(method, 1, new JSONObject(s.useDelimiter("\\A").next()).getInt("result"));
        }
    }

    /** This test's user in the server's state. */
    private JSONObject user() throws Exception {
        // Reads the whole server state on each call and returns the first user with this phone;
        // getJSONObject throws once the index passes the end.
        JSONArray users = new JSONObject(TestServer.admin("state").getString("data")).getJSONArray("users");
        for (int i = 0; ; i++) {
            if (users.getJSONObject(i).getString("Mobile").equals(phone)) {
                return users.getJSONObject(i);
            }
        }
    }

    private int cert(String state) throws Exception {
        // 1 means done; the card test also expects -1 after a mismatched card.
        return user().getJSONObject("certs").getInt(state);
    }

    /** Waits until the screen's loading dialog is gone (its hide runs after a delay). */
    private static <A extends BaseMvpActivity> A settle(A a) throws Exception {
        TestServer.waitFor(() -> {
            // idleFor moves the looper clock 250 ms each round, which lets the delayed hide run; a
            // plain idle would not reach it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return !a.getLoadingDialog().isShowing();
        });
        return a;
    }

    private static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity returns null when nothing was started, and reading its component
        // then throws, failing the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // The target screen is built from the recorded intent, so it sees the extras the first
        // screen put in.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Draining after the tap runs whatever the click handler posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        // Returns null when the latest dialog has no such view, so waitFor can poll before the
        // wanted dialog appears.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Taps row pos of the latest dialog's list. */
    private static void pick(int listId, int pos) {
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(listId);
        // An explicit measure and layout at 1000x2000 make the RecyclerView bind its rows, so
        // findViewHolderForAdapterPosition has a holder for pos; an unbound position gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        click(rv.findViewHolderForAdapterPosition(pos).itemView);
    }

    /** Picks a province (with its first city and county) in the latest AreaDialog and confirms. */
    private static void pickArea(int province) {
        pick(R.id.rv_province, province);
        Dialog area = ShadowDialog.getLatestDialog();
        click(area.findViewById(R.id.btn_ok));
        // Confirming must dismiss the area dialog.
        assertFalse(area.isShowing());
    }

    private static String rows(Activity a, int listId) {
        ListView lv = a.findViewById(listId);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++) {
            // Each row is built fresh through the adapter, so every item is read even if the list
            // has not laid it out.
            View row = lv.getAdapter().getView(i, null, lv);
            s.append(((TextView) row.findViewById(R.id.tv_title)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_tips)).getText()).append(';');
        }
        return s.toString();
    }

    private static void tapRow(Activity a, int listId, int pos) {
        ((ListView) a.findViewById(listId)).performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
