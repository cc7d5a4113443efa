package apiserver;

import static apiserver.ApiServer.byId;
import static apiserver.ApiServer.daysUntil;
import static apiserver.ApiServer.dbl;
import static apiserver.ApiServer.html;
import static apiserver.ApiServer.num;
import static apiserver.ApiServer.str;
import static apiserver.ApiServer.time;

import apiserver.ApiServer.Call;
import apiserver.ApiServer.Reply;
import apiserver.ApiServer.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's orders (the app's loan records) and their payments.
 *
 * <pre>
 * Order, LoanStatus with the labels the app shows:
 *   submitProductInfo            -> 0 申请中 (result 2 and no order while no bank card is bound)
 *   0 --cancelLoan-->               4 已取消
 *   0 --/admin/review?approve=1--> 1 待放款     approve=0 --> 5 已拒绝
 *   1 --/admin/payout-->            2 待履约     (due BackTime = payout + ApplyDay days)
 *   2 --buy-back payment confirmed, or /admin/received (phone mailed in)--> 3 已履约
 *   2 --package payment confirmed--> 2, BackTime = ApplyTime + the package's days (the due date the package
 *                                    screen shows), ApplyDay = the package's days
 * Payment order (the "renewid" the app pays against): submitBackMoney makes a buy-back (type 1,
 * BackM), submitLoan a package (type 0, interest + service cost):
 *   0 unpaid --submitRepayment--> 1 unconfirmed --/admin/confirmPayment?id=--> 2 confirmed
 * </pre>
 */
final class Orders {

    static final int APPLIED = 0;
    static final int AWAITING_PAYOUT = 1;
    static final int OPEN = 2;
    static final int DONE = 3;
    static final int CANCELLED = 4;
    static final int REJECTED = 5;

    static final int UNPAID = 0;
    static final int UNCONFIRMED = 1;
    static final int CONFIRMED = 2;

    static final int PACKAGE = 0;
    static final int BUY_BACK = 1;

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** One order. */
    static final class Loan {
        int id;
        User user;
        int productId;
        String productInfo;
        String tradeNo;
        int applyDay;
        double applyMoney;
        double adoptMoney;
        long applyTime;
        long backTime;
        int status;
        int renewals;
    }

    /** One payment order. */
    static final class Payment {
        int id;
        Loan loan;
        int type;
        int days;
        double amount;
        int state;
        String payType = "";
        String payMoney = "";
        String remark = "";
        String time = "";
    }

    private final ApiServer server;
    private final List<Loan> loans = new ArrayList<>();
    private final Map<Integer, Payment> payments = new LinkedHashMap<>();
    private int nextLoanId = 1;
    private int nextPaymentId = 1;

    Orders(ApiServer server) {
        this.server = server;
    }

    // ---------------------------------------------------------------- app calls

    Reply submitProductInfo(Call c) {
        JsonObject product = byId(server.seed.getAsJsonArray("products"), num(c.dyn, "pid"));
        if (product == null) {
            return Reply.fail("请选择机型");
        }
        StringBuilder info = new StringBuilder(str(product, "Model"));
        for (int p = 7; p <= 11; p++) {
            int id = num(c.dyn, "param" + p);
            if (id != 0) {
                JsonObject spec = byId(server.seed.getAsJsonObject("properties").getAsJsonArray(String.valueOf(p)), id);
                if (spec == null) {
                    return Reply.fail("规格参数不正确");
                }
                info.append(' ').append(str(spec, "Name"));
            }
        }
        // isbx is the position in the app's warranty sheet: 0 在保, 1 无保
        info.append(num(c.dyn, "isbx") == 0 ? " 在保" : " 无保");
        for (Loan l : loans) {
            if (l.user == c.user && l.status <= OPEN) {
                return Reply.fail("您有未完成的订单，请先完成该订单");
            }
        }
        if (c.user.bankCard == null) {
            return new Reply(2, "请先绑定银行卡，用于接收放款");
        }
        Loan loan = new Loan();
        loan.id = nextLoanId++;
        loan.user = c.user;
        loan.productId = num(product, "ID");
        loan.productInfo = info.toString();
        loan.applyDay = num(server.seed, "applyDay");
        loan.applyMoney = dbl(product, "Money");
        loan.adoptMoney = dbl(product, "YFKMoney");
        loan.applyTime = System.currentTimeMillis();
        loan.backTime = loan.applyTime + loan.applyDay * DAY;
        loan.tradeNo = "R" + time(loan.applyTime).replaceAll("\\D", "") + loan.id;
        loan.status = APPLIED;
        loans.add(loan);
        server.log("order " + loan.id + " applied by " + c.user.mobile + " (" + loan.productInfo
                + "); review it: /admin/review?loanid=" + loan.id + "&approve=1");
        return Reply.ok("提交成功，请等待审核");
    }

