/*
 * Stand-in for the publisher's server at RequestHelper's BASE_URL (the XMConfig key "serverUrl"
 * points the SDK at it): a small HTTP server on 127.0.0.1 for /publishv1/init, /login and
 * /payinit. It checks each request's sign (MD5 of the values in key order, then appKey) and
 * computes its answers from the request: {"errno":1,"data":{...}}, {"errno":2} for a token it
 * did not hand out, else {"errno":0,"msg":"..."}.
 */
package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PublisherServer {
    private final HttpServer server;
    private final String appKey;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final AtomicLong orders = new AtomicLong();

    private PublisherServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/publishv1/", this::handle);
        server.start();
    }

    public static PublisherServer start(int port, String appKey) throws IOException {
        return new PublisherServer(port, appKey);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            String action = exchange.getRequestURI().getPath().substring("/publishv1/".length());
            answer = answer(action, request, exchange.getRequestHeaders().getFirst("Host")).toString();
        } catch (Exception e) {
            answer = "{\"errno\":0,\"msg\":\"bad request\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private JSONObject answer(String action, JSONObject request, String host) throws Exception {
        if (!request.optString("sign").equals(sign(request))) {
            return new JSONObject().put("errno", 0).put("msg", "sign error");
        }
        JSONObject data = new JSONObject();
        if (action.equals("init")) {
            String token = md5(UUID.randomUUID() + request.optString("random_id"));
            tokens.add(token);
            data.put("token", token);
            data.put("ad_params", new JSONObject().put("miAdId", md5("ad" + request.optString("package_id")).substring(0, 16)));
            data.put("sdk_flag", "mi");
        } else if (!tokens.contains(request.optString("token"))) {
            return new JSONObject().put("errno", 2);
        } else if (action.equals("login")) {
            String sdkUid = request.getString("sdk_uid");
            String userId = users.computeIfAbsent(sdkUid, uid -> String.valueOf(100000 + users.size() + 1));
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            data.put("user_id", userId);
            data.put("sdk_flag", "mi");
            data.put("timestamp", timestamp);
            data.put("sign", md5(userId + timestamp + appKey));
            data.put("user_name", "mi_" + sdkUid);
            data.put("password", md5(request.getString("sdk_session")).substring(0, 8));
        } else if (action.equals("payinit")) {
            data.put("order_id", System.currentTimeMillis() / 1000 + String.format("%06d", orders.incrementAndGet()));
            data.put("callback_url", "http://" + host + "/publishv1/notify");
        } else {
            return new JSONObject().put("errno", 0).put("msg", "unknown action " + action);
        }
        return new JSONObject().put("errno", 1).put("data", data);
    }

    /** The values of all fields but sign, in key order, then appKey, as MD5. */
    private String sign(JSONObject request) throws Exception {
        StringBuilder values = new StringBuilder();
        Set<String> keys = new TreeSet<>();
        request.keys().forEachRemaining(keys::add);
        keys.remove("sign");
        for (String key : keys) {
            values.append(request.get(key));
        }
        return md5(values + appKey);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
