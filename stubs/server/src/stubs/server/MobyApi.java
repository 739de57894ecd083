// Stand-in for the MobyK API (not part of the app): referentiels form/listAll, tracker/client/tracking, collect/send,
// connector/collect/<connector uid> (a connector's form POST),
// collect/media/upload (media/ reads uploads back), connector/search over the collected entities (mobyt/client/list pages all), and the MUR user calls
// mur/client/*, all answered in the MobyK envelope {"response":{"status":0,"result":..}} (status 1 = refused).
// The users are those of the Drupal side (StubServer.users).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static stubs.server.StubServer.*;

class MobyApi {
    final StubServer s;
    final Map<String, String> murSessions = new HashMap<>();              // ssid -> uid
    final Map<String, List<JsonObject>> mobyts = new LinkedHashMap<>();   // connector uid (or "fam_<famId>") -> {"mobyt":..}
    final Map<String, JsonObject> media = new HashMap<>();

    MobyApi(StubServer s) {
        this.s = s;
        JsonObject seed = s.data.getAsJsonObject("mobyts");
        if (seed != null) for (Map.Entry<String, JsonElement> e : seed.entrySet())
            for (JsonElement m : e.getValue().getAsJsonArray()) mobyts.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(m.getAsJsonObject());
    }

    Object handle(Req r) {
        if (r.at("GET", "form/listAll")) return ok(obj("refs", s.data.get("referentiels")));
        if (r.at("GET", "tracker/client/tracking")) return ok(obj("trackers", s.data.get("trackers"), "events", new JsonArray(), "screens", new JsonArray()));
        if (r.at("POST", "collect/send")) {
            JsonObject req = r.json == null ? null : r.json.getAsJsonObject("request");
            JsonObject mobyt = req != null ? req.getAsJsonObject("mobyt") : r.json == null ? null : r.json.getAsJsonObject("mobyt");
            if (mobyt == null) return ko("A mobyt is required");
            String uid = s.nextId();
            mobyt.addProperty("@uid", uid);
            mobyts.computeIfAbsent(req != null ? str(req, "conUid") : "fam_" + str(mobyt, "@famId"), k -> new ArrayList<>()).add(obj("mobyt", mobyt));
            return ok(uid);
        }
        if (r.at("POST", "connector/collect/*")) {
            // a connector's REST collect: the form fields become the fields (by @alias) of a mobyt kept under the connector uid
            JsonArray fields = new JsonArray();
            for (Map.Entry<String, String> e : r.f.entrySet()) fields.add(obj("mobytField", obj("@alias", e.getKey(), "value", e.getValue())));
            if (fields.size() == 0) return ko("No field to collect");
            String uid = s.nextId();
            mobyts.computeIfAbsent(r.a[0], k -> new ArrayList<>()).add(obj("mobyt", obj("@uid", uid, "mobytFields", fields)));
            return ok(uid);
        }
        if (r.at("POST", "collect/media/upload")) {
            if (r.f.get("data") == null) return ko("No media data");
            String uid = s.nextId();
            media.put(uid, obj("data", r.f.get("data"), "mimeType", r.f.get("mimeType"), "name", r.f.get("name")));
            return ok(obj("uid", uid, "url", r.base + "media/" + uid, "name", r.f.get("name"), "width", r.f.get("width"), "height", r.f.get("height")));
        }
        if (r.seg.length > 1 && r.seg[0].equals("media") && r.method.equals("GET")) {
            for (String sg : r.seg) {
                JsonObject m = media.get(sg.replaceAll("[._].*", ""));
                if (m != null) return Base64.getMimeDecoder().decode(str(m, "data"));
            }
            throw fail(404, "Media not found");
        }
        boolean list = r.at("GET", "mobyt/client/list");
        if (list || r.at("POST", "connector/search")) {
            JsonObject req = r.json == null ? null : r.json.getAsJsonObject("request");
            if (req == null && !list) return ko("A connector request is required");
            List<JsonObject> hits = new ArrayList<>();
            for (List<JsonObject> ms : list ? mobyts.values() : Collections.singleton(mobyts.getOrDefault(str(req, "conUid"), Collections.emptyList())))
                for (JsonObject m : ms) if (list || matches(m, req.getAsJsonArray("arguments"))) hits.add(m);
            int start = (int) parseLong(r.q.get("start"), 0), max = (int) parseLong(r.q.get("max"), 20);
            return ok(obj("@start", start, "@numberResults", hits.size(), "@nextToken", start + max < hits.size() ? String.valueOf(start + max) : null,
                    "@previousToken", null, "mobyts", hits.subList(Math.min(start, hits.size()), Math.min(start + max, hits.size()))));
        }
        if (r.at("POST", "mur/client/authenticate")) {
            JsonObject u = s.userByName(r.f.get("login"));
            if (u == null || !str(u, "pass").equals(r.f.get("password"))) return ko("Wrong login or password");
            return session(u);
        }
        if (r.at("POST", "mur/client/register")) {
            JsonObject reg = r.json == null ? null : r.json.getAsJsonObject("register");
            JsonObject m = reg == null ? null : reg.getAsJsonObject("mobyt");
            String mail = str(m, "email"), name = str(m, "login") != null ? str(m, "login") : mail;
            if (name == null || mail == null || str(reg, "password") == null) return ko("login, email and password are required");
            if (s.userByName(name) != null || s.userByName(mail) != null) return ko("This account already exists");
            JsonObject u = obj("uid", s.nextId(), "name", name, "mail", mail, "pass", str(reg, "password"), "status", "1", "created", now(), "roles", arr("2"),
                    "mobytFields", m.has("mobytFields") ? m.get("mobytFields") : new JsonArray());
            s.users.put(str(u, "uid"), u);
            return session(u);
        }
        if (r.at("POST", "mur/client/resetPassword")) {
            JsonObject u = s.userByName(r.f.get("email"));
            if (u == null) return ko("Unknown e-mail address");
            s.newReset(r, u);
            return ok(true);
        }
        String ssid = r.p("ssid");
        JsonObject u = ssid == null || !murSessions.containsKey(ssid) ? null : s.users.get(murSessions.get(ssid));
        if (r.at("GET", "mur/client/session")) return u == null ? ko("Invalid session") : ok(murUser(ssid, u));
        if (r.at("GET", "mur/client/logout")) return murSessions.remove(ssid) == null ? ko("Invalid session") : ok(true);
        if (r.at("POST", "mur/client/updatePassword")) {
            if (u == null) return ko("Invalid session");
            if (r.f.get("newPassword") == null || r.f.get("newPassword").isEmpty() || !str(u, "pass").equals(r.f.get("password"))) return ko("Wrong password");
            u.addProperty("pass", r.f.get("newPassword"));
            return ok(true);
        }
        if (r.at("POST", "mur/client/updateProfile")) {
            JsonObject m = r.json == null ? null : r.json.getAsJsonObject("mobyt");
            if (u == null || m == null) return ko("Invalid session or profile");
            if (str(m, "email") != null) u.addProperty("mail", str(m, "email"));
            if (str(m, "login") != null) u.addProperty("name", str(m, "login"));
            if (m.has("mobytFields")) u.add("mobytFields", m.get("mobytFields"));
            return ok(murUser(ssid, u));
        }
        if (r.at("POST", "mur/client/linkPushProfil") || r.at("POST", "mur/client/unlinkPushProfil")) {
            if (u == null || r.f.get("deviceId") == null) return ko("Invalid session or device");
            if (r.path.endsWith("unlinkPushProfil")) s.pushTokens.remove(r.f.get("deviceId"));
            else s.pushTokens.put(r.f.get("deviceId"), str(u, "uid"));
            return ok(true);
        }
        return null;
    }

