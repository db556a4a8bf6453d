// Stand-in for the app's backend server: config, video/room/chat search pools, report, blocked check and click event.
package backend;

import app.call.CipherUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import net.idik.lib.cipher.so.CipherClient;

/** Serves what the app reads at the addresses CipherClient gives; pools and records live in memory. */
public class Backend {
    private static final String OK = "{\"error\":false}";
    private final Properties settings = new Properties();
    private final HttpServer server;
    private final String config;
    private final String configPath;
    private final String clickPath;
    /** Waiting users, oldest first: id -> name. */
    private final Map<String, String> video = new LinkedHashMap<>();
    private final Map<String, String> rooms = new LinkedHashMap<>();
    private final Map<String, String> chat = new LinkedHashMap<>();
    /** Reported user id -> report type. */
    private final Map<String, String> reported = new HashMap<>();
    /** The click events' parameters, in order. */
    private final List<String> clicks = new ArrayList<>();

    /** Binds to the base URL's host on the given port (0 picks a free one). */
    public Backend(int port) throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream("backend.properties")) {
            settings.load(in);
        }
        config = config();
        configPath = URI.create(CipherUtils.decrypt(CipherClient.adtype())).getPath();
        clickPath = URI.create(CipherClient.clickevent()).getPath();
        URI base = URI.create(CipherUtils.decrypt(CipherClient.ip()));
        server = HttpServer.create(new InetSocketAddress(base.getHost(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Runs the server on the base URL's port, or on the port given as the first argument. */
    public static void main(String[] args) throws Exception {
        int port = URI.create(CipherUtils.decrypt(CipherClient.ip())).getPort();
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : port < 0 ? 80 : port);
        backend.start();
        System.out.println("Backend listening on " + backend.server.getAddress());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange);
        String answer = OK;
        if (path.equals(configPath)) {
            answer = config;
        } else if (path.equals(CipherClient.ncurlg())) {
            answer = search(video, params, "uid", "uname");
        } else if (path.equals(CipherClient.ocurlg())) {
            answer = search(rooms, params, "quid", "quname");
        } else if (path.equals(CipherClient.cturlg())) {
            answer = search(chat, params, "uuid", null);
        } else if (path.equals(CipherClient.ncurld())) {
            video.remove(params.get("uid"));
        } else if (path.equals(CipherClient.ocurld())) {
            rooms.remove(params.get("quid"));
        } else if (path.equals(CipherClient.cturld())) {
            chat.remove(params.get("uuid"));
        } else if (path.equals(CipherClient.ru2())) {
            reported.put(params.get("uuid"), params.get("type"));
        } else if (path.equals(CipherClient.iub2())) {
            answer = "{\"error\":" + reported.containsKey(params.get("uuid")) + "}";
        } else if (path.equals(clickPath)) {
            clicks.add(params.get("parameter"));
        } else {
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Takes the caller out of the pool and pairs it with the longest-waiting user, or leaves it waiting. */
    private static String search(Map<String, String> pool, Map<String, String> params, String idKey, String nameKey) {
        String id = params.get(idKey);
        pool.remove(id);
        Iterator<Map.Entry<String, String>> waiting = pool.entrySet().iterator();
        if (!waiting.hasNext()) {
            pool.put(id, nameKey == null ? null : params.get(nameKey));
            return "{\"data\":[]}";
        }
        // The matched user is taken out too: a waiter that gets a partner sends no leave.
        Map.Entry<String, String> match = waiting.next();
        waiting.remove();
        Map<String, String> user = new LinkedHashMap<>();
        user.put(idKey, quote(match.getKey()));
        if (nameKey != null) {
            user.put(nameKey, quote(match.getValue()));
        }
        return "{\"data\":[" + object(user) + "]}";
    }

    /** The query string's params, and a form body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String query = exchange.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + (type != null && type.contains("form") ? body : "")).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The splash's config: one entry whose value is the encrypted settings object, keyed by CipherClient. */
    private String config() throws Exception {
        Map<String, String> qb = new LinkedHashMap<>();
        qb.put(CipherClient.qu_app_id_key(), quote(twice(get("qu_app_id"))));
        qb.put(CipherClient.qu_authorization_key_key(), quote(twice(get("qu_authorization_key"))));
        qb.put(CipherClient.qu_authorization_secret_key(), quote(twice(get("qu_authorization_secret"))));
        qb.put(CipherClient.qu_account_key_key(), quote(twice(get("qu_account_key"))));
        Map<String, String> admob = new LinkedHashMap<>();
        admob.put(CipherClient.placement_i(), quote(get("admob_placement_i")));
        admob.put(CipherClient.placement_b(), quote(get("admob_placement_b")));
        admob.put(CipherClient.placement_a(), quote(get("admob_placement_a")));
        admob.put(CipherClient.placement_n(), quote(get("admob_placement_n")));
        Map<String, String> audience = new LinkedHashMap<>();
        audience.put(CipherClient.placement_i(), quote(get("faudience_placement_i")));
        audience.put(CipherClient.placement_b(), quote(get("faudience_placement_b")));
        Map<String, String> values = new LinkedHashMap<>();
        values.put(CipherClient.flag_which(), get("flag_which"));
        values.put(CipherClient.info_chat(), array("info_chat", true));
        values.put(CipherClient.info_rtc(), array("info_rtc", true));
        values.put(CipherClient.info_qb(), object(qb));
        values.put(CipherClient.up_info(), "[" + get("up_info") + "]");
        values.put(CipherClient.adresponce(), "[" + get("adresponce") + "]");
        values.put(CipherClient.key_admob_platform(), object(admob));
        values.put(CipherClient.key_faudience_platform(), object(audience));
        values.put(CipherClient.redir_key(), quote(get("redir_key")));
        values.put(CipherClient.free_key(), get("free_key"));
        values.put(CipherClient.keyit(), array("keyit", false));
        return "[{\"value\":" + quote(CipherUtils.encrypt(object(values))) + "}]";
    }

    private String get(String key) {
        return settings.getProperty(key).trim();
    }

    /** A comma-separated setting as a JSON array of strings, each encrypted twice if asked. */
    private String array(String key, boolean encrypted) throws Exception {
        List<String> items = new ArrayList<>();
        for (String item : get(key).split(",")) {
            items.add(quote(encrypted ? twice(item.trim()) : item.trim()));
        }
        return "[" + String.join(",", items) + "]";
    }

    /** The splash decrypts once before storing, and each reader decrypts once more. */
    private static String twice(String value) throws Exception {
        return CipherUtils.encrypt(CipherUtils.encrypt(value));
    }

    private static String object(Map<String, String> fields) {
        List<String> pairs = new ArrayList<>();
        fields.forEach((key, value) -> pairs.add(quote(key) + ":" + value));
        return "{" + String.join(",", pairs) + "}";
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r") + "\"";
    }
}
