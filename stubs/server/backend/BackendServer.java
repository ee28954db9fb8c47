/*
 * Stand-in for the app's backend server, which can't be had. It runs in-process on a free port of
 * 127.0.0.1 with the JDK's HTTP server and speaks GatewayImp's protocol: a POST of a JSON object of
 * form fields to /api<path>; each value DES-encrypted under the key Md5 "short" of the token (token
 * calls) or of the device id, unless the call is a plain one; the answer is the envelope
 * {"mode":"ciphertext","ciphertext":<encrypted JSON>,"serialNo":..,"sysTime":..}, or
 * {"mode":"plaintext","plaintext":<JSON>} for a token it doesn't know (result 2009).
 * State lives in memory for one run. Each area of the API is a module that registers its paths.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class BackendServer {

    /** The app's setting that points it at a server (GlobalConstant.SERVER_PROPERTY). */
    public static final String SERVER_PROPERTY = "zalvilix.server";

    /** One path of the API: answers the decrypted JSON object (result, resultInfo, item ...). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Answers for paths that aren't the JSON API (object uploads, downloads); null when not its path. */
    public interface RawHandler {
        boolean handle(HttpExchange exchange) throws IOException;
    }

    private static final class Route {
        final boolean plain;
        final Handler handler;

        Route(boolean plain, Handler handler) {
            this.plain = plain;
            this.handler = handler;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, RawHandler> rawRoutes = new LinkedHashMap<>();
    private final AtomicLong serialNo = new AtomicLong();

    public final Accounts accounts;
    public final StartApi startApi;
    public final Candidates candidates;
    public final Orders orders;
    public final MessageApi messageApi;
    public final ReportApi reportApi;
    public final FeedbackApi feedbackApi;
    public final CategoryApi categoryApi;
    public final AccountApi accountApi;
    public final ResultApi resultApi;
    public final AuthorizationApi authorizationApi;
    public final WalletApi walletApi;
    public final OrderApi orderApi;
    public final VerifyApi verifyApi;
    public final HomeApi homeApi;
    public final NewsApi newsApi;
    public final MineApi mineApi;
    public final TalentApi talentApi;
    public final AuthenApi authenApi;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        accounts = new Accounts();
        startApi = new StartApi(this);
        candidates = new Candidates();
        orders = new Orders();
        messageApi = new MessageApi(this);
        reportApi = new ReportApi(this);
        feedbackApi = new FeedbackApi(this);
        categoryApi = new CategoryApi(this);
        accountApi = new AccountApi(this);
        resultApi = new ResultApi(this);
        authorizationApi = new AuthorizationApi(this);
        walletApi = new WalletApi(this);
        orderApi = new OrderApi(this);
        verifyApi = new VerifyApi(this);
        homeApi = new HomeApi(this);
        newsApi = new NewsApi(this);
        mineApi = new MineApi(this);
        talentApi = new TalentApi(this);
        authenApi = new AuthenApi(this);
    }

    /** Starts a new server with empty state and points the app's setting at it. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http.start();
        System.setProperty(SERVER_PROPERTY, server.url());
        return server;
    }

    public void stop() {
        System.clearProperty(SERVER_PROPERTY);
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers an API path whose field values arrive encrypted. */
    public void on(String path, Handler handler) {
        register(path, new Route(false, handler));
    }

    /** Registers an API path whose field values arrive as plain text. */
    public void onPlain(String path, Handler handler) {
        register(path, new Route(true, handler));
    }

    private void register(String path, Route route) {
        if (routes.put(path, route) != null) {
            throw new IllegalStateException(path + " is registered by two modules");
        }
    }

    /** Registers a handler for requests outside /api whose path starts with the prefix. */
    public void onRaw(String prefix, RawHandler handler) {
        rawRoutes.put(prefix, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/") && "POST".equals(exchange.getRequestMethod())) {
                Route route = routes.get(path.substring("/api".length()));
                if (route == null) {
                    send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject body = JsonParser.parseString(
                        new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                send(exchange, 200, "application/json; charset=utf-8",
                        answer(route, body).getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (Map.Entry<String, RawHandler> raw : rawRoutes.entrySet()) {
                if (path.startsWith(raw.getKey()) && raw.getValue().handle(exchange)) {
                    return;
                }
            }
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private String answer(Route route, JsonObject body) throws Exception {
        Map<String, String> raw = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            raw.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        String token = raw.get("token");
        String keySeed = token != null ? token : raw.get("deviceId");
        FieldCipher cipher = new FieldCipher(FieldCipher.md5Short(String.valueOf(keySeed)));
        Account account = token == null ? null : accounts.byToken(token);
        Object answer = token != null && account == null ? Answers.plaintext(Answers.fail("2009", "token invalid"))
                : route.handler.handle(new Call(raw, route.plain ? null : cipher, account));
        if (answer instanceof Answers.Plaintext) {
            JsonObject envelope = envelope("plaintext");
            envelope.addProperty("plaintext", ((Answers.Plaintext) answer).body.toString());
            return envelope.toString();
        }
        JsonObject envelope = envelope("ciphertext");
        envelope.addProperty("ciphertext", cipher.encrypt(GSON.toJson(answer)));
        return envelope.toString();
    }

    private JsonObject envelope(String mode) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("mode", mode);
        envelope.addProperty("serialNo", String.valueOf(serialNo.incrementAndGet()));
        envelope.addProperty("sysTime", String.valueOf(System.currentTimeMillis()));
        return envelope;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A PNG image of one solid colour (the stand-in's placeholder pictures). */
    static byte[] png(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
