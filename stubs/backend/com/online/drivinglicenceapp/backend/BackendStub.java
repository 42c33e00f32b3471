/*
 * Stand-in for the app's real backend server (the HTTP API under Constants.Url, described in
 * shared/API.md plus the login/getChat/sendChat additions of the shared contract), which is
 * not available. Keeps all state in memory, starting from stubs/backend/seed.json.
 */
package com.online.drivinglicenceapp.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves the app's JSON API on a loopback HttpServer. handle takes the first path segment after
 * /api/ as the endpoint and checks its HTTP method. For any endpoint outside OPEN it resolves a
 * Bearer token, then runs dispatch under the instance lock against in-memory accounts, tokens,
 * OTPs, chat and generated PNGs. Seeded accounts start active, while new ones stay inactive until
 * verifyotp gives them a referral code, the signup balance and their sponsor's bonus. Each OTP is
 * printed and kept for lastOtp, so a harness reads it rather than receiving it.
 */
public class BackendStub {

    private static final Set<String> POST = new HashSet<>(Arrays.asList("registration", "verifyotp", "login",
            "forgetPwd", "newpassword", "getDownline", "debit", "createWallet", "intertransferRequest", "sendChat"));
    private static final Set<String> DELETE = new HashSet<>(Arrays.asList("deletePersoanlMsg", "deleteWallet"));
    private static final Set<String> GET = new HashSet<>(Arrays.asList("getDailyTask", "getEarningReport",
            "topDirectJoining", "activenotification", "activePersoanlMsg", "getVideo", "getAllrechargeHistory",
            "intertransferHistory", "wallet_admin_charge", "getAllWallet", "intertransferVerify", "getChat", "images"));
    /** Endpoints that need no token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("registration", "verifyotp", "login",
            "forgetPwd", "newpassword", "wallet_admin_charge", "images"));
    private static final String[] WALLETS = {"", "freecharge", "paytm", "mobikwik"};
    private static final String[] APPS = {"", "Hair Style", "Fashion Style"};
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static final class Account {
        String id, username, mobile, password, referral = "", sponsor = "";
        boolean active;
        long balance, income, expense;
        final List<JsonObject> recharges = new ArrayList<>(), wallets = new ArrayList<>(),
                transfers = new ArrayList<>(), messages = new ArrayList<>();
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final JsonObject seed;
    private final Random rnd = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();   // id -> account
    private final Map<String, String> tokens = new HashMap<>();            // token -> account id
    private final Map<String, String> otps = new HashMap<>();              // mobile -> OTP awaiting use
    private final Map<String, String> lastOtps = new HashMap<>();          // mobile -> last OTP issued
    private final Map<String, byte[]> images = new HashMap<>();            // "notice1.png" -> PNG bytes
    private final List<JsonObject> chat = new ArrayList<>();
    private int nextAccount = 1, nextRecord = 1;

    private BackendStub(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        loadSeed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendStub start(int port) throws IOException {
        File f = new File(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        if (!f.isFile()) throw new IOException("seed file not found: " + f.getAbsolutePath()
                + " (set -Dbackend.seed=<path>)");
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return new BackendStub(port, JsonParser.parseString(text).getAsJsonObject());
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/api/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last OTP issued (registration or password reset) for that mobile, or null. */
    public synchronized String lastOtp(String mobile) { return lastOtps.get(mobile); }

