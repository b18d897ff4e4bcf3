// Stand-in for the app's REST server: its data in memory, seeded from data/seed.json, and the shared helpers.
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.*;

/**
 * Sellers, groups, products, orders and events are the seed's JSON objects, keyed by "id" and
 * changed in place. Sessions, list cursors and uploaded images live only here.
 */
public class store {
    public static volatile store data = null;

    public static final DateTimeFormatter GMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final Map<String, String> STATUS = new LinkedHashMap<>();
    public static final Map<String, String> OCCUPIED = Map.of("5", "Yes", "6", "No", "7", "Unknown");

    static {
        String[] s = {"1", "Pending", "5", "Active", "10", "Postponed", "15", "Sold", "20", "Purchased",
                "25", "Canceled", "35", "Back to beneficiary"};
        for (int i = 0; i < s.length; i += 2) STATUS.put(s[i], s[i + 1]);
    }

    public JSONObject seed;
    public final Map<String, JSONObject> sellers = new LinkedHashMap<>();
    public final Map<String, JSONObject> groups = new LinkedHashMap<>();
    public final Map<String, JSONObject> products = new LinkedHashMap<>();
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    public JSONArray events;
    /** session id → seller id */
    public final Map<String, String> sessions = new HashMap<>();
    /** list token → product ids not handed out yet */
    public final Map<String, List<String>> cursors = new LinkedHashMap<String, List<String>>() {
        protected boolean removeEldestEntry(Map.Entry<String, List<String>> e) { return size() > 100; }
    };
    /** file name → bytes of an uploaded image */
    public final Map<String, byte[]> uploads = new HashMap<>();
    int nextId = 1000;

