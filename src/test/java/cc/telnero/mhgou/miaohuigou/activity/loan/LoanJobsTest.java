/*
 * Covers the recycle-order and payment flows screen by screen. The flow runs from the quote page
 * through the contract, certifications, status and records list, then on to the order details,
 * end-order and package screens and the payment screen. Server state is set up through call, which
 * posts straight to the app's API with the saved token, and through TestServer.admin, which acts
 * as the operator. open and settle build a screen and wait until its loading dialog is gone.
 * started, dialog and choose then wait for and drive what the screen shows next. Helpers such as
 * record and payment read results back from the server for the assertions.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.TestServer;
import cc.telnero.mhgou.miaohuigou.activity.MyWebViewActivity;
import cc.telnero.mhgou.miaohuigou.activity.certification.AllCertListActivity;
import cc.telnero.mhgou.miaohuigou.activity.certification.BankCertActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.ServiceActivity;
import cc.telnero.mhgou.miaohuigou.bean.LoanRecord;
import cc.telnero.mhgou.miaohuigou.bean.ProductModel;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.widget.ProtocolDialog;
import cc.telnero.mhgou.miaohuigou.widget.TestView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The recycle and payment jobs, each from its screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest {
    /**
     * Order payload for product 1 with param7 to param11 set to 1 and isbx 0. Every order placed
     * by place uses it. The quote and records assertions therefore expect the same product name,
     * price and warranty label.
     */
    private static final String PRODUCT = "{\"pid\":1,\"param7\":1,\"param8\":1,\"param9\":1,\"param10\":1,\"param11\":1,\"isbx\":0}";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        TestServer.start();
    }

    @After
    public void flushMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quotePageShowsProductPriceAndProcessTips() throws Exception {
        TestServer.loggedInUser();
        PhonePriceActivity page = quotePage();
        JSONObject tips = new JSONObject(call("getTips", "{}").getString("data"));
        assertEquals("iPhone X", text(page, R.id.tv_phone_name));
        assertEquals("2000.00", text(page, R.id.tv_phone_price));
        assertEquals(tips.getString("CSLC"), text(page, R.id.tv_liu_cheng));
        assertEquals(tips.getString("FHCX"), text(page, R.id.tv_fan_hui));
        assertEquals(tips.getString("CXQY"), text(page, R.id.tv_qian_yue));
    }

    @Test
    public void choosePhoneReturnsTheChosenProductToTheQuotePage() throws Exception {
        TestServer.loggedInUser();
        PhonePriceActivity page = quotePage();
        tap(page, R.id.tv_choose_phone);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 100, which receiveResult below
        // hands back to the quote page.
        assertEquals(100, pick.requestCode);
        ChoosePhoneActivity choose = open(ChoosePhoneActivity.class, pick.intent);
        ListView rows = choose.findViewById(R.id.lv_phone);
        // Default value shown in each of the eight option rows, in row order, before anything is
        // chosen.
        String[] defaults = {"iPhone X", "2000.00", "全新", "黑色", "32G", "全网通", "国行", "在保"};
        for (int i = 0; i < defaults.length; i++) {
            assertEquals(defaults[i], text(row(rows, i), R.id.tv_sub_title));
        }
        // Row 0 with option 1, row 3 with option 2 and row 7 with option 1. Row 1 then reads
        // 1500.00 and row 7 the other warranty label. The returned product carries ID 2, colour id
        // 3, channel id 1 and IsBaoXiu 1.
        rows.performItemClick(null, 0, 0);
        choose(1);
        rows.performItemClick(null, 3, 3);
        choose(2);
        rows.performItemClick(null, 7, 7);
        choose(1);
        assertEquals("1500.00", text(row(rows, 1), R.id.tv_sub_title));
        assertEquals("无保", text(row(rows, 7), R.id.tv_sub_title));
        tap(choose, R.id.btn_ok);

        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        ProductModel product = (ProductModel) result.getSerializableExtra("product");
        assertEquals(2, product.getID());
        assertEquals(3, product.getYanSeId());
        assertEquals(1, product.getQuDaoId());
        assertEquals(1, product.getIsBaoXiu());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals("iPhone 8 Plus", text(page, R.id.tv_phone_name));
        assertEquals("1500.00", text(page, R.id.tv_phone_price));
    }

    @Test
    public void getMoneyShowsContractAsksForBankCardThenPlacesOrder() throws Exception {
        // The user has social contacts but no bank card. Getting money first asks for a card and
        // leaves for BankCertActivity, finishing the quote page. After the card is added, a fresh
        // quote page places the order in state 0.
        user(true, false);
        PhonePriceActivity page = quotePage();
        agree(page, true);
        assertEquals("请先绑定银行卡，用于接收放款", text(dialog("提示"), R.id.tv_content_custom_dialog));
        tap(dialog("提示"), R.id.tv_confirm_custom_dialog);
        started(page, BankCertActivity.class);
        assertTrue(page.isFinishing());

        bankCard();
        page = quotePage();
        agree(page, false);
        started(page, OrderSucceedActivity.class);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(0, record(0).getLoanStatus());
        assertEquals("iPhone X 在保", record(0).getProductInfo());
    }

    /** Rule: every required certification (IsCert 1) must be done; optional ones don't count. */
    @Test
    public void getMoneyOpensCertListWhileARequiredCertIsMissing() throws Exception {
        // The bank card is bound but the social contacts are missing. The button shows the
        // required-cert toast and opens the cert list with is_from_get_money_page 1. Once the
        // contacts are submitted, a fresh quote page shows the contract dialog instead.
        user(false, true);
        PhonePriceActivity page = quotePage();
        tap(page, R.id.btn_get_money);
        assertEquals("必备认证必须得完成", ShadowToast.getTextOfLatestToast());
        assertEquals(1, started(page, AllCertListActivity.class).getIntExtra("is_from_get_money_page", -1));
        call("submitSocialInfo", "{\"name\":\"李四\",\"mobile\":\"13800000001\"}");
        tap(quotePage(), R.id.btn_get_money);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
    }

    @Test
    public void applicationStatusShowsTheOrderStateAndMessage() throws Exception {
        // An order in state 1 is shown on the status screen with its title and message; the
        // records button opens the list and finishes the status screen.
        order(1);
        OrderSucceedActivity status = open(OrderSucceedActivity.class, null);
        assertEquals("待放款", text(status, R.id.tv_title));
        assertEquals("审核已通过，正在为您放款", text(status, R.id.tv_content));
        tap(status, R.id.btn_recycle_records);
        started(status, RecycleRecordActivity.class);
        assertTrue(status.isFinishing());
    }

    @Test
    public void recordsListShowsAmountsLabelsTipsAndRefreshes() throws Exception {
        LoanRecord order = order(0);
        RecycleRecordActivity list = open(RecycleRecordActivity.class, null);
        ListView rows = list.findViewById(R.id.lv_recycle_record);
        assertEquals(1, rows.getAdapter().getCount());
        View row = row(rows, 0);
        assertEquals("2000.00元", text(row, R.id.tv_gujia));
        assertEquals("1500.00元", text(row, R.id.tv_dingjin_yufukuan));
        assertEquals("7天", text(row, R.id.tv_lvyueqi));
        assertEquals("申请中", text(row, R.id.tv_status));
        tap(row, R.id.tv_lvyueqi_title);
        assertEquals(tip(), text(ShadowDialog.getLatestDialog(), R.id.tv_content_custom_dialog));

        // The operator approves the order behind the screen's back, so only a refresh can change
        // its label.
        TestServer.admin("review?loanid=" + order.getID() + "&approve=1");
        SwipeRefreshLayout refresh = list.findViewById(R.id.sr_refresh);
        // Refreshing is switched on by hand because the test triggers the listener without a
        // swipe; the screen must switch it off when its reload finishes.
        refresh.setRefreshing(true);
        // SwipeRefreshLayout calls its listener only from a swipe gesture, not from setRefreshing,
        // so the private listener field is read and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        settle(list);
        assertFalse(refresh.isRefreshing());
        assertEquals("待放款", text(row(rows, 0), R.id.tv_status));
    }

    /** Rule: the labels and colours of the records list follow each order's state on the server. */
    @Test
    public void recordLabelsFollowTheServerStates() throws Exception {
        // Four orders, each with its own new number, in placement order. The first is cancelled,
        // the second is rejected, the third is paid out and then marked received, and the fourth
        // is paid out and left open. The list is newest first, so the labels read open, received,
        // rejected, cancelled. Only row 0 takes the primary colour.
        user(true, true);
        call("cancelLoan", "{\"loanid\":\"" + place(0).getID() + "\"}");
        TestServer.admin("review?loanid=" + place(0).getID() + "&approve=0");
        // Evaluation order matters: place(0) at the cancel call and place(0) in the review query
        // each place their own order, and place(2) here places the third one.
        TestServer.admin("received?loanid=" + place(2).getID());
        place(2);
        RecycleRecordActivity list = open(RecycleRecordActivity.class, null);
        ListView rows = list.findViewById(R.id.lv_recycle_record);
        String[] labels = {"待履约", "已履约", "已拒绝", "已取消"};
        for (int i = 0; i < labels.length; i++) {
            TextView status = row(rows, i).findViewById(R.id.tv_status);
            assertEquals(labels[i], status.getText().toString());
            assertEquals(app.getColor(i == 0 ? R.color.colorPrimary : R.color.colorLightGray), status.getCurrentTextColor());
        }
    }

    @Test
    public void recordDetailsCancelContractAndMailPhone() throws Exception {
        LoanRecord order = order(0);
        ActivityController<RecycleRecordActivity> listScreen = Robolectric.buildActivity(RecycleRecordActivity.class).setup();
        RecycleRecordActivity list = listScreen.get();
        settle(list);
        ListView rows = list.findViewById(R.id.lv_recycle_record);
        rows.performItemClick(null, 0, 0);
        RecycleRecordDetailsActivity details = open(RecycleRecordDetailsActivity.class,
                started(list, RecycleRecordDetailsActivity.class));
        assertEquals(order.getTradeNo(), text(details, R.id.tv_order_no));
        assertEquals("申请中", text(details, R.id.tv_loan_status));
        // The list is paused and stopped while the details screen is on top. The restart and
        // resume below then make it reload and show the cancelled label.
        listScreen.pause().stop();
        tap(details, R.id.btn_regret);
        tap(dialog("取消订单"), R.id.tv_confirm_custom_dialog);
        // The cancel reply arrives asynchronously; the details screen finishes once it has.
        TestServer.waitFor(details::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        listScreen.restart().resume();
        settle(list);
        assertEquals("已取消", text(row(rows, 0), R.id.tv_status));

        order = place(2);
        // A second order paid out to state 2 is opened directly. Its contract link carries the
        // trade number, and the mail-phone button opens ServiceActivity.
        details = open(RecycleRecordDetailsActivity.class, RecycleRecordDetailsActivity.newIntent(app, order));
        tap(details, R.id.tv_read_protocol);
        Intent contract = started(details, MyWebViewActivity.class);
        assertEquals("手机合同", contract.getStringExtra("title"));
        assertTrue(contract.getStringExtra("url").contains(order.getTradeNo()));
        tap(details, R.id.btn_send_mobile);
        started(details, ServiceActivity.class);
    }

    /** Rule: cancel/regret and mail phone are enabled only in states 0 and 2; the contract shows in 1 to 3. */
    @Test
    public void detailButtonsFollowTheRecordState() {
        for (int state = 0; state <= 5; state++) {
            // Records are built locally from JSON for states 0 to 5 with LoanStatus and Status
            // equal, so the screen's layout rules are checked without the server.
            LoanRecord record = new Gson().fromJson("{\"ID\":1,\"LoanStatus\":" + state + ",\"Status\":" + state
                    + ",\"ApplyTime\":\"2024-05-01 10:00:00\"}", LoanRecord.class);
            RecycleRecordDetailsActivity details = open(RecycleRecordDetailsActivity.class,
                    RecycleRecordDetailsActivity.newIntent(app, record));
            boolean open = state == 0 || state == 2;
            assertEquals(open, details.findViewById(R.id.btn_regret).isEnabled());
            assertEquals(open, details.findViewById(R.id.btn_send_mobile).isEnabled());
            assertEquals(state >= 1 && state <= 3, details.findViewById(R.id.tv_read_protocol).isShown());
            // State 0 gives the button its first label; every other state gives the second.
            assertEquals(state == 0 ? "撤销" : "后悔", text(details, R.id.btn_regret));
        }
    }

    @Test
    public void openOrderShowsDaysLeftAndEndOrderGoesToPayment() throws Exception {
        // An order paid out to state 2 has its full deposit of 1500.00 outstanding and its latest
        // send day seven days from today.
        LoanRecord order = order(2);
        RecycleRecordDetailsActivity details = open(RecycleRecordDetailsActivity.class,
                RecycleRecordDetailsActivity.newIntent(app, order));
        tap(details, R.id.btn_regret);
        UndoActivity undo = open(UndoActivity.class, started(details, UndoActivity.class));
        assertEquals("1500.00", text(undo, R.id.tv_dingjin_yufukuan));
        assertEquals(LocalDate.now().plusDays(7).toString(), text(undo, R.id.tv_latest_send_day));
        assertEquals("7", text(undo, R.id.tv_display_day));
        // Two seconds of main-looper time let delayed posts run before the private max field of
        // the progress view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Field max = TestView.class.getDeclaredField("max");
        max.setAccessible(true);
        assertEquals(7, max.getInt(undo.findViewById(R.id.tv_circle_progress)));
        tap(undo, R.id.iv_tips);
        assertEquals(tip(), text(ShadowDialog.getLatestDialog(), R.id.tv_content_custom_dialog));

        tap(undo, R.id.btn_end_order);
        Intent pay = started(undo, RepaymentActivity.class);
        // Ending the order opens payment with type 1 and the record's BackM of 1500. The server's
        // payment order for the id in EXTRA_TEXT has type 1 and state 0.
        assertEquals(1, pay.getIntExtra("type", -1));
        assertEquals(1500.0, ((LoanRecord) pay.getSerializableExtra("loan_records")).getBackM(), 0);
        JSONObject payment = payment(pay.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, payment.getInt("type"));
        assertEquals(0, payment.getInt("state"));
    }

    @Test
    public void buyVipPackageSubmitsLoanAndOpensPayment() throws Exception {
        LoanRecord order = order(2);
        UndoActivity undo = open(UndoActivity.class, UndoActivity.newIntent(app, order));
        tap(undo, R.id.btn_buy_vip);
        BuyVipActivity vip = open(BuyVipActivity.class, started(undo, BuyVipActivity.class));
        // The package screen starts on its first option, 7 days for 35.00. Choosing option 1 gives
        // 15 days for 70.00, due fifteen days from today.
        assertEquals("7天", text(vip, R.id.tv_tequan_time));
        assertEquals("35.00元", text(vip, R.id.tv_tequan_price));
        tap(vip, R.id.ll_tequan_time);
        choose(1);
        assertEquals("15天", text(vip, R.id.tv_tequan_time));
        assertEquals("70.00元", text(vip, R.id.tv_tequan_price));
        assertEquals(LocalDate.now().plusDays(15).toString(), text(vip, R.id.tv_dao_qi_ri));
        tap(vip, R.id.tv_user_service_protocol);
        assertTrue(started(vip, MyWebViewActivity.class).getStringExtra("url").contains("用户服务协议"));

        ((CheckBox) vip.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(vip, R.id.btn_submit);
        Intent pay = started(vip, RepaymentActivity.class);
        // The payment screen gets type 0 and a service cost of 85. The server's payment order for
        // this package is recorded with 15 days and amount 85.
        assertEquals(0, pay.getIntExtra("type", -1));
        assertEquals(85.0, ((LoanRecord) pay.getSerializableExtra("loan_records")).getServiceCost(), 0);
        JSONObject payment = payment(pay.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, payment.getInt("type"));
        assertEquals(15, payment.getInt("days"));
        assertEquals(85.0, payment.getDouble("amount"), 0);

        // Rule: once the operator confirms the package, the order is due on the date the package screen showed.
        call("submitRepayment", "{\"renewid\":" + payment.getInt("id") + ",\"paytype\":1,\"paymoney\":85,\"remark\":\"张三\"}");
        // Only the operator's confirmation applies the package; the undo screen is rebuilt from a
        // freshly read record so it shows the new due date and 15 days.
        TestServer.admin("confirmPayment?id=" + payment.getInt("id"));
        undo = open(UndoActivity.class, UndoActivity.newIntent(app, record(0)));
        assertEquals(text(vip, R.id.tv_dao_qi_ri), text(undo, R.id.tv_latest_send_day));
        assertEquals("15", text(undo, R.id.tv_display_day));
    }

    @Test
    public void tapsBeforeTheFirstLoadIsAnsweredDoNothing() throws Exception {
        LoanRecord order = order(2);
        // Each screen is only created, so its first load has not been answered yet.
        UndoActivity undo = Robolectric.buildActivity(UndoActivity.class, UndoActivity.newIntent(app, order)).create().get();
        undo.endOrder();
        undo.buyVip();
        assertNull(shadowOf(undo).getNextStartedActivity());
        BuyVipActivity vip = Robolectric.buildActivity(BuyVipActivity.class,
                BuyVipActivity.buildIntent(app, order, null)).create().get();
        ((CheckBox) vip.findViewById(R.id.cb_protocol)).setChecked(true);
        vip.submit();
        assertEquals("请检查选项是否选择完整并且已同意协议", ShadowToast.getTextOfLatestToast());
        RepaymentActivity pay = Robolectric.buildActivity(RepaymentActivity.class,
                RepaymentActivity.newIntent(1, app, order, "0")).create().get();
        pay.choosePayType();
        pay.confirmPayment();
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void paymentByTransferStaysUnconfirmedUntilTheOperatorConfirms() throws Exception {
        LoanRecord order = order(2);
        // submitBackMoney returns the new payment order's id in data; the payment screen is opened
        // for that id with type 1.
        String id = call("submitBackMoney", "{\"money\":1500,\"recordid\":" + order.getID() + ",\"backm\":1500}").getString("data");
        RepaymentActivity pay = open(RepaymentActivity.class, RepaymentActivity.newIntent(1, app, order, id));
        assertEquals("1500.00元", text(pay, R.id.tv_pay_money));
        assertEquals("支付宝转账", text(pay, R.id.tv_pay_type));
        assertEquals("pay@example.com", text(pay, R.id.tv_official_account));
        tap(pay, R.id.ll_choose_pay_type);
        // Option 1 switches the transfer method, which changes the account shown and copied.
        choose(1);
        assertEquals("example-pay", text(pay, R.id.tv_official_account));
        tap(pay, R.id.ll_copy_account);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example-pay", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        tap(pay, R.id.btn_confirm);
        // Confirming a transfer asks for a remark. The payment then goes to state 1 with that
        // remark and the order to LoanStatus 2. Only the operator's confirmation moves the order
        // on to 3.
        Dialog confirm = dialog("微信转账还款确认");
        ((EditText) confirm.findViewById(R.id.et_input)).setText("张三 1234");
        tap(confirm, R.id.tv_confirm_custom_dialog);
        started(pay, OrderSucceedActivity.class);
        assertEquals("付款已提交，等待平台确认", ShadowToast.getTextOfLatestToast());
        JSONObject payment = payment(id);
        assertEquals(1, payment.getInt("state"));
        assertEquals("张三 1234", payment.getString("remark"));
        assertEquals(2, record(0).getLoanStatus());
        TestServer.admin("confirmPayment?id=" + id);
        assertEquals(3, record(0).getLoanStatus());
    }

    @Test
    public void onlinePaymentOpensThePayPage() throws Exception {
        LoanRecord order = order(2);
        // submitLoan for 7 days returns a payment order id. The record's service cost is set
        // locally to 45, so the page shows 45.00 from the intent.
        String id = call("submitLoan", "{\"loanid\":" + order.getID() + ",\"days\":7}").getString("data");
        order.setServiceCost(45);
        RepaymentActivity pay = open(RepaymentActivity.class, RepaymentActivity.newIntent(0, app, order, id));
        assertEquals("45.00元", text(pay, R.id.tv_need_pay_money));
        tap(pay, R.id.ll_choose_pay_type);
        // Option 2 is online payment: the account block hides, and confirm opens the pay page for
        // the id with type 51 while the payment goes to state 1.
        choose(2);
        assertFalse(pay.findViewById(R.id.ll_pay_info).isShown());
        tap(pay, R.id.btn_confirm);
        Intent page = started(pay, MyWebViewActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("page/pay?id=" + id));
        assertEquals(51, page.getIntExtra("type", -1));
        assertEquals(1, payment(id).getInt("state"));
    }

    // ---------------------------------------------------------------- helpers

    /** A call of the app's API with the saved session's token; returns the reply. */
    private JSONObject call(String method, String dynamic) throws Exception {
        // The token is read at call time, so calls made after loggedInUser carry that user's
        // session.
        String json = "{\"client\":\"android\",\"token\":\"" + SessionManager.getInstance().getToken() + "\",\"dynamic\":" + dynamic + "}";
        Request request = new Request.Builder().url(app.getString(R.string.api_base_url) + "api/" + method)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Runs synchronously on the test thread with its own OkHttpClient; try-with-resources
        // closes the response after its body is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** A logged-in user with real name, ID card and member info, plus the social contacts and the bank card if asked. */
    private void user(boolean social, boolean bank) throws Exception {
        // Real name, face images and profile are always submitted. The flags add the optional
        // parts, so tests can leave out exactly the certification or the card they need missing.
        TestServer.loggedInUser();
        call("submitIdentity", "{\"truename\":\"张三\",\"cardno\":\"110101199003071234\"}");
        call("submitFaceImages", "{\"cardzmurl\":\"a.jpg\",\"cardfmurl\":\"b.jpg\",\"cardurl\":\"c.jpg\"}");
        call("submitProfile", "{\"educationid\":1,\"occupationid\":1,\"jtprovinceid\":440000,\"gzprovinceid\":440000,"
                + "\"jtaddress\":\"a\",\"jjtime\":\"1年\",\"companyname\":\"b\",\"gzaddress\":\"c\",\"companymobile\":\"020-1234567\"}");
        if (social) {
            call("submitSocialInfo", "{\"name\":\"李四\",\"mobile\":\"13800000001\"}");
        }
        if (bank) {
            bankCard();
        }
    }

    private void bankCard() throws Exception {
        // The reply's result must be 1, so a refused bank card fails here rather than at a later
        // screen.
        assertEquals(1, call("submitBankCert", "{\"name\":\"张三\",\"cardno\":\"110101199003071234\",\"bankid\":1,"
                + "\"provinceid\":440000,\"openbankname\":\"天河支行\",\"bankno\":\"6222020000000000\",\"mobile\":\"13800000000\"}")
                .getInt("result"));
    }

    /** A new user's order, brought by the operator to state 0, 1 or 2. */
    private LoanRecord order(int state) throws Exception {
        // Always a fresh user with contacts and a bank card, so each order starts from an empty
        // records list.
        user(true, true);
        return place(state);
    }

    private LoanRecord place(int state) throws Exception {
        // The new order is the newest record, index 0. For state 2 the operator first approves it
        // and then pays it out.
        assertEquals(1, call("submitProductInfo", PRODUCT).getInt("result"));
        int id = record(0).getID();
        if (state > 0) {
            TestServer.admin("review?loanid=" + id + "&approve=1");
        }
        if (state > 1) {
            TestServer.admin("payout?loanid=" + id);
        }
        // Read again after the operator steps so the returned record carries the current status,
        // not the one at placement.
        return record(0);
    }

    /** The user's record at the index, newest first, as the records list gets it. */
    private LoanRecord record(int index) throws Exception {
        // One page of up to 100 rows with status -1 and type 0, the same query the records list
        // sends. Index 0 is the newest order.
        JSONArray rows = call("getLoanRecords", "{\"rows\":100,\"page\":1,\"status\":-1,\"type\":0}")
                .getJSONObject("dynamic").getJSONArray("rows");
        return new Gson().fromJson(rows.getJSONObject(index).toString(), LoanRecord.class);
    }

    /** The payment order with the id, as the operator sees it. */
    private static JSONObject payment(String id) throws Exception {
        // The ids in the admin state are numbers; they are compared as strings with the id the API
        // returned. No match ends the test with an AssertionError.
        JSONArray payments = new JSONObject(TestServer.admin("state").getString("data"))
                .getJSONObject("orders").getJSONArray("payments");
        for (int i = 0; i < payments.length(); i++) {
            if (String.valueOf(payments.getJSONObject(i).getInt("id")).equals(id)) {
                return payments.getJSONObject(i);
            }
        }
        throw new AssertionError("no payment " + id);
    }

    private String tip() throws Exception {
        // FHCX is the tip that both the records list and the undo screen show in their dialogs.
        return new JSONObject(call("getTips", "{}").getString("data")).getString("FHCX");
    }

    private PhonePriceActivity quotePage() throws Exception {
        // The first product of getProductList, passed to the quote page the way the app does.
        ProductModel product = new Gson().fromJson(call("getProductList", "{}").getJSONArray("list").getJSONObject(0).toString(),
                ProductModel.class);
        return open(PhonePriceActivity.class, PhonePriceActivity.newIntent(app, product));
    }

    /** Get money, read the contract page if asked, tick the box and agree. */
    private static void agree(PhonePriceActivity page, boolean readContract) {
        tap(page, R.id.btn_get_money);
        Dialog contract = ShadowDialog.getLatestDialog();
        assertTrue(contract instanceof ProtocolDialog);
        if (readContract) {
            // When read, the contract must open a web page titled as the contract. Its url must
            // carry the contract markup and no '{' may remain in it.
            tap(contract, R.id.tv_xieyi);
            Intent web = shadowOf(page).getNextStartedActivity();
            assertEquals("手机合同", web.getStringExtra("title"));
            assertTrue(web.getStringExtra("url").contains("<h3>手机合同</h3>"));
            assertFalse(web.getStringExtra("url").contains("{"));
        }
        ((CheckBox) contract.findViewById(R.id.cb_xieyi)).setChecked(true);
        tap(contract, R.id.tv_confirm_custom_dialog);
    }

    /** Builds and shows the screen, then waits until its loading dialog is gone. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        try {
            // Every screen opened here must extend BaseMvpActivity. A failed cast or wait is
            // rethrown as AssertionError so callers need no throws clause.
            settle((BaseMvpActivity<?>) activity);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return activity;
    }

    private static void settle(BaseMvpActivity<?> activity) throws Exception {
        // Each poll advances the main looper by 200 ms. The screen counts as settled once its
        // loading dialog is dismissed or its window is no longer visible.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Dialog loading = activity.getLoadingDialog();
            return !loading.isShowing() || loading.getWindow().getDecorView().getVisibility() != View.VISIBLE;
        });
    }

    /** Waits for the screen to start another one of the type; returns its intent. */
    private static Intent started(Activity from, Class<?> type) throws Exception {
        // One-element array so the lambda can store the intent it finds. Each poll consumes one
        // started intent, and the first one found must be of the given type.
        Intent[] next = new Intent[1];
        TestServer.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Waits for a shown dialog with the title. */
    private static Dialog dialog(String title) throws Exception {
        // Waits until the latest dialog is showing and carries the title, since dialogs opened
        // after a reply appear only once it arrives.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(text(ShadowDialog.getLatestDialog(), R.id.tv_title_custom_dialog)));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the item at the position in the bottom sheet that is shown. */
    private static void choose(int position) {
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_choose_list);
        // The sheet's RecyclerView has no children until measured and laid out. A 480 px wide, up
        // to 2000 px high pass creates view holders so findViewHolderForAdapterPosition does not
        // return null.
        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 480, 2000);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view once the main looper is idle (ButterKnife drops a click until then). */
    private static void tap(Object in, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        find(in, id).performClick();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter with no view to reuse, so it reflects the adapter's
        // current data, not what the list last drew.
        return list.getAdapter().getView(position, null, list);
    }

    private static View find(Object in, int id) {
        // Anything that is neither an Activity nor a Dialog is treated as a View.
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    private static String text(Object in, int id) {
        View view = find(in, id);
        // Gives null when the id is not found; a found view must be a TextView.
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
