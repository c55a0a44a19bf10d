/*
 * Part of the stand-in for the app's own server (see StubServer): one parsed HTTP request.
 * GET carries its fields in the query string; POST and DELETE carry multipart/form-data bodies.
 */
package com.meldavex.stars.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one request's method, path and fields, taken from query-string pairs and then from
 * multipart form parts. A form part overwrites a query field of the same name, and parts with a
 * filename go to files instead. The typed getters fail with PARAM when a value is missing, blank
 * or does not parse. num with a default falls back only when the key is absent, so a blank value
 * still fails. Fail takes its message from TEXTS by code. page clamps start and count, so
 * out-of-range values give a shorter or empty list rather than an exception.
 */
final class Req {

    /** A failure answered as {"status": code, "msg": text}; codes and texts of controller/Errors.java. */
    static final class Fail extends Exception {
        final int code;

        Fail(int code) {
            super(TEXTS.get(code));
            this.code = code;
        }
    }

    static final int SYSTEM = 1000, APP_KEY = 1001, TOKEN = 1002, PARAM = 1100, PHONE_TAKEN = 1101,
            PASSWORD = 1102, VERIFY_CODE = 1103, NO_USER = 1104, NO_RIGHT = 1105, HAS_TAG = 1106,
            NO_TAG = 1200, NO_ROOM = 1300, JOINED = 1301, OWNER_JOIN = 1302, ROOM_FAILED = 1303,
            ROOM_NAME = 1304, ROOM_EXISTS = 1305, ROOM_FULL = 1306, NO_CONTENT = 1400, EMPTY_POST = 1401,
            IMAGE = 1500;

    static final Map<Integer, String> TEXTS = new HashMap<>();

    static {
        TEXTS.put(SYSTEM, "\u7cfb\u7edf\u9519\u8bef");                                  // system error
        TEXTS.put(APP_KEY, "\u9519\u8bef\u7684APIKEY\u548cSECRET");                        // wrong app key and secret
        TEXTS.put(TOKEN, "\u9519\u8bef\u7684access_token");                                // wrong access_token
        TEXTS.put(PARAM, "\u7f3a\u5c11\u53c2\u6570");                                    // missing parameter
        TEXTS.put(PHONE_TAKEN, "\u6ce8\u518c\u624b\u673a\u53f7\u7801\u5df2\u7ecf\u5b58\u5728");  // phone already registered
        TEXTS.put(PASSWORD, "\u7528\u6237\u5bc6\u7801\u9519\u8bef");                          // wrong password
        TEXTS.put(VERIFY_CODE, "\u9a8c\u8bc1\u7801\u9519\u8bef");                            // wrong verify code
        TEXTS.put(NO_USER, "\u7528\u6237\u4fe1\u606f\u4e0d\u5b58\u5728");                     // user not found
        TEXTS.put(NO_RIGHT, "\u6ca1\u6709\u8bbf\u95ee\u6743\u9650");                          // no permission
        TEXTS.put(HAS_TAG, "\u7528\u6237\u5df2\u7ecf\u62e5\u6709\u8be5\u6807\u7b7e");           // user already has the tag
        TEXTS.put(NO_TAG, "\u6807\u7b7e\u4fe1\u606f\u4e0d\u5b58\u5728");                      // tag not found
        TEXTS.put(NO_ROOM, "\u623f\u95f4\u4e0d\u5b58\u5728");                               // room not found
        TEXTS.put(JOINED, "\u7528\u6237\u5df2\u7ecf\u52a0\u5165\u623f\u95f4");                  // already joined
        TEXTS.put(OWNER_JOIN, "\u623f\u4e3b\u4e0d\u5fc5\u52a0\u5165\u623f\u95f4");              // the owner needn't join
        TEXTS.put(ROOM_FAILED, "\u521b\u5efa\u623f\u95f4\u5931\u8d25");                       // room creation failed
        TEXTS.put(ROOM_NAME, "\u623f\u95f4\u540d\u4e0d\u80fd\u4e3a\u7a7a");                    // room name empty
        TEXTS.put(ROOM_EXISTS, "\u623f\u95f4\u5df2\u7ecf\u5b58\u5728");                       // room exists
        TEXTS.put(ROOM_FULL, "\u623f\u95f4\u5df2\u6ee1\u5458");                              // room full
        TEXTS.put(NO_CONTENT, "\u5185\u5b58\u4e0d\u5b58\u5728");                             // content not found (sic)
        TEXTS.put(EMPTY_POST, "\u53d1\u5e03\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");              // empty post
        TEXTS.put(IMAGE, "\u4e0a\u4f20\u56fe\u7247\u683c\u5f0f\u4e0d\u6b63\u786e");             // bad image format
    }

    final String method;
    final String path;
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** Keys the handler wants beside status, msg and data (api/trade/payment/ needs pay_method). */
    final Map<String, Object> top = new LinkedHashMap<>();
    /** The caller, set when the route checks the session. */
    State.User me;

    Req(String method, String path, String query, String contentType, InputStream body) throws IOException {
        this.method = method;
        this.path = path;
        byte[] bytes = readAll(body);
        if (query != null) parseQuery(query);
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(bytes, boundary(contentType));
        }
    }

    // ---- typed fields ----

    String opt(String key) {
        return fields.get(key);
    }

    String str(String key) throws Fail {
        String v = fields.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(PARAM);
        return v;
    }

    long id(String key) throws Fail {
        try {
            return Long.parseLong(str(key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(PARAM);
        }
    }

    int num(String key) throws Fail {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(PARAM);
        }
    }

    int num(String key, int otherwise) throws Fail {
        return fields.get(key) == null ? otherwise : num(key);
    }

    /** Java's Double.toString form: "9.9", "10.0", "1.0E7". */
    double money(String key) throws Fail {
        try {
            double d = Double.parseDouble(str(key).trim());
            if (Double.isNaN(d) || Double.isInfinite(d)) throw new Fail(PARAM);
            return d;
        } catch (NumberFormatException e) {
            throw new Fail(PARAM);
        }
    }

    // ---- parsing ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void parseQuery(String query) throws UnsupportedEncodingException {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring(9);
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /** Parts are "--boundary CRLF headers CRLF CRLF value CRLF", closed by "--boundary--". */
    private void parseMultipart(byte[] body, String boundary) {
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return;
            pos += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headEnd < 0) return;
            String headers = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
            int start = headEnd + 4;
            int end = indexOf(body, next, start);
            if (end < 0) return;
            String name = param(headers, "name");
            if (name != null) {
                if (param(headers, "filename") != null) {
                    byte[] data = new byte[end - start];
                    System.arraycopy(body, start, data, 0, data.length);
                    files.put(name, data);
                } else {
                    fields.put(name, new String(body, start, end - start, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2; // back onto the "--boundary"
        }
    }

    /** A quoted parameter of the Content-Disposition header, e.g. name="room_id". */
    private static String param(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String p : line.substring(line.indexOf(':') + 1).split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** One page of a list: start is an item offset, count the page length. */
    static <T> List<T> page(List<T> all, int start, int count) {
        int from = Math.max(0, Math.min(start, all.size()));
        int to = Math.max(from, Math.min(all.size(), from + Math.max(count, 0)));
        return new ArrayList<>(all.subList(from, to));
    }
}
