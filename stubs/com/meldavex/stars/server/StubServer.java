/*
 * Stand-in for the app's own server (BuildConfig.BASE_URL), for Qiniu's upload host and for the
 * praise host (io.rong.imkit.extend.api.RongYunApi.HOST), all on one local port. A plain stand-in:
 * a small HTTP server on the JDK's com.sun.net.httpserver that keeps its state in memory (State)
 * and answers the endpoints the app's api classes call (AccountRoutes, RoomRoutes, ContentRoutes,
 * GroupRoutes) with the envelope {"status", "msg", "data"}; failures carry the codes and texts of
 * controller/Errors.java. As Qiniu's upload host it takes the SDK's form upload (a multipart POST
 * to the root with token, key, file and crc32) and serves the stored bytes back at <url>files/<key>.
 * No SMS goes out: the verify code it issues is read through lastVerifyCode(phone).
 */
package com.meldavex.stars.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public final class StubServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Who may call a route: the app's key and secret (register, login, verify_code), a session, or anyone. */
    static final int APP = 0, SESSION = 1, ANYONE = 2;
    static final String APP_KEY = "YOUR_APP_KEY", APP_SECRET = "YOUR_APP_SECRET";

    private final HttpServer http;
    private final String url;
    final State state;
    private final Map<String, Object[]> routes = new HashMap<>();
    /** Set by main: the "SMS" is printed for whoever drives the server by hand. */
    boolean printSms;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        state = new State(url);
        AccountRoutes.install(this);
        RoomRoutes.install(this);
        ContentRoutes.install(this);
        GroupRoutes.install(this);
        http.createContext("/", this::exchange);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    /** The latest verify code "sent by SMS" to this telephone, or null. */
    public String lastVerifyCode(String phone) {
        synchronized (state) {
            return state.lastCodes.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.printSms = true;
        System.out.println(server.url());
    }

    void route(String method, String path, int access, Handler handler) {
        routes.put(method + " " + path, new Object[]{access, handler});
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Req r = new Req(method, path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            synchronized (state) {
                if ("POST".equals(method) && "/".equals(path)) {
                    upload(ex, r);
                } else if ("GET".equals(method) && path.startsWith("/files/")) {
                    download(ex, path.substring("/files/".length()));
                } else {
                    api(ex, r);
                }
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", "{\"status\":1000,\"msg\":\"\",\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Req r) throws IOException {
        Object[] route = routes.get(r.method + " " + r.path.substring(1).trim());
        JsonObject body = new JsonObject();
        int code = 200;
        try {
            if (route == null) {
                code = 404;
                throw new Req.Fail(Req.SYSTEM);
            }
            int access = (Integer) route[0];
            if (access == APP) {
                if (!APP_KEY.equals(r.opt("app_key")) || !APP_SECRET.equals(r.opt("app_secret"))) {
                    throw new Req.Fail(Req.APP_KEY);
                }
            } else if (access == SESSION) {
                r.me = session(r);
            }
            Object data = ((Handler) route[1]).handle(r);
            body.addProperty("status", 0);
            body.addProperty("msg", "success");
            body.add("data", data == null ? new JsonObject() : State.tree(data));
            for (Map.Entry<String, Object> e : r.top.entrySet()) body.add(e.getKey(), State.tree(e.getValue()));
        } catch (Req.Fail f) {
            body = State.o("status", f.code, "msg", f.getMessage(), "data", new JsonObject());
        } catch (Exception e) {
            e.printStackTrace();
            body = State.o("status", Req.SYSTEM, "msg", Req.TEXTS.get(Req.SYSTEM), "data", new JsonObject());
        }
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The caller of a session route: access_token must be one handed out, and belong to user_id. */
    State.User session(Req r) throws Req.Fail {
        Long owner = r.opt("access_token") == null ? null : state.tokens.get(r.opt("access_token"));
        if (owner == null || !String.valueOf(owner).equals(r.opt("user_id"))) throw new Req.Fail(Req.TOKEN);
        return state.users.get(owner);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- Qiniu's upload host ----

    private void upload(HttpExchange ex, Req r) throws IOException {
        ex.getResponseHeaders().set("X-Reqid", State.random(8));
        String token = r.opt("token");
        Long deadline = token == null ? null : state.uploadTokens.get(token);
        byte[] file = r.files.get("file");
        if (deadline == null || deadline < System.currentTimeMillis() / 1000) {
            qiniu(ex, 401, State.o("error", "bad token"));
            return;
        }
        if (file == null) {
            qiniu(ex, 400, State.o("error", "file is empty"));
            return;
        }
        if (r.opt("crc32") != null) {
            CRC32 crc = new CRC32();
            crc.update(file);
            if (!String.valueOf(crc.getValue()).equals(r.opt("crc32").trim())) {
                qiniu(ex, 406, State.o("error", "crc32 not match"));
                return;
            }
        }
        String hash = etag(file);
        String key = r.opt("key") == null ? hash : r.opt("key");
        byte[] old = state.files.get(key);
        if (old != null && !Arrays.equals(old, file)) {
            qiniu(ex, 614, State.o("error", "file exists"));
            return;
        }
        state.files.put(key, file);
        qiniu(ex, 200, State.o("hash", hash, "key", key));
    }

    private static void qiniu(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Qiniu's etag: SHA-1 of the file (0x16), or of its 4 MB blocks' SHA-1s (0x96), URL-safe Base64. */
    static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            MessageDigest outer = MessageDigest.getInstance("SHA-1");
            byte prefix = 0x16;
            if (data.length <= block) {
                outer.update(data);
            } else {
                prefix = (byte) 0x96;
                for (int off = 0; off < data.length; off += block) {
                    MessageDigest inner = MessageDigest.getInstance("SHA-1");
                    inner.update(data, off, Math.min(block, data.length - off));
                    outer.update(inner.digest());
                }
            }
            byte[] sha = outer.digest();
            byte[] out = new byte[sha.length + 1];
            out[0] = prefix;
            System.arraycopy(sha, 0, out, 1, sha.length);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void download(HttpExchange ex, String key) throws IOException {
        byte[] data = state.files.get(key);
        if (data == null) {
            qiniu(ex, 404, State.o("error", "no such file or directory"));
            return;
        }
        String lower = key.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
        send(ex, 200, type, data);
    }
}
