// Stand-in for the Drupal commerce REST the app calls (not part of the app), under /drupal/ with the mbv_foodmarket paths
// below: stores and marketplace (home, search, categories, autocomplete), carts with line items and computed totals, coupons,
// shipping and time slots computed from opening hours, payments, checkout with a payment page and its return URL, orders
// (customer and order-admin), address profiles, discounts and sponsorship, table booking and incidents.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.*;

import static stubs.server.StubServer.*;

class Commerce {
    static final String CART = "mbv_cart", ITEM = "mbv_cart_item", STORE = "mbv_restaurant", ORDER = "mbv_order", PROFILE = "mbv_profile",
            PROMO = "mbv_promotion", MARKET = "mbv_marketplace", INCIDENT = "mbv_incident", PAY = "mbv_payment", CHECKOUT = "checkout";
    static final List<String> STATUSES = Arrays.asList("pending", "processing", "completed", "complete_pickedup", "canceled");

    final StubServer s;
    final Map<String, JsonObject> stores = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> profiles = new LinkedHashMap<>();
    final List<JsonObject> bookings = new ArrayList<>(), incidents = new ArrayList<>();
    String base;

    static class Line {
        int id, qty, parent;
        String pid;
    }

    static class Order {
        int id, revision = 1;
        String uid, store, ship, uuid, status = "cart", profile, time, comment, payment, created, changed;
        boolean cutlery = true;
        final List<Line> lines = new ArrayList<>();
        final List<String> coupons = new ArrayList<>();
    }

    static class Totals {
        long sub, discount, shipping, total;
        final Map<String, Long> byCoupon = new LinkedHashMap<>();
    }

    Commerce(StubServer s) {
        this.s = s;
        for (JsonElement e : s.data.getAsJsonArray("stores")) stores.put(str(e, "nid"), e.getAsJsonObject());
        for (JsonElement e : s.data.getAsJsonArray("profiles")) profiles.put(str(e, "profile_id"), e.getAsJsonObject());
    }

