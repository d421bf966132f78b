// Stand-in for the app's web API (the real host can't be had here): an in-memory server on the
// api.url address, with users of each role, bearer tokens that expire, and the sign-in and account
// endpoints; the other *Api classes add theirs with route(...).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** Seconds a new token lives (the token call's expires_in). Tests may make it short. */
    public static int tokenSeconds = 86399;
    /** API versions accepted in paths like api/v1.1/...; any other version gets the "does not support" error. */
    public static final Set<String> apiVersions = new HashSet<>(Collections.singletonList("1.1"));
    /** Failed password attempts after which the account is locked. */
    public static int maxFailedLogins = 5;
    /** The app's current version on its store page (ServerUtils.PlayStoreUrl points here); reset to the installed one. */
    public static String storeVersion;
    /** Prints each request and each OTP "sent" when true (main sets it). */
    public static boolean verbose;
    /** "METHOD path?query" of each request, oldest first. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public interface Handler { Object handle(Req r) throws Exception; }

    /** A reply with its HTTP status; a handler may also return a JSONObject/JSONArray (HTTP 200). */
    public static class Reply {
        final int code; final byte[] body; final String type;
        public Reply(int code, Object body) { this(code, String.valueOf(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8"); }
        public Reply(int code, byte[] body, String type) { this.code = code; this.body = body; this.type = type; }
    }

    public static class Req {
        public String method, path, url;
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /** The token's user; null on open routes without a valid token. */
        public User user;
        /** The first of the named parameters that is present (names are case-insensitive), trimmed, else "". */
        public String p(String... names) {
            for (String n : names) if (params.get(n) != null) return params.get(n).trim();
            return "";
        }
    }

    static class Route { boolean open; Handler h; Route(boolean o, Handler h) { open = o; this.h = h; } }
    static class Token { String user; long expires; Token(String u, long e) { user = u; expires = e; } }

    static final Map<String, Route> routes = new HashMap<>();
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Token> tokens = new HashMap<>();
    /** Issued one-time codes by purpose: "login:ID", "reset:ID", "outlet:MOBILE". */
    static final Map<String, String> otps = new HashMap<>();
    static final String[][] STATES = {{"1", "Bihar"}, {"2", "Delhi"}, {"3", "Maharashtra"}, {"4", "Rajasthan"},
            {"5", "Uttar Pradesh"}};
    static final String[][] DISTRICTS = {{"101", "1", "Patna"}, {"102", "1", "Gaya"}, {"103", "1", "Muzaffarpur"},
            {"201", "2", "New Delhi"}, {"202", "2", "South Delhi"}, {"301", "3", "Mumbai"}, {"302", "3", "Pune"},
            {"303", "3", "Nagpur"}, {"401", "4", "Jaipur"}, {"402", "4", "Jodhpur"}, {"403", "4", "Udaipur"},
            {"501", "5", "Lucknow"}, {"502", "5", "Kanpur Nagar"}, {"503", "5", "Varanasi"}};
    /** KYC document types: the ids the upload screen sends. */
    static final String[][] KYC_DOCS = {{"1", "PAN CARD"}, {"14", "AADHAR CARD"}};
    static final SecureRandom random = new SecureRandom();
    static int nextRetailer;

    static { reset(); routes(); }

    private HttpServer http;
    private ExecutorService pool;
    private String basePath;

    // ---------------------------------------------------------------- start, stop, main

    public static StubServer start(String baseUrl) {
        try {
            URI u = URI.create(baseUrl);
            StubServer s = new StubServer();
            s.basePath = (u.getPath() == null || u.getPath().isEmpty()) ? "/" : u.getPath();
            if (!s.basePath.endsWith("/")) s.basePath += "/";
            s.http = HttpServer.create(new InetSocketAddress(u.getHost(), u.getPort() < 0 ? 80 : u.getPort()), 0);
            s.pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::serve);
            MasterApi.register();
            s.http.start();
            MposApi.register();
            MoneyApi.register();
            RechargeApi.register();
            AccountsApi.register();
            DealerApi.register();
            return s;
        } catch (Exception e) {
            throw new RuntimeException("stub server cannot listen on " + baseUrl, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        String url = args.length > 0 ? args[0] : System.getProperty("api.url", "http://127.0.0.1:8765/");
        verbose = true;
        start(url);
        System.out.println("Stub API listening on " + url);
        for (User u : users.values())
            System.out.println("  " + u.role + " " + u.id + " password " + u.password + " PIN " + u.pin
                    + " status " + u.status + (u.twoFactor ? " two-factor on" : ""));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- hooks for tests

    /** Restores the seeded users and forgets tokens, codes and the request log. */
    public static synchronized void reset() {
        users.clear(); tokens.clear(); otps.clear(); requests.clear();
        storeVersion = "1.0";
        nextRetailer = 1004;
        User m = add(new User("MD1001", "master", "admin", "Master@123", "1111", "Mahesh Sharma", "Sharma Distributors",
                "9810000001", "mahesh.sharma@example.com", "12 MI Road", "302001", "4", "401", "100000.00", "01-04-2019"));
        m.pan = "ABCPS1234K"; m.aadhar = "234567890123"; m.gst = "08ABCPS1234K1Z5";
        User d = add(new User("DL1001", "Dealer", "MD1001", "Dealer@123", "2222", "Deepak Verma", "Verma Telecom",
                "9810000002", "deepak.verma@example.com", "45 Station Road", "302006", "4", "401", "25000.00", "15-06-2019"));
        d.pan = "ABCPV2345L"; d.aadhar = "345678901234"; d.gst = "";
        User r = add(new User("RT1001", "Retailer", "DL1001", "Retailer@123", "3333", "Ravi Kumar", "Ravi Mobile Shop",
                "9810000003", "ravi.kumar@example.com", "7 Bapu Bazar", "302003", "4", "401", "5000.00", "10-01-2020"));
        r.pan = "ABCPK3456M"; r.aadhar = "456789012345"; r.gst = ""; r.kyc.put("1", "APPROVED");
        User b = add(new User("RT1002", "Retailer", "DL1001", "Retailer@123", "4444", "Suresh Meena", "Meena Recharge Point",
                "9810000004", "suresh.meena@example.com", "3 Chandpole Bazar", "302001", "4", "401", "1500.00", "20-02-2020"));
        b.status = "N"; b.pan = ""; b.aadhar = ""; b.gst = "";
        User t = add(new User("RT1003", "Retailer", "DL1001", "Retailer@123", "5555", "Anita Singh", "Singh Communication",
                "9810000005", "anita.singh@example.com", "21 Boring Road", "800001", "1", "101", "2500.00", "05-03-2020"));
        t.twoFactor = true; t.pan = "ABCPS4567N"; t.aadhar = ""; t.gst = "";
    }

    public static synchronized User user(String id) { return users.get(id); }
    public static synchronized String balance(String id) { return users.get(id).balanceText(); }
    public static synchronized void setBalance(String id, String amount) { users.get(id).balance = new BigDecimal(amount); }
    public static synchronized void setStatus(String id, String yn) { users.get(id).status = yn; }
    public static synchronized void setTwoFactor(String id, boolean on) { users.get(id).twoFactor = on; }
    /** The last login OTP issued to the user by api/Account/getOtp (null if none is pending). */
    public static synchronized String loginOtp(String id) { return otps.get("login:" + id); }
    /** The last reset code issued to the user by api/Account/Forgotpassword. */
    public static synchronized String resetCode(String id) { return otps.get("reset:" + id); }
    /** The last outlet-verification OTP sent to that mobile by api/Outlet/VerifyOutlet. */
    public static synchronized String outletOtp(String mobile) { return otps.get("outlet:" + mobile); }
    /** Makes every issued token expired. */
    public static synchronized void expireTokens() { for (Token t : tokens.values()) t.expires = 0; }
    /** The user a token belongs to while it is valid, else null. */
    public static synchronized User tokenUser(String token) {
        Token t = token == null ? null : tokens.get(token);
        return t == null || t.expires <= System.currentTimeMillis() ? null : users.get(t.user);
    }
    /** The users of a role, in the order they were added (sign-ups come last). */
    public static synchronized List<User> usersOfRole(String role) {
        List<User> l = new ArrayList<>();
        for (User u : users.values()) if (u.role.equalsIgnoreCase(role)) l.add(u);
        return l;
    }

    /** Adds (or replaces) the handler for a path relative to the base URL, matched case-insensitively. */
    public static synchronized void route(String path, boolean open, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(open, h));
    }

    // ---------------------------------------------------------------- plumbing

    static User add(User u) { users.put(u.id, u); return u; }

    private void serve(HttpExchange ex) {
        Reply reply;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            r.url = ex.getRequestURI().toString();
            String path = raw.startsWith(basePath) ? raw.substring(basePath.length()) : raw.replaceFirst("^/", "");
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            r.path = decode(path).toLowerCase(Locale.ROOT);
            parseParams(ex.getRequestURI().getRawQuery(), r.params);
            parseBody(ex, r.params);
            if (verbose) System.out.println(r.method + " " + r.url);
            requests.add(r.method + " " + r.url);
            synchronized (StubServer.class) { reply = dispatch(r, ex.getRequestHeaders().getFirst("Authorization")); }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "{\"Message\":\"An error has occurred.\"}");
        }
        try {
            byte[] b = reply.body;
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, b.length);
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    static Reply dispatch(Req r, String auth) throws Exception {
        Matcher v = Pattern.compile("^api/v([0-9.]+)/(.*)$").matcher(r.path);
        if (v.matches()) {
            if (!apiVersions.contains(v.group(1)))
                return new Reply(400, new JSONObject().put("Error", new JSONObject().put("Code", "UnsupportedApiVersion")
                        .put("Message", "The HTTP resource that matches the request URI '" + r.url
                                + "' does not support the API version '" + v.group(1) + "'.")));
            r.path = "api/" + v.group(2);
        }
        Route route = routes.get(r.path);
        if (route == null)
            return new Reply(404, new JSONObject().put("Message",
                    "No HTTP resource was found that matches the request URI '" + r.url + "'."));
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) r.user = tokenUser(auth.substring(7).trim());
        if (!route.open && r.user == null)
            return new Reply(401, new JSONObject().put("Message", "Authorization has been denied for this request."));
        Object o = route.h.handle(r);
        return o instanceof Reply ? (Reply) o : new Reply(200, o);
    }

    static void parseParams(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    /** Form bodies, JSON bodies and the "{k=v, k=v}" text that Map.toString() gives. */
    static void parseBody(HttpExchange ex, Map<String, String> into) throws Exception {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        String body = new String(bo.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) return;
        if (body.startsWith("{") && body.endsWith("}")) {
            try {
                JSONObject j = new JSONObject(body);
                for (Iterator<String> k = j.keys(); k.hasNext(); ) { String key = k.next(); into.put(key, j.optString(key)); }
            } catch (Exception notJson) {
                for (String pair : body.substring(1, body.length() - 1).split(", ")) {
                    int i = pair.indexOf('=');
                    if (i > 0) into.put(pair.substring(0, i), pair.substring(i + 1));
                }
            }
        } else {
            parseParams(body, into);
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static JSONObject json(Object... kv) throws Exception {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    /**
     * No message is actually sent here: the text is only printed, and only when verbose is set,
     * even though the replies tell the app that a code has been sent to the mobile. Tests read the
     * issued codes with loginOtp, resetCode and outletOtp instead.
     */
    static void sms(String to, String text) { if (verbose) System.out.println("  [sms to " + to + "] " + text); }

    /** A user found by id, mobile or e-mail (how people type their login). */
    static User byLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        for (User u : users.values())
            if (u.id.equalsIgnoreCase(login) || login.equals(u.mobile) || login.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    /** The user itself or one in its downline (a master sees its dealers and their retailers). */
    static boolean sees(User me, User other) {
        for (User o = other; o != null; o = users.get(o.parentId)) if (o == me) return true;
        return false;
    }

    /** The user named by the id parameter when the caller may see it and its role is the one given. */
    static User target(Req r, String role, String... idNames) {
        User u = users.get(r.p(idNames));
        return u != null && u.role.equalsIgnoreCase(role) && sees(r.user, u) ? u : null;
    }

    static String stateName(String id) { for (String[] s : STATES) if (s[0].equals(id)) return s[1]; return ""; }
    static String distName(String id) { for (String[] d : DISTRICTS) if (d[0].equals(id)) return d[2]; return ""; }
    static boolean distInState(String dist, String state) {
        for (String[] d : DISTRICTS) if (d[0].equals(dist) && d[1].equals(state)) return true;
        return false;
    }

    static String nz(String s) { return s == null ? "" : s; }

    static JSONObject profile(User u) throws Exception {
        return json("UserId", u.id, "Role", u.role, "Name", u.name, "firmName", u.firm, "Mobile", u.mobile,
                "Email", u.email, "Address", u.address, "PIN", u.pinCode, "State", stateName(u.stateId),
                "District", distName(u.distId), "PAN", nz(u.pan), "Aadhar", nz(u.aadhar), "GST", nz(u.gst),
                "JoinDate", u.joinDate, "Status", u.status, "MoneySts", u.moneySts, "ParentID", u.parentId);
    }

    static Reply oauthError(String description) throws Exception {
        return new Reply(400, json("error", "invalid_grant", "error_description", description));
    }

    static boolean validPan(String pan) { return pan.matches("[A-Za-z]{5}[0-9]{4}[A-Za-z]"); }

    // ---------------------------------------------------------------- the endpoints

    static void routes() {
        // The app's store page (the store.url setting points here): the force-update check reads "Current Version".
        route("store/apps/details", true, r -> r.p("id").isEmpty() ? new Reply(404, "Not found")
                : new Reply(200, "<html><body><div class=\"hAyfc\"><div class=\"BgcNfc\">Current Version</div>"
                + "<span class=\"htlgb\"><div>" + storeVersion + "</div></span></div></body></html>"));
        // Sign in: OAuth password grant. The login OTP is required when the user has two-factor on.
        route("token", true, r -> {
            if (!"password".equals(r.p("grant_type"))) return new Reply(400, json("error", "unsupported_grant_type"));
            User u = byLogin(r.p("UserName"));
            if (u == null) return oauthError("Invalid username or password");
            if (u.failedLogins >= maxFailedLogins) return oauthError("Too Many Failed attempts,Account is locked.");
            if (!u.password.equals(r.p("Password"))) {
                u.failedLogins++;
                return oauthError(u.failedLogins >= maxFailedLogins ? "Too Many Failed attempts,Account is locked."
                        : "Invalid username or password");
            }
            if (u.twoFactor) {
                String otp = otps.get("login:" + u.id);
                if (otp == null || !otp.equals(r.p("X-OTP"))) return oauthError("Incorrect username or password");
                otps.remove("login:" + u.id);
            }
            u.failedLogins = 0;
            String token = UUID.randomUUID().toString().replace("-", "") + code(8);
            tokens.put(token, new Token(u.id, System.currentTimeMillis() + tokenSeconds * 1000L));
            return json("access_token", token, "token_type", "bearer", "expires_in", tokenSeconds,
                    "userName", u.id, "role", u.role, "userId", u.id);
        });
        // Login OTP: SUCCESS (an OTP was sent) only when two-factor is on; FAILED with another message lets the app
        // go on to the token call.
        route("api/Account/getOtp", true, r -> {
            User u = byLogin(r.p("userid"));
            if (u == null) return json("status", "FAILED", "Message", "Invalid User Id or Password");
            if (u.failedLogins >= maxFailedLogins)
                return json("status", "FAILED", "Message", "Your account is locked,Please contact to admin.");
            if (!u.password.equals(r.p("pwd"))) {
                u.failedLogins++;
                return json("status", "FAILED", "Message", u.failedLogins >= maxFailedLogins
                        ? "Your account is locked,Please contact to admin." : "Invalid User Id or Password");
            }
            if (!u.twoFactor) return json("status", "FAILED", "Message", "Two factor authentication is not enabled");
            String otp = code(6);
            otps.put("login:" + u.id, otp);
            sms(u.mobile, "Your login OTP is " + otp);
            return json("status", "SUCCESS", "Message", "OTP has been sent to your registered mobile number XXXXXX"
                    + u.mobile.substring(u.mobile.length() - 4));
        });
        // Device registration after the status check.
        route("api/data/authenticate", false, r -> {
            if (!r.user.id.equalsIgnoreCase(r.p("UserId"))) return json("status", "False", "message", "Invalid user");
            String imei = r.p("ImeiNo");
            if (r.user.imei != null && !r.user.imei.equals(imei))
                return json("status", "False", "message", "This device is not registered for your id");
            r.user.imei = imei;
            r.user.deviceToken = r.p("Devicetoken");
            r.user.model = r.p("ModelNo");
            r.user.latitude = r.p("Latitude");
            r.user.longitude = r.p("Longitude");
            return json("status", "True", "message", "Authenticated");
        });
        // Profiles per role (also the status check at sign-in).
        Object[][] profiles = {{"api/data/Rem_profile", "Retailer", "remid"}, {"api/data/dealer_profile", "Dealer", "dlmid"},
                {"api/master/Profile", "master", "MDID"}};
        for (Object[] p : profiles)
            route((String) p[0], false, r -> {
                User u = target(r, (String) p[1], (String) p[2]);
                return u == null ? new Reply(404, json("Message", "No record found")) : profile(u);
            });
        // Balances per role.
        Object[][] balances = {{"api/data/Retailer_remain", "Retailer", "remid"}, {"api/data/remaindealer", "Dealer", "dlmid"},
                {"api/master/RemainAmount", "master", "ID"}};
        for (Object[] p : balances)
            route((String) p[0], false, r -> {
                User u = target(r, (String) p[1], (String) p[2]);
                return u == null ? new Reply(404, json("Message", "No record found")) : json("RemainBal", u.balanceText());
            });
        // Forgot password: a code for the reset; the app reads only the HTTP status.
        route("api/Account/Forgotpassword", true, r -> {
            User u = byLogin(r.p("Email"));
            if (u == null) return new Reply(400, json("Message", "User not found"));
            String c = code(6);
            otps.put("reset:" + u.id, c);
            sms(u.mobile, "Your password reset code is " + c);
            return json("Message", "A verification code has been sent to your registered mobile and e-mail");
        });
        route("api/Account/ResetPassword", true, r -> {
            User u = byLogin(r.p("Email"));
            if (u == null) return new Reply(400, json("Message", "User not found"));
            String c = otps.get("reset:" + u.id);
            if (c == null || !c.equals(r.p("Code"))) return new Reply(400, json("Message", "Invalid code"));
            if (r.p("Password").isEmpty() || !r.p("Password").equals(r.p("ConfirmPassword")))
                return new Reply(400, json("Message", "The password and confirmation password do not match."));
            u.password = r.p("Password");
            u.failedLogins = 0;
            otps.remove("reset:" + u.id);
            return json("Message", "Password reset successfully");
        });
        // Self sign-up: a retailer under the given dealer (else the first dealer), active at once.
        route("api/Account/Register", true, r -> {
            String name = r.p("Name"), mobile = r.p("phone"), email = r.p("Email"), state = r.p("state"),
                    dist = r.p("distict", "district");
            String err = name.isEmpty() ? "Please enter name" : !mobile.matches("[6-9][0-9]{9}") ? "Please enter a valid mobile number"
                    : email.isEmpty() ? "Please enter e-mail" : r.p("Password").length() < 6 ? "Password must be at least 6 characters"
                    : stateName(state).isEmpty() ? "Please select a state" : !distInState(dist, state) ? "Please select a district"
                    : null;
            for (User u : users.values())
                if (err == null && mobile.equals(u.mobile)) err = "Mobile number " + mobile + " is already registered";
                else if (err == null && email.equalsIgnoreCase(u.email)) err = "E-mail " + email + " is already registered";
            if (err != null) return json("Response", "Failed", "Message", err);
            User dealer = users.get(r.p("DealerId"));
            if (dealer == null || !dealer.role.equals("Dealer")) dealer = usersOfRole("Dealer").get(0);
            User u = add(new User("RT" + nextRetailer++, "Retailer", dealer.id, r.p("Password"), code(4), name, "",
                    mobile, email, "", r.p("PIN"), state, dist, "0", new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
            u.pan = ""; u.aadhar = ""; u.gst = "";
            sms(u.mobile, "Welcome. Your user id is " + u.id + " and your PIN is " + u.pin);
            return json("Response", "Success", "Message", "Registration successful. Your User Id is " + u.id);
        });
        // Reference data (open: sign-up loads it before any sign-in).
        route("api/data/statelist", true, r -> {
            JSONArray a = new JSONArray();
            for (String[] s : STATES) a.put(json("StateId", s[0], "StateName", s[1]));
            return a;
        });
        route("api/data/districtList", true, r -> {
            String state = r.p("StateId", "state_id", "state", "StateCode", "id");
            JSONArray a = new JSONArray();
            for (String[] d : DISTRICTS)
                if (state.isEmpty() || d[1].equals(state)) a.put(json("DistId", d[0], "DistName", d[2], "StateId", d[1]));
            return a;
        });
        // Profile update per role: the token's own profile. State and District come as codes.
        String[][] updates = {{"api/data/UpdateRetailerProfile", "Retailer"}, {"api/data/UpdateDealerProfile", "Dealer"},
                {"api/data/UpdateMasterProfile", "master"}, {"api/data/UpdateAPIProfile", "API"}};
        for (String[] p : updates)
            route(p[0], false, r -> {
                User u = r.user;
                if (!u.role.equalsIgnoreCase(p[1]) || r.p("Name").isEmpty()) return json("Response", "Failed");
                String state = r.p("State"), dist = r.p("District");
                if (!stateName(state).isEmpty() && distInState(dist, state)) { u.stateId = state; u.distId = dist; }
                u.name = r.p("Name"); u.firm = r.p("firmName"); u.address = r.p("Address"); u.pinCode = r.p("PIN");
                u.aadhar = r.p("Aadhar"); u.pan = r.p("PAN"); u.gst = r.p("GST");
                if (!r.p("Email").isEmpty()) u.email = r.p("Email");
                return json("Response", "Success");
            });
        // Login-OTP (two-factor) status and switch.
        route("api/data/TwoFactorStatus", false, r -> {
            User u = users.get(r.p("userid"));
            if (u == null || !sees(r.user, u)) return json("status", "FAILED", "Message", "Invalid user");
            return json("status", "SUCCESS", "Message", String.valueOf(u.twoFactor));
        });
        route("api/Account/TwoFactorAuthentication", false, r -> {
            String s = r.p("status");
            if (!s.equalsIgnoreCase("true") && !s.equalsIgnoreCase("false"))
                return json("status", "FAILED", "Message", "Invalid status");
            r.user.twoFactor = Boolean.parseBoolean(s.toLowerCase(Locale.ROOT));
            return json("status", "SUCCESS", "Message", "Two factor authentication " + (r.user.twoFactor ? "enabled" : "disabled"));
        });
        // Change password / PIN / IMEI.
        route("api/Account/ChangePassword", false, r -> {
            if (!r.user.password.equals(r.p("OldPassword"))) return json("Status", "Incorrect password.");
            if (r.p("NewPassword").length() < 6) return json("Status", "The new password must be at least 6 characters long.");
            if (!r.p("NewPassword").equals(r.p("ConfirmPassword")))
                return json("Status", "The new password and confirmation password do not match.");
            r.user.password = r.p("NewPassword");
            return json("Status", "Password Changed Successfully");
        });
        route("api/data/changepin", false, r -> {
            if (!r.user.pin.equals(r.p("OldPIN"))) return json("Message", "Old PIN is incorrect");
            if (!r.p("NewPIN").matches("[0-9]{4}")) return json("Message", "New PIN must be 4 digits");
            r.user.pin = r.p("NewPIN");
            return json("Message", "PIN Changed Successfully");
        });
        route("api/data/ChangeImei", true, r -> {
            User u = byLogin(r.p("ud"));
            if (u == null || !u.password.equals(r.p("pd")) || (u.imei != null && !u.imei.equals(r.p("im")))
                    || r.p("nim").isEmpty())
                return json("MSG", "Update Failed");
            u.imei = r.p("nim");
            return json("MSG", "Update Success");
        });
        // KYC: outlet verification (OTP to the mobile), outlet registration, PAN, document upload, screening.
        route("api/Outlet/VerifyOutlet", false, r -> {
            String mobile = r.p("Mobile");
            if (r.user.outletRegistered) return json("RESULT", "1", "ADDINFO", "Outlet is already registered");
            if (!mobile.matches("[6-9][0-9]{9}")) return json("RESULT", "1", "ADDINFO", "Invalid mobile number");
            String otp = code(6);
            otps.put("outlet:" + mobile, otp);
            sms(mobile, "Your outlet verification OTP is " + otp);
            return json("RESULT", "0", "ADDINFO", "OTP has been sent to " + mobile);
        });
        route("api/Outlet/RegisterOutlet", false, r -> {
            String mobile = r.p("Mobile", "mob"), otp = otps.get("outlet:" + mobile);
            if (otp == null || !otp.equals(r.p("otp"))) return json("RESULT", "1", "ADDINFO", "Invalid OTP");
            String pan = r.p("pan", "pan_no", "PanNo", "pancard");
            if (!pan.isEmpty() && !validPan(pan)) return json("RESULT", "1", "ADDINFO", "Invalid PAN number");
            otps.remove("outlet:" + mobile);
            User u = r.user;
            u.outletRegistered = true;
            u.outletStore = r.p("store", "StoreType", "store_type", "shop_type");
            if (!pan.isEmpty()) u.pan = pan.toUpperCase(Locale.ROOT);
            return json("RESULT", "0", "ADDINFO", "Outlet registered successfully");
        });
        route("api/Outlet/UpdatePancard", false, r -> {
            String pan = r.p("pan", "pan_no", "PanNo", "pancard");
            if (!validPan(pan)) return json("RESULT", "1", "ADDINFO", "Please enter a valid PAN number");
            r.user.pan = pan.toUpperCase(Locale.ROOT);
            return json("RESULT", "0", "ADDINFO", "PAN updated successfully");
        });
        route("api/Outlet/Upload_KYC_Doc", false, r -> {
            String doc = r.p("doc_id", "docid", "DocumentId", "doc_type", "DocType", "id");
            String data = r.p("base64", "file", "image", "document", "doc", "imageData", "data");
            boolean known = false;
            for (String[] k : KYC_DOCS) known |= k[0].equals(doc);
            if (!known) return json("RESULT", "1", "ADDINFO", "Please select a document type");
            if (data.isEmpty()) return json("RESULT", "1", "ADDINFO", "Please select a document");
            if ("APPROVED".equals(r.user.kyc.get(doc))) return json("RESULT", "1", "ADDINFO", "Document is already approved");
            r.user.kyc.put(doc, "SCREENING");
            r.user.kycFiles.put(doc, r.p("fileName", "file_name", "name"));
            return json("RESULT", "0", "ADDINFO", "Document uploaded successfully");
        });
        route("api/Outlet/GetKYC", false, r -> {
            User u = r.p("RetailerId").isEmpty() ? r.user : users.get(r.p("RetailerId"));
            if (u == null || !sees(r.user, u)) return json("RESULT", "1", "ADDINFO", "Invalid retailer");
            if (u.pan == null || u.pan.isEmpty() || !u.pan.equalsIgnoreCase(r.p("pan_no")))
                return json("RESULT", "1", "ADDINFO", "PAN number is not registered");
            JSONObject info = json("APPROVED", new JSONArray(), "SCREENING", new JSONArray(), "REQUIRED", new JSONArray());
            for (String[] k : KYC_DOCS) {
                String s = u.kyc.get(k[0]);
                info.getJSONArray(s == null ? "REQUIRED" : s).put(new JSONArray().put(k[0]).put(k[1]));
            }
            return json("RESULT", "0", "ADDINFO", info);
        });
    }
}
