// Replacement for the app's backend, which can't be had here: every endpoint of the app's ServiceApi
// under /v2/, served by the JDK's HTTP server from in-memory state loaded from /backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Serves the app's JSON API by passing each exchange from the JDK HTTP server to handle, which
 * parses a Req and then runs route while holding the server's monitor, so routing never
 * interleaves with the synchronized shipment and list copies. Route answers POST auth/login
 * without a session; any other request first looks up its bearer token in the sessions map that
 * login fills, failing with 401 when it is absent, then tries the fixed method-and-path cases
 * before the path-segment lookups. Handlers read and change the seed JSON tree in place; a Fail
 * becomes its status code and error body, and any other runtime exception becomes a 500. A
 * shipment moves from new to Link Transporter on accept or link, to In Transit on a POP proof,
 * stays In Transit under POT with a new transporter, reaches Delivered on POD and Completed on
 * actual receipt. Packing and box ids come from the shared seq counter, first 1001, while new
 * shipments, transporters and inspections take the largest stored id plus one.
 */
public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final JsonObject st;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private int seq = 1000;

    private BackendServer(int port) throws IOException {
        st = JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement s : a("shipments")) for (JsonElement b : s.getAsJsonObject().getAsJsonArray("Boxes")) box(b.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/v2/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/v2/"; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) { System.out.println(start(Integer.parseInt(args[0])).baseUrl()); }

    /** A copy of the stored shipment with that code, or null. */
    public synchronized JsonObject shipment(String code) {
        JsonObject s = sh(code);
        return s == null ? null : s.deepCopy();
    }

    /** A copy of a stored collection: users, transporters, shipments, deliveryOrders, inspections, tracking, ... */
    public synchronized JsonArray list(String kind) { return a(kind).deepCopy(); }

    static final class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
            body = ok(msg);
            body.addProperty("status", code);
            body.addProperty("name", code == 401 ? "Unauthorized" : code == 404 ? "Not Found" : code == 422 ? "Unprocessable Entity" : "Internal Server Error");
            body.addProperty("code", 0);
        }

        /** Adds a field error such as "User.password" = [msg]. */
        Fail at(String path, String msg) {
            JsonObject o = body;
            String[] p = path.split("\\.");
            for (int i = 0; i < p.length - 1; i++) {
                if (!o.has(p[i])) o.add(p[i], new JsonObject());
                o = o.getAsJsonObject(p[i]);
            }
            JsonArray m = new JsonArray();
            m.add(msg);
            o.add(p[p.length - 1], m);
            return this;
        }
    }

    private void handle(HttpExchange x) throws IOException {
        int code = 200;
        JsonObject out;
        try {
            Req r = new Req(x);
            synchronized (this) { out = route(r); }
        } catch (Fail f) {
            code = f.code;
            out = f.body;
        } catch (RuntimeException e) {
            code = 500;
            out = new Fail(500, String.valueOf(e)).body;
        }
        if (!out.has("status")) out.addProperty("status", code);
        byte[] b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    private JsonObject route(Req r) {
        if (r.path.equals("auth/login") && r.method.equals("POST")) return login(r);
        JsonObject u = user(r);
        String[] s = r.seg;
        JsonObject t = linked(u);
        String lid = t == null ? "-" : str(t, "id");
        switch (r.method + " " + r.path) {
            case "POST auth/logout":
                sessions.remove(token(r));
                return ok("Berhasil logout");
            case "GET transporter/linked": {
                JsonObject o = ok(t == null ? "Tidak terhubung ke transporter" : "OK");
                o.add("Transporter", trObj(t));
                return o;
            }
            case "GET transporter": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : a("transporters")) l.add(trObj(e.getAsJsonObject()));
                return page("Transporters", l, r);
            }
            case "POST transporter/link": return link(u, r.f("Tr[id]"));
            case "POST transporter/unlink": {
                if (!r.f("Tr[id]").isEmpty()) {
                    JsonObject o = tr(r.f("Tr[id]"));
                    if (o == null) throw new Fail(404, "Transporter tidak ditemukan");
                    o.add("drivers", new JsonArray());
                }
                unlink(u);
                return ok("Berhasil unlink transporter");
            }
            case "POST transporter/new": return newTransporter(u, r);
            case "POST transporter/claim-tracking": {
                if (t == null) throw new Fail(422, "Anda belum terhubung ke transporter");
                int c = 0;
                for (JsonObject sh : shipments(x -> is(x, "In Transit") && str(x, "transporterId").equals(lid))) {
                    sh.addProperty("trackerUserId", num(u, "id"));
                    c++;
                }
                return ok("Tracking " + c + " shipment di " + str(t, "code") + " berhasil diklaim");
            }
            case "GET transporter/services": return data("serviceTypes", "name", r);
            case "GET transporter/types": return data("transportTypes", "name", r);
            case "GET shipment/region": return data("regions", "region", r);
            case "GET transporter/vehicle-inspection/question": return page("data", filter("questions", "item_pemeriksaan", r.q("q")), r);
            case "GET transporter/vehicle-inspection/list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : filter("inspections", "created_by", r.q("q"))) if (str(o, "transporterId").equals(lid)) l.add(o);
                return page("data", l, r);
            }
            case "POST transporter/vehicle-inspection/new": return inspect(u, t, r);
            case "GET shipment/unloaded": return ships(r, x -> vis(u, x) && (is(x, "new") || is(x, "Link Transporter")));
            case "GET shipment/accept": return ships(r, x -> vis(u, x) && is(x, "new"));
            case "GET shipment/list/process": return ships(r, x -> is(x, "Link Transporter") && str(x, "transporterId").equals(lid));
            case "GET shipment/onprogress": return ships(r, x -> is(x, "In Transit") && str(x, "transporterId").equals(lid));
            case "GET shipment/waiting-for-ar":
                return ships(r, x -> is(x, "Delivered") && (str(x, "deliveredTransporterId").equals(lid) || str(x, "deliveredBy").equals(str(u, "id"))));
            case "GET shipment/for-ar": {
                String c = r.q("companyId");
                return ships(r, x -> is(x, "Delivered") && vis(u, x) && (c.isEmpty() || c.equals("0") || c.equals(company(x))));
            }
            case "POST shipment/process": return accept(u, t, r);
            case "POST shipment/link": {
                JsonObject sh = need(r.f("Sh[id]")), o = tr(r.f("Sh[transporterId]"));
                if (o == null) throw new Fail(404, "Transporter tidak ditemukan");
                if (!is(sh, "new") && !is(sh, "Link Transporter")) throw new Fail(422, "Shipment berstatus " + str(sh, "status"));
                sh.addProperty("status", "Link Transporter");
                sh.addProperty("transporterId", num(o, "id"));
                sh.addProperty("accepted", false);
                return done(sh, "Shipment dihubungkan ke " + str(o, "code"));
            }
            case "POST shipment/load": {
                JsonObject sh = need(r.f("Pkg[shipmentId]"));
                move(u, sh, r.group("Pkg"), details(rows(r.tree().get("Details"))));
                return done(sh, "Shipment " + str(sh, "code") + " berhasil diproses");
            }
            case "POST shipment/sign": {
                JsonObject sh = need(r.f("Sg[shipmentId]")), g = r.group("Sg");
                g.addProperty("transporterId", t == null ? "" : str(t, "id"));
                move(u, sh, g, details(rows(r.tree().get("Details"))));
                return done(sh, "Shipment " + str(sh, "code") + " berhasil ditandatangani");
            }
            case "POST shipment/multi-load": {
                JsonArray res = new JsonArray();
                for (JsonElement e : JsonParser.parseString(r.f("MultiLoad[details]")).getAsJsonArray()) {
                    JsonObject d = e.getAsJsonObject(), sh = sh(str(d, "shipmentId"));
                    if (sh == null) sh = need(str(d, "shipmentCode"));
                    List<JsonObject> items = new ArrayList<>();
                    if (d.has("items")) for (JsonElement i : d.getAsJsonArray("items")) items.add(i.getAsJsonObject());
                    JsonObject g = r.group("MultiLoad");
                    g.remove("details");
                    move(u, sh, g, details(items));
                    res.add(ref(sh));
                }
                JsonObject o = ok(res.size() + " shipment berhasil diproses");
                o.add("Shipments", res);
                return o;
            }
            case "POST shipment/actual-receipt": {
                JsonObject sh = need(r.f("AR[shipmentId]")), g = r.group("AR");
                if (!is(sh, "Delivered")) throw new Fail(422, "Shipment berstatus " + str(sh, "status") + ", bukan menunggu AR");
                if (!g.has("images")) throw new Fail(422, "Upload gagal").at("Shipment.ActualReceipt.images", "Foto wajib diunggah");
                JsonObject ar = new JsonObject();
                ar.add("images", g.get("images"));
                ar.addProperty("userId", num(u, "id"));
                ar.addProperty("time", now());
                sh.add("ActualReceipt", ar);
                sh.addProperty("status", "Completed");
                return done(sh, "Actual receipt " + str(sh, "code") + " berhasil diunggah");
            }
            case "POST shipment/new": return newShipment(u, r);
            case "GET shipment/address": {
                List<JsonObject> l = new ArrayList<>();
                String q = r.q("q").toLowerCase(), p = r.q("projectId");
                for (JsonElement e : a("addressBook")) {
                    JsonObject o = e.getAsJsonObject();
                    if ((p.isEmpty() || p.equals("0") || str(o, "projectId").equals(p))
                            && (str(o, "name") + " " + str(o, "address") + " " + str(o, "contact")).toLowerCase().contains(q)) l.add(o);
                }
                return obj("data", arr(l));
            }
            case "GET do/unloaded": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : a("deliveryOrders")) if (!e.getAsJsonObject().has("shipmentId")) l.add(doObj(e.getAsJsonObject()));
                return page("DeliveryOrders", l, r);
            }
            case "GET project": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : a("projects")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    p.add("Customer", find("customers", str(p, "customerId")));
                    l.add(p);
                }
                return page("Projects", l, r);
            }
            case "GET item": return obj("Items", arr(filterEq("items", "customerId", r.q("customerId"))));
            case "GET variant": return obj("Variants", a("variants"));
            case "POST tracking/push": {
                JsonObject o = tr(r.f("Tk[transporterId]"));
                if (o == null) throw new Fail(404, "Transporter tidak ditemukan");
                JsonObject p = r.group("Tk");
                p.addProperty("transporterId", num(o, "id"));
                p.addProperty("userId", num(u, "id"));
                p.addProperty("time", now());
                a("tracking").add(p);
                return ok("Lokasi " + str(o, "code") + " tersimpan");
            }
            default:
        }
        if (r.method.equals("GET") && s.length == 2 && s[0].equals("transporter")) {
            JsonObject o = tr(s[1]);
            if (o == null) throw new Fail(404, "Transporter " + s[1] + " tidak ditemukan");
            return obj("Transporter", trObj(o));
        }
        if (r.method.equals("GET") && s.length == 4 && r.path.startsWith("transporter/vehicle-inspection/view/")) {
            JsonObject o = find("inspections", s[3]);
            if (o == null) throw new Fail(404, "Data pemeriksaan tidak ditemukan");
            return obj("data", o);
        }
        if (r.method.equals("GET") && s.length == 3 && r.path.startsWith("shipment/packing/")) return packing(need(s[2]));
        if (r.method.equals("GET") && s.length == 2 && s[0].equals("shipment")) return obj("Shipment", row(need(s[1])));
        if (r.method.equals("GET") && s.length == 2 && s[0].equals("do")) {
            for (JsonElement e : a("deliveryOrders")) {
                JsonObject d = e.getAsJsonObject();
                if (str(d, "customerDoCode").equalsIgnoreCase(s[1]) || str(d, "id").equals(s[1])) return obj("DeliveryOrder", doObj(d));
            }
            throw new Fail(404, "DO " + s[1] + " tidak ditemukan");
        }
        if (r.method.equals("GET") && s.length == 3 && s[0].equals("pallet")) {
            JsonObject sh = need(s[1]);
            for (JsonObject p : filterEq("pallets", "shipmentId", str(sh, "id")))
                if (str(p, "code").equalsIgnoreCase(s[2])) return obj("Pallete", p);
            throw new Fail(404, "Pallet " + s[2] + " tidak ada di shipment " + str(sh, "code"));
        }
        throw new Fail(404, "Halaman tidak ditemukan");
    }

    // ---- auth and transporters

    private JsonObject login(Req r) {
        JsonObject u = null;
        for (JsonElement e : a("users")) if (str(e.getAsJsonObject(), "username").equals(r.f("User[username]"))) u = e.getAsJsonObject();
        if (u == null) throw new Fail(422, "Login gagal").at("User.username", "Username tidak terdaftar.");
        if (!str(u, "password").equals(r.f("User[password]"))) throw new Fail(422, "Login gagal").at("User.password", "Password salah.");
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject s = new JsonObject(), dev = new JsonObject(), o = u.deepCopy(), c = new JsonObject();
        s.addProperty("userId", num(u, "id"));
        s.addProperty("identifier", r.h.getOrDefault("x-alvavio-identifier", ""));
        sessions.put(token, s);
        dev.addProperty("accessToken", token);
        dev.addProperty("identifier", str(s, "identifier"));
        o.remove("password");
        o.add("activeDevice", dev);
        JsonArray comps = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("company")) comps.add(find("companies", id.getAsString()));
        o.add("company", comps);
        o.add("Vendor", find("vendors", str(u, "vendorId")));
        o.add("linkedTransporter", trObj(linked(u)));
        c.add("User", o);
        c.addProperty("status", 200);
        c.addProperty("message", "Login berhasil");
        return c;
    }

    private JsonObject user(Req r) {
        JsonObject s = sessions.get(token(r));
        if (s == null) throw new Fail(401, "Sesi tidak valid, silakan login ulang");
        return find("users", str(s, "userId"));
    }

    private static String token(Req r) { return r.h.getOrDefault("authorization", "").replaceFirst("^Bearer ", ""); }

    private JsonObject link(JsonObject u, String key) {
        if (key.isEmpty()) throw new Fail(422, "Transporter wajib dipilih");
        JsonObject t = tr(key);
        if (t == null) throw new Fail(404, "Transporter " + key + " tidak ditemukan");
        JsonArray d = t.getAsJsonArray("drivers");
        if (!d.contains(u.get("id")) && d.size() >= 2)
            throw new Fail(422, "Sudah terdapat dua driver di transporter ini. Mohon unlink dulu sebelum menambahkan driver.");
        unlink(u);
        d.add(num(u, "id"));
        JsonObject o = ok("Berhasil terhubung ke transporter " + str(t, "code"));
        o.add("Transporter", trObj(t));
        return o;
    }

    private void unlink(JsonObject u) {
        for (JsonElement e : a("transporters")) e.getAsJsonObject().getAsJsonArray("drivers").remove(u.get("id"));
    }

    private JsonObject newTransporter(JsonObject u, Req r) {
        String code = r.f("Tr[code]").trim().toUpperCase(), v = n(r.f("Tr[vendorId]")) == 0 ? str(u, "vendorId") : r.f("Tr[vendorId]");
        if (code.isEmpty()) throw new Fail(422, "Gagal membuat transporter").at("Transporter.code", "Code / Vehicle Number cannot be blank.");
        if (find("vendors", v) == null) throw new Fail(422, "Gagal membuat transporter").at("Transporter.code", "Vendor tidak ditemukan.");
        for (JsonObject o : filterEq("transporters", "vendorId", v))
            if (norm(str(o, "code")).equals(norm(code)))
                throw new Fail(422, "Gagal membuat transporter").at("Transporter.code", "The combination of Vendor and Code / Vehicle Number has already been taken.");
        JsonObject t = new JsonObject();
        t.addProperty("id", next("transporters"));
        t.addProperty("code", code);
        t.addProperty("containerCode", "");
        t.addProperty("mode", "Darat");
        t.addProperty("type", "");
        t.addProperty("vendorId", n(v));
        t.addProperty("static_transport", 0);
        t.add("drivers", new JsonArray());
        a("transporters").add(t);
        JsonObject o = ok("Transporter " + code + " berhasil dibuat");
        o.add("Transporter", trObj(t));
        return o;
    }

    private JsonObject inspect(JsonObject u, JsonObject t, Req r) {
        if (t == null) throw new Fail(422, "Anda belum terhubung ke transporter");
        JsonArray ans = new JsonArray();
        boolean pass = true;
        for (JsonObject a : rows(r.tree().get("inspection"))) {
            JsonObject q = find("questions", str(a, "id"));
            if (q == null) throw new Fail(422, "Pertanyaan " + str(a, "id") + " tidak ditemukan");
            JsonObject o = q.deepCopy();
            o.addProperty("hasil_inspeksi", str(a, "result"));
            o.addProperty("notes", str(a, "notes"));
            pass &= str(a, "result").equalsIgnoreCase("iya");
            ans.add(o);
        }
        if (ans.size() == 0) throw new Fail(422, "Hasil pemeriksaan kosong");
        JsonObject i = new JsonObject();
        i.addProperty("id", next("inspections"));
        i.addProperty("transporterId", num(t, "id"));
        i.addProperty("date", now().substring(0, 16));
        i.addProperty("status_pemeriksaan", pass ? "Lolos" : "Tidak Lolos");
        i.addProperty("created_by", str(u.getAsJsonObject("Bio"), "fullname"));
        i.add("vehicle_inspection", ans);
        a("inspections").add(i);
        JsonObject o = ok("Pemeriksaan kendaraan tersimpan");
        o.add("data", obj("id", i.get("id")));
        return o;
    }

    // ---- shipments

    private JsonObject accept(JsonObject u, JsonObject t, Req r) {
        JsonObject sh = need(r.f("Shipment[id]"));
        if (t == null) throw new Fail(422, "Gagal menerima shipment").at("Transporter.code", "Anda belum terhubung ke transporter.");
        if (!is(sh, "new")) throw new Fail(422, "Gagal menerima shipment").at("Transporter.code", "Shipment berstatus " + str(sh, "status") + ".");
        sh.addProperty("status", "Link Transporter");
        sh.addProperty("transporterId", num(t, "id"));
        sh.addProperty("accepted", true);
        sh.addProperty("acceptedBy", num(u, "id"));
        JsonObject g = r.group("Shipment");
        g.remove("id");
        sh.add("acceptLocation", g);
        return done(sh, "Shipment " + str(sh, "code") + " diterima");
    }

    /** Applies a proof (POP, POT or POD) to a shipment; repeating an applied proof changes nothing. */
    private void move(JsonObject u, JsonObject sh, JsonObject pk, JsonArray det) {
        String mode = str(pk, "mode").toUpperCase(), cur = str(sh, "transporterId"), to = mode.equals("POD") ? "Delivered" : "In Transit";
        JsonObject t = mode.equals("POD") ? find("transporters", cur) : tr(str(pk, "transporterId"));
        if (t == null && mode.equals("POP")) t = linked(u);
        if (!List.of("POP", "POT", "POD").contains(mode)) throw new Fail(422, "Mode " + mode + " tidak dikenal");
        if (t == null) throw new Fail(422, "Transporter " + str(pk, "transporterId") + " tidak ditemukan");
        String tid = str(t, "id");
        if (is(sh, to) && tid.equals(cur) || mode.equals("POD") && is(sh, "Completed")) return;
        if (mode.equals("POP") ? !is(sh, "new") && !is(sh, "Link Transporter") : !is(sh, "In Transit"))
            throw new Fail(422, "Shipment " + str(sh, "code") + " berstatus " + str(sh, "status") + ", tidak bisa " + mode);
        pk.addProperty("id", ++seq);
        pk.addProperty("mode", mode);
        pk.addProperty("transporterId", num(t, "id"));
        pk.addProperty("userId", num(u, "id"));
        pk.addProperty("time", now());
        pk.add("Details", det);
        if (!sh.has("Packings")) sh.add("Packings", new JsonArray());
        sh.getAsJsonArray("Packings").add(pk);
        sh.addProperty("lastPackingId", seq);
        sh.addProperty("status", to);
        if (mode.equals("POT")) sh.addProperty("previousTransporterId", n(cur));
        if (mode.equals("POD")) {
            sh.addProperty("deliveredTransporterId", n(cur));
            sh.addProperty("deliveredBy", num(u, "id"));
        } else sh.addProperty("transporterId", num(t, "id"));
    }

    private static JsonArray details(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            JsonObject d = o.deepCopy();
            for (String k : new String[]{"itemId", "palletId", "qty"}) d.addProperty(k, num(o, k));
            a.add(d);
        }
        return a;
    }

    private JsonObject packing(JsonObject sh) {
        JsonArray ps = new JsonArray();
        JsonArray all = sh.has("Packings") ? sh.getAsJsonArray("Packings") : new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i).getAsJsonObject().deepCopy();
            for (JsonElement e : p.getAsJsonArray("Details")) {
                JsonObject d = e.getAsJsonObject(), it = find("items", str(d, "itemId")), pl = find("pallets", str(d, "palletId"));
                d.add("Item", it != null ? it : blank(num(d, "itemId")));
                d.add("Pallet", pl != null ? pl : blank(0));
            }
            ps.add(p);
        }
        JsonObject o = obj("Shipment", ref(sh));
        o.add("Packings", ps);
        return o;
    }

    private JsonObject newShipment(JsonObject u, Req r) {
        JsonObject g = r.group("Sh"), d = null, p;
        if (g.has("deliveryOrderId")) {
            d = find("deliveryOrders", str(g, "deliveryOrderId"));
            if (d == null) throw new Fail(404, "DO tidak ditemukan");
            if (d.has("shipmentId")) throw new Fail(422, "DO " + str(d, "customerDoCode") + " sudah dibuat shipment");
            p = find("projects", str(d, "projectId"));
        } else p = find("projects", str(g, "projectId"));
        if (p == null) throw new Fail(422, "Project tidak ditemukan");
        int id = next("shipments");
        String cust = str(p, "customerId"), koli = "0";
        for (JsonObject i : filterEq("items", "customerId", cust)) if (i.has("koli")) koli = str(i, "id");
        JsonObject sh = new JsonObject();
        sh.addProperty("id", id);
        sh.addProperty("code", String.format("SHP-%04d", id));
        sh.addProperty("awb", "");
        sh.addProperty("status", "new");
        sh.addProperty("vendorId", n(str(g, "vendorId").isEmpty() ? str(u, "vendorId") : str(g, "vendorId")));
        sh.addProperty("customerId", n(cust));
        sh.addProperty("projectId", num(p, "id"));
        if (d != null) sh.addProperty("deliveryOrderId", num(d, "id"));
        sh.addProperty("koliId", n(koli));
        sh.addProperty("lastPackingId", 0);
        for (String k : new String[]{"poCodes", "notes", "truckType", "serviceTransporter", "region", "collie", "actualWeight", "chargeableWeight", "volumetric", "etd", "eta"})
            sh.addProperty(k, str(g, k));
        for (String side : new String[]{"Origin", "Destination"}) {
            String pre = side.toLowerCase();
            JsonObject o = new JsonObject(), from = d == null ? null : d.getAsJsonObject(side);
            for (String k : new String[]{"", "Company", "Address", "Contact", "Phone"})
                o.addProperty(pre + k, str(g, pre + k).isEmpty() ? str(from, pre + k) : str(g, pre + k));
            sh.add(side, o);
        }
        JsonArray boxes = new JsonArray();
        if (d != null) for (JsonElement e : d.getAsJsonArray("items")) boxes.add(box(e.getAsJsonObject().deepCopy()));
        if (n(str(g, "collie")) > 0) {
            JsonObject k = new JsonObject();
            k.addProperty("itemId", n(koli));
            k.addProperty("qty", n(str(g, "collie")));
            boxes.add(box(k));
        }
        sh.add("Boxes", boxes);
        sh.add("Packings", new JsonArray());
        a("shipments").add(sh);
        if (d != null) d.addProperty("shipmentId", id);
        return done(sh, "Shipment " + str(sh, "code") + " berhasil dibuat");
    }

    /** Fills a box's derived fields (code, item code and name, pallet code). */
    private JsonObject box(JsonObject b) {
        if (!b.has("id")) b.addProperty("id", ++seq);
        JsonObject it = find("items", str(b, "itemId")), pl = find("pallets", str(b, "palletId"));
        if (!b.has("code")) b.addProperty("code", "BOX-" + str(b, "id"));
        if (!b.has("description")) b.addProperty("description", str(it, "name"));
        b.addProperty("itemCode", str(it, "code"));
        b.addProperty("palletId", num(b, "palletId"));
        b.addProperty("palletCode", str(pl, "code"));
        if (!b.has("serialNumber")) b.addProperty("serialNumber", "");
        return b;
    }

    private JsonObject ships(Req r, Predicate<JsonObject> p) {
        String q = r.q("q").toLowerCase();
        List<JsonObject> l = shipments(x -> p.test(x) && (str(x, "code") + " " + str(x, "awb")).toLowerCase().contains(q)), exact = new ArrayList<>();
        for (JsonObject x : l) if (!q.isEmpty() && str(x, "code").equalsIgnoreCase(q)) exact.add(x);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : exact.isEmpty() ? l : exact) rows.add(row(x));
        return page("Shipments", rows, r);
    }

    private JsonObject row(JsonObject sh) {
        JsonObject o = sh.deepCopy(), d = find("deliveryOrders", str(sh, "deliveryOrderId"));
        o.remove("Packings");
        o.add("Transporter", trObj(find("transporters", str(sh, "transporterId"))));
        o.add("Customer", find("customers", str(sh, "customerId")));
        o.add("DeliveryOrder", d == null ? null : obj("customerDoCode", d.get("customerDoCode")));
        if (d != null) o.getAsJsonObject("DeliveryOrder").add("id", d.get("id"));
        return o;
    }

    private boolean vis(JsonObject u, JsonObject sh) {
        if (str(u, "type").equals("Driver")) return str(u, "vendorId").equals(str(sh, "vendorId"));
        for (JsonElement c : u.getAsJsonArray("company")) if (c.getAsString().equals(company(sh))) return true;
        return false;
    }

    private String company(JsonObject sh) { return str(find("customers", str(sh, "customerId")), "companyId"); }

    private List<JsonObject> shipments(Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a("shipments")) if (p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject sh(String key) {
        for (JsonElement e : a("shipments")) if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(key)) return e.getAsJsonObject();
        return find("shipments", key);
    }

    private JsonObject need(String key) {
        JsonObject s = sh(key);
        if (s == null) throw new Fail(404, "Shipment " + key + " tidak ditemukan");
        return s;
    }

    private static JsonObject done(JsonObject sh, String msg) {
        JsonObject o = ok(msg);
        o.add("Shipment", ref(sh));
        return o;
    }

    private static JsonObject ref(JsonObject sh) {
        JsonObject o = obj("id", sh.get("id"));
        o.add("code", sh.get("code"));
        o.add("status", sh.get("status"));
        return o;
    }

    private JsonObject doObj(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.add("Project", find("projects", str(d, "projectId")));
        return o;
    }

    // ---- state helpers

    private JsonArray a(String k) {
        if (!st.has(k)) st.add(k, new JsonArray());
        return st.getAsJsonArray(k);
    }

    private JsonObject find(String k, String id) {
        for (JsonElement e : a(k)) if (str(e.getAsJsonObject(), "id").equals(id) && !id.isEmpty()) return e.getAsJsonObject();
        return null;
    }

    private List<JsonObject> filterEq(String k, String field, String v) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a(k)) if (str(e.getAsJsonObject(), field).equals(v)) l.add(e.getAsJsonObject());
        return l;
    }

    private List<JsonObject> filter(String k, String field, String q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a(k)) if (str(e.getAsJsonObject(), field).toLowerCase().contains(q.toLowerCase())) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject data(String k, String field, Req r) { return obj("data", arr(filter(k, field, r.q("q")))); }

    private int next(String k) {
        int m = 0;
        for (JsonElement e : a(k)) m = Math.max(m, num(e.getAsJsonObject(), "id"));
        return m + 1;
    }

    /** Transporter by id, else by code compared without case and non-alphanumerics. */
    private JsonObject tr(String key) {
        JsonObject t = find("transporters", key);
        if (t == null) for (JsonElement e : a("transporters"))
            if (!norm(key).isEmpty() && norm(str(e.getAsJsonObject(), "code")).equals(norm(key))) t = e.getAsJsonObject();
        return t;
    }

    private JsonObject linked(JsonObject u) {
        for (JsonElement e : a("transporters")) if (e.getAsJsonObject().getAsJsonArray("drivers").contains(u.get("id"))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject trObj(JsonObject t) {
        if (t == null) return null;
        JsonObject o = t.deepCopy();
        JsonArray ds = new JsonArray();
        for (JsonElement id : o.getAsJsonArray("drivers")) {
            JsonObject bio = find("users", id.getAsString()).getAsJsonObject("Bio"), d = new JsonObject();
            d.addProperty("driverUserId", id.getAsString());
            d.add("fullname", bio.get("fullname"));
            d.add("phone", bio.get("phone"));
            ds.add(d);
        }
        o.remove("drivers");
        o.add("Drivers", ds);
        o.addProperty("linked", ds.size() > 0);
        o.addProperty("staticTransport", num(t, "static_transport") != 0);
        return o;
    }

    private JsonObject page(String key, List<JsonObject> l, Req r) {
        int lim = Math.max(1, r.qi("limit", 20)), pg = Math.max(1, r.qi("page", 1));
        JsonObject o = obj(key, arr(l.subList(Math.min(l.size(), (pg - 1) * lim), Math.min(l.size(), pg * lim))));
        o.addProperty("page", pg);
        o.addProperty("pages", Math.max(1, (l.size() + lim - 1) / lim));
        o.addProperty("records", l.size());
        return o;
    }

    /** Rows of an indexed field, given as {"0":{"qty":..}} or as {"qty":{"0":..}}. */
    static List<JsonObject> rows(JsonElement e) {
        TreeMap<Integer, JsonObject> m = new TreeMap<>();
        if (e instanceof JsonObject) for (Map.Entry<String, JsonElement> a : e.getAsJsonObject().entrySet()) {
            if (a.getKey().matches("\\d+") && a.getValue() instanceof JsonObject) m.put(n(a.getKey()), a.getValue().getAsJsonObject());
            else if (a.getValue() instanceof JsonObject) for (Map.Entry<String, JsonElement> b : a.getValue().getAsJsonObject().entrySet())
                m.computeIfAbsent(n(b.getKey()), i -> new JsonObject()).add(a.getKey(), b.getValue());
        }
        return new ArrayList<>(m.values());
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) { return n(str(o, k)); }

    static int n(String v) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean is(JsonObject sh, String status) { return str(sh, "status").equalsIgnoreCase(status); }

    private static String norm(String c) { return c.replaceAll("[^A-Za-z0-9]", "").toUpperCase(); }

    private static String now() { return LocalDateTime.now().withNano(0).toString().replace('T', ' '); }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", msg);
        return o;
    }

    private static JsonObject blank(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("code", "");
        o.addProperty("barcode", "");
        return o;
    }

    private static JsonObject obj(String k, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(k, v);
        return o;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }
}