    public static void main(String[] args) throws Exception {
        BackendStub stub = start(Integer.parseInt(System.getProperty("backend.port", "8085")));
        System.out.println("Backend stub running at " + stub.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.id = s(o, "id");
            a.username = s(o, "username");
            a.mobile = s(o, "mobile");
            a.password = s(o, "password");
            a.referral = s(o, "referral_code");
            a.sponsor = s(o, "sponsor");
            a.balance = o.get("balance").getAsLong();
            a.active = true;
            a.income = a.balance;
            for (String list : new String[]{"wallets", "recharges"}) {
                if (!o.has(list)) continue;
                for (JsonElement w : o.getAsJsonArray(list)) {
                    JsonObject rec = w.getAsJsonObject().deepCopy();
                    rec.addProperty("id", String.valueOf(nextRecord++));
                    long amt = Long.parseLong(s(rec, "amount"));
                    a.income += amt;      // money spent earlier was earned first
                    a.expense += amt;
                    (list.equals("wallets") ? a.wallets : a.recharges).add(rec);
                }
            }
            if (o.has("personal_messages")) {
                for (JsonElement m : o.getAsJsonArray("personal_messages")) {
                    JsonObject pm = m.getAsJsonObject();
                    a.messages.add(personal(s(pm, "message"), parseDate(s(pm, "date"))));
                }
            }
            accounts.put(a.id, a);
            nextAccount = Math.max(nextAccount, Integer.parseInt(a.id) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            String msg = s(n, "message");
            if (s(n, "type").equals("image") && msg.startsWith("images/")) {
                images.put(msg.substring(7), png(64, 64, 0x3F51B5 ^ (msg.hashCode() & 0x7F7F7F)));
            }
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rest = path.startsWith("/api/") ? path.substring(5) : "";
            int slash = rest.indexOf('/');
            String ep = slash < 0 ? rest : rest.substring(0, slash);
            String arg = slash < 0 ? "" : rest.substring(slash + 1);
            // An endpoint in none of the three sets gets 404 before its method is checked. Image
            // requests skip both the lock and the token check.
            String want = POST.contains(ep) ? "POST" : DELETE.contains(ep) ? "DELETE" : GET.contains(ep) ? "GET" : null;
            if (want == null) {
                send(ex, 404, fail("Unknown endpoint"));
            } else if (!want.equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, fail("Method not allowed, use " + want));
            } else if (ep.equals("images")) {
                byte[] img = images.get(arg);
                if (img == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, img.length);
                    ex.getResponseBody().write(img);
                }
            } else {
                Map<String, String> p = params(ex);
                JsonObject reply;
                synchronized (this) {
                    Account me = OPEN.contains(ep) ? null : auth(ex);
                    // A missing or unknown token still gets HTTP 200, with flag "false" and code
                    // "25" in the body rather than an HTTP error status.
                    reply = !OPEN.contains(ep) && me == null
                            ? env(false, "Session expired, please login again", "25", "")
                            : dispatch(ep, arg, p, me);
                }
                send(ex, 200, reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, fail("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(String ep, String arg, Map<String, String> p, Account me) {
        switch (ep) {
            case "registration": return registration(p);
            case "verifyotp": return verifyOtp(p);
            case "login": return login(p);
            case "forgetPwd": return forgetPwd(p);
            case "newpassword": return newPassword(p);
            case "wallet_admin_charge": return ok("Admin charges", seed.getAsJsonObject("wallet_admin_charge").deepCopy());
            case "getDailyTask": return ok("Daily tasks", seed.getAsJsonObject("daily_task").deepCopy());
            case "getEarningReport": return earningReport(me);
            case "getDownline": return downline(p, me);
            case "topDirectJoining": return topJoining();
            case "activenotification": return notifications();
            case "getVideo": return list("No videos found", seed.getAsJsonArray("videos").deepCopy());
            case "activePersoanlMsg": return list("No personal messages found", newestFirst(me.messages));
            case "deletePersoanlMsg": return deleteMessage(me, arg);
            case "debit": return debit(p, me);
            case "getAllrechargeHistory": return list("No recharge history found", byDate(me.recharges));
            case "createWallet": return createWallet(p, me);
            case "getAllWallet": return walletHistory(me, arg);
            case "deleteWallet": return deleteWallet(me, arg);
            case "intertransferRequest": return transferRequest(p, me);
            case "intertransferHistory": return list("No inter transfer history found", newestFirst(me.transfers));
            case "intertransferVerify": return transferVerify(me, arg);
            case "getChat": return list("No messages yet", copyAll(chat));
            case "sendChat": return sendChat(p, me);
            default: return fail("Unknown endpoint");
        }
    }

    private Account auth(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Bearer ")) return null;
        String id = tokens.get(h.substring(7).trim());
        Account a = id == null ? null : accounts.get(id);
        return a != null && a.active ? a : null;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            parseForm(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(b); }
    }

    private static JsonObject env(boolean flag, String message, String code, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag ? "true" : "false");
        o.addProperty("message", message);
        o.addProperty("code", code);
        if (data instanceof JsonElement) o.add("data", (JsonElement) data);
        else o.addProperty("data", String.valueOf(data));
        return o;
    }

    private static JsonObject ok(String message, Object data) { return env(true, message, "0", data); }

    private static JsonObject fail(String message) { return env(false, message, "0", ""); }

    /** A list reply: data is the array/object, or an empty array ("[]") with the given message. */
    private static JsonObject list(String emptyMessage, JsonElement data) {
        boolean empty = data.isJsonArray() ? data.getAsJsonArray().size() == 0 : data.getAsJsonObject().size() == 0;
        return ok(empty ? emptyMessage : "Success", empty ? new JsonArray() : data);
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject registration(Map<String, String> p) {
        String name = v(p, "username"), mobile = v(p, "mobileno"), pwd = p.getOrDefault("password", "");
        if (name.isEmpty()) return fail("Enter your name");
        if (!mobile.matches("\\d{10}")) return fail("Enter a valid 10 digit mobile number");
        Account existing = byMobile(mobile, false);
        if (existing != null && existing.active) return fail("Mobile number already registered");
        if (pwd.isEmpty()) return fail("Enter a password");
        if (!pwd.equals(p.getOrDefault("confirmpass", ""))) return fail("Password and confirm password do not match");
        Account sponsor = byReferral(v(p, "refrell_code"));
        if (sponsor == null) return fail("Invalid referral code");
        Account a = existing != null ? existing : new Account();
        if (existing == null) {
            a.id = String.valueOf(nextAccount++);
            accounts.put(a.id, a);
        }
        a.username = name;
        a.mobile = mobile;
        a.password = pwd;
        a.sponsor = sponsor.id;
        issueOtp(mobile);
        return ok("OTP sent to " + mobile, "");
    }

    private JsonObject verifyOtp(Map<String, String> p) {
        String mobile = v(p, "mobileno");
        Account a = byMobile(mobile, false);
        if (a == null) return fail("Mobile number not registered");
        String otp = otps.get(mobile);
        if (otp == null || !otp.equals(v(p, "otp"))) return fail("Invalid OTP");
        if (!a.password.equals(p.getOrDefault("password", ""))) return fail("Invalid password");
        otps.remove(mobile);
        if (!a.active) {
            a.active = true;
            a.referral = newReferralCode();
            long start = seed.get("signup_balance").getAsLong();
            a.balance = a.income = start;
            a.messages.add(personal(s(seed, "welcome_message").replace("{name}", a.username), new Date()));
            Account sponsor = accounts.get(a.sponsor);
            long bonus = seed.get("referral_bonus").getAsLong();
            if (sponsor != null && bonus > 0) {
                sponsor.balance += bonus;
                sponsor.income += bonus;
            }
        }
        return ok("OTP verified successfully", session(a));
    }

    private JsonObject login(Map<String, String> p) {
        Account a = byMobile(v(p, "mobileno"), true);
        if (a == null || !a.password.equals(p.getOrDefault("password", ""))) {
            return fail("Invalid mobile number or password");
        }
        return ok("Login successful", session(a));
    }

    private JsonObject forgetPwd(Map<String, String> p) {
        String mobile = v(p, "mobileno");
        if (byMobile(mobile, true) == null) return fail("Mobile number not registered");
        issueOtp(mobile);
        return ok("OTP sent to " + mobile, "");
    }

    private JsonObject newPassword(Map<String, String> p) {
        String mobile = v(p, "mobileno"), pwd = p.getOrDefault("password", "");
        Account a = byMobile(mobile, true);
        if (a == null) return fail("Mobile number not registered");
        String otp = otps.get(mobile);
        if (otp == null || !otp.equals(v(p, "otp"))) return fail("Invalid OTP");
        if (pwd.isEmpty()) return fail("Enter a password");
        otps.remove(mobile);
        a.password = pwd;
        return ok("Password changed successfully", "");
    }

    private void issueOtp(String mobile) {
        // Six digits with leading zeros, so 42 becomes 000042. A second request for the same
        // mobile replaces the pending OTP.
        String otp = String.format("%06d", rnd.nextInt(1000000));
        otps.put(mobile, otp);
        lastOtps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
    }

    private JsonObject session(Account a) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, a.id);
        JsonObject d = new JsonObject();
        d.addProperty("id", a.id);
        d.addProperty("balance", String.valueOf(a.balance));
        d.addProperty("referral_code", a.referral);
        d.addProperty("ad_type", s(seed, "ad_type"));
        d.add("task", seed.get("task").deepCopy());
        for (String k : new String[]{"key1", "key2", "keyother", "keyother1"}) d.add(k, seed.get(k).deepCopy());
        for (String k : new String[]{"current_click", "max_click", "min_ad_second", "max_ad_second"}) {
            d.addProperty(k, seed.get(k).getAsInt());
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("detail", d);
        return data;
    }

    private Account byMobile(String mobile, boolean activeOnly) {
        for (Account a : accounts.values()) {
            if (a.mobile.equals(mobile) && (a.active || !activeOnly)) return a;
        }
        return null;
    }

    private Account byReferral(String code) {
        for (Account a : accounts.values()) {
            if (a.active && !code.isEmpty() && a.referral.equalsIgnoreCase(code)) return a;
        }
        return null;
    }

    private String newReferralCode() {
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(CODE_CHARS.charAt(rnd.nextInt(CODE_CHARS.length())));
            if (byReferral(b.toString()) == null) return b.toString();
        }
    }

    // ---------------------------------------------------------------- reports, downline, content

    private JsonObject earningReport(Account me) {
        JsonObject d = new JsonObject();
        d.addProperty("income", String.valueOf(me.income));
        d.addProperty("expense", String.valueOf(me.expense));
        d.addProperty("balance", String.valueOf(me.balance));
        return ok("Earning report", d);
    }

    private int directJoins(Account a) {
        int n = 0;
        for (Account x : accounts.values()) if (x.active && a.id.equals(x.sponsor)) n++;
        return n;
    }

    private JsonObject downline(Map<String, String> p, Account me) {
        String uid = v(p, "user_id");
        if (!uid.isEmpty() && !uid.equals(me.id)) return fail("Invalid user");
        JsonArray arr = new JsonArray();
        for (Account x : accounts.values()) {
            if (!x.active || !me.id.equals(x.sponsor)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", x.id);
            o.addProperty("name", x.username);
            o.addProperty("mobile", x.mobile);
            o.addProperty("count", String.valueOf(directJoins(x)));
            arr.add(o);
        }
        return list("No downline members found", arr);
    }

    private JsonObject topJoining() {
        List<Account> ranked = new ArrayList<>();
        for (Account a : accounts.values()) if (a.active && directJoins(a) > 0) ranked.add(a);
        ranked.sort(Comparator.comparingInt((Account a) -> -directJoins(a)).thenComparing(a -> a.username));
        JsonArray arr = new JsonArray();
        for (Account a : ranked.subList(0, Math.min(10, ranked.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("name", a.username);
            o.addProperty("count", String.valueOf(directJoins(a)));
            arr.add(o);
        }
        return list("No users found", arr);
    }

    private JsonObject notifications() {
        JsonArray arr = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            Date d = parseDate(s(n, "date"));
            n.addProperty("day", fmt("dd", d));
            n.addProperty("month", fmt("MMM", d));
            arr.add(n);
        }
        return list("No notifications found", arr);
    }

    private JsonObject personal(String text, Date date) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(nextRecord++));
        o.addProperty("message", text);
        o.addProperty("status", "1");
        o.addProperty("date", fmt("yyyy-MM-dd", date));
        o.addProperty("day", fmt("dd", date));
        o.addProperty("month", fmt("MMM", date));
        return o;
    }

    private JsonObject deleteMessage(Account me, String id) {
        JsonObject m = find(me.messages, id);
        if (m == null) return fail("Message not found");
        me.messages.remove(m);
        return ok("Message deleted", "");
    }

    private JsonObject sendChat(Map<String, String> p, Account me) {
        String text = v(p, "message");
        if (text.isEmpty()) return fail("Enter a message");
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(nextRecord++));
        o.addProperty("username", me.username);
        o.addProperty("message", text);
        o.addProperty("date", fmt("yyyy-MM-dd HH:mm:ss", new Date()));
        chat.add(o);
        return ok("Message sent", o.deepCopy());
    }