    public store(File folder) {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(new File(folder, "seed.json").toPath()), StandardCharsets.UTF_8));
            load("sellers", sellers);
            load("groups", groups);
            load("products", products);
            load("orders", orders);
            events = seed.getJSONArray("events");
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed data in " + folder, e);
        }
    }

    void load(String key, Map<String, JSONObject> into) throws JSONException {
        JSONArray a = seed.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            into.put(o.getString("id"), o);
            nextId = Math.max(nextId, (int) num(o.getString("id")) + 1);
        }
    }

    public String newId() { return String.valueOf(nextId++); }

    public String newSession(String sellerId) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, sellerId);
        return sid;
    }

    public JSONObject byEmail(String email) {
        for (JSONObject s : sellers.values()) if (s(s, "email").equalsIgnoreCase(email.trim())) return s;
        return null;
    }

    /** Keeps an uploaded file under a new name and returns that name. */
    public String saveUpload(String prefix, Server.upload u) {
        String ext = u.name.matches("(?i).*\\.(jpe?g|gif|webp)") ? u.name.replaceAll(".*\\.", ".").toLowerCase() : ".png";
        String name = prefix + "-" + newId() + ext;
        uploads.put(name, u.bytes);
        return name;
    }

    public JSONObject group(String id) {
        JSONObject g = groups.get(id);
        if (g == null) throw new Server.fail("Unknown group: " + id);
        return g;
    }

    /** A product the seller may see: one in a group the seller is a member of. */
    public JSONObject product(String id, String sellerId) {
        JSONObject p = products.get(id);
        if (p == null || !sees(sellerId, p)) throw new Server.fail("Unknown property: " + id);
        return p;
    }

    public boolean sees(String sellerId, JSONObject p) {
        JSONObject g = groups.get(s(p, "group"));
        return g != null && in(g.optJSONArray("members"), sellerId);
    }

    public String name(String sellerId) {
        JSONObject s = sellers.get(sellerId);
        return s == null ? "" : (s(s, "first") + " " + s(s, "last")).trim();
    }

    public void event(JSONObject p, String kind, String sellerId, String amount) {
        events.put(o("product", s(p, "id"), "kind", kind, "status", s(p, "status"),
                "amount", amount, "seller", sellerId, "at", now()));
    }

    // ------------------------------------------------------------------ helpers

    /** The text under a key; "" when the key or the object is missing. */
    public static String s(JSONObject o, String k) {
        return o == null ? "" : o.optString(k);
    }

    /** A JSON object of key/value pairs. */
    public static JSONObject o(Object... kv) {
        return set(new JSONObject(), kv);
    }

    public static JSONObject set(JSONObject j, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return j;
    }

    /** A list object with the parallel arrays label/image/href/param/desc. */
    public static JSONObject list() {
        return o("label", new JSONArray(), "image", new JSONArray(), "href", new JSONArray(), "param", new JSONArray(), "desc", new JSONArray());
    }

    public static void row(JSONObject list, String label, String image, String href, String param, String desc) {
        list.optJSONArray("label").put(label);
        list.optJSONArray("image").put(image);
        list.optJSONArray("href").put(href);
        list.optJSONArray("param").put(param);
        list.optJSONArray("desc").put(desc);
    }

    /** `k=v&k=v&`: values lose any '&' so they can be read back up to the next '&'. */
    public static String kv(Object... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) b.append(kv[i]).append('=').append(String.valueOf(kv[i + 1]).replace("&", "and")).append('&');
        return b.toString();
    }

    public static boolean in(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++) if (a.optString(i).equals(v)) return true;
        return false;
    }

    public static void add(JSONArray a, String v) {
        if (!in(a, v)) a.put(v);
    }

    public static void drop(JSONArray a, String v) {
        for (int i = a.length() - 1; i >= 0; i--) if (a.optString(i).equals(v)) a.remove(i);
    }

    /** The number in a text such as "$250,000"; 0 when there is none. */
    public static double num(String s) {
        String d = s == null ? "" : s.replaceAll("[^0-9.\\-]", "");
        try { return d.isEmpty() ? 0 : Double.parseDouble(d); } catch (NumberFormatException e) { return 0; }
    }

    /** A checked amount: empty is 0, text that is not a number is refused. */
    public static double amount(String field, String s) {
        if (!s.trim().isEmpty() && !s.replaceAll("[$,\\s]", "").matches("-?\\d+(\\.\\d+)?")) throw new Server.fail(field + " must be a number");
        return num(s);
    }

    public static String money(double d) {
        return String.format(Locale.US, "$%,.0f", d);
    }

    /** Money, or "" for nothing. */
    public static String moneyOpt(double d) {
        return d == 0 ? "" : money(d);
    }

    public static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(GMT);
    }

    public static LocalDateTime at(String gmt) {
        try { return LocalDateTime.parse(gmt, GMT); } catch (Exception e) { return null; }
    }

    /** A date written y-M-d or M-d-y (with - or /); null when it is none. */
    public static LocalDate day(String s) {
        Matcher m = Pattern.compile("(\\d{1,4})[-/](\\d{1,2})[-/](\\d{1,4})").matcher(s == null ? "" : s);
        if (!m.find()) return null;
        try {
            boolean ymd = m.group(1).length() == 4;
            int y = Integer.parseInt(ymd ? m.group(1) : m.group(3));
            return LocalDate.of(y, Integer.parseInt(ymd ? m.group(2) : m.group(1)), Integer.parseInt(ymd ? m.group(3) : m.group(2)));
        } catch (Exception e) {
            return null;
        }
    }

    /** Minutes since midnight of a time "H:m", "h:mm a" or "HH:mm:ss"; -1 when it is none. */
    public static int minutes(String s) {
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{1,2})(?::\\d{1,2})?\\s*([AaPp][Mm])?").matcher(s == null ? "" : s);
        if (!m.find()) return -1;
        int h = Integer.parseInt(m.group(1)), min = Integer.parseInt(m.group(2));
        if (m.group(3) != null) h = h % 12 + (m.group(3).equalsIgnoreCase("pm") ? 12 : 0);
        return h < 24 && min < 60 ? h * 60 + min : -1;
    }

    public static List<String> pieces(String piped) {
        List<String> l = new ArrayList<>();
        for (String s : piped.split("\\|")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }


}
