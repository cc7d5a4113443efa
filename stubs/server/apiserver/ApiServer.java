/*
 * Stand-in for the app's JSON API server, which can't be had.
 *
 * It serves every call of the app's ApiService at POST api/<method> (getTimeStamp is GET), the
 * captcha image at Tool/PicCode, and the pictures and pages behind the URLs it hands out. It does
 * the server's work on its own in-memory state: ticks pairs, captcha and SMS codes (this log stands
 * in for the SMS gateway), users and tokens, profile and avatar, messages, feedback,
 * certifications, bank card, orders and payments (Orders.java). What the operator does off the app
 * (reviewing and paying out an order, confirming a payment, offering an update, sending a message)
 * happens only on the calls under /admin/.
 *
 * Wire format: reply {"result","message","data" (always a string, JSON text where the app parses
 * it),"list":[...],"dynamic":{"rows":[...]}}, result 1 = success; a token the server doesn't know
 * gives result -1. Seed data: seed.json beside this file, loaded from the classpath.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The stand-in API server; start it with {@link #start(int)} or run {@link #main(String[])}. */
public final class ApiServer {

    /** Reply code for a token the server doesn't know (any code but 1 is a failure to the app). */
    static final int BAD_TOKEN = -1;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject seed;
    private final HttpServer http;
    private final Orders orders;
    private final Random random = new SecureRandom();
    private final Map<String, Function<Call, Reply>> routes = new HashMap<>();
    private final Set<String> openCalls = new HashSet<>();

    private int nextUserId = 1;
    private int nextMessageId = 1;
    private int nextTicksId = 1000;
    private int nextUpload = 1;
    private final Map<Integer, String> ticks = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    /** phone -> {code, type}: type "1" register, "2" reset password. */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final JsonArray feedback = new JsonArray();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject updateOffer;