    // ---------------------------------------------------------------- money

    /** Checks amount against the balance; returns the amount, or -1 after putting the error in err[0]. */
    private static long take(Account me, String text, JsonObject[] err) {
        String s = text == null ? "" : text.trim();
        // Only one to nine plain digits count, which keeps the amount well inside long range.
        // Input such as "-5" or "1e3" becomes 0 and gets the valid-amount error.
        long amt = s.matches("\\d{1,9}") ? Long.parseLong(s) : 0;
        if (amt <= 0) err[0] = fail("Enter a valid amount");
        else if (amt > me.balance) err[0] = fail("Insufficient balance");
        return err[0] == null ? amt : -1;
    }

    private JsonObject debit(Map<String, String> p, Account me) {
        String mobile = v(p, "mobile"), operator = v(p, "operator");
        if (!mobile.matches("\\d{10}")) return fail("Enter a valid 10 digit mobile number");
        if (operator.isEmpty()) return fail("Select an operator");
        JsonObject[] err = {null};
        long amt = take(me, p.get("amount"), err);
        if (amt < 0) return err[0];
        me.balance -= amt;
        me.expense += amt;
        JsonObject r = record(mobile, amt, "0");
        r.addProperty("operator", operator);
        me.recharges.add(r);
        return ok("Recharge of Rs " + amt + " to " + mobile + " successful", "");
    }

