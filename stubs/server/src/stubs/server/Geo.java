// Stand-in for the address geocoder api-adresse.data.gouv.fr (not part of the app): GET search/?q=&lat=&lon=&limit=&postcode=
// and reverse/?lat=&lon=&limit=&postcode=, answered as GeoCodeJSON from the "addresses" list of stubs/server/data.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.*;

import static stubs.server.StubServer.*;

class Geo {
    static final Set<String> STOP = new HashSet<>(Arrays.asList("", "d", "l", "de", "du", "des", "la", "le", "les", "rue", "avenue", "av", "bd", "boulevard", "place", "cours", "chemin", "allee", "impasse"));
    final List<JsonObject> addresses = new ArrayList<>();

    Geo(StubServer s) {
        for (JsonElement e : s.data.getAsJsonArray("addresses")) addresses.add(e.getAsJsonObject());
    }

    Object handle(Req r) {
        int limit = (int) parseLong(r.q.get("limit"), 5);
        Double lat = dbl(r.q.get("lat")), lon = dbl(r.q.get("lon"));
        Map<JsonObject, Double> found;
        if (r.at("GET", "search")) {
            if (r.q.get("q") == null || r.q.get("q").trim().length() < 3) throw fail(400, "q must contain at least 3 chars");
            found = search(r.q.get("q"), r.q.get("postcode"), lat, lon);
        } else if (r.at("GET", "reverse")) {
            if (lat == null || lon == null) throw fail(400, "lat and lon are required");
            found = new LinkedHashMap<>();
            for (JsonObject a : sorted(addresses, lat, lon))
                if (r.q.get("postcode") == null || r.q.get("postcode").equals(str(a, "postcode"))) found.put(a, 1.0);
        } else return null;
        JsonArray features = new JsonArray();
        for (Map.Entry<JsonObject, Double> e : found.entrySet()) {
            if (features.size() >= limit) break;
            JsonObject a = e.getKey();
            features.add(obj("type", "Feature", "geometry", obj("type", "Point", "coordinates", arr(a.get("lon"), a.get("lat"))),
                    "properties", obj("label", label(a), "score", e.getValue(), "housenumber", str(a, "housenumber"), "id", str(a, "id"),
                            "name", str(a, "housenumber") + " " + str(a, "street"), "street", str(a, "street"), "postcode", str(a, "postcode"),
                            "citycode", str(a, "citycode"), "city", str(a, "city"), "context", str(a, "context"), "type", "housenumber")));
        }
        return obj("type", "FeatureCollection", "version", "draft", "features", features, "attribution", "stub", "licence", "ODbL 1.0",
                "query", r.q.get("q"), "limit", limit);
    }

    /** Addresses matching at least half of the words of text, best score first (then nearest to lat/lon). */
    Map<JsonObject, Double> search(String text, String postcode, Double lat, Double lon) {
        List<String> words = new ArrayList<>(Arrays.asList(norm(text).split(" ")));
        words.removeIf(w -> STOP.contains(w));
        List<JsonObject> candidates = lat != null && lon != null ? sorted(addresses, lat, lon) : addresses;
        List<Map.Entry<JsonObject, Double>> hits = new ArrayList<>();
        for (JsonObject a : candidates) {
            Set<String> have = new HashSet<>(Arrays.asList(norm(label(a) + " " + str(a, "context")).split(" ")));
            int n = 0;
            // Words count only on an exact match after case and accent folding, whereas the real
            // service also matches word prefixes while autocompleting.
            for (String w : words) if (have.contains(w)) n++;
            double score = words.isEmpty() ? 0 : (double) n / words.size();
            if (score >= 0.5 && (postcode == null || postcode.equals(str(a, "postcode")))) hits.add(new AbstractMap.SimpleEntry<>(a, Math.round(score * 100) / 100.0));
        }
        hits.sort((x, y) -> Double.compare(y.getValue(), x.getValue()));
        Map<JsonObject, Double> out = new LinkedHashMap<>();
        for (Map.Entry<JsonObject, Double> h : hits) out.put(h.getKey(), h.getValue());
        return out;
    }

    /** The best address for a free text, or null. */
    JsonObject find(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        Iterator<JsonObject> it = search(text, null, null, null).keySet().iterator();
        return it.hasNext() ? it.next() : null;
    }

    static List<JsonObject> sorted(List<JsonObject> list, double lat, double lon) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingDouble(a -> km(lat, lon, a.get("lat").getAsDouble(), a.get("lon").getAsDouble())));
        return out;
    }

    static String label(JsonObject a) { return str(a, "housenumber") + " " + str(a, "street") + " " + str(a, "postcode") + " " + str(a, "city"); }

    static String norm(String s) {
        return Normalizer.normalize(s.toLowerCase(Locale.FRANCE), Normalizer.Form.NFD).replaceAll("\\p{M}", "").replaceAll("[^a-z0-9]+", " ").trim();
    }

    static Double dbl(String s) {
        try { return s == null ? null : Double.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
