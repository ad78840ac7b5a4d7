package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the driver's API server and the measurement upload endpoint, on a free port of
 * this machine. It keeps in memory the push tokens registered and the locations sent for the
 * sessions it was started with (401 for any other session cookie, 400 for a body it can't read),
 * and each measurement batch posted to /a.
 */
public final class ApiServer implements AutoCloseable {
    private final HttpServer http;
    private final Set<String> sessions;
    /** The push token registered for each session cookie. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Each location sent, the "json" object of its request, in order. */
    public final List<JSONObject> locations = new CopyOnWriteArrayList<>();
    /** Each measurement batch, the body as posted. */
    public final List<JSONObject> batches = new CopyOnWriteArrayList<>();

    /** Starts the server for these session cookies. */
    public ApiServer(String... sessions) throws IOException {
        this.sessions = new HashSet<>(Arrays.asList(sessions));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/trpc/driver.registerFcmToken", exchange -> driverCall(exchange,
                json -> tokens.put(exchange.getRequestHeaders().getFirst("Cookie"), json.getString("token"))));
        http.createContext("/trpc/driver.updateDriverLocation", exchange -> driverCall(exchange, json -> {
            json.getDouble("lat");
            json.getDouble("lon");
            locations.add(json);
        }));
        http.createContext("/a", exchange -> answer(exchange, body -> batches.add(body)));
        http.start();
    }

    /** The base URL, http://127.0.0.1:port, to store as the app's api_url. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private interface Work {
        void take(JSONObject body) throws JSONException;
    }

    /** A driver call: its session is checked, then the work takes the body's "json" object. */
    private void driverCall(HttpExchange exchange, Work work) throws IOException {
        if (!sessions.contains(exchange.getRequestHeaders().getFirst("Cookie"))) {
            send(exchange, 401, "{\"error\":\"UNAUTHORIZED\"}");
            return;
        }
        answer(exchange, body -> work.take(body.getJSONObject("json")));
    }

    /** Reads the body as JSON for the work; 400 when it can't be read or lacks a field. */
    private void answer(HttpExchange exchange, Work work) throws IOException {
        try {
            work.take(new JSONObject(read(exchange)));
            send(exchange, 200, "{\"result\":{\"data\":{\"json\":null}}}");
        } catch (JSONException e) {
            send(exchange, 400, "{\"error\":\"BAD_REQUEST\"}");
        }
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
