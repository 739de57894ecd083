// Stand-in for the Google Directions API (not part of the app): GET json?origin=lat,lng&destination=lat,lng&mode=,
// answered with one route of one straight step from origin to destination (encoded polyline, great-circle distance).
package stubs.server;

import com.google.gson.JsonObject;

import static stubs.server.StubServer.*;

class Directions {

    static Object handle(Req r) {
        if (!r.at("GET", "json")) return null;
        // Only "lat,lng" pairs are parsed, and mode and any key are ignored, whereas the
        // Directions API also geocodes place names and routes along roads for the chosen mode.
        double[] o = latLng(r.q.get("origin")), d = latLng(r.q.get("destination"));
        if (o == null || d == null) return obj("status", "INVALID_REQUEST", "routes", arr());
        int meters = (int) (6371000 * Math.acos(Math.min(1, Math.sin(Math.toRadians(o[0])) * Math.sin(Math.toRadians(d[0]))
                + Math.cos(Math.toRadians(o[0])) * Math.cos(Math.toRadians(d[0])) * Math.cos(Math.toRadians(d[1] - o[1])))));
        JsonObject step = obj("start_location", point(o), "end_location", point(d), "distance", obj("value", meters),
                "html_instructions", "Go to <b>" + r.q.get("destination") + "</b>", "polyline", obj("points", encode(o) + encode(new double[]{delta(d[0], o[0]), delta(d[1], o[1])})));
        // The duration carries only an empty text and no value in seconds, unlike the API's legs.
        JsonObject leg = obj("start_address", r.q.get("origin"), "end_address", r.q.get("destination"), "duration", obj("text", ""),
                "distance", obj("text", meters / 1000 + " km", "value", meters), "steps", arr(step));
        JsonObject bounds = obj("northeast", point(new double[]{Math.max(o[0], d[0]), Math.max(o[1], d[1])}),
                "southwest", point(new double[]{Math.min(o[0], d[0]), Math.min(o[1], d[1])}));
        return obj("status", "OK", "routes", arr(obj("bounds", bounds, "copyrights", "stub", "warnings", arr(), "legs", arr(leg))));
    }

    static double[] latLng(String s) {
        try {
            String[] p = s.split(",");
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double delta(double to, double from) { return (Math.round(to * 1e5) - Math.round(from * 1e5)) / 1e5; }

    static JsonObject point(double[] p) { return obj("lat", p[0], "lng", p[1]); }

    // Google's encoded polyline format for one (delta) point
    static String encode(double[] p) {
        StringBuilder sb = new StringBuilder();
        for (double v : p) {
            long e = Math.round(v * 1e5);
            e = e < 0 ? ~(e << 1) : e << 1;
            for (; e >= 0x20; e >>= 5) sb.append((char) ((0x20 | (e & 0x1f)) + 63));
            sb.append((char) (e + 63));
        }
        return sb.toString();
    }
}
