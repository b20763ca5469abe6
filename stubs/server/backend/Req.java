// Part of the replacement for the app's backend, which can't be had here: one HTTP request with its
// query, url-encoded form and hand-parsed multipart body (bracketed field names kept as they come).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    final String method, path;
    final String[] seg;
    final Map<String, String> q = new HashMap<>(), f = new LinkedHashMap<>(), h = new HashMap<>();
    final Map<String, JsonArray> files = new LinkedHashMap<>();
    private final Map<String, Integer> appended = new HashMap<>();

    Req(HttpExchange x) throws IOException {
        method = x.getRequestMethod();
        x.getRequestHeaders().forEach((k, v) -> h.put(k.toLowerCase(), v.get(0)));
        String[] raw = x.getRequestURI().getRawPath().replaceFirst("^/v2/?", "").split("/");
        seg = Arrays.stream(raw).map(Req::dec).toArray(String[]::new);
        path = String.join("/", seg);
        form(x.getRequestURI().getRawQuery(), q);
        byte[] b = x.getRequestBody().readAllBytes();
        String ct = h.getOrDefault("content-type", "");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (ct.startsWith("multipart/") && m.find()) multipart(b, ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1));
        else if (ct.contains("urlencoded")) form(new String(b, StandardCharsets.UTF_8), f);
    }

    String q(String k) { return q.getOrDefault(k, ""); }

    int qi(String k, int d) { String v = q(k).trim(); return v.isEmpty() ? d : BackendServer.n(v); }

    String f(String k) { return f.getOrDefault(k, ""); }

    private static String dec(String s) { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }

    private void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            put(into, k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void put(Map<String, String> into, String k, String v) {
        if (k.endsWith("[]")) k = k.substring(0, k.length() - 2) + "[" + (appended.merge(k, 1, Integer::sum) - 1) + "]";
        into.put(k, v);
    }

    private void multipart(byte[] b, byte[] d) {
        int i = find(b, d, 0);
        while (i >= 0 && i + d.length + 1 < b.length && b[i + d.length] != '-') {
            int s = i + d.length + 2, he = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), s);
            int next = he < 0 ? -1 : find(b, d, he + 4);
            if (next < 0) return;
            part(new String(b, s, he - s, StandardCharsets.UTF_8), Arrays.copyOfRange(b, he + 4, next - 2));
            i = next;
        }
    }

    private void part(String head, byte[] body) {
        String name = attr(head, "name"), file = attr(head, "filename");
        Matcher m = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
        String ct = m.find() ? m.group(1).toLowerCase() : "";
        if (file != null) {
            JsonObject o = new JsonObject();
            o.addProperty("filename", file);
            o.addProperty("contentType", ct);
            o.addProperty("size", body.length);
            files.computeIfAbsent(name, k -> new JsonArray()).add(o);
            return;
        }
        String v = new String(body, StandardCharsets.UTF_8);
        if (ct.startsWith("application/json")) {
            JsonElement e = JsonParser.parseString(v);
            v = e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        put(f, name, v);
    }

    private static String attr(String head, String a) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int find(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Fields "P[a]" (one level) and files "P[a]..." under prefix P, keyed a. */
    JsonObject group(String p) {
        JsonObject o = new JsonObject();
        f.forEach((k, v) -> { if (k.startsWith(p + "[") && k.indexOf('[', p.length() + 1) < 0) o.addProperty(k.substring(p.length() + 1, k.length() - 1), v); });
        files.forEach((k, v) -> { if (k.startsWith(p + "[")) o.add(k.substring(p.length() + 1).replaceAll("[\\[\\]]", ""), v); });
        return o;
    }

    /** Every bracketed field as nested objects: "Details[0][qty]" becomes {"Details":{"0":{"qty":..}}}. */
    JsonObject tree() {
        JsonObject root = new JsonObject();
        f.forEach((k, v) -> {
            String[] p = k.replace("]", "").split("\\[");
            JsonObject o = root;
            for (int i = 0; i < p.length - 1; i++) {
                if (!(o.get(p[i]) instanceof JsonObject)) o.add(p[i], new JsonObject());
                o = o.getAsJsonObject(p[i]);
            }
            o.addProperty(p[p.length - 1], v);
        });
        return root;
    }
}
