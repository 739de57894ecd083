// Stand-in for the servers the app calls (not part of the app): one HTTP server on the JDK's com.sun.net.httpserver,
// on localhost, over in-memory state seeded from stubs/server/data.json. /drupal/ = Drupal user/file/push services and
// the commerce REST (Commerce), /mobyk/ = MobyK API (MobyApi), /geo/ = address geocoder (Geo),
// /directions/ = Google Directions (Directions).
// This file: start/stop, request parsing, JSON helpers, Drupal sessions with cookie and X-CSRF-Token checks.
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class StubServer {
    static final ZoneId ZONE = ZoneId.of("Europe/Paris");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    final HttpServer http;
    final JsonObject data;
    final String secret = UUID.randomUUID().toString();
    final String sessionName = "SESS" + sha("stub-server").substring(0, 32);
    final Map<String, String> sessions = new HashMap<>();          // sessid -> uid
    final Map<String, JsonObject> users = new LinkedHashMap<>();   // uid -> user (with pass)
    final Map<String, JsonObject> resets = new HashMap<>();        // uid -> {timestamp, hash, token}
    final Map<String, JsonObject> files = new LinkedHashMap<>();
    final Map<String, String> pushTokens = new LinkedHashMap<>();  // device token -> uid
    final Geo geo;
    final Commerce commerce;
    final MobyApi moby;
    int seq = 1000;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
        StubServer s = start(port);
        System.out.println("Stub server on http://localhost:" + s.getPort() + "/ (drupal/, mobyk/, geo/)");
    }

    public static StubServer start(int port) throws IOException {
        return start(port, System.getProperty("stub.data", "stubs/server/data.json"));
    }

    public static StubServer start(int port, String dataPath) throws IOException {
        return new StubServer(port, JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    StubServer(int port, JsonObject data) throws IOException {
        this.data = data;
        for (JsonElement u : data.getAsJsonArray("users")) users.put(str(u, "uid"), u.getAsJsonObject());
        geo = new Geo(this);
        commerce = new Commerce(this);
        moby = new MobyApi(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    synchronized String nextId() { return String.valueOf(++seq); }

    void handle(HttpExchange ex) throws IOException {
        Object out;
        int code = 200;
        Req r = null;
        try {
            String path = ex.getRequestURI().getPath();
            int slash = path.indexOf('/', 1);
            String area = slash < 0 ? path.substring(1) : path.substring(1, slash);
            r = new Req(ex, slash < 0 ? "" : path.substring(slash + 1));
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + area + "/";
            if ("drupal".equals(area)) {
                r.sid = sessions.containsKey(r.cookie(sessionName)) ? r.cookie(sessionName) : null;
                if (!r.method.equals("GET") && r.sid != null && !r.path.equals("user/token") && !token(r.sid).equals(r.h("X-CSRF-Token")))
                    throw fail(401, "CSRF validation failed");
                out = drupal(r);
                if (out == null) out = commerce.handle(r);
            } else if ("mobyk".equals(area)) out = moby.handle(r);
            else if ("geo".equals(area)) out = geo.handle(r);
            else if ("directions".equals(area)) out = Directions.handle(r);
            else out = null;
            if (out == null) throw fail(404, "Could not find the controller for " + ex.getRequestMethod() + " " + path);
        } catch (Fail f) {
            code = f.code;
            out = obj("error", f.code == 404 ? "not_found" : "invalid_request", "message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = obj("error", "server_error", "message", String.valueOf(e));
        }
        if (r != null) for (String c : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        byte[] b;
        if (out instanceof byte[]) {
            b = (byte[]) out;
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else if (out instanceof String) {
            b = ((String) out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            b = out.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        ex.close();
    }

    // ---- Drupal services: user (userMethod "user"), file ("file"), push ("push_notifications")

    Object drupal(Req r) {
        if (r.at("POST", "user/token")) return obj("token", token(r.sid));
        if (r.at("POST", "user/login")) {
            JsonObject u = userByName(r.p("username"));
            // Passwords are held and compared here as plain text, while Drupal stores only salted
            // hashes and checks the typed password against them.
            if (u == null || !str(u, "pass").equals(r.p("password")) || !"1".equals(str(u, "status"))) throw fail(401, "Wrong username or password.");
            return login(r, u);
        }
        if (r.at("*", "user/logout")) {
            if (r.sid == null && r.method.equals("POST")) throw fail(406, "User is not logged in.");
            sessions.remove(r.sid);
            return arr(true);
        }
        if (r.at("POST", "user/register")) {
            String name = r.p("name"), mail = r.p("mail");
            if (name == null || name.isEmpty() || r.p("pass") == null || mail == null || !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(406, "Name, e-mail address and password are required.");
            if (userByName(name) != null || userByName(mail) != null) throw fail(406, "The name " + name + " or the e-mail address " + mail + " is already taken.");
            JsonObject u = obj("uid", nextId(), "name", name, "mail", mail, "pass", r.p("pass"), "status", "1".equals(r.p("status")) ? "1" : "0",
                    "language", r.p("language"), "created", now(), "roles", arr("2"), "discounts", "0");
            users.put(str(u, "uid"), u);
            login(r, u);
            return obj("uid", str(u, "uid"), "uri", r.base + "user/" + str(u, "uid"));
        }
        if (r.at("POST", "user/request_new_password")) {
            JsonObject u = userByName(r.p("name"));
            if (u == null) throw fail(406, "Sorry, " + r.p("name") + " is not recognized as a user name or an e-mail address.");
            newReset(r, u);
            return arr(true);
        }
        if (r.at("POST", "user/user_pass_reset")) {
            JsonObject reset = resets.get(r.p("uid")), u = users.get(r.p("uid"));
            long ts = parseLong(r.p("timestamp"), 0);
            if (u == null || reset == null || !str(reset, "hash").equals(r.p("hashed_pass")) || ts != reset.get("timestamp").getAsLong()
                    || System.currentTimeMillis() / 1000 - ts > 86400) throw fail(403, "You have tried to use a one-time login link that has either been used or is no longer valid.");
            reset.addProperty("hash", "");
            reset.addProperty("token", sha(secret + u.get("uid") + ts).substring(0, 32));
            JsonObject out = login(r, u);
            out.addProperty("pass_reset_token", str(reset, "token"));
            out.addProperty("message", "You have just used your one-time login link. Please change your password.");
            return out;
        }
        if (r.at("GET", "user")) { uid(r); JsonArray a = new JsonArray(); for (JsonObject u : users.values()) a.add(publicUser(u)); return a; }
        if (r.at("GET", "user/*")) return publicUser(ownUser(r, r.a[0]));
        if (r.at("PUT", "user/*")) {
            JsonObject u = ownUser(r, r.a[0]);
            String resetToken = r.q.get("pass-reset-token");
            if (resetToken != null) {
                JsonObject reset = resets.remove(str(u, "uid"));
                if (reset == null || !resetToken.equals(str(reset, "token"))) throw fail(403, "Invalid password reset token.");
            } else if (r.f.containsKey("pass") && !str(u, "pass").equals(r.f.get("current_pass"))) throw fail(406, "Your current password is missing or incorrect.");
            for (Map.Entry<String, String> e : r.f.entrySet())
                if (!e.getKey().equals("current_pass") && !e.getKey().equals("uid") && !e.getKey().equals("roles")) u.addProperty(e.getKey().replace("[]", ""), e.getValue());
            return publicUser(u);
        }
        if (r.at("POST", "user/*/password_reset")) { newReset(r, ownUser(r, r.a[0])); return arr(true); }
        if (r.at("POST", "user/*/cancel")) {
            JsonObject u = ownUser(r, r.a[0]);
            users.remove(str(u, "uid"));
            sessions.values().removeIf(uid -> uid.equals(str(u, "uid")));
            return arr(true);
        }
        if (r.at("POST", "file")) {
            String fid = nextId(), name = r.p("filename") == null ? fid : r.p("filename");
            byte[] bytes = Base64.getMimeDecoder().decode(r.p("file") == null ? "" : r.p("file"));
            String mime = bytes.length > 3 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 ? "image/jpeg"
                    : bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' ? "image/png" : "application/octet-stream";
            JsonObject previews = obj("uri_style_thumbnail", r.base + "file/" + fid + "/raw");
            for (String style : String.valueOf(r.q.get("extra_previews")).split(",")) if (!style.isEmpty() && !style.equals("null")) previews.addProperty("uri_style_" + style, r.base + "file/" + fid + "/raw");
            JsonObject f = obj("fid", fid, "uid", r.sid == null ? "0" : sessions.get(r.sid), "filename", name, "uri", "public://" + name, "filemime", mime,
                    "filesize", bytes.length, "status", "1", "timestamp", now(), "previews", previews, "file", Base64.getEncoder().encodeToString(bytes));
            files.put(fid, f);
            JsonObject out = f.deepCopy();
            out.remove("file");
            return out;
        }
        if (r.at("GET", "file/*")) return need(files.get(r.a[0]), "File");
        if (r.at("GET", "file/*/raw")) return Base64.getDecoder().decode(str(need(files.get(r.a[0]), "File"), "file"));
        if (r.at("POST", "push_notifications")) {
            if (r.p("token") == null || r.p("type") == null) throw fail(406, "Missing token or type.");
            boolean known = pushTokens.containsKey(r.p("token"));
            pushTokens.put(r.p("token"), r.sid == null ? "0" : sessions.get(r.sid));
            return obj("success", 1, "message", known ? "This token was updated." : "This token was successfully stored in the database.");
        }
        if (r.at("DELETE", "push_notifications/*")) {
            if (pushTokens.remove(r.a[0]) == null) throw fail(404, "Token not found.");
            return obj("success", 1, "message", "Token successfully removed.");
        }
        return null;
    }

    JsonObject login(Req r, JsonObject u) {
        String sid = sha(secret + UUID.randomUUID()).substring(0, 43);
        sessions.put(sid, str(u, "uid"));
        u.addProperty("login", now());
        r.setCookies.add(sessionName + "=" + sid + "; path=/; HttpOnly");
        return obj("sessid", sid, "session_name", sessionName, "token", token(sid), "user", publicUser(u));
    }

    void newReset(Req r, JsonObject u) {
        long ts = System.currentTimeMillis() / 1000;
        String hash = sha(secret + str(u, "pass") + ts + u.get("uid")).substring(0, 43);
        resets.put(str(u, "uid"), obj("timestamp", ts, "hash", hash));
        // The one-time login link is only printed to standard output, while Drupal sends it by
        // e-mail to the account's address.
        System.out.println("[mail to " + str(u, "mail") + "] one-time login link: " + r.base + "user/reset/" + str(u, "uid") + "/" + ts + "/" + hash);
    }

    String token(String sid) { return sha(secret + "services" + (sid == null ? "" : sid)).substring(0, 43); }

    String uid(Req r) {
        if (r.sid == null) throw fail(403, "Access denied for user anonymous");
        return sessions.get(r.sid);
    }

    boolean isAdmin(String uid) { return users.containsKey(uid) && users.get(uid).getAsJsonArray("roles").contains(new JsonPrimitive("3")); }

    JsonObject ownUser(Req r, String uid) {
        String me = uid(r);
        if (!me.equals(uid) && !isAdmin(me)) throw fail(403, "Access denied for user " + str(users.get(me), "name"));
        return need(users.get(uid), "User");
    }

    JsonObject userByName(String name) {
        for (JsonObject u : users.values()) if (name != null && (name.equalsIgnoreCase(str(u, "name")) || name.equalsIgnoreCase(str(u, "mail")))) return u;
        return null;
    }

    static JsonObject publicUser(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("pass");
        return p;
    }

    // ---- request

    static class Req {
        final HttpExchange ex;
        final String method, path;
        final String[] seg;
        final Map<String, String> q = new LinkedHashMap<>(), f = new LinkedHashMap<>();
        final List<String> setCookies = new ArrayList<>();
        JsonObject json;
        String base, sid;
        String[] a;

        Req(HttpExchange ex, String path) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            this.path = path.replaceAll("/+$", "");
            seg = this.path.isEmpty() ? new String[0] : this.path.split("/");
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) pairs(rq, q);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            String body = bo.toString("UTF-8").trim();
            if (body.startsWith("{")) {
                try { json = JsonParser.parseString(body).getAsJsonObject(); } catch (JsonParseException e) { throw fail(400, "Invalid JSON body"); }
            } else if (!body.isEmpty()) pairs(body, f);
        }

        static void pairs(String s, Map<String, String> into) {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
                into.put(k, into.containsKey(k) ? into.get(k) + "," + v : v);
            }
        }

        static String dec(String s) {
            try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
        }

        String p(String k) { return f.containsKey(k) ? f.get(k) : q.get(k); }

        String h(String k) { return ex.getRequestHeaders().getFirst(k); }

        String cookie(String name) {
            String c = h("Cookie");
            if (c != null) for (String part : c.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
            return null;
        }

        /** Matches method ("*" = any) and a path pattern whose "*" segments are captured into a. */
        boolean at(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!(m.equals("*") || m.equals(method)) || p.length != seg.length) return false;
            List<String> caps = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) caps.add(seg[i]);
                else if (!p[i].equals(seg[i])) return false;
            }
            a = caps.toArray(new String[0]);
            return true;
        }

        /** Values of keys starting with prefix (e.g. "filters[tags]" for filters[tags][0], filters[tags][1]). */
        List<String> all(String prefix) {
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, String> e : q.entrySet()) if (e.getKey().startsWith(prefix)) out.addAll(Arrays.asList(e.getValue().split(",")));
            for (Map.Entry<String, String> e : f.entrySet()) if (e.getKey().startsWith(prefix)) out.addAll(Arrays.asList(e.getValue().split(",")));
            out.removeIf(String::isEmpty);
            return out;
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) { super(message); this.code = code; }
    }

    static Fail fail(int code, String message) { return new Fail(code, message); }

    static <T> T need(T o, String what) {
        if (o == null) throw fail(404, what + " not found");
        return o;
    }

    // ---- JSON and formatting helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(el(i));
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object i : (Collection<?>) v) a.add(el(i)); return a; }
        return new JsonPrimitive(v.toString());
    }

    static String str(JsonElement o, String k) {
        if (o == null || !o.isJsonObject()) return null;
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static long num(JsonElement o, String k, long def) {
        String s = str(o, k);
        return s == null ? def : (long) Double.parseDouble(s);
    }

    static long parseLong(String s, long def) {
        try { return Long.parseLong(s.trim()); } catch (Exception e) { return def; }
    }

    static String money(long cents) {
        return String.format(Locale.FRANCE, "%s%d,%02d €", cents < 0 ? "-" : "", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }

    static JsonObject price(long cents) { return obj("amount", cents, "currency_code", "EUR", "formatted", money(cents)); }

    static String now() { return ZonedDateTime.now(ZONE).format(ISO); }

    static String sha(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
