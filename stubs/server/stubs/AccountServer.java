// Stand-in for the account login service (usermgr.example, the account SDK's LoginAgent talks
// to it): a few users with passwords from stubs/account-seed.json, in memory. One endpoint,
// /UserManage/usermgrnewprofilter/, takes the SDK's request document (Base64 of gzip of
// <Request><Method>..</Method>...</Request>, see ProtocolBuilder) and answers the same way with
// <Response><RtnCode>..</RtnCode>...</Response>, holding the tags LoginAgent reads. It signs users
// in (session), creates quick temporary accounts, changes passwords, texts codes to phones (see
// codes), resets a password and binds a phone with such a code, and issues app access tokens
// that the forum stand-in checks at login_sso.php (tokenValid). It also draws the app and user
// logos (/logo/ID.png) and serves the SDK's web pages: register, find password and the user's
// info (passport.example) and the game forum (openapi.service.example).
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class AccountServer implements StubServers.Handler {
    public static final String HOST = "usermgr.example";
    public static final String PATH = "/UserManage/usermgrnewprofilter/";
    public static final String LOGO = "/logo/";
    /** The SDK's web pages, host and path. */
    public static final String[][] PAGES = {{"passport.example", "/uac/m/register"},
            {"passport.example", "/uac/m/findpwd"}, {"passport.example", "/uac/m/userinfo"},
            {"openapi.service.example", "/oauth2/gamebbs"}};
    /** Result codes the SDK knows (StringResource, LocalClient). */
    public static final int OK = 0, NO_USER = 1102, WRONG_PASSWORD = 1103, USER_EXISTS = 1104, LOGIN_AGAIN = 1163,
            TOKEN_EXPIRED = 2013, NOT_AUTHORISED = 2034, BAD_REQUEST = 4017;
    /** A phone code that is not the one last texted to that phone (no text of its own in the SDK). */
    public static final int WRONG_CODE = 1170;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static final class User {
        /** The account uid (UserID; the SDK's openId, the forum's accountUid). */
        public String uid;
        public String username, nickname = "";
        /** MD5 hex of the password, as the SDK sends it (the seed holds it plain; load hashes it). */
        public String password;
        public String iconUrl = "";
        /** The bound phone number ("" for none); it logs in like the username. */
        public String phone = "";
        /** App ids the user has allowed to use the account. */
        public List<String> authorizedApps = new ArrayList<>();
    }

    /** An issued app access token. */
    public record Token(String token, String uid, String appId, long expiresAt) {
    }

    // ---- data (the seed file has the same keys) ----
    public List<User> users = new ArrayList<>();
    /** App id -> the app's shown name (getAppInfo's icon_name). */
    public Map<String, String> apps = new LinkedHashMap<>();
    /** How long an issued access token holds, in ms; 0 or less issues tokens already expired. */
    public long tokenLifetimeMillis = 7200000;

    // ---- not in the seed ----
    /** Session -> uid. */
    public final transient Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Access token -> its record. */
    public final transient Map<String, Token> tokens = new ConcurrentHashMap<>();
    /** Every request document that reached the service (decoded XML), oldest first. */
    public final transient List<String> requests = new CopyOnWriteArrayList<>();
    /** Phone -> the code last texted to it (also written to stderr, as the phone would show it). */
    public final transient Map<String, String> codes = new ConcurrentHashMap<>();
    /** Phones whose code validateAuthCode has checked: bindPhoneNo takes them. */
    private final transient List<String> checkedPhones = new ArrayList<>();

    public static AccountServer load(Path seed) throws IOException {
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            AccountServer account = Json.GSON.fromJson(in, AccountServer.class);
            account.users.forEach(u -> u.password = md5(u.password));
            return account;
        }
    }

    /** Whether token was issued for account uid and has not expired (the forum asks this). */
    public boolean tokenValid(String uid, String token) {
        Token t = token == null ? null : tokens.get(token);
        return t != null && t.uid.equals(uid) && System.currentTimeMillis() < t.expiresAt;
    }

    public User user(String uid) {
        return users.stream().filter(u -> u.uid.equals(uid)).findFirst().orElse(null);
    }

    public User userByName(String name) {
        return users.stream().filter(u -> u.username.equalsIgnoreCase(String.valueOf(name)) || !u.phone.isEmpty() && u.phone.equals(name))
                .findFirst().orElse(null);
    }

    /** The shown name of account uid, or null for none. */
    public String nickname(String uid) {
        User u = user(uid);
        return u == null ? null : u.nickname.isEmpty() ? u.username : u.nickname;
    }

    @Override
    public void handle(Request r) throws IOException {
        if (r.path.startsWith(LOGO)) {
            String id = r.path.substring(LOGO.length()).replace(".png", "");
            r.send(200, "image/png", ImageServer.png(64, 64, id.hashCode()));
            return;
        }
        if (!r.path.startsWith(PATH)) {
            page(r);
            return;
        }
        String xml;
        try {
            xml = new String(new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(r.body)))
                    .readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            reply(r, fail(BAD_REQUEST, "unreadable request: " + e.getMessage()));
            return;
        }
        requests.add(xml);
        Map<String, String> q = fields(xml);
        Map<String, String> answer;
        synchronized (this) {
            answer = switch (q.getOrDefault("Method", "")) {
                case "login" -> login(q);
                case "registerLightly" -> registerLightly();
                case "checkAuth" -> checkAuth(q);
                case "getToken", "getTokenThird" -> getToken(q);
                case "getAppInfo" -> appInfo(q);
                case "getUserInfo" -> userInfo(q);
                case "logout" -> logout(q);
                case "changePassword" -> changePassword(q);
                case "validateToken" -> validateToken(q);
                case "requestAuthCode" -> textCode(q.get("TelNum"), false);
                case "findPwdAuthCode" -> textCode(q.get("UserName"), true);
                case "validateAuthCode" -> validateAuthCode(q);
                case "resetPassword" -> resetPassword(q);
                case "bindPhoneNo" -> bindPhoneNo(q);
                case "refreshToken" -> fail(TOKEN_EXPIRED, "no refresh tokens are issued; log in again");
                default -> null;
            };
        }
        if (answer == null) {
            System.err.println("[stubs] account method not in the stand-in: " + q.get("Method"));
            answer = fail(BAD_REQUEST, "unknown method " + q.get("Method"));
        }
        reply(r, answer);
    }

    /** UserName, Password (MD5 hex of the password), AppID -> UserID, Session. */
    private Map<String, String> login(Map<String, String> q) {
        User u = userByName(q.get("UserName"));
        if (u == null) {
            return fail(NO_USER, "No such account");
        }
        if (!u.password.equalsIgnoreCase(String.valueOf(q.get("Password")))) {
            return fail(WRONG_PASSWORD, "Wrong password");
        }
        return ok("UserID", u.uid, "Session", openSession(u));
    }

    /** AppID -> a new temporary account: UserID, Session. */
    private Map<String, String> registerLightly() {
        User u = new User();
        u.uid = String.valueOf(50090000 + users.size() + 1);
        u.username = "CT" + u.uid;
        u.password = md5(randomHex(8));
        u.nickname = u.username;
        users.add(u);
        return ok("UserID", u.uid, "Session", openSession(u));
    }

    /** UserID, AppID -> 0 and authed when the user has allowed the app, else NOT_AUTHORISED. */
    private Map<String, String> checkAuth(Map<String, String> q) {
        User u = user(q.get("UserID"));
        if (u == null) {
            return fail(NO_USER, "No such account");
        }
        if (!u.authorizedApps.contains(q.get("AppID"))) {
            return fail(NOT_AUTHORISED, "The app is not authorised");
        }
        return ok("authed", "true");
    }

    /**
     * UserID, Session, AppID, AppKey -> token, expires (absolute, ms), authtype; without AppKey an
     * authcode. Allows the app for the user (the authorise screen gets here).
     */
    private Map<String, String> getToken(Map<String, String> q) {
        String uid = sessions.get(String.valueOf(q.get("Session")));
        User u = user(q.get("UserID"));
        if (u == null || !u.uid.equals(uid)) {
            return fail(LOGIN_AGAIN, "Please log in again");
        }
        String appId = q.get("AppID");
        if (!u.authorizedApps.contains(appId)) {
            u.authorizedApps.add(appId);
        }
        if (q.get("AppKey") == null) {
            return ok("authcode", randomHex(8));
        }
        Token t = new Token(randomHex(16), u.uid, appId, System.currentTimeMillis() + tokenLifetimeMillis);
        tokens.put(t.token, t);
        return ok("token", t.token, "expires", String.valueOf(t.expiresAt), "authtype", "1");
    }

    /** AppID -> the app's token state and art. */
    private Map<String, String> appInfo(Map<String, String> q) {
        return ok("token", "", "expires", "0", "authtype", "1", "logo_url", logoUrl(q.get("AppID")), "icon_url", "",
                "icon_name", apps.getOrDefault(q.get("AppID"), String.valueOf(q.get("AppID"))));
    }

    /** UserID -> NickName, IconUrl, UserName. */
    private Map<String, String> userInfo(Map<String, String> q) {
        User u = user(q.get("UserID"));
        if (u == null) {
            return fail(NO_USER, "No such account");
        }
        return ok("NickName", nickname(u.uid), "IconUrl", u.iconUrl.isEmpty() ? logoUrl(u.uid) : u.iconUrl,
                "UserName", u.username, "BindPhoneNum", u.phone);
    }

    /** UserID, Session, OldPassword, NewPassword (MD5 hex) -> the session user's password, when the old one matches. */
    private Map<String, String> changePassword(Map<String, String> q) {
        User u = user(q.get("UserID"));
        if (u == null || !u.uid.equals(sessions.get(String.valueOf(q.get("Session"))))) {
            return fail(LOGIN_AGAIN, "Please log in again");
        }
        if (!u.password.equalsIgnoreCase(String.valueOf(q.get("OldPassword")))) {
            return fail(WRONG_PASSWORD, "Wrong password");
        }
        u.password = q.get("NewPassword");
        return ok();
    }

    /**
     * A new 6-digit code texted to phone: one not bound yet (requestAuthCode: TelNum, AppID) or a
     * bound one (findPwdAuthCode: UserName).
     */
    private Map<String, String> textCode(String phone, boolean bound) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(NO_USER, "That's not a phone number");
        }
        if (bound != (userByName(phone) != null)) {
            return bound ? fail(NO_USER, "No account has this phone") : fail(USER_EXISTS, "This phone is bound to an account already");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        codes.put(phone, code);
        System.err.println("[stubs] text message to " + phone + ": your code is " + code);
        return ok();
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(codes.get(String.valueOf(phone)));
    }

    /** TelNum, AuthCode -> 0 when it is the phone's code; the phone may then be bound. */
    private Map<String, String> validateAuthCode(Map<String, String> q) {
        if (!codeMatches(q.get("TelNum"), q.get("AuthCode"))) {
            return fail(WRONG_CODE, "That code is wrong");
        }
        checkedPhones.add(q.get("TelNum"));
        return ok();
    }

    /** UserName (a bound phone), AuthCode, Password (MD5 hex) -> the new password, and UserID, Session. */
    private Map<String, String> resetPassword(Map<String, String> q) {
        User u = userByName(q.get("UserName"));
        if (u == null || !codeMatches(q.get("UserName"), q.get("AuthCode"))) {
            return fail(WRONG_CODE, "That code is wrong");
        }
        codes.remove(q.get("UserName"));
        u.password = q.get("Password");
        return ok("UserID", u.uid, "Session", openSession(u));
    }

    /**
     * UserID, Session, TelNum, AuthCode, AppID: binds the phone that validateAuthCode checked to the
     * user. LoginAgent.bindPhoneNo sends the MD5 hex of the password chosen for it as AuthCode, and
     * that becomes the account's password.
     */
    private Map<String, String> bindPhoneNo(Map<String, String> q) {
        User u = user(q.get("UserID"));
        if (u == null || !u.uid.equals(sessions.get(String.valueOf(q.get("Session"))))) {
            return fail(LOGIN_AGAIN, "Please log in again");
        }
        String phone = q.get("TelNum");
        if (!checkedPhones.remove(phone) || userByName(phone) != null) {
            return fail(WRONG_CODE, "Check the phone's code first");
        }
        codes.remove(phone);
        u.phone = phone;
        u.password = q.get("AuthCode");
        return ok();
    }

    /** UserID, Session -> the session ends. */
    private Map<String, String> logout(Map<String, String> q) {
        sessions.remove(String.valueOf(q.get("Session")));
        return ok();
    }

    /** AppID, OpenID, AccessToken -> 0 while the token holds. */
    private Map<String, String> validateToken(Map<String, String> q) {
        return tokenValid(q.get("OpenID"), q.get("AccessToken")) ? ok() : fail(TOKEN_EXPIRED, "Login expired");
    }

    private static String logoUrl(String id) {
        return "http://" + HOST + LOGO + id + ".png";
    }

    /**
     * A plain page for each of PAGES: what it is, for which app (appid) and signed-in user (uid;
     * the user's info names the openid whose access_token holds).
     */
    private void page(Request r) throws IOException {
        boolean info = r.path.endsWith("userinfo");
        String title = r.path.endsWith("register") ? "Create an account"
                : r.path.endsWith("findpwd") ? "Find your password" : info ? "Your account" : "Game forum";
        String uid = !info ? r.param("uid") : tokenValid(r.param("openid"), r.param("access_token")) ? r.param("openid") : null;
        String who = nickname(String.valueOf(uid));
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>App "
                + r.param("appid") + (who == null ? "" : ", logged in as " + who) + "</p></body></html>";
        r.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private String openSession(User u) {
        String session = randomHex(16);
        sessions.put(session, u.uid);
        return session;
    }

    // ---- wire format ----

    private static Map<String, String> ok(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("RtnCode", "0");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Map<String, String> fail(int code, String message) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("RtnCode", String.valueOf(code));
        m.put("Message", message);
        return m;
    }

    /** Text-only elements of the request by tag, entities decoded. */
    private static Map<String, String> fields(String xml) {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher e = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(xml);
        while (e.find()) {
            m.put(e.group(1), e.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        return m;
    }

    private static void reply(Request r, Map<String, String> answer) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>");
        answer.forEach((k, v) -> xml.append('<').append(k).append("><![CDATA[").append(v == null ? "" : v)
                .append("]]></").append(k).append('>'));
        xml.append("</Response>");
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write(xml.toString().getBytes(StandardCharsets.UTF_8));
        }
        r.send(200, "application/octet-stream", Base64.getEncoder().encode(zipped.toByteArray()));
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
