// Stand-in for the app's REST server: the HTTP front (routing, request parsing, envelope, images, IP lookup).
package backend;

import static backend.store.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import org.json.JSONObject;

/**
 * Answers the app's calls (`base + controller + "?" + query`) from the data in {@link store}.
 * The controller path picks the handler; a `func` value picks a function under it (rest/rest_home).
 * Every reply is `{"type":"success"|"error","msg":...,"response":{...}}`.
 */
public class Server {
    public static HttpServer http = null;
    public static int port = 8089;
    public static String folder = "stubs/backend/data";

    /** One handler per path. */
    interface handler { JSONObject run(req r) throws Exception; }

    static final Map<String, handler> routes = new HashMap<>();
    /** Paths answered without a session. */
    static final Set<String> open = new HashSet<>();

    /** A failed check: answered as type "error" with this message. */
    static class fail extends RuntimeException {
        fail(String msg) { super(msg); }
    }

    /** A file part of a multipart upload. */
    static class upload {
        String name = "";
        byte[] bytes;
    }

    /** One request: its path, its query, form and multipart fields, its files and the seller of its session. */
    static class req {
        Map<String, String> p = new HashMap<>();
        Map<String, upload> files = new HashMap<>();
        String sid = "";
        JSONObject me = null;

        String get(String k) { String v = p.get(k); return v == null ? "" : v; }

        String need(String k) {
            if (get(k).trim().isEmpty()) throw new fail("Missing field: " + k);
            return get(k);
        }

        String myId() { return s(me, "id"); }
    }

    /** Routes prefix + name to the static method name(req) of c. */
    static void routes(Class<?> c, String prefix, boolean isOpen, String... names) {
        for (String name : names) {
            try {
                Method m = c.getDeclaredMethod(name, req.class);
                routes.put(prefix + name, r -> {
                    try { return (JSONObject) m.invoke(null, r); } catch (InvocationTargetException e) { throw (Exception) e.getCause(); }
                });
                if (isOpen) open.add(prefix + name);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static {
        rest_account.register();
        rest_products.register();
        social_groups.register();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : folder);
        System.out.println("backend stand-in listening on http://localhost:" + port + "/ (data " + folder + ")");
    }

    /** Starts it once on 8089 in this process; its threads are daemons. */
    public static synchronized void ensureStarted() {
        if (http != null) return;
        final Exception[] err = {null};
        // The HTTP dispatcher thread inherits daemon status from the thread that starts it.
        Thread t = new Thread(() -> {
            try { start(8089, folder); } catch (Exception e) { err[0] = e; }
        });
        t.setDaemon(true);
        t.start();
        try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        if (err[0] != null) throw new IllegalStateException("backend stand-in could not start", err[0]);
    }

    /** Reloads the seed data, dropping sessions, uploads and every change. */
    public static synchronized void reset() {
        data = new store(new File(folder));
    }

    static void start(int p, String dataFolder) throws IOException {
        folder = dataFolder;
        data = new store(new File(folder));
        HttpServer s = HttpServer.create(new InetSocketAddress(p), 0);
        s.createContext("/", Server::serve);
        s.start();
        port = s.getAddress().getPort();
        http = s;
    }

    static String imageUrl(String file) {
        return "http://localhost:" + port + "/images/" + (file.isEmpty() ? "placeholder.png" : file);
    }

    static JSONObject ok(String msg, JSONObject response) {
        return o("type", "success", "msg", msg, "response", response == null ? new JSONObject() : response);
    }

    static JSONObject error(String msg) {
        return o("type", "error", "msg", msg);
    }

    static void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("images/")) {
                image(x, path.substring(7));
                return;
            }
            if (path.equals("json")) {
                send(x, 200, "application/json", country(x).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            req r = new req();
            fields(x.getRequestURI().getRawQuery(), r.p);
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(x.getRequestBody());
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type, r);
            } else if (body.length > 0) {
                fields(new String(body, StandardCharsets.UTF_8), r.p);
            }
            String key = path + "/" + r.get("func");
            if (!routes.containsKey(key)) key = path;
            handler h = routes.get(key);
            JSONObject out;
            if (h == null) {
                json(x, 404, error("Unknown path: " + path));
                return;
            }
            synchronized (Server.class) {
                try {
                    r.sid = r.get("session_id");
                    r.me = data.sellers.get(data.sessions.get(r.sid));
                    if (r.me == null && !open.contains(key)) throw new fail("Unknown session, please log in again");
                    out = h.run(r);
                } catch (fail f) {
                    out = error(f.getMessage());
                }
            }
            json(x, 200, out);
        } catch (Exception e) {
            json(x, 500, error("Server error: " + e));
        }
    }

    /** Parses `k=v&k=v` (URL-encoded) into the map; a later value wins. */
    static void fields(String s, Map<String, String> into) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Splits a multipart/form-data body into text fields and file parts. */
    static void multipart(byte[] body, String type, req r) {
        String b = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : text.split("--" + java.util.regex.Pattern.quote(b))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String name = headers.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                upload u = new upload();
                u.name = headers.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1");
                u.bytes = bytes;
                r.files.put(name, u);
            } else {
                r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** The IP country lookup: the caller's address in the seed's table. */
    static JSONObject country(HttpExchange x) {
        InetAddress a = x.getRemoteAddress().getAddress();
        String ip = a.getHostAddress().replaceAll("%.*", "");
        if (a instanceof Inet6Address && a.isLoopbackAddress()) ip = "::1";
        // Countries come only from the seed's fixed ip_countries table, so any address not listed
        // there gets status fail, where a real IP lookup service would locate the address itself.
        String code = data.seed.optJSONObject("ip_countries").optString(ip);
        return code.isEmpty() ? o("status", "fail", "message", "unknown address " + ip)
                : o("status", "success", "countryCode", code, "query", ip);
    }

    /** An uploaded image, a file of data/images, or the placeholder when neither exists. */
    static void image(HttpExchange x, String name) throws IOException {
        byte[] bytes = name.matches("[A-Za-z0-9._-]+") ? data.uploads.get(name) : null;
        File f = new File(new File(folder, "images"), name);
        if (bytes == null && name.matches("[A-Za-z0-9._-]+") && f.isFile()) bytes = Files.readAllBytes(f.toPath());
        if (bytes == null) {
            bytes = Files.readAllBytes(new File(new File(folder, "images"), "placeholder.png").toPath());
            name = "placeholder.png";
        }
        send(x, 200, name.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "image/png", bytes);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void json(HttpExchange x, int code, JSONObject o) throws IOException {
        send(x, code, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, int code, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = x.getResponseBody()) { out.write(bytes); }
    }
}
