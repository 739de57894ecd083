// Stand-in for the MobyK API (not part of the app): referentiels form/listAll, tracker/client/tracking, collect/send,
// connector/collect/<connector uid> (a connector's form POST),
// collect/media/upload (media/ reads uploads back) and connector/search over the collected entities (mobyt/client/list pages all),
// all answered in the MobyK envelope {"response":{"status":0,"result":..}} (status 1 = refused).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static stubs.server.StubServer.*;

class MobyApi {
    final StubServer s;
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

    static JsonObject ok(Object result) { return obj("response", obj("status", 0, "result", result)); }

    static JsonObject ko(String message) { return obj("response", obj("status", 1, "message", message)); }
}
