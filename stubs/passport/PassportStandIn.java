package passport;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the passport (sign-in) server, on localhost, for runs and tests: it sends codes
 * (printed instead of texted), checks them, logs in by phone and code or by account and
 * password, registers, resets passwords, answers user info (user/info, app/loginbasicinfo),
 * tickets, the session check (ppu/validate) and logout, authorizes other apps for the logged-in user (SSO: auth/{brand}/app/init, getauthcode), and serves the
 * slide captcha (captcha/get, captcha/check; "xxzl.captcha.url") and the anti-bot server
 * ("wsp.server.url"): its challenge page, which calls the app through wsphybrid:// addresses, the
 * registration of a challenge (antibot/register: the captcha's register data) and the check of
 * what a passed captcha gave (antibot/check: a passed slide captcha's token, a vendor captcha's
 * answer to a challenge given out here, which no vendor cloud checks, or a logged-in user's
 * uid and ticket). Accounts, codes and sessions live in memory.
 * The SDK reaches it through the system property "loginsdk.passport.url" (base address). A login's
 * session (PPU) comes back in the answer and as a cookie.
 *
 * Secrets arrive as value + the device token that the request carries in "security" (the RSA
 * client stand-in sends them unencrypted), so the token is cut off the end before use.
 * Answers are {code, msg, data}: 0 ok, 1 wrong or expired code, 7 no such account, 8 wrong
 * password, 4 account exists, 5 not logged in, 6 bad request. An account that the server has
 * put under a check (challenge(): re-verify, protection, bind phone, new password) answers its
 * logins with the check's code and a warnkey instead (3, 2, 18, 1537), until the check is passed
 * with a code sent under that warnkey (warn/app/remove, app/mobileauth) or a new password
 * (forget/app/forgetpassword, confirmpwdchallenge/app/confirm). A login of an account that
 * offerFingerprint() marked offers fingerprint login (precallback "sec-5") until
 * finger/android/token has given the account its fingerprint token.
 */
public final class PassportStandIn {

    static final class Account {
        final String userId;
        String mobile;
        String name;
        String password;
        String challenge;
        String fingerToken;
        boolean offerFinger;
        final java.util.List<Account> enterprises = new java.util.ArrayList<>();

        Account(String userId, String mobile) {
            this.userId = userId;
            this.mobile = mobile;
            this.name = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        }
    }

    static final class Code {
        final String mobile;
        final String value;
        final String type;
        final String warnkey;

        Code(String mobile, String value, String type, String warnkey) {
            this.mobile = mobile;
            this.value = value;
            this.type = type;
            this.warnkey = warnkey;
        }
    }

    private final Map<String, Account> accountsByMobile = new ConcurrentHashMap<>();
    private final Map<String, Code> codesByToken = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodeByMobile = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, Account> warnings = new ConcurrentHashMap<>();
    private final Map<String, Account> userTokens = new ConcurrentHashMap<>();
    private final Map<String, String> qrLogins = new ConcurrentHashMap<>();
    private final Map<String, Account> businessAccounts = new ConcurrentHashMap<>();
    private final Map<String, Boolean> captchaSessions = new ConcurrentHashMap<>();
    private final Map<String, String> passedCaptchas = new ConcurrentHashMap<>();
    private final Map<String, Boolean> vendorChallenges = new ConcurrentHashMap<>();
    private final java.util.Set<String> authorized = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Starts on the given port (0: a free one) and returns the base address to set. */
    public static PassportStandIn start(int port) throws IOException {
        PassportStandIn standIn = new PassportStandIn();
        standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        standIn.server.createContext("/", standIn::handle);
        standIn.server.start();
        return standIn;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        PassportStandIn standIn = start(port);
        System.out.println("passport stand-in on " + standIn.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The checks an account can be put under, with the code its logins then answer. */
    public static final String VERIFY = "verify", PROTECT = "protect", BIND_PHONE = "bind", NEW_PASSWORD = "password";

    /** Puts the account of a phone under a check (VERIFY, PROTECT, BIND_PHONE, NEW_PASSWORD). */
    public void challenge(String mobile, String check) {
        accountsByMobile.get(mobile).challenge = check;
    }

    /**
     * Gives the account of a phone a business account of a company; its logins then send the
     * user to pick the account to log in as (action 5, the enterprise list: ean/.../cuser/app/loadlist,
     * the pick: cuser/app/bindandlogin).
     */
    public void addEnterprise(String mobile, String company) {
        Account owner = accountsByMobile.get(mobile);
        Account business = new Account(newUserId() + "0", mobile);
        business.name = company;
        owner.enterprises.add(business);
        businessAccounts.put("bat-" + UUID.randomUUID(), business);
    }

    /**
     * A QR code that a page elsewhere (the web login) shows: the app's logged-in user scans and
     * authorizes it (challenge/scan/app/init, challenge/scan/app/check).
     */
    public String qrCode() {
        String token = "qr-" + UUID.randomUUID();
        qrLogins.put(token, "");
        return token;
    }

    /** The user that authorized a QR code ("" while none has), as the page that shows it polls. */
    public String qrAuthorizedUser(String token) {
        return qrLogins.get(token);
    }

    /** Has the logins of the account of a phone offer fingerprint login until it is turned on. */
    public void offerFingerprint(String mobile) {
        accountsByMobile.get(mobile).offerFinger = true;
    }

    /** Whether the account of a phone has turned fingerprint login on (has its token). */
    public boolean fingerprintOn(String mobile) {
        return accountsByMobile.get(mobile).fingerToken != null;
    }

    /** The code last "texted" to a phone, as a person would read it off the phone. */
    public String lastCode(String mobile) {
        return lastCodeByMobile.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = params(exchange);
        JSONObject answer;
        try {
            if (path.endsWith("/disbot/index")) {
                send(exchange, 200, "text/html", captchaPage());
                return;
            }
            answer = route(path, p, exchange);
            String ppu = answer.optJSONObject("data") != null ? answer.optJSONObject("data").optString("ppu") : "";
            if (!ppu.isEmpty()) {
                // The session goes back as the passport's cookie as well.
                exchange.getResponseHeaders().add("Set-Cookie", "PPU=" + ppu + "; Path=/");
            }
        } catch (JSONException e) {
            answer = new JSONObject();
            try {
                answer.put("code", 6).put("msg", String.valueOf(e.getMessage()));
            } catch (JSONException ignored) {
            }
        }
        send(exchange, 200, "application/json", answer.toString());
    }

    private JSONObject route(String path, Map<String, String> p, HttpExchange exchange) throws JSONException, IOException {
        if (path.endsWith("/mobile/getcode")) {
            return sendCode(mobile(p), p.getOrDefault("codetype", "0"), p.get("warnkey"));
        } else if (path.endsWith("/mobile/app/login")) {
            return withTickets(codeLogin(p), path);
        } else if (path.endsWith("/mobile/app/doreg")) {
            return withTickets(register(p), path);
        } else if (path.endsWith("/app/registerwithsecret")) {
            return withTickets(registerWithSecret(p), path);
        } else if (path.endsWith("/login/app/dologin")) {
            return withTickets(passwordLogin(p), path);
        } else if (path.endsWith("/forget/app/forgetpassword")) {
            return warnings.containsKey(String.valueOf(p.get("token"))) ? withTickets(newPassword(p), path) : resetPassword(p);
        } else if (path.endsWith("/confirmpwdchallenge/app/confirm")) {
            return withTickets(newPassword(p), path);
        } else if (path.endsWith("/cuser/app/loadlist")) {
            return enterprises(userTokens.get(String.valueOf(p.get("userToken"))));
        } else if (path.endsWith("/cuser/app/bindandlogin")) {
            Account business = businessAccounts.get(String.valueOf(p.get("businessAccountToken")));
            return business == null ? result(7, "账号不存在", null) : withTickets(loggedIn(business), path);
        } else if (path.endsWith("/challenge/scan/app/init") || path.endsWith("/challenge/scan/app/check")) {
            Account account = session(p, exchange);
            if (account == null) {
                return result(5, "未登录", null);
            } else if (!"".equals(qrLogins.get(String.valueOf(p.get("subject"))))) {
                return result(6, "二维码已失效", null);
            } else if (path.endsWith("/check")) {
                qrLogins.put(p.get("subject"), account.userId);
                return result(0, "已授权", null);
            }
            return result(0, "ok", accountData(account, null));
        } else if (path.endsWith("/finger/android/token")) {
            Account account = session(p, exchange);
            if (account == null) {
                return result(5, "未登录", null);
            }
            account.fingerToken = "finger-" + UUID.randomUUID();
            return result(0, "ok", new JSONObject().put("token", account.fingerToken));
        } else if (path.endsWith("/warn/app/remove") || path.endsWith("/app/mobileauth")) {
            return withTickets(passCheck(p), path);
        } else if (path.endsWith("/user/info") || path.endsWith("/app/loginbasicinfo")) {
            Account account = session(p, exchange);
            return account == null ? result(5, "未登录", null)
                    : result(0, "ok", accountData(account, null).put("nickname", account.name));
        } else if (path.endsWith("/ticketexchange/app/login") || path.endsWith("/ppu/validate")) {
            Account account = session(p, exchange);
            return account == null ? result(5, "未登录", null) : result(0, "ok", accountData(account, ppu(p, exchange)));
        } else if (path.endsWith("/app/init") || path.endsWith("/getauthcode")) {
            return sso(path, p, session(p, exchange));
        } else if (path.endsWith("/logout")) {
            String ppu = ppu(p, exchange);
            exchange.getResponseHeaders().add("Set-Cookie", "PPU=; Max-Age=0; Path=/");
            return ppu != null && sessions.remove(ppu) != null ? result(0, "ok", null) : result(5, "未登录", null);
        } else if (path.endsWith("/captcha/get")) {
            return captchaChallenge(p.get("sessionId"));
        } else if (path.endsWith("/captcha/check")) {
            return captchaCheck(p.get("sessionId"), p.get("data"));
        } else if (path.endsWith("/antibot/register") || path.endsWith("/antibot/check")) {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            if (!signed(body)) {
                return new JSONObject().put("status", 0).put("message", "签名错误");
            }
            JSONObject data = path.endsWith("/antibot/register") ? antibotRegister(body.optInt("verifyType"))
                    : antibotCheck(body.optString("verifyData"));
            return data != null ? new JSONObject().put("status", 1).put("data", data)
                    : new JSONObject().put("status", 0).put("message", "验证未通过");
        }
        return result(6, "unknown path " + path, null);
    }

    /** Whether "sn" is the MD5 of the other fields as key=value, in key order, joined by "&". */
    private static boolean signed(JSONObject body) throws JSONException {
        java.util.TreeMap<String, String> fields = new java.util.TreeMap<>();
        for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("sn")) {
                fields.put(key, body.get(key).toString());
            }
        }
        StringBuilder text = new StringBuilder();
        fields.forEach((k, v) -> text.append(text.length() == 0 ? "" : "&").append(k).append('=').append(v));
        try {
            byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(body.optString("sn"));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * SSO: the app "authsource" asks for the logged-in user. app/init tells whether the user has
     * authorized it already (authstatus 1) or not (0), with the account; getauthcode authorizes it
     * and gives the auth code that goes back to that app.
     */
    private JSONObject sso(String path, Map<String, String> p, Account account) throws JSONException {
        String source = p.get("authsource");
        if (account == null) {
            return result(5, "未登录", null);
        } else if (source == null || source.isEmpty() || secret(p, "apptoken") == null) {
            return result(6, "缺少授权参数", null);
        }
        String key = account.userId + "|" + source;
        JSONObject data = accountData(account, null).put("nickname", account.name)
                .put("providername", "装修经纪人").put("receivername", source).put("authdesc", "获得你的昵称和手机号");
        if (path.endsWith("/getauthcode")) {
            authorized.add(key);
            data.put("authcode", "auth-" + UUID.randomUUID());
        }
        return result(0, "ok", data.put("authstatus", authorized.contains(key) ? 1 : 0));
    }

    /** The register data of a challenge's captcha: a slide session, a vendor captcha's id, or none. */
    private JSONObject antibotRegister(int verifyType) throws JSONException {
        String id = UUID.randomUUID().toString().replace("-", "");
        if (verifyType >= 1 && verifyType <= 4) {
            captchaSessions.put(id, Boolean.FALSE);
            return new JSONObject().put("session_id", id);
        } else if (verifyType == 5 || verifyType == 6) {
            vendorChallenges.put(id, Boolean.TRUE);
            return verifyType == 5 ? new JSONObject().put("yidun_id", id)
                    : new JSONObject().put("gt", "gt-" + id).put("challenge", id);
        }
        return new JSONObject();
    }

    /** A passed check's token, or null: each captcha answer passes once. */
    private JSONObject antibotCheck(String verifyData) throws JSONException {
        boolean passed = passedCaptchas.remove(verifyData) != null;
        if (!passed && verifyData.startsWith("yidun-")) {
            String[] parts = verifyData.split("-");
            passed = parts.length > 2 && vendorChallenges.remove(parts[1]) != null;
        } else if (!passed && verifyData.startsWith("{")) {
            JSONObject answer = new JSONObject(verifyData);
            Account account = sessions.get(answer.optString("PPU"));
            passed = answer.has("geetest_challenge") ? vendorChallenges.remove(answer.optString("geetest_challenge")) != null
                    : account != null && account.userId.equals(answer.optString("uid"));
        }
        return passed ? new JSONObject().put("token", "wsp-" + UUID.randomUUID()) : null;
    }

    /** A slide challenge for a captcha session: the user drags across the picture. */
    private JSONObject captchaChallenge(String session) throws JSONException {
        if (session == null || session.isEmpty()) {
            return result(6, "缺少会话", null);
        }
        captchaSessions.put(session, Boolean.FALSE);
        return result(0, "ok", new JSONObject().put("level", 310).put("bgImgUrl", "/captcha/bg/" + session + ".png"));
    }

    /**
     * Passes a track ({"g":"x,y,t;..."}) of at least 5 points that moves 150 or more to the right;
     * a passed session answers with the token its caller's server checks.
     */
    private JSONObject captchaCheck(String session, String answer) throws JSONException {
        if (session == null || !captchaSessions.containsKey(session)) {
            return result(6, "会话已失效", null);
        }
        String[] points = answer == null ? new String[0] : new JSONObject(answer).optString("g").split(";");
        int count = 0;
        int firstX = 0;
        int lastX = 0;
        for (String point : points) {
            String[] xyt = point.split(",");
            if (xyt.length == 3) {
                int x = Integer.parseInt(xyt[0].trim());
                firstX = count == 0 ? x : firstX;
                lastX = x;
                count++;
            }
        }
        if (count < 5 || lastX - firstX < 150) {
            return result(1, "验证失败，请重试", null);
        }
        captchaSessions.remove(session);
        String token = "captcha-" + UUID.randomUUID();
        passedCaptchas.put(token, session);
        return result(0, "验证通过", new JSONObject().put("responseId", token));
    }

    /** Whether a captcha token was given out for a passed session (for the caller's server). */
    public boolean captchaPassed(String token) {
        return passedCaptchas.containsKey(token);
    }

    private JSONObject sendCode(String mobile, String type, String warnkey) throws JSONException {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return result(6, "手机号格式不正确", null);
        }
        String value = String.format("%06d", random.nextInt(1_000_000));
        String token = UUID.randomUUID().toString();
        codesByToken.put(token, new Code(mobile, value, type, warnkey));
        lastCodeByMobile.put(mobile, value);
        System.out.println("passport stand-in: code " + value + " to " + mobile);
        JSONObject data = new JSONObject().put("tokencode", token).put("smscodelength", 6)
                .put("countdowntime", 60).put("smscodetype", type);
        return result(0, "验证码已发送", data);
    }

    /** Takes the code of a token once; null when it is unknown, for another phone, or wrong. */
    private Code useCode(Map<String, String> p, String mobile) {
        Code code = codesByToken.get(String.valueOf(p.get("tokencode")));
        if (code == null || !code.mobile.equals(mobile) || !code.value.equals(secret(p, "mobilecode"))) {
            return null;
        }
        codesByToken.remove(p.get("tokencode"));
        return code;
    }

    private JSONObject codeLogin(Map<String, String> p) throws JSONException {
        String mobile = mobile(p);
        if (useCode(p, mobile) == null) {
            return result(1, "验证码错误", null);
        }
        // A phone that logs in by code for the first time gets an account.
        Account account = accountsByMobile.computeIfAbsent(mobile, m -> new Account(newUserId(), m));
        return account.challenge != null ? challenged(account) : account.enterprises.isEmpty() ? loggedIn(account) : pick(account);
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String mobile = mobile(p);
        if (useCode(p, mobile) == null) {
            return result(1, "验证码错误", null);
        }
        if (accountsByMobile.containsKey(mobile)) {
            return result(4, "该手机号已注册", null);
        }
        Account account = new Account(newUserId(), mobile);
        account.password = secret(p, "password");
        accountsByMobile.put(mobile, account);
        return loggedIn(account);
    }

    /** Register with the code's token and "secretkey" = phone + "＃" + password (+ device token). */
    private JSONObject registerWithSecret(Map<String, String> p) throws JSONException {
        Code code = codesByToken.get(String.valueOf(p.get("tokencode")));
        String secret = secret(p, "secretkey");
        int mark = secret == null ? -1 : secret.indexOf('＃');
        if (code == null || mark < 0 || !code.mobile.equals(secret.substring(0, mark))) {
            return result(1, "验证码错误", null);
        }
        p.put("mobile", code.mobile);
        JSONObject answer = register(p);
        Account account = accountsByMobile.get(code.mobile);
        if (answer.optInt("code") == 0 && account != null) {
            account.password = secret.substring(mark + 1);
        }
        return answer;
    }

    private JSONObject passwordLogin(Map<String, String> p) throws JSONException {
        String info = secret(p, "logininfo");
        if (info == null) {
            return result(6, "缺少账号", null);
        }
        // The login JSON arrives with the device token after it.
        JSONObject login = new JSONObject(info.substring(0, info.lastIndexOf('}') + 1));
        Account account = find(login.optString("username"));
        if (account == null) {
            return result(7, "账号不存在", null);
        }
        if (account.password == null || !account.password.equals(login.optString("password"))) {
            return result(8, "密码错误", null);
        }
        return account.challenge != null ? challenged(account) : account.enterprises.isEmpty() ? loggedIn(account) : pick(account);
    }

    /**
     * The SDK's reset form: "token" is the token of the code sent for retrieval (codetype 4),
     * "validcode" the code the user read off the phone, "password" the new one.
     */
    private JSONObject resetPassword(Map<String, String> p) throws JSONException {
        String token = String.valueOf(p.get("token"));
        Code code = codesByToken.get(token);
        if (code == null || !code.value.equals(p.get("validcode"))) {
            return result(1, "验证码错误", null);
        }
        Account account = accountsByMobile.get(code.mobile);
        if (account == null) {
            return result(7, "账号不存在", null);
        }
        codesByToken.remove(token);
        account.password = secret(p, "password");
        return result(0, "密码已重置", accountData(account, null));
    }

    /** A login of an account with business accounts: the token that lists them. */
    private JSONObject pick(Account account) throws JSONException {
        String userToken = "ut-" + UUID.randomUUID();
        userTokens.put(userToken, account);
        JSONObject action = new JSONObject().put("action", 5).put("nativeRedirectCode", 1);
        return result(0, "请选择登录的账号", accountData(account, null).put("usertoken", userToken).put("action", action));
    }

    private JSONObject enterprises(Account account) throws JSONException {
        if (account == null) {
            return result(5, "未登录", null);
        }
        org.json.JSONArray list = new org.json.JSONArray();
        for (Map.Entry<String, Account> e : businessAccounts.entrySet()) {
            if (account.enterprises.contains(e.getValue())) {
                list.put(new JSONObject().put("companyName", e.getValue().name).put("businessAccountToken", e.getKey()));
            }
        }
        return result(0, "ok", new JSONObject().put("list", list));
    }

    /** A login of an account under a check: the check's code, and the warnkey that passes it. */
    private JSONObject challenged(Account account) throws JSONException {
        String warnkey = "warn-" + UUID.randomUUID();
        warnings.put(warnkey, account);
        int code = VERIFY.equals(account.challenge) ? 3 : PROTECT.equals(account.challenge) ? 2
                : BIND_PHONE.equals(account.challenge) ? 18 : 1537;
        JSONObject data = accountData(account, null).put("warnkey", warnkey).put("token", warnkey).put("needmobile", 1);
        return result(code, "账号需要验证", data);
    }

    /**
     * A code sent under a warnkey to the account's phone (re-verify, protection) or to the phone
     * to bind (its token: "tokencode", the code: "mobilecode") lifts the check and logs in.
     */
    private JSONObject passCheck(Map<String, String> p) throws JSONException {
        Code code = codesByToken.get(String.valueOf(p.get("tokencode")));
        Account account = code == null ? null : warnings.get(String.valueOf(code.warnkey));
        if (account == null || !code.value.equals(p.get("mobilecode"))
                || !(BIND_PHONE.equals(account.challenge) || code.mobile.equals(account.mobile))) {
            return result(1, "验证码错误", null);
        }
        codesByToken.remove(p.get("tokencode"));
        if (BIND_PHONE.equals(account.challenge) && !code.mobile.equals(account.mobile)) {
            accountsByMobile.remove(account.mobile);
            account.mobile = code.mobile;
            accountsByMobile.put(code.mobile, account);
        }
        return passed(account, code.warnkey);
    }

    /** The new password that an account under NEW_PASSWORD or PROTECT sets with its warnkey ("token"). */
    private JSONObject newPassword(Map<String, String> p) throws JSONException {
        Account account = warnings.get(String.valueOf(p.get("token")));
        if (account == null || !(NEW_PASSWORD.equals(account.challenge) || PROTECT.equals(account.challenge))) {
            return result(6, "参数错误", null);
        }
        account.password = secret(p, "password");
        return passed(account, p.get("token"));
    }

    private JSONObject passed(Account account, String warnkey) throws JSONException {
        warnings.remove(warnkey);
        account.challenge = null;
        return loggedIn(account);
    }

    private Account find(String name) {
        Account byMobile = accountsByMobile.get(name);
        if (byMobile != null) {
            return byMobile;
        }
        for (Account a : accountsByMobile.values()) {
            if (a.name.equals(name)) {
                return a;
            }
        }
        return null;
    }

    /**
     * A login hands out the business's tickets in its action ("accounts", per business path): the
     * session (PPU) and "<bizpath>AuthTicket" on the business's domain ("jz": decorate.example).
     */
    private static JSONObject withTickets(JSONObject answer, String path) throws JSONException {
        JSONObject data = answer.optJSONObject("data");
        if (answer.optInt("code") != 0 || data == null || data.has("action")) {
            return answer;
        }
        String[] segments = path.split("/");
        // The check's and the enterprise's calls go to sec/{bizpath}/..., ean/{bizpath}/...
        String bizpath = segments.length > 2 && segments[1].matches("sec|ean") ? segments[2] : segments.length > 1 ? segments[1] : "58";
        String domain = "jz".equals(bizpath) ? "decorate.example" : "portal.example";
        org.json.JSONArray tickets = new org.json.JSONArray()
                .put(new JSONObject().put("domain", domain).put("name", "PPU").put("value", data.optString("ppu")))
                .put(new JSONObject().put("domain", domain).put("name", bizpath + "AuthTicket")
                        .put("value", data.optString("ticket")));
        JSONObject account = new JSONObject().put("bizpath", bizpath).put("tickets", tickets);
        data.put("action", new JSONObject().put("action", -1).put("accounts", new org.json.JSONArray().put(account)));
        return answer;
    }

    /** A login; an account that the passport offers fingerprint login is sent to its guide ("sec-5"). */
    private JSONObject loggedIn(Account account) throws JSONException {
        String ppu = "ppu-" + UUID.randomUUID();
        sessions.put(ppu, account);
        JSONObject data = accountData(account, ppu);
        if (account.offerFinger && account.fingerToken == null) {
            data.put("precallback", new JSONObject().put("bootType", "sec-5"));
        }
        return result(0, "登录成功", data);
    }

    private JSONObject accountData(Account account, String ppu) throws JSONException {
        JSONObject data = new JSONObject().put("userid", account.userId).put("username", account.name)
                .put("mobile", account.mobile);
        if (ppu != null) {
            data.put("ppu", ppu).put("token", ppu).put("ticket", "ticket-" + ppu.substring(4));
        }
        return data;
    }

    private Account session(Map<String, String> p, HttpExchange exchange) {
        String ppu = ppu(p, exchange);
        return ppu == null ? null : sessions.get(ppu);
    }

    /**
     * The session comes as a "PPU" cookie or a "ppu" parameter, or as the business ticket that it
     * was issued with (a "ticket" parameter: a business's server asks whose ticket it holds).
     */
    private String ppu(Map<String, String> p, HttpExchange exchange) {
        String ticket = p.getOrDefault("ticket", "");
        if (ticket.startsWith("ticket-")) {
            return "ppu-" + ticket.substring("ticket-".length());
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equalsIgnoreCase("PPU")) {
                    return kv[1];
                }
            }
        }
        return p.get("ppu");
    }

    /**
     * The phone of a call. The send-code call carries no "security", so its number (11 digits)
     * is cut off the token that follows it.
     */
    private static String mobile(Map<String, String> p) {
        String mobile = secret(p, "mobile");
        if (mobile != null && mobile.length() > 11 && mobile.matches("1\\d{10}.+")) {
            return mobile.substring(0, 11);
        }
        return mobile;
    }

    /** A secret sent as value + device token ("security"), with the token cut off. */
    private static String secret(Map<String, String> p, String key) {
        String value = p.get(key);
        String token = p.get("security");
        if (token == null && value != null && value.matches(".*[0-9a-f]{32}")) {
            // A request without "security" still ends its secrets with the device token.
            return value.substring(0, value.length() - 32);
        }
        if (value != null && token != null && !token.isEmpty() && value.endsWith(token)) {
            return value.substring(0, value.length() - token.length());
        }
        return value;
    }

    private String newUserId() {
        return String.valueOf(10_000_000L + accountsByMobile.size() + 1);
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws JSONException {
        JSONObject o = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    /** The challenge page: registers the challenge through the app, then has it show the captcha. */
    private static String captchaPage() {
        return "<html><body><p>请完成验证</p><script>"
                + "function call(f,cb){location.href='wsphybrid://'+f+'?'+encodeURIComponent("
                + "JSON.stringify({reqFunction:f,reqParams:{},jsCallback:cb}));}"
                + "function registered(r){if(r.code==0){call('doChallenge','');}}"
                + "call('antibotRegister','registered');"
                + "</script></body></html>";
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(read(exchange.getRequestBody()), p);
        }
        return p;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