    Reply applyLoanStatus(Call c) {
        Loan loan = latest(c.user);
        return Reply.ok(loan == null ? "暂无申请记录" : describe(loan)).data(status(loan));
    }

    Reply orderStatus(Call c) {
        return Reply.ok("获取成功").data(status(latest(c.user)));
    }

    Reply loanRecords(Call c) {
        int status = c.dyn.has("status") ? num(c.dyn, "status") : -1;
        int rows = Math.max(1, num(c.dyn, "rows"));
        int page = Math.max(1, num(c.dyn, "page"));
        List<JsonObject> mine = new ArrayList<>();
        for (int i = loans.size() - 1; i >= 0; i--) {
            Loan l = loans.get(i);
            if (l.user == c.user && (status < 0 || l.status == status)) {
                mine.add(record(l));
            }
        }
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(mine.size(), page * rows); i++) {
            slice.add(mine.get(i));
        }
        return Reply.ok("获取成功").rows(slice);
    }

    Reply cancelLoan(Call c) {
        Loan loan = own(c, "loanid");
        if (loan == null) {
            return Reply.fail("订单不存在");
        }
        if (loan.status != APPLIED) {
            return Reply.fail("当前订单状态不能取消");
        }
        loan.status = CANCELLED;
        return Reply.ok("订单已取消");
    }

    Reply loanContract(Call c) {
        Loan loan = own(c, "loanid");
        if (loan == null) {
            return Reply.fail("订单不存在");
        }
        if (loan.status < AWAITING_PAYOUT || loan.status > DONE) {
            return Reply.fail("合同尚未生成");
        }
        String content = str(server.seed, "contract")
                .replace("{TradeNo}", loan.tradeNo)
                .replace("{TrueName}", loan.user.trueName)
                .replace("{CardNo}", loan.user.cardNo)
                .replace("{ProductInfo}", loan.productInfo)
                .replace("{ApplyMoney}", money(loan.applyMoney))
                .replace("{AdoptMoney}", money(loan.adoptMoney))
                .replace("{ApplyDay}", String.valueOf(loan.applyDay));
        JsonObject data = new JsonObject();
        data.addProperty("title", "手机合同");
        data.addProperty("content", content);
        return Reply.ok("获取成功").data(data.toString());
    }

    /** ApplyLoanModel of an open order. */
    Reply applyLoan(Call c) {
        Loan loan = own(c, "loanid");
        if (loan == null || loan.status != OPEN) {
            return Reply.fail("订单不在履约期");
        }
        JsonObject data = new JsonObject();
        data.addProperty("AdoptMoney", loan.adoptMoney);
        data.addProperty("AdoptBackTime", time(loan.backTime));
        data.addProperty("Time", loan.renewals);
        return Reply.ok("获取成功").data(data.toString());
    }

    /** LoanMoneyInfo of an open order; Interest and ServiceCost are those of the package of "days", if any. */
    Reply loanMoneyInfo(Call c) {
        Loan loan = own(c, "loanid");
        if (loan == null || loan.status != OPEN) {
            return Reply.fail("订单不在履约期");
        }
        JsonObject term = byNum(num(c.dyn, "days"));
        JsonObject data = new JsonObject();
        data.addProperty("Money", loan.adoptMoney);
        data.addProperty("BackMoney", backMoney(loan));
        data.addProperty("TotalDays", loan.applyDay);
        data.addProperty("SYDays", daysUntil(loan.backTime));
        data.addProperty("Interest", term == null ? 0 : dbl(term, "Interest"));
        data.addProperty("ServiceCost", term == null ? 0 : dbl(term, "ServiceCost"));
        return Reply.ok("获取成功").data(data.toString());
    }

    /** End the order: a buy-back payment order of BackM; data = its id (the app's renewid). */
    Reply submitBackMoney(Call c) {
        Loan loan = own(c, "recordid");
        if (loan == null || loan.status != OPEN) {
            return Reply.fail("订单不在履约期");
        }
        if (awaitingConfirmation(loan)) {
            return Reply.fail("您有付款正在确认中，请耐心等待");
        }
        Payment p = payment(loan, BUY_BACK, 0, backMoney(loan));
        return Reply.ok("请支付赎回金额" + money(p.amount) + "元").data(String.valueOf(p.id));
    }

    /** Buy a package: a payment order of interest + service cost; data = its id (the app's renewid). */
    Reply submitLoan(Call c) {
        Loan loan = own(c, "loanid");
        if (loan == null || loan.status != OPEN) {
            return Reply.fail("订单不在履约期");
        }
        JsonObject term = byNum(num(c.dyn, "days"));
        if (term == null) {
            return Reply.fail("请选择特权包期限");
        }
        if (awaitingConfirmation(loan)) {
            return Reply.fail("您有付款正在确认中，请耐心等待");
        }
        Payment p = payment(loan, PACKAGE, num(term, "Num"), round(dbl(term, "Interest") + dbl(term, "ServiceCost")));
        return Reply.ok("特权包订单已生成，请支付" + money(p.amount) + "元").data(String.valueOf(p.id));
    }

    /** The user says they paid; the payment stays unconfirmed until the operator confirms it. */
    Reply submitRepayment(Call c) {
        Payment p = payments.get(num(c.dyn, "renewid"));
        if (p == null || p.loan.user != c.user) {
            return Reply.fail("付款订单不存在");
        }
        if (p.state != UNPAID) {
            return Reply.fail("该订单已提交付款，请等待确认");
        }
        if (p.loan.status != OPEN) {
            return Reply.fail("订单不在履约期");
        }
        JsonObject type = byId(server.seed.getAsJsonArray("paymentTypes"), num(c.dyn, "paytype"));
        if (type == null) {
            return Reply.fail("请选择支付方式");
        }
        if (Math.abs(dbl(c.dyn, "paymoney") - p.amount) > 0.005) {
            return Reply.fail("付款金额不正确，应付" + money(p.amount) + "元");
        }
        p.state = UNCONFIRMED;
        p.payType = str(type, "Name");
        p.payMoney = str(c.dyn, "paymoney");
        p.remark = str(c.dyn, "remark");
        p.time = time(System.currentTimeMillis());
        server.log("payment " + p.id + " of order " + p.loan.id + " submitted (" + p.payType + " " + p.payMoney
                + ", " + p.remark + "); confirm it: /admin/confirmPayment?id=" + p.id);
        // Online payment (type 3) goes on to the pay page; a transfer needs nothing more from the app
        String data = num(type, "ID") == 3 ? c.base + "page/pay?id=" + p.id : "";
        return Reply.ok("付款已提交，等待平台确认").data(data);
    }

    // ---------------------------------------------------------------- operator's calls

    Reply review(int loanId, boolean approve) {
        Loan loan = byLoanId(loanId);
        if (loan == null || loan.status != APPLIED) {
            return Reply.fail("订单不在审核中");
        }
        loan.status = approve ? AWAITING_PAYOUT : REJECTED;
        server.message(loan.user, "订单审核结果", approve ? "您的订单 " + loan.tradeNo + " 已审核通过，正在为您放款。"
                : "很抱歉，您的订单 " + loan.tradeNo + " 未通过审核。");
        return Reply.ok(approve ? "已通过" : "已拒绝").data(record(loan).toString());
    }

    Reply payout(int loanId) {
        Loan loan = byLoanId(loanId);
        if (loan == null || loan.status != AWAITING_PAYOUT) {
            return Reply.fail("订单不在待放款状态");
        }
        loan.status = OPEN;
        loan.backTime = System.currentTimeMillis() + loan.applyDay * DAY;
        server.message(loan.user, "放款通知", "已向您的银行卡放款 " + money(loan.adoptMoney) + " 元，请在 "
                + time(loan.backTime) + " 前寄出手机或赎回。");
        return Reply.ok("已放款").data(record(loan).toString());
    }

    Reply received(int loanId) {
        Loan loan = byLoanId(loanId);
        if (loan == null || loan.status != OPEN) {
            return Reply.fail("订单不在履约期");
        }
        loan.status = DONE;
        server.message(loan.user, "订单完成", "已收到您寄出的手机，订单 " + loan.tradeNo + " 已完成。");
        return Reply.ok("已完成").data(record(loan).toString());
    }

    Reply confirmPayment(int id) {
        Payment p = payments.get(id);
        if (p == null || p.state != UNCONFIRMED) {
            return Reply.fail("该付款不在待确认状态");
        }
        p.state = CONFIRMED;
        Loan loan = p.loan;
        if (p.type == BUY_BACK) {
            loan.status = DONE;
            server.message(loan.user, "赎回成功", "已确认您的付款 " + money(p.amount) + " 元，订单 " + loan.tradeNo + " 已完成。");
        } else {
            loan.backTime = loan.applyTime + p.days * DAY;
            loan.applyDay = p.days;
            loan.renewals++;
            server.message(loan.user, "特权包已生效", "已确认您的付款 " + money(p.amount) + " 元，履约期延长至 " + time(loan.backTime) + "。");
        }
        return Reply.ok("已确认").data(record(loan).toString());
    }

    JsonObject state() {
        JsonObject state = new JsonObject();
        JsonArray list = new JsonArray();
        for (Loan l : loans) {
            JsonObject r = record(l);
            r.addProperty("mobile", l.user.mobile);
            list.add(r);
        }
        state.add("loans", list);
        JsonArray pays = new JsonArray();
        for (Payment p : payments.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("loanid", p.loan.id);
            o.addProperty("type", p.type);
            o.addProperty("days", p.days);
            o.addProperty("amount", p.amount);
            o.addProperty("state", p.state);
            o.addProperty("paytype", p.payType);
            o.addProperty("paymoney", p.payMoney);
            o.addProperty("remark", p.remark);
            o.addProperty("time", p.time);
            pays.add(o);
        }
        state.add("payments", pays);
        return state;
    }

    String payPage(int id) {
        Payment p = payments.get(id);
        if (p == null) {
            return null;
        }
        String[] states = {"待付款", "已提交，等待平台确认", "已确认"};
        return html("在线支付", "<p>订单 " + p.loan.tradeNo + "</p><p>应付 " + money(p.amount) + " 元</p><p>状态："
                + states[p.state] + "</p>");
    }

    // ---------------------------------------------------------------- helpers

    /** LoanRecord as the app reads it. */
    private JsonObject record(Loan l) {
        JsonObject r = new JsonObject();
        r.addProperty("ID", l.id);
        r.addProperty("ProductID", l.productId);
        r.addProperty("ProductInfo", l.productInfo);
        r.addProperty("TradeNo", l.tradeNo);
        r.addProperty("ApplyDay", l.applyDay);
        r.addProperty("ApplyMoney", l.applyMoney);
        r.addProperty("AdoptMoney", l.adoptMoney);
        r.addProperty("ApplyTime", time(l.applyTime));
        r.addProperty("BackTime", time(l.backTime));
        r.addProperty("YQDay", overdueDays(l));
        r.addProperty("YQMoney", overdueMoney(l));
        r.addProperty("BackM", backMoney(l));
        r.addProperty("ServiceCost", 0.0);
        r.addProperty("LoanStatus", l.status);
        r.addProperty("Status", l.status);
        return r;
    }

    private String describe(Loan l) {
        switch (l.status) {
            case APPLIED: return "您的申请已提交，正在审核，请耐心等待";
            case AWAITING_PAYOUT: return "审核已通过，正在为您放款";
            case OPEN: return "已放款，请在 " + time(l.backTime) + " 前寄出手机或赎回";
            case DONE: return "订单已完成";
            case CANCELLED: return "订单已取消";
            default: return "很抱歉，您的申请未通过审核";
        }
    }

    private static String status(Loan loan) {
        JsonObject data = new JsonObject();
        data.addProperty("Status", loan == null ? -1 : loan.status);
        return data.toString();
    }

    private Loan latest(User user) {
        for (int i = loans.size() - 1; i >= 0; i--) {
            if (loans.get(i).user == user) {
                return loans.get(i);
            }
        }
        return null;
    }

    private Loan own(Call c, String key) {
        Loan loan = byLoanId(num(c.dyn, key));
        return loan != null && loan.user == c.user ? loan : null;
    }

    private Loan byLoanId(int id) {
        for (Loan l : loans) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    private JsonObject byNum(int days) {
        for (int i = 0; i < server.seed.getAsJsonArray("loanTimes").size(); i++) {
            JsonObject term = server.seed.getAsJsonArray("loanTimes").get(i).getAsJsonObject();
            if (num(term, "Num") == days) {
                return term;
            }
        }
        return null;
    }

    private boolean awaitingConfirmation(Loan loan) {
        for (Payment p : payments.values()) {
            if (p.loan == loan && p.state == UNCONFIRMED) {
                return true;
            }
        }
        return false;
    }

    private Payment payment(Loan loan, int type, int days, double amount) {
        Payment p = new Payment();
        p.id = nextPaymentId++;
        p.loan = loan;
        p.type = type;
        p.days = days;
        p.amount = amount;
        p.state = UNPAID;
        payments.put(p.id, p);
        return p;
    }

    private int overdueDays(Loan l) {
        return l.status == OPEN ? Math.max(0, -daysUntil(l.backTime)) : 0;
    }

    private double overdueMoney(Loan l) {
        return round(overdueDays(l) * l.adoptMoney * dbl(server.seed, "overdueRate"));
    }

    private double backMoney(Loan l) {
        return round(l.adoptMoney + overdueMoney(l));
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    private static String money(double money) {
        return String.format("%.2f", money);
    }
}