    Object handle(Req r) {
        base = r.base;
        // ---- public: stores, marketplace, slots, booking, incidents, payment page, discounts
        if (r.at("GET", STORE)) {
            List<String> ships = r.all("shipping_types");
            List<JsonObject> found = findStores(r.q.get("address"), ships, null, null);
            JsonArray out = new JsonArray();
            for (JsonObject st : found) if (out.size() < parseLong(r.q.get("max"), 100)) out.add(storeJson(st, s.geo.find(r.q.get("address"))));
            return out;
        }
        if (r.at("GET", STORE + "/*")) return storeJson(store(r.a[0]), s.geo.find(r.q.get("address")));
        if (r.at("GET", STORE + "/*/timeslots")) {
            JsonObject st = store(r.a[0]);
            return slotsJson(st, r.q.get("ship_type") == null ? "pickup" : r.q.get("ship_type"), today(), (int) num(conf(st), "days", 7));
        }
        if (r.at("POST", STORE + "/*/booking")) return book(r, store(r.a[0]));
        if (r.at("GET", MARKET + "/search")) {
            List<String> ships = r.all("filters[shipping_type]"), foods = r.all("filters[food_type");
            List<JsonObject> found = findStores(r.q.get("filters[address]"), ships, r.all("filters[tags]"), foods);
            int start = (int) parseLong(r.q.get("start"), 0), max = (int) parseLong(r.q.get("max"), 20);
            JsonArray results = new JsonArray();
            for (JsonObject st : found.subList(Math.min(start, found.size()), Math.min(start + max, found.size())))
                results.add(storeJson(st, s.geo.find(r.q.get("filters[address]"))));
            return obj("results", results, "total", found.size(), "facets", obj("tags", facet("tags", "Tags", found), "food_types", facet("food_types", "Cuisines", found)));
        }
        if (r.at("GET", MARKET + "/home")) return home(r);
        if (r.at("GET", "mbv_home/legacy")) return legacyHome(store(r.q.get("store")));
        if (r.at("GET", MARKET + "/categories")) {
            String vocab = r.q.get("vocabulary") == null ? "food_types" : r.q.get("vocabulary");
            JsonObject f = facet(vocab, "tags".equals(vocab) ? "Tags" : "Cuisines", findStores(r.q.get("filters[address]"), r.all("filters[shipping_type]"), null, null));
            return obj("total", f.getAsJsonArray("values").size(), "result", f);
        }
        if (r.at("GET", MARKET + "/autocomplete")) return autocomplete(r);
        if (r.at("POST", INCIDENT)) {
            if (r.f.get("message") == null || r.f.get("message").trim().isEmpty()) throw fail(406, "MESSAGE_REQUIRED");
            if (r.f.get("email") == null && r.f.get("phone") == null) throw fail(406, "PHONE_REQUIRED");
            JsonObject inc = obj("incident_id", s.nextId(), "uid", r.sid == null ? "0" : s.sessions.get(r.sid), "message", r.f.get("message"),
                    "name", r.f.get("name"), "phone", r.f.get("phone"), "email", r.f.get("email"), "created", now());
            incidents.add(inc);
            return inc;
        }
        // This payment page takes no card details. Each link returns at once with a fixed status
        // (SUCCESSED, REFUSED or CANCELLED), unlike a real card payment, where the payment
        // provider collects the card and decides the outcome.
        if (r.at("GET", PAY + "/*")) {
            Order o = paying(r);
            String back = r.base + PAY + "/" + o.id + "/return?key=" + payKey(o) + "&status=";
            return "<html><body><h1>Paiement</h1><p>Commande n° " + o.id + " : " + money(totals(o).total) + "</p><p><a href=\"" + back + "SUCCESSED\">Payer</a> | <a href=\""
                    + back + "REFUSED\">Refuser</a> | <a href=\"" + back + "CANCELLED\">Annuler</a></p></body></html>";
        }
        if (r.at("GET", PAY + "/*/return")) {
            Order o = paying(r);
            String st = String.valueOf(r.q.get("status"));
            if (st.equals("SUCCESSED") || st.equals("PENDING_EXEC")) o.status = "pending";
            else {
                o.status = "cart";
                orders.values().removeIf(c -> c != o && c.status.equals("cart") && c.lines.isEmpty() && c.uid.equals(o.uid) && Objects.equals(c.store, o.store));
            }
            touch(o);
            return "<html><body><p>Paiement " + st + "</p></body></html>";
        }
        if (r.at("GET", PROMO)) {
            if (r.q.containsKey("user")) {
                JsonArray out = new JsonArray();
                for (JsonElement c : s.data.getAsJsonArray("coupons")) if (!c.getAsJsonObject().has("private") && active(c.getAsJsonObject())) out.add(discountJson(c.getAsJsonObject()));
                return out;
            }
            // the old promotion API (no X-MBV-ServerApi version header) answers the discounts of a code as a list
            if (r.ex.getRequestHeaders().getFirst("X-MBV-ServerApi") == null) return arr(discountJson(need(coupon(r.q.get("coupon_code"), null), "Discount")));
            return discountJson(need(coupon(r.q.get("coupon_code"), null), "Discount"));
        }
        if (r.at("GET", PROMO + "/*")) return discountJson(need(coupon(r.a[0], null), "Discount"));
        if (r.at("GET", ORDER + "/*/tracking")) return "<html><body><h1>Suivi de la commande n° " + r.a[0] + "</h1></body></html>";

        // ---- a session is needed from here on
        if (r.seg.length == 0 || !Arrays.asList(CART, ITEM, PROMO, ORDER, PROFILE).contains(r.seg[0])) return null;
        String uid = s.uid(r);
        if (r.at("GET", CART)) {
            String store = r.q.get("store");
            if (store != null && !store.isEmpty()) store(store);
            Order o = cartFor(uid, store == null || store.isEmpty() ? null : store, r.q.get("uuid"), true);
            String ship = r.q.get("ship_type");
            if (o.store != null && ship != null && types(stores.get(o.store)).contains(ship) && !ship.equals(o.ship)) { o.ship = ship; touch(o); }
            return obj("cart", orderJson(o));
        }
        if (r.at("DELETE", CART + "/*")) {
            Order o = cart(uid, r.a[0]);
            o.lines.clear();
            o.coupons.clear();
            touch(o);
            return orderJson(o);
        }
        if (r.at("PUT", CART + "/*")) {
            Order o = cart(uid, r.a[0]);
            if (r.f.get("data[time]") != null && !r.f.get("data[time]").isEmpty()) o.time = checkTime(store(o.store), o.ship, r.f.get("data[time]"));
            if (r.f.containsKey("data[comment]")) o.comment = r.f.get("data[comment]");
            if (r.f.containsKey("data[cutlery]")) o.cutlery = !"false".equals(r.f.get("data[cutlery]")) && !"0".equals(r.f.get("data[cutlery]"));
            touch(o);
            return orderJson(o);
        }
        if (r.at("GET", CART + "/*/payments")) {
            Order o = own(uid, r.a[0]);
            return obj("available_payments", payments(store(o.store), o.ship, totals(o)));
        }
        if (r.at("GET", CART + "/*/shipping")) {
            Order o = own(uid, r.a[0]);
            JsonArray out = new JsonArray();
            for (String t : types(store(o.store))) out.add(shippingMethod(store(o.store), t, totals(o)));
            return obj("shippings", out);
        }
        if (r.at("GET", CART + "/*/slots")) {
            Order o = own(uid, r.a[0]);
            ZonedDateTime day = parseTime(r.q.get("day") + "T00:00:00");
            return slotsJson(store(o.store), o.ship == null ? "pickup" : o.ship, day == null ? today() : day.toLocalDate(), 1);
        }
        if (r.at("POST", CART + "/*/shipping")) return applyShipping(r, uid, cart(uid, r.a[0]));
        if (r.at("POST", CART + "/*/" + CHECKOUT)) return checkout(r, cart(uid, r.a[0]));
        if (r.at("POST", ITEM)) {
            Object form = formTree(r.f).get("form");
            if (!(form instanceof Map)) throw fail(406, "PRODUCT_ID_EMPTY");
            String orderId = r.f.get("order_id");
            Order o = orderId == null || orderId.isEmpty() || orderId.equals("null") ? null : cart(uid, orderId);
            for (Object node : ((Map<?, ?>) form).values()) {
                Object pid = node instanceof Map ? ((Map<?, ?>) node).get("id") : null;
                if (pid == null || pid.toString().isEmpty()) throw fail(406, "PRODUCT_ID_EMPTY");
                Order any = o != null ? o : cartFor(uid, null, r.p("uuid"), false);
                o = any != null && (any == o || any.store == null) ? any : cartFor(uid, storeOf(pid.toString()), r.p("uuid"), true);
                List<Line> before = new ArrayList<>(o.lines);
                try {
                    addNode(o, (Map<?, ?>) node, 0);
                } catch (RuntimeException refused) {   // a refused item adds none of its lines
                    o.lines.clear();
                    o.lines.addAll(before);
                    throw refused;
                }
            }
            touch(need(o, "Cart"));
            return obj("order", orderJson(o));
        }
        if (r.at("PUT", ITEM + "/*") || r.at("DELETE", ITEM + "/*")) {
            for (Order o : orders.values()) for (Line l : o.lines) if (String.valueOf(l.id).equals(r.a[0]) && o.uid.equals(uid) && o.status.equals("cart")) {
                int qty = r.method.equals("PUT") ? (int) parseLong(r.f.get("quantity"), 0) : 0;
                Set<Integer> tree = descendants(o, l);
                if (qty <= 0) o.lines.removeIf(x -> tree.contains(x.id));
                else {
                    for (Line x : o.lines) if (x != l && tree.contains(x.id)) x.qty = (int) Math.max(1, Math.round(x.qty * (double) qty / l.qty));
                    l.qty = qty;
                }
                touch(o);
                return obj("order", orderJson(o));
            }
            throw fail(404, "Line item not found");
        }
        if (r.at("POST", PROMO + "/*/apply_coupon") || r.at("POST", PROMO + "/*/remove_coupon")) {
            Order o = cart(uid, r.a[0]);
            String code = r.f.get("coupon_code") == null ? "" : r.f.get("coupon_code").trim().toUpperCase();
            if (r.path.endsWith("remove_coupon")) {
                if (!o.coupons.remove(code)) throw fail(406, "COUPON_NOT_APPLIED");
            } else {
                JsonObject c = coupon(code, uid);
                if (c == null || !active(c) || (c.has("stores") && !c.getAsJsonArray("stores").toString().contains("\"" + o.store + "\""))) throw fail(406, "COUPON_INVALID");
                if (totals(o).sub < num(c, "min_amount", 0)) throw fail(406, "COUPON_MIN_AMOUNT: " + money(num(c, "min_amount", 0)));
                if (used(uid, str(c, "code")) >= num(c, "per_person", Long.MAX_VALUE)) throw fail(406, "COUPON_ALREADY_USED");
                o.coupons.clear();
                o.coupons.add(str(c, "code"));
            }
            touch(o);
            return orderJson(o);
        }
        if (r.at("GET", PROMO + "/*/referral")) {
            if (!uid.equals(r.a[0])) throw fail(403, "Access denied");
            JsonObject ref = s.data.getAsJsonObject("referral");
            return obj("referral_code", "PARRAIN" + uid, "deeplink", r.base + "referral/PARRAIN" + uid + (r.q.get("store") == null ? "" : "?store=" + r.q.get("store")),
                    "proposer_discount", discountJson(ref.getAsJsonObject("proposer")), "sponsored_discount", discountJson(coupon("PARRAIN" + uid, null)));
        }
        if (r.at("GET", ORDER)) {
            boolean admin = s.isAdmin(uid), asc = "ASC".equalsIgnoreCase(r.q.get("order_direction"));
            List<String> wanted = r.all("status");
            List<Order> list = new ArrayList<>();
            for (Order o : orders.values())
                if (!o.status.equals("cart") && (admin || o.uid.equals(uid)) && (wanted.isEmpty() || wanted.contains(o.status))) list.add(o);
            if (!asc) Collections.reverse(list);
            int start = (int) parseLong(r.q.get("start"), 0), max = (int) parseLong(r.q.get("max"), 20);
            JsonArray out = new JsonArray();
            for (Order o : list.subList(Math.min(start, list.size()), Math.min(start + max, list.size()))) out.add(orderJson(o));
            return obj("orders", out, "total", list.size());
        }
        if (r.at("GET", ORDER + "/*")) return orderJson(own(uid, r.a[0]));
        if (r.at("PUT", ORDER + "/*")) {
            Order o = own(uid, r.a[0]);
            if (!s.isAdmin(uid)) throw fail(403, "Access denied: order administration");
            if (!STATUSES.contains(r.f.get("status")) || o.status.equals("cart")) throw fail(406, "STATUS_INVALID");
            o.status = r.f.get("status");
            touch(o);
            return orderJson(o);
        }
        if (r.at("POST", ORDER + "/*/profile")) {
            Order o = cart(uid, r.a[0]);
            o.profile = str(ownProfile(uid, r.f.get("profile_id")), "profile_id");
            touch(o);
            return orderJson(o);
        }
        if (r.at("GET", PROFILE)) {
            JsonArray out = new JsonArray();
            for (JsonObject p : profiles.values()) if (uid.equals(str(p, "uid"))) out.add(publicProfile(p));
            return obj("profiles", out);
        }
        if (r.at("GET", PROFILE + "/*")) return obj("profile", publicProfile(ownProfile(uid, r.a[0])));
        if (r.at("POST", PROFILE)) return obj("profile", publicProfile(saveProfile(uid, null, r.f, "")));
        if (r.at("PUT", PROFILE + "/*")) return obj("profile", publicProfile(saveProfile(uid, ownProfile(uid, r.a[0]), r.f, "")));
        if (r.at("DELETE", PROFILE + "/*")) {
            JsonObject p = profiles.remove(str(ownProfile(uid, r.a[0]), "profile_id"));
            if (p.get("is_default").getAsBoolean()) for (JsonObject o : profiles.values()) if (uid.equals(str(o, "uid"))) { setDefault(uid, str(o, "profile_id")); break; }
            return obj("deleted", str(p, "profile_id"));
        }
        if (r.at("POST", PROFILE + "/*/default")) return obj("profile", publicProfile(setDefault(uid, str(ownProfile(uid, r.a[0]), "profile_id"))));
        return null;
    }