    private JsonObject createWallet(Map<String, String> p, Account me) {
        String type = v(p, "type"), mobile = v(p, "mobile_no");
        int t = type.matches("[123]") ? Integer.parseInt(type) : 0;
        if (t == 0) return fail("Select a wallet");
        if (!mobile.matches("\\d{10}")) return fail("Enter a valid 10 digit mobile number");
        JsonObject[] err = {null};
        long amt = take(me, p.get("amount"), err);
        if (amt < 0) return err[0];
        me.balance -= amt;
        me.expense += amt;
        JsonObject r = record(mobile, amt, "0");
        r.addProperty("wallet_name", WALLETS[t]);
        me.wallets.add(r);
        return ok("Your " + WALLETS[t] + " transfer request of Rs " + amt + " is pending", "");
    }

    private JsonObject record(String mobile, long amt, String status) {
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(nextRecord++));
        r.addProperty("mobileno", mobile);
        r.addProperty("amount", String.valueOf(amt));
        r.addProperty("status", status);
        r.addProperty("date", fmt("dd-MM-yyyy", new Date()));
        return r;
    }

    private JsonObject walletHistory(Account me, String type) {
        if (!type.equals("pending") && !type.equals("transfer")) return fail("Invalid wallet history type");
        List<JsonObject> sel = new ArrayList<>();
        // "pending" keeps entries with status "0", and "transfer" keeps every other status.
        // createWallet only ever writes "0", so only seeded records with another status appear
        // under "transfer".
        for (JsonObject w : me.wallets) if (s(w, "status").equals("0") == type.equals("pending")) sel.add(w);
        return list("No wallet history found", byDate(sel));
    }

    private JsonObject deleteWallet(Account me, String id) {
        JsonObject w = find(me.wallets, id);
        if (w == null) return fail("Wallet request not found");
        if (!s(w, "status").equals("0")) return fail("Only pending requests can be deleted");
        long amt = Long.parseLong(s(w, "amount"));
        me.wallets.remove(w);
        me.balance += amt;
        me.expense -= amt;
        return ok("Wallet request deleted, Rs " + amt + " returned to your balance", "");
    }

    private JsonObject transferRequest(Map<String, String> p, Account me) {
        String to = v(p, "to_app_id");
        if (!to.matches("[12]")) return fail("Select an app");
        JsonObject[] err = {null};
        long amt = take(me, p.get("amount"), err);
        if (amt < 0) return err[0];
        String remarks = v(p, "remarks");
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(nextRecord++));
        r.addProperty("date", fmt("yyyy-MM-dd", new Date()));
        r.addProperty("from_app_id", "0");
        r.addProperty("to_app_id", to);
        r.addProperty("before_balance", String.valueOf(me.balance));
        r.addProperty("amount", "-" + amt);
        r.addProperty("after_balance", String.valueOf(me.balance - amt));
        if (remarks.isEmpty()) r.add("remarks", JsonNull.INSTANCE);
        else r.addProperty("remarks", remarks);
        r.addProperty("error_status", "1");
        r.addProperty("error_msg", "Pending");
        r.addProperty("app", APPS[Integer.parseInt(to)]);
        me.balance -= amt;
        me.expense += amt;
        me.transfers.add(r);
        return ok("Transfer request of Rs " + amt + " to " + APPS[Integer.parseInt(to)] + " submitted", "");
    }

    private JsonObject transferVerify(Account me, String id) {
        JsonObject r = find(me.transfers, id);
        if (r == null) return fail("Transfer not found");
        r.addProperty("error_status", "0");
        r.addProperty("error_msg", "Success");
        return ok("Transfer completed", r.deepCopy());
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) if (s(o, "id").equals(id)) return o;
        return null;
    }

    private static JsonArray copyAll(List<JsonObject> list) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : list) arr.add(o.deepCopy());
        return arr;
    }

    private static JsonArray newestFirst(List<JsonObject> list) {
        List<JsonObject> rev = new ArrayList<>(list);
        Collections.reverse(rev);
        return copyAll(rev);
    }

    /** Newest first, grouped by each entry's "date" (dd-MM-yyyy) into {date: [entries]}. */
    private static JsonObject byDate(List<JsonObject> list) {
        JsonObject o = new JsonObject();
        for (JsonElement e : newestFirst(list)) {
            String d = s(e.getAsJsonObject(), "date");
            if (!o.has(d)) o.add(d, new JsonArray());
            o.getAsJsonArray(d).add(e);
        }
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String v(Map<String, String> p, String key) {
        String x = p.get(key);
        return x == null ? "" : x.trim();
    }

    private static String fmt(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(d);
    }

    private static Date parseDate(String ymd) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(ymd);
        } catch (Exception e) {
            return new Date();
        }
    }

    /** A small RGB PNG (checkerboard of the colour and white), encoded by hand; no AWT needed. */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                // Each 8x8 block alternates between the colour and white. The 0 written at the
                // start of each row is PNG filter type None.
                int c = ((x / 8 + y / 8) % 2 == 0) ? rgb : 0xFFFFFF;
                raw.write(c >> 16 & 255);
                raw.write(c >> 8 & 255);
                raw.write(c & 255);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // Width and height, then bit depth 8, colour type 2 (RGB truecolour), and default
        // compression, filter and no interlace.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
