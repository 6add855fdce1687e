package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the SDKs call, which can't be had here: the store's player API
 * (https://api-udp.zenbevio.com: token, catalog, sandbox purchase, consume, purchase list), its
 * dashboard (https://distribute.dashboard.zenbevio.com: order attempts, order check, receipt,
 * login and init attempts, analytics events) and the WD server (statistics, update). It listens
 * with HTTPS on 127.0.0.1:443; stubs/hosts maps both host names there. Apps, test accounts and
 * products come from server.properties beside it; what it is sent stays in memory.
 * Sign-in and billing are stand-ins: a known account with its password gets a token, and a
 * purchase is declined as unpaid unless a test calls setPaid(true).
 * Alone: see the README (org.json comes from android-all on the compile class path).
 */
public class StandInServer {
    private static StandInServer running;
    private static volatile boolean paid;

    private final Properties data = new Properties();
    private final PrivateKey signingKey;
    private final Map<String, String[]> sessions = new HashMap<>();
    private final Map<String, JSONObject> purchases = new LinkedHashMap<>();
    private final Map<String, String> orderAttempts = new HashMap<>();
    private final Map<String, List<String>> received = new HashMap<>();
    private int orderCounter;

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs"));
        System.out.println("Stand-in server on https://127.0.0.1:443");
    }

    /** Starts the server once per JVM from the given stubs folder; later calls return it. */
    public static synchronized StandInServer start(File stubs) throws Exception {
        if (running == null) {
            running = new StandInServer(stubs);
        }
        return running;
    }

    /** What a test's own call may change: whether the sandbox account pays. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The bodies (or, for a GET, the queries) received on path, oldest first. */
    public synchronized List<String> received(String path) {
        List<String> list = received.get(path);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    public String property(String key) {
        return data.getProperty(key);
    }

    private StandInServer(File stubs) throws Exception {
        try (InputStream in = new FileInputStream(new File(stubs, "standin/server.properties"))) {
            data.load(in);
        }
        char[] password = data.getProperty("keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(stubs, "keystore.jks"))) {
            keyStore.load(in, password);
        }
        signingKey = (PrivateKey) keyStore.getKey("standin", password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = parseForm(rawQuery);
        String body = read(exchange.getRequestBody());
        int status = 200;
        String answer;
        try {
            synchronized (this) {
                // Every request is kept before route runs, so refused ones are recorded too; a GET
                // keeps its raw query, or the text "null" when it has none.
                record(path, "GET".equals(exchange.getRequestMethod()) ? String.valueOf(rawQuery) : body);
                answer = route(exchange, path, query, body);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = "{\"message\":" + JSONObject.quote(refusal.getMessage()) + "}";
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = "{\"message\":\"Bad request\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(HttpExchange exchange, String path, Map<String, String> query, String body) throws JSONException, IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null) {
            token = query.get("token");
        }
        if (path.equals("/v1/oauth2/token")) {
            return token(parseForm(body));
        }
        if (path.startsWith("/v1/player/store/items/slug/") && path.endsWith("/iap")) {
            session(token);
            String slug = path.substring("/v1/player/store/items/slug/".length(), path.length() - "/iap".length());
            return catalog(slug);
        }
        if (path.equals("/v1/sandbox/purchase")) {
            return purchase(session(token), new JSONObject(body));
        }
        if (path.equals("/v1/sandbox/consume")) {
            String[] session = session(token);
            JSONObject purchase = purchases.get(new JSONObject(body).optString("orderId"));
            if (purchase == null || !purchase.optString("user").equals(session[1])) {
                throw new Refusal(404, "Purchase not found or already consumed");
            }
            // Removing the purchase takes it out of the purchase list, so a second consume of the
            // same orderId gets 404.
            purchases.remove(purchase.getString("orderId"));
            return "{}";
        }
        if (path.equals("/v1/sandbox/purchases")) {
            String[] session = session(token);
            JSONArray list = new JSONArray();
            for (JSONObject purchase : purchases.values()) {
                if (purchase.optString("user").equals(session[1]) && purchase.optString("appSlug").equals(query.get("appSlug"))) {
                    list.put(purchase);
                }
            }
            return new JSONObject().put("purchases", list).toString();
        }
        if (path.equals("/v1/order-attempts") && "POST".equals(exchange.getRequestMethod())) {
            // The order attempt is kept exactly as sent under its cpOrderId and echoed back
            // unchecked; a later POST with the same cpOrderId replaces it.
            orderAttempts.put(new JSONObject(body).getString("cpOrderId"), body);
            return body;
        }
        if (path.equals("/v1/order-attempts")) {
            return order(query.get("cpOrderId"));
        }
        if (path.equals("/v1/order-attempts/receipt")) {
            String order = order(query.get("cpOrderId"));
            // The receipt signs the stored order text with SHA1withRSA under the keystore's
            // "standin" key, Base64-encoded, so a client can verify it only with that key's
            // certificate.
            return new JSONObject().put("responseCode", "SUCCESS").put("signData", order).put("signature", sign(order)).toString();
        }
        // These routes accept any body and always answer an empty object.
        if (path.equals("/v1/order-attempts/check") || path.equals("/udp/api/cdp/event") || path.equals("/wd/statistics")) {
            return "{}";
        }
        if (path.equals("/v1/login-attempts") || path.equals("/v1/login-attempts/init")) {
            // Login and init attempts are echoed back without any check.
            return body;
        }
        if (path.equals("/wd/update")) {
            return new JSONObject().put("versionCode", Integer.parseInt(data.getProperty("wd.versionCode")))
                    .put("url", data.getProperty("wd.apkUrl")).toString();
        }
        throw new Refusal(404, "No route " + path);
    }

    /** A known client; then a known account with its password, or a device whose id is its token. */
    private String token(Map<String, String> form) throws JSONException {
        String clientId = form.get("client_id");
        String slug = appOf(clientId);
        if (slug == null || !data.getProperty("app." + slug + ".clientSecret").equals(form.get("client_secret"))) {
            throw new Refusal(401, "Invalid client");
        }
        String id = form.get("external_id");
        String secret = form.get("external_token");
        String user;
        if (data.getProperty("account." + id + ".password") != null) {
            if (!data.getProperty("account." + id + ".password").equals(secret)) {
                throw new Refusal(401, "Wrong email or password");
            }
            user = data.getProperty("account." + id + ".userId");
        } else if (id != null && !id.isEmpty() && id.equals(secret)) {
            user = "device-" + id;
        } else {
            throw new Refusal(401, "Wrong email or password");
        }
        // Sessions live until the server stops; the refresh token is made up and kept nowhere, so
        // no route accepts it.
        String accessToken = UUID.randomUUID().toString();
        sessions.put(accessToken, new String[]{clientId, user});
        return new JSONObject().put("access_token", accessToken).put("refresh_token", UUID.randomUUID().toString())
                .put("user", user).toString();
    }

    private String catalog(String slug) throws JSONException {
        if (data.getProperty("products." + slug) == null) {
            throw new Refusal(404, "Unknown app " + slug);
        }
        JSONArray results = new JSONArray();
        for (String productId : data.getProperty("products." + slug).split(",")) {
            String[] f = data.getProperty("product." + productId).split("\\|");
            results.put(new JSONObject().put("slug", productId).put("name", f[0]).put("description", f[1])
                    .put("type", f[2]).put("consumable", Boolean.parseBoolean(f[3])).put("price", f[4])
                    .put("currency", f[5]).put("priceAmountMicros", Long.parseLong(f[6])));
        }
        return new JSONObject().put("total", results.length()).put("results", results).toString();
    }

    private String purchase(String[] session, JSONObject request) throws JSONException {
        JSONObject item = request.getJSONArray("orderItems").getJSONObject(0);
        String slug = item.getString("masterItemSlug");
        String productId = item.getString("itemSlug");
        // Wrapping the list in commas matches whole ids only: with products "a,ab" the text
        // ",a,ab," holds ",ab," but not ",b,".
        if (!("," + data.getProperty("products." + slug, "") + ",").contains("," + productId + ",")) {
            throw new Refusal(404, "Unknown product " + productId);
        }
        if (!paid) {
            throw new Refusal(402, "Payment declined: the sandbox account has not paid");
        }
        // Order ids count up from SANDBOX-1 and start again with each new server.
        JSONObject purchase = new JSONObject().put("orderId", "SANDBOX-" + (++orderCounter)).put("productId", productId)
                .put("cpOrderId", request.optString("cpOrderId")).put("developerPayload", request.optString("developerPayload"))
                .put("appSlug", slug).put("user", session[1]);
        purchases.put(purchase.getString("orderId"), purchase);
        return purchase.toString();
    }

    private String order(String cpOrderId) {
        String order = orderAttempts.get(cpOrderId);
        if (order == null) {
            throw new Refusal(404, "Order not found");
        }
        return order;
    }

    private String sign(String content) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signingKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new Refusal(500, "Signing failed: " + e);
        }
    }

    private String[] session(String token) {
        String[] session = token == null ? null : sessions.get(token);
        if (session == null) {
            throw new Refusal(401, "Invalid token");
        }
        return session;
    }

    private String appOf(String clientId) {
        for (String slug : data.getProperty("apps").split(",")) {
            if (data.getProperty("app." + slug + ".clientId").equals(clientId)) {
                return slug;
            }
        }
        return null;
    }

    private void record(String path, String what) {
        List<String> list = received.get(path);
        if (list == null) {
            list = new ArrayList<>();
            received.put(path, list);
        }
        list.add(what);
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int size;
        while ((size = in.read(buffer)) != -1) {
            out.write(buffer, 0, size);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A refused call: its status and the message the clients show. */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