    // ---- carts and orders

    Order cartFor(String uid, String store, String uuid, boolean create) {
        boolean shared = s.users.get(uid).has("shared");
        Order found = null;
        for (Order o : orders.values())
            if (o.status.equals("cart") && o.uid.equals(uid) && (store == null || store.equals(o.store)) && (!shared || Objects.equals(uuid, o.uuid))) found = o;
        if (found != null || !create) return found;
        Order o = new Order();
        o.id = Integer.parseInt(s.nextId());
        o.uid = uid;
        o.store = store;
        o.uuid = uuid;
        o.created = o.changed = now();
        if (store != null) o.ship = types(stores.get(store)).get(0);
        orders.put(o.id, o);
        return o;
    }

    Order own(String uid, String id) {
        Order o = orders.get((int) parseLong(id, -1));
        if (o == null) throw fail(404, "Order " + id + " not found");
        if (!o.uid.equals(uid) && !s.isAdmin(uid)) throw fail(403, "Access denied to order " + id);
        return o;
    }

    Order cart(String uid, String id) {
        Order o = own(uid, id);
        if (!o.status.equals("cart")) throw fail(406, "ORDER_NOT_IN_CART");
        return o;
    }

    Order paying(Req r) {
        Order o = need(orders.get((int) parseLong(r.a[0], -1)), "Order");
        if (!payKey(o).equals(r.q.get("key")) || !o.status.equals("checkout_payment")) throw fail(403, "Invalid or used payment link");
        return o;
    }

    String payKey(Order o) { return sha(s.secret + "pay" + o.id).substring(0, 16); }

    void touch(Order o) {
        o.changed = now();
        o.revision++;
    }

    void addNode(Order o, Map<?, ?> n, int parent) {
        String pid = n.get("id") == null ? "" : n.get("id").toString();
        if (pid.isEmpty()) throw fail(406, "PRODUCT_ID_EMPTY");
        if (o.store == null) {
            o.store = storeOf(pid);
            o.ship = types(stores.get(o.store)).get(0);
        }
        if (parent != 0) pid = termProduct(o.store, pid);
        for (Line pl : o.lines) if (pl.id == parent && pl.pid.equals(pid)) return; // a merged supplement's own term is its product's option
        JsonObject p = product(o.store, pid);
        if (p == null || (p.has("available") && !p.get("available").getAsBoolean())) throw fail(406, "PRODUCT_UNAVAILABLE");
        int qty = n.get("quantity") == null ? 1 : (int) parseLong(n.get("quantity").toString(), 0);
        if (qty <= 0) throw fail(406, "QUANTITY_INVALID");
        // a product with a stock: the cart holds no more of it than the store has left
        int held = qty;
        for (Line l : o.lines) if (l.pid.equals(pid)) held += l.qty;
        if (p.has("stock") && held > p.get("stock").getAsInt()) throw fail(406, "PRODUCT_UNAVAILABLE: " + p.get("stock").getAsInt() + " left");
        Map<?, ?> data = n.get("data") instanceof Map ? (Map<?, ?>) n.get("data") : null;
        if (parent == 0 && data == null)
            for (Line l : o.lines) if (l.parent == 0 && l.pid.equals(pid) && descendants(o, l).size() == 1) { l.qty += qty; return; }
        Line l = new Line();
        l.id = Integer.parseInt(s.nextId());
        l.pid = pid;
        l.qty = qty;
        l.parent = parent;
        o.lines.add(l);
        if (data != null) for (Object attr : data.values()) if (attr instanceof Map) for (Object child : ((Map<?, ?>) attr).values()) if (child instanceof Map) addNode(o, (Map<?, ?>) child, l.id);
    }

    static Set<Integer> descendants(Order o, Line root) {
        Set<Integer> ids = new HashSet<>(Collections.singleton(root.id));
        for (Line l : o.lines) if (ids.contains(l.parent)) ids.add(l.id);
        return ids;
    }