    private ApiServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        seed = loadSeed();
        orders = new Orders(this);
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        log("listening on http://127.0.0.1:" + port() + "/");
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        log("stopped");
    }

    /** Listens on 127.0.0.1:8089, or on the port given as the first argument. */
    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5), query, base);
            } else if (path.equals("/Tool/PicCode")) {
                send(ex, 200, "image/png", captcha(query.get("mobile")));
            } else if (path.startsWith("/admin/")) {
                Reply reply = admin(path.substring(7), query, base);
                log("admin " + path.substring(7) + " " + query + " -> " + (reply == null ? "404" : reply.result + " " + reply.message));
                sendReply(ex, reply);
            } else if (path.startsWith("/page/")) {
                String html = page(path.substring(6), query, base);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", utf8(html == null ? "页面不存在" : html));
            } else {
                byte[] file = file(path);
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", utf8("not found"));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                }
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            e.printStackTrace(System.out);
            send(ex, 500, "text/plain; charset=utf-8", utf8(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name, Map<String, String> query, String base) throws IOException {
        byte[] body = read(ex.getRequestBody());
        if (name.equals("getTimeStamp")) {
            int id = nextTicksId++;
            String val = String.valueOf(System.currentTimeMillis() * 10000L + 621355968000000000L + random.nextInt(10000));
            ticks.put(id, val);
            JsonObject model = new JsonObject();
            model.addProperty("ID", id);
            model.addProperty("Val", val);
            JsonObject reply = new JsonObject();
            reply.addProperty("result", 1);
            reply.add("Model", model);
            log("--> getTimeStamp " + query + " <-- ticks " + id + "=" + val);
            send(ex, 200, "application/json; charset=utf-8", utf8(reply.toString()));
            return;
        }
        Function<Call, Reply> handler = routes.get(name);
        if (handler == null) {
            log("--> " + name + ": no such call");
            sendReply(ex, null);
            return;
        }
        Call c = new Call(name, base);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Reply reply = null;
        if (type != null && type.startsWith("multipart/form-data")) {
            c.parts = multipart(body, type);
            c.token = c.text("token");
            log("--> " + name + " multipart " + c.parts.keySet() + ", " + body.length + " bytes");
        } else {
            String text = new String(body, StandardCharsets.UTF_8);
            log("--> " + name + " " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
            try {
                c.env = JsonParser.parseString(text).getAsJsonObject();
                c.token = str(c.env, "token");
                c.dynamic = c.env.has("dynamic") ? c.env.get("dynamic") : JsonNull.INSTANCE;
                if (c.dynamic.isJsonObject()) {
                    c.dyn = c.dynamic.getAsJsonObject();
                }
            } catch (JsonParseException | IllegalStateException e) {
                reply = Reply.fail("请求格式错误");
            }
        }
        if (reply == null) {
            c.user = tokens.get(c.token);
            reply = c.user == null && !openCalls.contains(name) ? new Reply(BAD_TOKEN, "登录已失效，请重新登录") : handler.apply(c);
        }
        log("<-- " + name + " " + reply.result + " " + reply.message);
        sendReply(ex, reply);
    }

    /** Every call of ApiService: open ones need no token, the others refuse a token the server doesn't know. */
    private void routes() {
        open("register", this::register);
        open("login", this::login);
        open("verifyCaptcha", this::verifyCaptcha);
        open("verifyCode", this::verifyCode);
        open("resetPassword", this::resetPassword);
        token("changePassword", this::changePassword);
        token("getUserInfo", c -> Reply.ok("获取成功").data(userInfo(c.user).toString()));
        token("updateUserInfo", this::updateUserInfo);
        token("uploadAvatar", this::uploadAvatar);
        token("setAvatar", this::setAvatar);

        token("getMessages", this::messages);
        open("getServiceInfo", this::serviceInfo);
        token("submitFeedback", this::submitFeedback);
        open("getHelpCategories", this::helpCategories);
        open("getPageContent", this::pageContent);

        open("getBanner", this::banner);
        open("getProductList", c -> Reply.ok("获取成功").list(products(c.base)));
        token("getOrderStatus", orders::orderStatus);
        open("getUpdateInfo", c -> updateOffer == null
                ? Reply.ok("已是最新版本") : Reply.ok("发现新版本").data(updateOffer.toString()));
        token("submitAddress", this::submitAddress);

        token("getCertList", this::certList);
        token("getCertState", c -> Reply.ok("获取成功").data(gson.toJson(c.user.certs)));
        token("getCertData", c -> Reply.ok("获取成功").data(c.base + "page/mobile?token=" + c.token));
        token("submitTask", c -> authorise(c, "TaoBaoStatus", "淘宝授权成功"));
        token("confirmTask", c -> authorise(c, "AliPayStatus", "支付宝授权成功"));
        token("submitIdentity", this::submitIdentity);
        token("submitFaceImages", this::submitFaceImages);
        open("getProvinceList", this::provinces);
        open("getBankList", c -> Reply.ok("获取成功").list(seed.getAsJsonArray("banks")));
        token("getBankCard", c -> c.user.bankCard == null
                ? Reply.fail("尚未绑定银行卡") : Reply.ok("获取成功").data(c.user.bankCard.toString()));
        token("submitBankCert", this::submitBankCert);
        open("getPropertyList", this::properties);
        token("submitProfile", this::submitProfile);
        token("submitSocialInfo", this::submitSocialInfo);
        token("submitContactInfo", this::submitContactInfo);

        open("getTips", c -> Reply.ok("获取成功").data(seed.get("tips").toString()));
        open("getProductModels", c -> Reply.ok("获取成功").list(products(c.base)));
        open("getProductSpecs", this::properties);
        token("submitProductInfo", orders::submitProductInfo);
        token("getApplyLoanStatus", orders::applyLoanStatus);
        token("getLoanRecords", orders::loanRecords);
        token("cancelLoan", orders::cancelLoan);
        token("getLoanContract", orders::loanContract);
        token("applyLoan", orders::applyLoan);
        token("getLoanMoneyInfo", orders::loanMoneyInfo);
        token("submitBackMoney", orders::submitBackMoney);
        open("getLoanTimes", c -> Reply.ok("获取成功").list(seed.getAsJsonArray("loanTimes")));
        token("submitLoan", orders::submitLoan);
        token("getPaymentTypes", c -> Reply.ok("获取成功").data(seed.get("paymentTypes").toString()));
        token("submitRepayment", orders::submitRepayment);
    }

    private void open(String name, Function<Call, Reply> handler) {
        openCalls.add(name);
        routes.put(name, handler);
    }

    private void token(String name, Function<Call, Reply> handler) {
        routes.put(name, handler);
    }

    // ---------------------------------------------------------------- account

    private byte[] captcha(String mobile) {
        String code = digits(4);
        captchas.put(mobile == null ? "" : mobile, code);
        log("captcha for " + mobile + ": " + code);
        return Pictures.captcha(code);
    }

    private Reply verifyCaptcha(Call c) {
        String mobile = str(c.dyn, "mobile");
        String type = str(c.dyn, "type");
        String expected = captchas.remove(mobile);
        if (!isPhone(mobile)) {
            return Reply.fail("手机号码不正确");
        }
        if (expected == null || !expected.equals(str(c.dyn, "code").trim())) {
            return Reply.fail("图形验证码错误");
        }
        if (type.equals("1") && users.containsKey(mobile)) {
            return Reply.fail("该手机号已注册");
        }
        if (type.equals("2") && !users.containsKey(mobile)) {
            return Reply.fail("该手机号尚未注册");
        }
        if (!type.equals("1") && !type.equals("2")) {
            return Reply.fail("验证码类型不正确");
        }
        String sms = digits(6);
        smsCodes.put(mobile, new String[]{sms, type});
        log("SMS to " + mobile + ": 您的验证码是 " + sms);
        return Reply.ok("短信验证码已发送");
    }

    private boolean smsMatches(String mobile, String code, String type) {
        String[] sms = smsCodes.get(mobile);
        return sms != null && sms[1].equals(type) && sms[0].equals(code.trim());
    }

    /** A ticks pair handed out by getTimeStamp; each pair is good for one call. */
    private boolean takeTicks(JsonObject dyn) {
        try {
            String val = ticks.remove(Integer.parseInt(str(dyn, "ticksid")));
            return val != null && val.equals(str(dyn, "ticks"));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private Reply register(Call c) {
        String mobile = str(c.dyn, "mobile");
        String pwd = str(c.dyn, "pwd");
        if (!takeTicks(c.dyn)) {
            return Reply.fail("请求已过期，请重试");
        }
        if (!isPhone(mobile)) {
            return Reply.fail("手机号码不正确");
        }
        if (!smsMatches(mobile, str(c.dyn, "code"), "1")) {
            return Reply.fail("短信验证码错误");
        }
        if (users.containsKey(mobile)) {
            return Reply.fail("该手机号已注册");
        }
        if (pwd.length() < 6) {
            return Reply.fail("密码至少6位");
        }
        smsCodes.remove(mobile);
        User user = new User(nextUserId++, mobile, pwd);
        user.certs.put("TrueNameStatus", -1);
        for (JsonElement cert : seed.getAsJsonArray("certs")) {
            user.certs.put(str(cert.getAsJsonObject(), "State"), -1);
        }
        for (JsonElement m : seed.getAsJsonArray("welcome")) {
            message(user, str(m.getAsJsonObject(), "Title"), str(m.getAsJsonObject(), "Content"));
        }
        users.put(mobile, user);
        log("registered " + mobile + " as user " + user.id);
        return Reply.ok("注册成功");
    }

    private Reply login(Call c) {
        String mobile = str(c.dyn, "mobile");
        if (!takeTicks(c.dyn)) {
            return Reply.fail("请求已过期，请重试");
        }
        User user = users.get(mobile);
        if (user == null) {
            return Reply.fail("该手机号尚未注册");
        }
        if (!sign(mobile, user.pwd, str(c.dyn, "ticksid"), str(c.dyn, "ticks")).equals(c.token)) {
            return Reply.fail("密码错误");
        }
        String token = hex(16);
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("uid", String.valueOf(user.id));
        return Reply.ok("登录成功").data(data.toString());
    }

    private Reply verifyCode(Call c) {
        return smsMatches(str(c.dyn, "mobile"), str(c.dyn, "code"), "2") ? Reply.ok("验证成功") : Reply.fail("短信验证码错误");
    }

    private Reply resetPassword(Call c) {
        String mobile = str(c.dyn, "mobile");
        String pwd = str(c.dyn, "pwd");
        User user = users.get(mobile);
        if (user == null || !smsMatches(mobile, str(c.dyn, "code"), "2")) {
            return Reply.fail("短信验证码错误");
        }
        if (pwd.length() < 6) {
            return Reply.fail("密码至少6位");
        }
        smsCodes.remove(mobile);
        user.pwd = pwd;
        return Reply.ok("密码已重置，请使用新密码登录");
    }

    private Reply changePassword(Call c) {
        if (!c.user.pwd.equals(str(c.dyn, "oldpwd"))) {
            return Reply.fail("原密码错误");
        }
        String pwd = str(c.dyn, "newpwd");
        if (pwd.length() < 6) {
            return Reply.fail("新密码至少6位");
        }
        c.user.pwd = pwd;
        return Reply.ok("密码修改成功");
    }

    /** Signature of TokenSigner: lowercase hex HMAC-SHA256, key = pwd, message = account:ticksId:ticks. */
    static String sign(String account, String pwd, String ticksId, String ticks) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(utf8(pwd), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(utf8(account + ":" + ticksId + ":" + ticks))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- profile, messages, content

    private JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("ID", user.id);
        info.addProperty("Mobile", user.mobile);
        info.addProperty("NickName", user.nickName);
        info.addProperty("Sex", user.sex);
        info.addProperty("HeadImg", user.headImg);
        info.addProperty("TrueName", user.trueName);
        info.addProperty("CardNo", user.cardNo);
        return info;
    }

    private Reply updateUserInfo(Call c) {
        if (!c.dyn.has("nickname") && !c.dyn.has("sex")) {
            return Reply.fail("没有要修改的内容");
        }
        if (c.dyn.has("nickname")) {
            String nickname = str(c.dyn, "nickname").trim();
            if (nickname.isEmpty()) {
                return Reply.fail("昵称不能为空");
            }
            c.user.nickName = nickname;
        }
        if (c.dyn.has("sex")) {
            int sex = num(c.dyn, "sex");
            if (sex != 1 && sex != 2) {
                return Reply.fail("性别不正确");
            }
            c.user.sex = sex;
        }
        return Reply.ok("修改成功");
    }

    private Reply uploadAvatar(Call c) {
        Part file = c.parts.get("PicURL");
        if (file == null || file.bytes.length == 0) {
            return Reply.fail("请选择图片");
        }
        String ext = file.filename != null && file.filename.toLowerCase().endsWith(".png") ? "png" : "jpg";
        String name = "upload/avatar-" + c.user.id + "-" + nextUpload++ + "." + ext;
        files.put("/" + name, file.bytes);
        return Reply.ok("上传成功").data(c.base + name);
    }

    private Reply setAvatar(Call c) {
        String head = str(c.dyn, "head");
        if (head.isEmpty()) {
            return Reply.fail("头像地址为空");
        }
        c.user.headImg = head;
        return Reply.ok("头像已更新");
    }

    /** Adds a message to the user's box; the box is read newest first. */
    void message(User user, String title, String content) {
        Message m = new Message();
        m.ID = nextMessageId++;
        m.Title = title;
        m.Content = content;
        m.AddDateTime = time(System.currentTimeMillis());
        user.messages.add(m);
    }

    private Reply messages(Call c) {
        int rows = Math.max(1, num(c.dyn, "rows"));
        int page = Math.max(1, num(c.dyn, "page"));
        List<Message> newest = new ArrayList<>(c.user.messages);
        Collections.reverse(newest);
        int from = Math.min(newest.size(), (page - 1) * rows);
        List<Message> slice = newest.subList(from, Math.min(newest.size(), from + rows));
        return Reply.ok("获取成功").rows(gson.toJsonTree(slice).getAsJsonArray());
    }

    private Reply serviceInfo(Call c) {
        JsonObject service = seed.getAsJsonObject("service").deepCopy();
        service.addProperty("WeChatQR", c.base + "img/wechat_qr.png");
        return Reply.ok("获取成功").data(service.toString());
    }

    private Reply submitFeedback(Call c) {
        String remark = str(c.dyn, "remark").trim();
        if (remark.isEmpty()) {
            return Reply.fail("请输入反馈内容");
        }
        JsonObject item = new JsonObject();
        item.addProperty("mobile", c.user.mobile);
        item.addProperty("remark", remark);
        item.addProperty("time", time(System.currentTimeMillis()));
        feedback.add(item);
        log("feedback from " + c.user.mobile + ": " + remark);
        return Reply.ok("感谢您的反馈，我们会尽快处理！");
    }

    private Reply helpCategories(Call c) {
        JsonArray items = seed.getAsJsonObject("helpCategories").getAsJsonArray(str(c.dyn, "categoryid"));
        return items == null ? Reply.fail("分类不存在") : Reply.ok("获取成功").rows(items);
    }

    private Reply pageContent(Call c) {
        JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(str(c.dyn, "pageid"));
        return page == null ? Reply.fail("页面不存在") : Reply.ok("获取成功").data(page.toString());
    }

    private Reply banner(Call c) {
        if (!str(c.dyn, "adid").equals("1")) {
            return Reply.fail("广告位不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("ImgUrl", c.base + "img/banner1.png");
        return Reply.ok("获取成功").data(data.toString());
    }

    private JsonArray products(String base) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.remove("Color");
            p.addProperty("ImgUrl", base + "img/product/" + num(p, "ID") + ".png");
            list.add(p);
        }
        return list;
    }

    private Reply submitAddress(Call c) {
        c.user.address = c.dyn;
        return Reply.ok("位置已更新");
    }

    private Reply provinces(Call c) {
        String id = str(c.dyn, "provinceid");
        JsonArray rows = seed.getAsJsonArray("provinces");
        if (!id.isEmpty()) {
            JsonObject one = byId(rows, num(c.dyn, "provinceid"));
            rows = new JsonArray();
            if (one != null) {
                rows.add(one);
            }
        }
        return Reply.ok("获取成功").rows(rows);
    }

    private Reply properties(Call c) {
        JsonArray list = seed.getAsJsonObject("properties").getAsJsonArray(str(c.dyn, "propertyid"));
        return list == null ? Reply.fail("参数错误") : Reply.ok("获取成功").list(list);
    }

    // ---------------------------------------------------------------- certifications

    private Reply certList(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("certs")) {
            JsonObject cert = e.getAsJsonObject().deepCopy();
            String code = str(cert, "Code");
            cert.addProperty("ImgUrl", c.base + "img/cert/" + code + ".png");
            cert.addProperty("ImgUrl1", c.base + "img/cert/" + code + "_off.png");
            cert.addProperty("IsTiJiao", c.user.certs.get(str(cert, "State")));
            cert.remove("State");
            list.add(cert);
        }
        return Reply.ok("获取成功").data(str(seed, "faceKey")).list(list);
    }

    private Reply authorise(Call c, String state, String message) {
        if (str(c.dyn, "taskid").isEmpty()) {
            return Reply.fail("授权任务号为空");
        }
        c.user.certs.put(state, 1);
        return Reply.ok(message);
    }

    private Reply submitIdentity(Call c) {
        String name = str(c.dyn, "truename").trim();
        String cardNo = str(c.dyn, "cardno").trim().toUpperCase();
        if (name.isEmpty()) {
            return Reply.fail("请填写真实姓名");
        }
        if (!cardNo.matches("\\d{17}[\\dX]|\\d{15}")) {
            return Reply.fail("身份证号码格式不正确");
        }
        if (c.user.certs.get("TrueNameStatus") == 1 && !(name.equals(c.user.trueName) && cardNo.equals(c.user.cardNo))) {
            return Reply.fail("与已认证的实名信息不一致");
        }
        c.user.trueName = name;
        c.user.cardNo = cardNo;
        c.user.certs.put("TrueNameStatus", 1);
        return Reply.ok("实名信息已提交");
    }

    private Reply submitFaceImages(Call c) {
        if (c.user.certs.get("TrueNameStatus") != 1) {
            return Reply.fail("请先完成实名认证");
        }
        if (str(c.dyn, "cardzmurl").isEmpty() || str(c.dyn, "cardfmurl").isEmpty() || str(c.dyn, "cardurl").isEmpty()) {
            return Reply.fail("证件或人脸照片不完整");
        }
        c.user.faceImages = c.dyn;
        c.user.certs.put("CardStatus", 1);
        return Reply.ok("身份认证成功");
    }

    private Reply submitBankCert(Call c) {
        JsonObject d = c.dyn;
        String name = str(d, "name").trim();
        String cardNo = str(d, "cardno").trim();
        if (c.user.certs.get("TrueNameStatus") != 1) {
            return Reply.fail("请先完成实名认证");
        }
        if (!name.equals(c.user.trueName) || !cardNo.equalsIgnoreCase(c.user.cardNo)) {
            return Reply.fail("持卡人须与实名信息一致");
        }
        JsonObject bank = byId(seed.getAsJsonArray("banks"), num(d, "bankid"));
        if (bank == null) {
            return Reply.fail("请选择开户银行");
        }
        JsonObject province = byId(seed.getAsJsonArray("provinces"), num(d, "provinceid"));
        JsonObject city = province == null ? null : byId(province.getAsJsonArray("City"), num(d, "cityid"));
        JsonObject county = city == null ? null : byId(city.getAsJsonArray("County"), num(d, "disid"));
        if (province == null) {
            return Reply.fail("请选择开户地区");
        }
        if (str(d, "openbankname").trim().isEmpty()) {
            return Reply.fail("请填写开户支行");
        }
        String bankNo = str(d, "bankno").replace(" ", "");
        if (!bankNo.matches("\\d{12,19}")) {
            return Reply.fail("银行卡号不正确");
        }
        if (!isPhone(str(d, "mobile").trim())) {
            return Reply.fail("预留手机号不正确");
        }
        JsonObject card = new JsonObject();
        card.addProperty("Name", name);
        card.addProperty("CardNo", cardNo);
        card.addProperty("Mobile", str(d, "mobile").trim());
        card.addProperty("BankID", num(bank, "ID"));
        card.addProperty("BankName", str(bank, "Name"));
        card.addProperty("OpenBankName", str(d, "openbankname").trim());
        card.addProperty("ProvinceID", num(province, "ID"));
        card.addProperty("CityID", city == null ? -1 : num(city, "ID"));
        card.addProperty("DisID", county == null ? -1 : num(county, "ID"));
        card.addProperty("ProName", str(province, "Name"));
        if (city != null) {
            card.addProperty("CityName", str(city, "Name"));
        }
        if (county != null) {
            card.addProperty("DisName", str(county, "Name"));
        }
        card.addProperty("BankNo", bankNo);
        c.user.bankCard = card;
        c.user.certs.put("BankStatus", 1);
        return Reply.ok("银行卡绑定成功").data(c.base + "page/bank?token=" + c.token);
    }

    private Reply submitProfile(Call c) {
        JsonObject d = c.dyn;
        JsonObject props = seed.getAsJsonObject("properties");
        boolean complete = byId(props.getAsJsonArray("5"), num(d, "educationid")) != null
                && byId(props.getAsJsonArray("1"), num(d, "occupationid")) != null
                && num(d, "jtprovinceid") > 0 && num(d, "gzprovinceid") > 0;
        for (String key : new String[]{"jtaddress", "jjtime", "companyname", "gzaddress", "companymobile"}) {
            complete &= !str(d, key).trim().isEmpty();
        }
        if (!complete) {
            return Reply.fail("请将信息填写完整");
        }
        c.user.profile = d;
        c.user.certs.put("MemberInfoStatus", 1);
        return Reply.ok("个人信息已提交");
    }

    private static boolean isContact(JsonObject contact) {
        return !str(contact, "name").trim().isEmpty() && !str(contact, "mobile").trim().isEmpty();
    }

    private Reply submitSocialInfo(Call c) {
        if (!isContact(c.dyn)) {
            return Reply.fail("请填写联系人姓名和电话");
        }
        c.user.contacts.add(c.dyn);
        c.user.certs.put("SocialStatus", 1);
        return Reply.ok("联系人已保存");
    }

    /** "dynamic" is a JSON array of {name,mobile,proid,paramid,socialid}; "qq" and "wechat" sit beside it. */
    private Reply submitContactInfo(Call c) {
        JsonElement list = c.dynamic;
        try {
            if (list.isJsonPrimitive()) {
                list = JsonParser.parseString(list.getAsString());
            }
        } catch (JsonParseException e) {
            list = JsonNull.INSTANCE;
        }
        if (!list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return Reply.fail("请填写联系人");
        }
        for (JsonElement contact : list.getAsJsonArray()) {
            if (!contact.isJsonObject() || !isContact(contact.getAsJsonObject())) {
                return Reply.fail("联系人信息不完整");
            }
        }
        c.user.contacts = list.getAsJsonArray();
        c.user.qq = str(c.env, "qq");
        c.user.wechat = str(c.env, "wechat");
        c.user.certs.put("SocialStatus", 1);
        return Reply.ok("联系人信息已提交");
    }

    // ---------------------------------------------------------------- operator's calls and pages

    private Reply admin(String action, Map<String, String> q, String base) {
        switch (action) {
            case "review": return orders.review(intParam(q, "loanid"), "1".equals(q.get("approve")));
            case "payout": return orders.payout(intParam(q, "loanid"));
            case "received": return orders.received(intParam(q, "loanid"));
            case "confirmPayment": return orders.confirmPayment(intParam(q, "id"));
            case "update":
                if (q.containsKey("clear")) {
                    updateOffer = null;
                    return Reply.ok("更新已撤下");
                }
                updateOffer = new JsonObject();
                updateOffer.addProperty("Title", q.containsKey("title") ? q.get("title") : "发现新版本");
                updateOffer.addProperty("Content", q.containsKey("content") ? q.get("content") : "<p>修复了一些问题，提升了稳定性。</p>");
                updateOffer.addProperty("IsForce", "1".equals(q.get("force")) ? 1 : 0);
                updateOffer.addProperty("Url", q.containsKey("url") ? q.get("url") : base + "page/download");
                return Reply.ok("已发布更新").data(updateOffer.toString());
            case "message": {
                User user = users.get(q.get("mobile"));
                if (user == null) {
                    return Reply.fail("用户不存在");
                }
                message(user, q.getOrDefault("title", "通知"), q.getOrDefault("content", ""));
                return Reply.ok("已发送");
            }
            case "codes": {
                JsonObject codes = new JsonObject();
                String[] sms = smsCodes.get(q.get("mobile"));
                codes.addProperty("captcha", captchas.get(q.get("mobile")));
                codes.addProperty("sms", sms == null ? null : sms[0]);
                return Reply.ok("ok").data(codes.toString());
            }
            case "state": {
                JsonObject state = new JsonObject();
                JsonArray list = new JsonArray();
                for (User user : users.values()) {
                    JsonObject u = userInfo(user);
                    u.add("certs", gson.toJsonTree(user.certs));
                    u.add("bankCard", user.bankCard);
                    u.add("profile", user.profile);
                    u.add("contacts", user.contacts);
                    u.add("address", user.address);
                    list.add(u);
                }
                state.add("users", list);
                state.add("orders", orders.state());
                state.add("feedback", feedback);
                state.add("update", updateOffer);
                return Reply.ok("ok").data(state.toString());
            }
            default: return null;
        }
    }

    private String page(String name, Map<String, String> q, String base) {
        switch (name) {
            case "mobile": {
                User user = tokens.get(q.get("token"));
                if (user == null) {
                    return html("手机运营商认证", "<p>登录已失效，请重新登录。</p>");
                }
                String pwd = q.get("pwd");
                if (pwd == null || pwd.isEmpty()) {
                    return html("手机运营商认证", "<p>手机号：" + user.mobile + "</p><form action=\"" + base + "page/mobile\">"
                            + "<input type=\"hidden\" name=\"token\" value=\"" + q.get("token") + "\">"
                            + "<p>服务密码：<input type=\"password\" name=\"pwd\"></p><button type=\"submit\">提交认证</button></form>");
                }
                user.certs.put("MobileStatus", 1);
                return html("手机运营商认证", "<p>认证成功，请返回。</p>");
            }
            case "bank": {
                User user = tokens.get(q.get("token"));
                if (user == null || user.bankCard == null) {
                    return html("银行卡认证", "<p>尚未绑定银行卡。</p>");
                }
                String no = str(user.bankCard, "BankNo");
                return html("银行卡认证", "<p>绑定成功：" + str(user.bankCard, "BankName") + " 尾号 " + no.substring(no.length() - 4) + "</p>");
            }
            case "pay": return orders.payPage(intParam(q, "id"));
            case "download": return html("下载新版本", "<p>请在应用商店更新到最新版本。</p>");
            default: return null;
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    /** The pictures whose URLs the replies carry, drawn on first use, and the uploaded avatars. */
    private byte[] file(String path) {
        byte[] bytes = files.get(path);
        if (bytes != null || path.startsWith("/upload/")) {
            return bytes;
        }
        Matcher product = Pattern.compile("/img/product/(\\d+)\\.png").matcher(path);
        Matcher cert = Pattern.compile("/img/cert/(\\w+?)(_off)?\\.png").matcher(path);
        if (path.equals("/img/banner1.png")) {
            bytes = Pictures.banner();
        } else if (path.equals("/img/wechat_qr.png")) {
            bytes = Pictures.qr();
        } else if (product.matches() && byId(seed.getAsJsonArray("products"), Integer.parseInt(product.group(1))) != null) {
            bytes = Pictures.phone(Color.decode(str(byId(seed.getAsJsonArray("products"), Integer.parseInt(product.group(1))), "Color")));
        } else if (cert.matches()) {
            bytes = Pictures.icon(cert.group(1), cert.group(2) == null);
        }
        if (bytes != null) {
            files.put(path, bytes);
        }
        return bytes;
    }

    // ---------------------------------------------------------------- state and helpers

    /** A registered user and everything the server keeps for them. */
    static final class User {
        final int id;
        final String mobile;
        String pwd;
        String nickName;
        /** 0 not set, 1 male, 2 female. */
        int sex;
        String headImg = "";
        String trueName = "";
        String cardNo = "";
        /** CertState: TrueNameStatus, CardStatus, ...; -1 not done, 0 under review, 1 done. */
        final Map<String, Integer> certs = new LinkedHashMap<>();
        JsonObject bankCard;
        JsonObject profile;
        JsonObject faceImages;
        JsonObject address;
        JsonArray contacts = new JsonArray();
        String qq = "";
        String wechat = "";
        final List<Message> messages = new ArrayList<>();

        User(int id, String mobile, String pwd) {
            this.id = id;
            this.mobile = mobile;
            this.pwd = pwd;
            this.nickName = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
    }

    /** A message; the fields are named as the app's MyMessage reads them. */
    static final class Message {
        int ID;
        String Title;
        String Content;
        String AddDateTime;
    }

    /** One API call: the envelope, its "dynamic" part and the caller. */
    static final class Call {
        final String name;
        /** http://host:port/ as the client reached this server; URLs in replies start with it. */
        final String base;
        String token = "";
        JsonObject env = new JsonObject();
        JsonElement dynamic = JsonNull.INSTANCE;
        JsonObject dyn = new JsonObject();
        Map<String, Part> parts = Collections.emptyMap();
        User user;

        Call(String name, String base) {
            this.name = name;
            this.base = base;
        }

        String text(String part) {
            Part p = parts.get(part);
            return p == null ? "" : new String(p.bytes, StandardCharsets.UTF_8);
        }
    }

    /** A reply in the app's wire format. */
    static final class Reply {
        final int result;
        final String message;
        private String data = "";
        private JsonArray list = new JsonArray();
        private JsonArray rows = new JsonArray();

        Reply(int result, String message) {
            this.result = result;
            this.message = message;
        }

        static Reply ok(String message) {
            return new Reply(1, message);
        }

        static Reply fail(String message) {
            return new Reply(0, message);
        }

        Reply data(String text) {
            data = text;
            return this;
        }

        Reply list(JsonArray items) {
            list = items;
            return this;
        }

        Reply rows(JsonArray items) {
            rows = items;
            return this;
        }

        String toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("result", result);
            o.addProperty("message", message);
            o.addProperty("data", data);
            o.add("list", list);
            JsonObject dynamic = new JsonObject();
            dynamic.add("rows", rows);
            o.add("dynamic", dynamic);
            return o.toString();
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    void log(String line) {
        System.out.println("[api-server] " + line);
    }

    /** A value of the request as text: strings as they are, numbers as written, absent as "". */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        return (int) dbl(o, key);
    }

    static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int intParam(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(String.valueOf(q.get(key)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject byId(JsonArray items, int id) {
        for (JsonElement e : items) {
            if (num(e.getAsJsonObject(), "ID") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean isPhone(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Calendar days from today to the day of millis; negative once it has passed. */
    static int daysUntil(long millis) {
        LocalDate day = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
        return (int) ChronoUnit.DAYS.between(LocalDate.now(), day);
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            s.append(String.format("%02x", random.nextInt(256)));
        }
        return s.toString();
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("apiserver/seed.json is not on the classpath");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return q;
    }

    private static Map<String, Part> multipart(byte[] body, String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        Map<String, Part> parts = new HashMap<>();
        if (!m.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = {'\r', '\n', '\r', '\n'};
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int headersEnd = indexOf(body, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), new Part(filename.find() ? filename.group(1) : null,
                        Arrays.copyOfRange(body, headersEnd + 4, next - 2)));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void sendReply(HttpExchange ex, Reply reply) throws IOException {
        if (reply == null) {
            send(ex, 404, "text/plain; charset=utf-8", utf8("no such call"));
        } else {
            send(ex, 200, "application/json; charset=utf-8", utf8(reply.toJson()));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