    /** True when every argument name=value is found in a field (by @alias or @uid) of the mobyt. */
    static boolean matches(JsonObject m, JsonArray args) {
        if (args == null) return true;
        for (JsonElement a : args) {
            JsonObject arg = a.getAsJsonObject().getAsJsonObject("argument");
            String name = str(arg, "name"), value = str(arg, "value");
            if (name == null || value == null || name.equals("pageToken")) continue;
            boolean found = false;
            JsonArray fields = m.getAsJsonObject("mobyt").getAsJsonArray("mobytFields");
            if (fields != null) for (JsonElement f : fields) {
                JsonObject mf = f.getAsJsonObject().getAsJsonObject("mobytField");
                if ((name.equals(str(mf, "@alias")) || name.equals(str(mf, "@uid"))) && String.valueOf(str(mf, "value")).toLowerCase().contains(value.toLowerCase())) found = true;
            }
            if (!found) return false;
        }
        return true;
    }

    JsonObject session(JsonObject u) {
        String ssid = sha(s.secret + UUID.randomUUID()).substring(0, 32);
        murSessions.put(ssid, str(u, "uid"));
        return ok(murUser(ssid, u));
    }

    JsonObject murUser(String ssid, JsonObject u) {
        return obj("ssid", ssid, "mobyt", obj("@uid", str(u, "uid"), "@famId", 0, "login", str(u, "name"), "email", str(u, "mail"),
                "role", s.isAdmin(str(u, "uid")) ? 1 : 2, "mobytFields", u.has("mobytFields") ? u.get("mobytFields") : new JsonArray()));
    }

    static JsonObject ok(Object result) { return obj("response", obj("status", 0, "result", result)); }

    static JsonObject ko(String message) { return obj("response", obj("status", 1, "message", message)); }
}