    /** form[0][data][attr][0][id]=5 -> {form:{0:{data:{attr:{0:{id:5}}}}}} */
    static Map<String, Object> formTree(Map<String, String> form) {
        Map<String, Object> root = new TreeMap<>();
        for (Map.Entry<String, String> e : form.entrySet()) {
            String[] keys = e.getKey().replace("]", "").split("\\[");
            Map<String, Object> m = root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = m.get(keys[i]);
                if (!(next instanceof Map)) m.put(keys[i], next = new TreeMap<String, Object>());
                @SuppressWarnings("unchecked") Map<String, Object> nm = (Map<String, Object>) next;
                m = nm;
            }
            m.put(keys[keys.length - 1], e.getValue());
        }
        return root;
    }

    Totals totals(Order o) {
        Totals t = new Totals();
        for (Line l : o.lines) t.sub += num(product(o.store, l.pid), "price", 0) * l.qty;
        for (String code : o.coupons) {
            JsonObject c = coupon(code, null);
            if (c == null || t.sub < num(c, "min_amount", 0)) continue;
            long d = Math.min("percent".equals(str(c, "type")) ? t.sub * num(c, "value", 0) / 100 : num(c, "value", 0), t.sub - t.discount);
            t.byCoupon.put(code, d);
            t.discount += d;
        }
        JsonObject del = conf(stores.get(o.store)).getAsJsonObject("delivery");
        if ("delivery".equals(o.ship) && del != null) t.shipping = num(del, "free_from", 0) > 0 && t.sub >= num(del, "free_from", 0) ? 0 : num(del, "rate", 0);
        t.total = t.sub - t.discount + t.shipping;
        return t;
    }

    JsonObject orderJson(Order o) {
        JsonObject st = stores.get(o.store), user = s.users.get(o.uid), profile = o.profile == null ? null : profiles.get(o.profile);
        Totals t = totals(o);
        JsonArray items = new JsonArray(), rows = new JsonArray();
        Map<Integer, Integer> level = new HashMap<>();
        for (Line l : o.lines) {
            JsonObject p = product(o.store, l.pid), pj = productJson(p);
            long unit = num(p, "price", 0);
            int lvl = l.parent == 0 ? 0 : level.get(l.parent) + 1;
            level.put(l.id, lvl);
            JsonObject item = obj("item_id", l.id, "label", str(p, "title"), "type", "product", "quantity", l.qty, "price_included", false,
                    "commerce_product", pj, "commerce_unit_price", price(unit), "commerce_total", price(unit * l.qty));
            if (l.parent != 0) item.addProperty("field_commerce_line_item_parent", String.valueOf(l.parent));
            items.add(item);
            rows.add(obj("meta", obj("hasParent", l.parent != 0, "type", "product", "item_id", String.valueOf(l.id), "level", lvl), "product", pj,
                    "quantity", obj("quantity", l.qty, "label", String.valueOf(l.qty)), "price", obj("amount", unit, "label", money(unit)),
                    "total", obj("amount", unit * l.qty, "label", money(unit * l.qty))));
        }
        JsonArray discounts = new JsonArray(), shipping = new JsonArray();
        for (Map.Entry<String, Long> d : t.byCoupon.entrySet())
            discounts.add(obj("label", str(coupon(d.getKey(), null), "label"), "type", "discount", "meta", obj("coupon", d.getKey()), "price", price(-d.getValue())));
        if ("delivery".equals(o.ship)) {
            shipping.add(obj("label", "Livraison", "type", "shipping", "price", price(t.shipping)));
            rows.add(obj("meta", obj("hasParent", false, "type", "shipping", "item_id", "shipping", "level", 0), "total", obj("amount", t.shipping, "label", money(t.shipping))));
        }
        boolean paid = STATUSES.contains(o.status) && !o.status.equals("canceled");
        String payLabel = o.payment == null ? null : "onsite".equals(o.payment) ? "Paiement sur place" : "Carte bancaire";
        int count = 0;
        for (Order x : orders.values()) if (x.uid.equals(o.uid) && STATUSES.contains(x.status)) count++;
        String ship = o.ship == null ? "pickup" : o.ship;
        ZonedDateTime next = st == null ? null : nextSlot(st, ship);
        boolean can = st != null && st.get("accept_orders").getAsBoolean() && next != null && !o.lines.isEmpty() && t.sub >= minAmount(st, o.ship);
        JsonObject onsite = obj("available", onsite(st, o.ship), "label", "Paiement sur place");
        // the pickup times of the first day that has some ("day": its index from today), each as its time and its epoch second
        JsonArray times = new JsonArray();
        if (next != null) for (ZonedDateTime x : slots(st, ship, next.toLocalDate())) times.add(obj("label", x.toLocalTime().toString(), "value", x.toEpochSecond()));
        String timeLabel = o.time == null ? null : dayLabel(parseTime(o.time).toLocalDate()) + " " + parseTime(o.time).toLocalTime();
        return obj("order_id", o.id, "revision_id", o.revision, "status", o.status, "uid", o.uid, "commerce_uuid", o.uuid, "created", o.created, "changed", o.changed,
                "restaurant", st == null ? null : obj("store", str(st, "nid"), "label", str(st, "title"), "address", str(st, "address"), "phone", str(st, "phone")),
                "shipping_type", st == null || o.ship == null ? null : shippingMethod(st, o.ship, t),
                "customer_wish_time", o.time, "customer_wish_time_label", timeLabel,
                "pickup_time", "pickup".equals(o.ship) ? o.time : null, "pickup_time_label", "pickup".equals(o.ship) ? timeLabel : null,
                "delivery_time", "delivery".equals(o.ship) ? o.time : null, "delivery_time_label", "delivery".equals(o.ship) ? timeLabel : null,
                "customer_profile", profile == null ? null : obj("shipping", publicProfile(profile)), "user_orders_count", count, "coupons", o.coupons,
                "total", price(t.total), "items", items, "line_items", obj("rows", rows, "footer", obj("subtotal", footer("Sous-total", "subtotal", t.sub),
                        "discount", discounts, "shipping", shipping, "total", footer("Total", "total", t.total))),
                "payments", obj("status", o.payment == null ? "none" : paid ? "success" : "pending", "items", o.payment == null ? new JsonArray()
                        : arr(obj("label", payLabel, "amount", money(t.total), "state", paid ? "success" : "pending"))),
                "status_labels", obj("appresto", statusLabel(o.status), "order_manager", statusLabel(o.status)),
                "state_checkout", obj("start", next == null ? null : next.format(ISO), "status", can ? "open" : "closed", "can_checkout", can, "day", next == null ? 0 : next.toLocalDate().toEpochDay() - today().toEpochDay(),
                        "limit", st == null ? 0 : num(conf(st), "days", 7), "today", today().getDayOfWeek().getValue(), "availabilities", times, "payment_onsite", onsite),
                "shipping_service", obj("limits", st == null ? null : limits(st, o.ship)), "comment", o.comment, "cutlery", o.cutlery,
                "delivery_tracking_url", "cart".equals(o.status) ? null : base + ORDER + "/" + o.id + "/tracking",
                "mail", str(user, "mail"), "mail_username", str(user, "name"), "phone", profile != null ? str(profile, "phone") : str(user, "phone"),
                "author", obj("mail", str(user, "mail"), "first_name", str(user, "name"), "last_name", ""), "balance", money(paid && !"onsite".equals(o.payment) ? 0 : t.total));
    }

    static JsonObject footer(String label, String type, long amount) { return obj("label", label, "type", type, "price", price(amount)); }

    static String statusLabel(String status) {
        switch (status) {
            case "cart": return "Panier";
            case "checkout_payment": return "En attente de paiement";
            case "pending": return "Commande reçue";
            case "processing": return "En préparation";
            case "completed": return "Prête";
            case "complete_pickedup": return "Récupérée";
            default: return "Annulée";
        }
    }

    Object applyShipping(Req r, String uid, Order o) {
        JsonObject st = store(o.store);
        if (o.ship == null || !types(st).contains(o.ship)) throw fail(406, "SHIPPING_TYPE_INVALID");
        String time = r.f.get("shipping_service[time]");
        if (time == null || time.isEmpty()) throw fail(406, "SHIPPING_SERVICE_REQUIRED");
        time = checkTime(st, o.ship, time);
        if ("delivery".equals(o.ship)) {
            String pid = r.f.get("profile[id]");
            if (pid == null && r.f.get("profile[address]") != null) pid = str(saveProfile(uid, null, r.f, "profile"), "profile_id");
            if (pid == null) pid = o.profile;   // the profile linked to the order (POST mbv_order/{id}/profile)
            if (pid == null) throw fail(406, "PROFILE_REQUIRED");
            checkDistance(st, ownProfile(uid, pid));
            if ("true".equals(r.f.get("profile[user_phone_save]"))) s.users.get(uid).addProperty("phone", str(profiles.get(pid), "phone"));
            o.profile = pid;
        }
        o.time = time;
        if (r.f.containsKey("shipping_service[comment]")) o.comment = r.f.get("shipping_service[comment]");
        o.cutlery = !"false".equals(r.f.get("shipping_service[cutlery]"));
        touch(o);
        return orderJson(o);
    }

    Object checkout(Req r, Order o) {
        JsonObject st = store(o.store);
        Totals t = totals(o);
        if (o.lines.isEmpty()) throw fail(406, "CART_EMPTY");
        if (o.ship == null || !types(st).contains(o.ship)) throw fail(406, "SHIPPING_TYPE_INVALID");
        if (o.time == null && r.f.get("pickup_time") != null) o.time = checkTime(st, o.ship, r.f.get("pickup_time"));
        if (o.time == null) throw fail(406, "SHIPPING_SERVICE_REQUIRED");
        checkTime(st, o.ship, o.time);
        if (t.sub < minAmount(st, o.ship)) throw fail(406, "SHIPPING_SERVICE_INVALID: minimum " + money(minAmount(st, o.ship)));
        if ("delivery".equals(o.ship)) {
            if (o.profile == null || !profiles.containsKey(o.profile)) throw fail(406, "PROFILE_REQUIRED");
            checkDistance(st, profiles.get(o.profile));
        }
        boolean ok = false;
        for (JsonElement p : payments(st, o.ship, t)) ok |= str(p, "id").equals(r.f.get("payment_type")) && p.getAsJsonObject().get("available").getAsBoolean();
        if (!ok) throw fail(406, "PAYMENT_TYPE_INVALID");
        o.payment = r.f.get("payment_type");
        o.status = "onsite".equals(o.payment) ? "pending" : "checkout_payment";
        touch(o);
        JsonObject out = orderJson(o);
        if (o.status.equals("checkout_payment")) out.add("checkout_payment", obj("paygreen", obj("data", obj("url", r.base + PAY + "/" + o.id + "?key=" + payKey(o),
                "returned_url", r.base + PAY + "/" + o.id + "/return"))));
        return out;
    }

    JsonArray payments(JsonObject st, String ship, Totals t) {
        boolean onsite = onsite(st, ship);
        return arr(obj("id", "paygreen", "label", "Carte bancaire", "enable", true, "available", t.total > 0, "amount", t.total),
                obj("id", "onsite", "label", "Paiement sur place", "enable", onsite, "available", onsite, "amount", t.total));
    }

    static boolean onsite(JsonObject st, String ship) {
        JsonObject p = conf(st).getAsJsonObject("pickup");
        return "pickup".equals(ship) && p != null && p.has("payment_onsite") && p.get("payment_onsite").getAsBoolean();
    }

    JsonObject shippingMethod(JsonObject st, String type, Totals t) {
        JsonObject c = conf(st).getAsJsonObject(type);
        return obj("id", type, "title", shipLabel(type), "shipping_type", type, "valid", c != null && t.sub >= minAmount(st, type),
                "transports_type", "delivery".equals(type) ? arr("bike") : arr(), "payments_types", payments(st, type, t),
                "base_rate", price(num(c, "rate", 0)), "limits", limits(st, type));
    }

    JsonObject limits(JsonObject st, String type) {
        long min = minAmount(st, type);
        return obj("min_amount", min, "max_amount", null, "label", min > 0 ? "Minimum de commande : " + money(min) : "");
    }

    long minAmount(JsonObject st, String type) { return type == null ? 0 : num(conf(st).getAsJsonObject(type), "min_amount", 0); }

    void checkDistance(JsonObject st, JsonObject profile) {
        String[] ll = String.valueOf(str(profile, "latlng")).split(",");
        String[] sl = str(st, "latlon").split(",");
        if (ll.length < 2 || Geo.km(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), Double.parseDouble(sl[0]), Double.parseDouble(sl[1]))
                > num(conf(st).getAsJsonObject("delivery"), "radius_km", 0)) throw fail(406, "DELIVERY_DISTANCE_INVALID");
    }

    // ---- stores, opening hours and slots

    JsonObject store(String nid) { return need(nid == null ? null : stores.get(nid), "Store " + nid); }

    static JsonObject conf(JsonObject st) { return st == null ? new JsonObject() : st.getAsJsonObject("config"); }

    static List<String> types(JsonObject st) {
        List<String> out = new ArrayList<>();
        for (String t : new String[]{"pickup", "delivery"}) if (conf(st).has(t)) out.add(t);
        return out;
    }

    JsonObject product(String store, String pid) {
        if (store == null) return null;
        for (JsonElement p : stores.get(store).getAsJsonArray("catalog")) if (pid.equals(str(p, "product_id"))) return p.getAsJsonObject();
        return null;
    }

    /** An attribute value the app sends as a taxonomy term id (tid) is the store's supplement product of that term. */
    String termProduct(String store, String id) {
        for (JsonElement p : stores.get(store).getAsJsonArray("catalog")) if (id.equals(str(p, "tid"))) return str(p, "product_id");
        return id;
    }

    String storeOf(String pid) {
        for (String nid : stores.keySet()) if (product(nid, pid) != null) return nid;
        throw fail(406, "PRODUCT_UNAVAILABLE");
    }

    static JsonObject productJson(JsonObject p) {
        return obj("product_id", str(p, "product_id"), "sku", str(p, "sku"), "title", str(p, "title"), "label", str(p, "title"), "revision", 1,
                "status", "1", "bundle", str(p, "bundle") == null ? "product" : str(p, "bundle"), "price", price(num(p, "price", 0)),
                "available", !p.has("available") || p.get("available").getAsBoolean());
    }

    static LocalDate today() { return LocalDate.now(ZONE); }

    static List<String> hours(JsonObject st, LocalDate day) {
        List<String> out = new ArrayList<>();
        if (conf(st).has("closed") && conf(st).getAsJsonArray("closed").toString().contains("\"" + day + "\"")) return out;
        JsonArray h = conf(st).getAsJsonObject("hours").getAsJsonArray(String.valueOf(day.getDayOfWeek().getValue()));
        if (h != null) for (JsonElement e : h) out.add(e.getAsString());
        return out;
    }

    /** Slot times of a day for a shipping type ("store" = opening hours without the preparation delay). */
    static List<ZonedDateTime> slots(JsonObject st, String type, LocalDate day) {
        List<ZonedDateTime> out = new ArrayList<>();
        if (!type.equals("store") && !conf(st).has(type)) return out;
        int step = (int) num(conf(st), "slot_minutes", 15), travel = type.equals("delivery") ? (int) num(conf(st).getAsJsonObject("delivery"), "minutes", 30) : 0;
        ZonedDateTime earliest = ZonedDateTime.now(ZONE).plusMinutes(type.equals("store") ? 0 : num(conf(st), "prepare_minutes", 20) + travel);
        for (String range : hours(st, day)) {
            String[] ft = range.split("-");
            ZonedDateTime t = day.atTime(LocalTime.parse(ft[0])).atZone(ZONE).plusMinutes(travel), end = day.atTime(LocalTime.parse(ft[1])).atZone(ZONE).plusMinutes(travel);
            for (; !t.isAfter(end); t = t.plusMinutes(step)) if (!t.isBefore(earliest)) out.add(t);
        }
        return out;
    }

    static ZonedDateTime nextSlot(JsonObject st, String type) {
        for (int i = 0; i < num(conf(st), "days", 7); i++) {
            List<ZonedDateTime> l = slots(st, type, today().plusDays(i));
            if (!l.isEmpty()) return l.get(0);
        }
        return null;
    }

    static JsonObject stateJson(JsonObject st, String type, LocalDate day) {
        List<String> ranges = hours(st, day);
        JsonArray slots = new JsonArray();
        long prepare = num(conf(st), "prepare_minutes", 20);
        for (ZonedDateTime t : slots(st, type, day)) {
            Duration left = Duration.between(ZonedDateTime.now(ZONE), t);
            slots.add(obj("date", t.format(ISO), "label", t.toLocalTime().toString(), "remaining", obj("hours", left.toHours(), "minutes", left.toMinutes() % 60,
                    "secondes", left.getSeconds() % 60, "limit", t.minusMinutes(prepare).format(ISO))));
        }
        return obj("base_time", slots.size() == 0 ? null : str(slots.get(0), "label"), "available", slots.size() > 0,
                "from", ranges.isEmpty() ? null : ranges.get(0).split("-")[0], "to", ranges.isEmpty() ? null : ranges.get(ranges.size() - 1).split("-")[1], "slots", slots);
    }

    static JsonObject statesJson(JsonObject st, LocalDate day, String ship) {
        return obj("pickup", stateJson(st, "pickup", day), "delivery", stateJson(st, "delivery", day), "store", stateJson(st, "store", day), "checkout", stateJson(st, ship, day));
    }

    static JsonObject slotsJson(JsonObject st, String ship, LocalDate from, int days) {
        JsonArray dayslots = new JsonArray();
        for (int i = 0; i < days; i++)
            dayslots.add(obj("day", from.plusDays(i).atStartOfDay(ZONE).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME), "day_formatted", dayLabel(from.plusDays(i)),
                    "states", statesJson(st, from.plusDays(i), ship)));
        long prepare = num(conf(st), "prepare_minutes", 20);
        return obj("day", from.toString(), "times", obj("delay", prepare, "prepare", prepare, "delivery", num(conf(st).getAsJsonObject("delivery"), "minutes", 0)),
                "shippingType", obj("tid", ship, "name", shipLabel(ship), "shipping_type", ship), "states", statesJson(st, from, ship), "dayslots", dayslots);
    }

    /** Checks a wished time against the computed slots; gives it back in the slot format. */
    static String checkTime(JsonObject st, String ship, String time) {
        ZonedDateTime t = parseTime(time);
        if (t == null || ship == null) throw fail(406, "WISH_TIME_INVALID");
        LocalDate d = t.withZoneSameInstant(ZONE).toLocalDate();
        if (d.isBefore(today())) throw fail(406, "WISH_TIME_INVALID:SLOT_DAY_PAST");
        if (!d.isBefore(today().plusDays(num(conf(st), "days", 7)))) throw fail(406, "WISH_TIME_INVALID:SLOT_DAY_INVALID");
        if (hours(st, d).isEmpty()) throw fail(406, "WISH_TIME_INVALID:EXCEPTIONAL_CLOSE");
        List<ZonedDateTime> slots = slots(st, ship, d);
        if (slots.isEmpty()) throw fail(406, "WISH_TIME_INVALID:CHECKOUT_CLOSED");
        for (ZonedDateTime x : slots) if (x.toInstant().equals(t.toInstant())) return x.format(ISO);
        throw fail(406, "WISH_TIME_INVALID");
    }

    static ZonedDateTime parseTime(String s) {
        if (s == null) return null;
        for (DateTimeFormatter f : new DateTimeFormatter[]{ISO, DateTimeFormatter.ISO_OFFSET_DATE_TIME})
            try { return ZonedDateTime.parse(s.trim(), f); } catch (Exception ignored) { }
        try { return LocalDateTime.parse(s.trim().replace(' ', 'T')).atZone(ZONE); } catch (Exception ignored) { }
        try { return Instant.ofEpochSecond(Long.parseLong(s.trim())).atZone(ZONE); } catch (Exception e) { return null; }
    }

    static String dayLabel(LocalDate d) { return d.format(DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.FRANCE)); }

    static String shipLabel(String type) { return "delivery".equals(type) ? "Livraison" : "pickup".equals(type) ? "À emporter" : "Sur place"; }

    JsonObject officeHour(JsonObject st, String type) {
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        boolean open = false;
        for (String range : hours(st, today())) {
            String[] ft = range.split("-");
            open |= !now.toLocalTime().isBefore(LocalTime.parse(ft[0])) && now.toLocalTime().isBefore(LocalTime.parse(ft[1]));
        }
        JsonArray values = new JsonArray();
        StringBuilder week = new StringBuilder(); // open_hours: one "day: hours" line per weekday, as the app's contact page reads it
        for (int d = 1; d <= 7; d++) {
            LocalDate day = today().plusDays((d - today().getDayOfWeek().getValue() + 7) % 7);
            values.add(obj("key", d, "day", DayOfWeek.of(d).getDisplayName(TextStyle.FULL, Locale.FRANCE), "hours", hours(st, day).isEmpty() ? "Fermé" : String.join(", ", hours(st, day))));
            week.append(str(values.get(d - 1), "day")).append(": ").append(str(values.get(d - 1), "hours")).append('\n');
        }
        ZonedDateTime next = nextSlot(st, type);
        return obj("open_hours", week.toString().trim(), "is_open", open,
                "custom_message", hours(st, today()).isEmpty() ? "Fermé aujourd'hui" : "", "status", open ? "open" : "closed",
                "available", st.get("accept_orders").getAsBoolean() && next != null, "open_hours_values", values, "now", now.toEpochSecond(),
                "limit", next == null ? null : next.toEpochSecond(), "today", today().getDayOfWeek().getValue());
    }

    JsonObject storeJson(JsonObject st, JsonObject where) {
        JsonObject o = st.deepCopy();
        o.remove("catalog");
        o.remove("config");
        JsonObject office = officeHour(st, "store"), data = new JsonObject();
        for (String t : types(st)) data.add(t, obj("type", t, "label", shipLabel(t), "status", officeHour(st, t)));
        ZonedDateTime next = nextSlot(st, types(st).get(0));
        boolean open = office.get("is_open").getAsBoolean();
        o.add("open_office_hours", office);
        o.add("shippings", obj("types", types(st), "data", data));
        o.addProperty("state", open ? "open" : "closed");
        o.addProperty("state_label", open ? "Ouvert" : next == null ? "Fermé" : "Fermé, prochain créneau " + dayLabel(next.toLocalDate()) + " " + next.toLocalTime());
        o.add("next", next == null ? null : obj("label", dayLabel(next.toLocalDate()) + " " + next.toLocalTime(), "time", next.format(ISO)));
        o.add("state_checkout", obj("can_checkout", st.get("accept_orders").getAsBoolean() && next != null));
        JsonArray offers = new JsonArray();
        for (JsonElement c : s.data.getAsJsonArray("coupons"))
            if (!c.getAsJsonObject().has("private") && active(c.getAsJsonObject()) && (!c.getAsJsonObject().has("stores") || c.getAsJsonObject().get("stores").toString().contains("\"" + str(st, "nid") + "\"")))
                offers.add(obj("id", str(c, "id"), "short_label", str(c, "label"), "type", str(c, "type"), "title", str(c, "label"), "labels", discountJson(c.getAsJsonObject()).get("labels")));
        o.addProperty("available_discounts_count", offers.size());
        o.add("offers", obj("global", offers));
        if (where != null) {
            String[] ll = str(st, "latlon").split(",");
            double km = Geo.km(where.get("lat").getAsDouble(), where.get("lon").getAsDouble(), Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
            o.addProperty("distance", Math.round(km * 10) / 10.0);
            o.addProperty("distance_label", String.format(Locale.FRANCE, "%.1f km", km));
        }
        return o;
    }

    /** Stores offering one of the shipping types, with the tags/food types (tid or label), nearest first; delivery within range. */
    List<JsonObject> findStores(String address, List<String> ships, List<String> tags, List<String> foods) {
        JsonObject where = s.geo.find(address);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : stores.values()) {
            if (ships != null && !ships.isEmpty() && Collections.disjoint(ships, types(st))) continue;
            if (!hasTerms(st, "tags", tags) || !hasTerms(st, "food_types", foods)) continue;
            if (where != null && ships != null && ships.size() == 1 && ships.contains("delivery")) {
                String[] ll = str(st, "latlon").split(",");
                if (Geo.km(where.get("lat").getAsDouble(), where.get("lon").getAsDouble(), Double.parseDouble(ll[0]), Double.parseDouble(ll[1]))
                        > num(conf(st).getAsJsonObject("delivery"), "radius_km", 0)) continue;
            }
            out.add(st);
        }
        if (where != null) out.sort(Comparator.comparingDouble(st -> Geo.km(where.get("lat").getAsDouble(), where.get("lon").getAsDouble(),
                Double.parseDouble(str(st, "latlon").split(",")[0]), Double.parseDouble(str(st, "latlon").split(",")[1]))));
        return out;
    }

    boolean hasTerms(JsonObject st, String vocab, List<String> wanted) {
        if (wanted == null) return true;
        for (String w : wanted) {
            String label = w;
            for (JsonElement t : s.data.getAsJsonArray("taxonomy")) if (w.equals(str(t, "tid"))) label = str(t, "label");
            if (!st.has(vocab) || !st.getAsJsonArray(vocab).toString().contains("\"" + label + "\"")) return false;
        }
        return true;
    }

    JsonObject facet(String vocab, String label, List<JsonObject> among) {
        JsonArray values = new JsonArray();
        for (JsonElement t : s.data.getAsJsonArray("taxonomy")) {
            if (!vocab.equals(str(t, "vocabulary"))) continue;
            int n = 0;
            for (JsonObject st : among) if (hasTerms(st, vocab, Collections.singletonList(str(t, "tid")))) n++;
            JsonObject c = t.getAsJsonObject().deepCopy();
            c.addProperty("count", n);
            if (n > 0) values.add(c);
        }
        return obj("label", label, "values", values);
    }

    /** Old home: the store's state and its product displays, each with its menu category (catalog term). */
    JsonObject legacyHome(JsonObject st) {
        JsonArray products = new JsonArray();
        for (JsonElement e : st.getAsJsonArray("catalog")) {
            if (!e.getAsJsonObject().has("nid")) continue;
            JsonObject cat = null;
            for (JsonElement c : s.data.getAsJsonArray("menu")) if (str(c, "tid").equals(str(e, "menu"))) cat = c.getAsJsonObject();
            // a display of several products names their ids (products), else the row is its one product
            JsonArray items = new JsonArray();
            if (!e.getAsJsonObject().has("products")) items.add(productJson(e.getAsJsonObject()));
            else for (JsonElement id : e.getAsJsonObject().getAsJsonArray("products")) items.add(productJson(product(str(st, "nid"), id.getAsString())));
            products.add(obj("nid", Integer.parseInt(str(e, "nid")), "title", str(e, "title"), "rank_category", num(e, "rank", 0), "catalog", cat,
                    "description", obj("value", str(e, "title"), "summary", str(e, "title")), "products", items));
        }
        ZonedDateTime next = nextSlot(st, "pickup");
        boolean can = st.get("accept_orders").getAsBoolean() && next != null;
        return obj("restaurant", obj("status", can ? "open" : "closed", "open", officeHour(st, "store").get("is_open").getAsBoolean(), "state_checkout",
                obj("start", next == null ? null : next.format(ISO), "status", can ? "open" : "closed", "can_checkout", can, "day", 0, "limit", num(conf(st), "days", 7),
                        "today", today().getDayOfWeek().getValue(), "payment_onsite", obj("available", onsite(st, "pickup"), "label", "Paiement sur place"))),
                "products", products);
    }

    Object home(Req r) {
        List<JsonObject> found = findStores(r.q.get("filters[address]"), r.all("filters[shipping_type]"), null, null);
        // no store serves the address: the home has no section at all
        if (found.isEmpty()) return obj("sections", new JsonArray());
        JsonArray storesBody = new JsonArray(), searches = new JsonArray(), last = new JsonArray();
        for (JsonObject st : found) storesBody.add(storeJson(st, s.geo.find(r.q.get("filters[address]"))));
        for (JsonElement t : s.data.getAsJsonArray("taxonomy")) if ("tags".equals(str(t, "vocabulary"))) searches.add(str(t, "label"));
        JsonArray sections = arr(obj("type", "store", "header", obj("label", "Près de chez vous", "enabled", 1), "body", storesBody),
                obj("type", "category", "header", obj("label", "Envies", "enabled", 1), "body", facet("food_types", "Cuisines", found).get("values")),
                obj("type", "search", "header", obj("label", "Recherches populaires", "enabled", 1), "body", searches),
                obj("type", "news", "header", obj("label", "Actualités", "enabled", 1), "body", s.data.get("news")),
                obj("type", "game", "body", s.data.get("game")));
        String uid = r.sid == null ? null : s.sessions.get(r.sid);
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) if (o.uid.equals(uid) && STATUSES.contains(o.status)) mine.add(0, o);
        for (Order o : mine.subList(0, Math.min(3, mine.size()))) last.add(orderJson(o));
        if (last.size() > 0) sections.add(obj("type", "order", "header", obj("label", "Mes dernières commandes", "enabled", 1), "body", last));
        return obj("sections", sections);
    }

    Object autocomplete(Req r) {
        String k = Geo.norm(String.valueOf(r.q.get("filters[keywords]")));
        JsonArray out = new JsonArray();
        if (k.length() < 2) return obj("suggestions", out);
        List<JsonObject> found = findStores(r.q.get("filters[address]"), r.all("filters[shipping_type]"), null, null);
        for (JsonObject st : found) {
            if (Geo.norm(str(st, "title")).contains(k))
                out.add(obj("value", str(st, "title"), "type", "store", "id", str(st, "nid"), "image", str(st, "image"), "description", str(st, "subtitle"), "count", 1,
                        "offers_available", storeJson(st, null).get("available_discounts_count").getAsInt() > 0));
            for (JsonElement p : st.getAsJsonArray("catalog"))
                if (p.getAsJsonObject().has("product_id") && Geo.norm(str(p, "title")).contains(k)) out.add(obj("value", str(p, "title"), "type", "product", "id", str(p, "product_id"), "description", str(st, "title"), "count", 1));
        }
        for (JsonElement t : s.data.getAsJsonArray("taxonomy")) {
            int n = 0;
            for (JsonObject st : found) if (hasTerms(st, str(t, "vocabulary"), Collections.singletonList(str(t, "tid")))) n++;
            if (n > 0 && Geo.norm(str(t, "label")).contains(k)) out.add(obj("value", str(t, "label"), "type", str(t, "vocabulary"), "id", str(t, "tid"), "image", str(t, "image"), "count", n));
        }
        return obj("suggestions", out);
    }

    Object book(Req r, JsonObject st) {
        if (!st.has("booking")) throw fail(406, "BOOKING_UNAVAILABLE");
        int people = (int) parseLong(r.f.get("people"), 0);
        ZonedDateTime date = parseTime(r.f.get("date"));
        if (people < 1 || people > 20) throw fail(406, "PEOPLE_INVALID");
        if (r.f.get("name") == null || (r.f.get("phone") == null && r.f.get("email") == null)) throw fail(406, "PHONE_REQUIRED");
        if (date == null || date.isBefore(ZonedDateTime.now(ZONE)) || hours(st, date.withZoneSameInstant(ZONE).toLocalDate()).isEmpty()) throw fail(406, "BOOKING_DATE_INVALID");
        JsonObject b = obj("booking_id", s.nextId(), "store", str(st, "nid"), "name", r.f.get("name"), "phone", r.f.get("phone"), "email", r.f.get("email"),
                "people", people, "date", date.format(ISO), "comment", r.f.get("comment"), "status", "pending");
        bookings.add(b);
        return b;
    }

    // ---- coupons and discounts

    /** A coupon of data.json by code or id, or the sponsored discount for another user's referral code "PARRAIN<uid>". */
    JsonObject coupon(String code, String uid) {
        if (code == null) return null;
        for (JsonElement c : s.data.getAsJsonArray("coupons")) if (code.equalsIgnoreCase(str(c, "code")) || code.equals(str(c, "id"))) return c.getAsJsonObject();
        String sponsor = code.toUpperCase().startsWith("PARRAIN") ? code.substring(7) : null;
        if (sponsor == null || !s.users.containsKey(sponsor) || sponsor.equals(uid)) return null;
        JsonObject c = s.data.getAsJsonObject("referral").getAsJsonObject("sponsored").deepCopy();
        c.addProperty("code", "PARRAIN" + sponsor);
        return c;
    }

    static boolean active(JsonObject c) {
        String d = today().toString();
        return (str(c, "start_date") == null || str(c, "start_date").compareTo(d) <= 0) && (str(c, "end_date") == null || str(c, "end_date").compareTo(d) >= 0);
    }

    int used(String uid, String code) {
        int n = 0;
        for (Order o : orders.values()) if (o.uid.equals(uid) && STATUSES.contains(o.status) && o.coupons.contains(code)) n++;
        if (code.startsWith("PARRAIN")) for (Order o : orders.values()) if (o.uid.equals(uid) && STATUSES.contains(o.status) && o.coupons.toString().contains("PARRAIN")) n++;
        return n;
    }

    static JsonObject discountJson(JsonObject c) {
        if (c == null) return null;
        boolean pct = "percent".equals(str(c, "type"));
        long v = num(c, "value", 0), min = num(c, "min_amount", 0);
        String what = pct ? v + " %" : money(v);
        return obj("id", str(c, "id"), "label", str(c, "label"), "description", str(c, "label"), "conditions", min > 0 ? "Dès " + money(min) + " d'achat" : "",
                "private", c.has("private"), "status", active(c), "coupon_usable", active(c), "coupons", str(c, "code") == null ? arr() : arr(str(c, "code")),
                "offer", obj("type", str(c, "type"), "price", pct ? obj("amount", v, "formatted", what) : price(v)),
                "labels", obj("description", "-" + what, "conditions", min > 0 ? "Dès " + money(min) : "", "confirmation", "Code " + str(c, "code") + " appliqué", "action", "Utiliser"),
                "dates", obj("start_date", str(c, "start_date"), "end_date", str(c, "end_date")), "usage", obj("per_person", c.get("per_person"), "limit", c.get("limit")),
                "inline_conditions", min > 0 ? arr(obj("condition_name", "commerce_order_compare_order_amount", "min_amount", price(min))) : arr());
    }

    // ---- address profiles

    JsonObject ownProfile(String uid, String id) {
        JsonObject p = id == null ? null : profiles.get(id);
        if (p == null || !uid.equals(str(p, "uid"))) throw fail(404, "Profile " + id + " not found");
        return p;
    }

    /** Creates (p == null) or updates a profile from form fields (prefix "profile" reads profile[address] ...). */
    JsonObject saveProfile(String uid, JsonObject p, Map<String, String> f, String prefix) {
        java.util.function.Function<String, String> in = k -> f.get(prefix.isEmpty() ? k : prefix + "[" + k + "]");
        String address = in.apply("address"), phone = in.apply("phone");
        if (p == null) {
            p = obj("profile_id", s.nextId(), "uid", uid, "type", "shipping", "is_default", true);
            for (JsonObject o : profiles.values()) if (uid.equals(str(o, "uid"))) p.addProperty("is_default", false);
            if (address == null) throw fail(406, "PROFILE_ADDRESS_INVALID");
        }
        if (address != null) {
            JsonObject a = s.geo.find(address);
            if (a == null) throw fail(406, "PROFILE_ADDRESS_INVALID");
            p.addProperty("latlng", a.get("lat").getAsString() + "," + a.get("lon").getAsString());
            p.add("address", obj("thoroughfare", str(a, "housenumber") + " " + str(a, "street"), "complement", in.apply("complement"),
                    "postal_code", str(a, "postcode"), "locality", str(a, "city"), "formatted", Geo.label(a)));
        } else if (in.apply("complement") != null) p.getAsJsonObject("address").addProperty("complement", in.apply("complement"));
        if (phone != null || !p.has("phone")) {
            if (phone == null || !phone.replaceAll("[\\s.]", "").matches("(\\+33|0)[1-9]\\d{8}")) throw fail(406, "PROFILE_PHONE_INVALID");
            p.addProperty("phone", phone);
        }
        for (String k : new String[]{"label", "contact"}) if (in.apply(k) != null) p.addProperty(k, in.apply(k));
        profiles.put(str(p, "profile_id"), p);
        if ("1".equals(in.apply("is_default")) || "true".equals(in.apply("is_default"))) setDefault(uid, str(p, "profile_id"));
        return p;
    }

    JsonObject setDefault(String uid, String id) {
        for (JsonObject o : profiles.values()) if (uid.equals(str(o, "uid"))) o.addProperty("is_default", id.equals(str(o, "profile_id")));
        return profiles.get(id);
    }

    static JsonObject publicProfile(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("uid");
        return o;
    }
}
