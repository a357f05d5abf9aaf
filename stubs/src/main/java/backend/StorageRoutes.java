/*
 * Part of the stand-in backend (see BackendServer): the file store that stands in for the app's
 * cloud storage (Qiniu), which can't be reached here, and the pictures of the operator's records.
 *
 * - qiniu/getUpToken issues an upload token (UpToken: data.upToken); the store takes an upload only
 *   with a token it issued.
 * - POST /storage/ is the upload, in the form Qiniu's form upload has (multipart fields token, key
 *   and file); the file is kept under the key the app sends and answered with {"key", "hash"}.
 * - GET /storage/KEY serves a kept file; GET /storage/placeholder/RRGGBB.png a solid-colour picture
 *   made on the spot (the operator's records name their pictures so, as {server}/storage/...,
 *   which BackendServer turns into its own address); GET /storage/placeholder/NAME.mp4 the clip
 *   the store keeps for the operator's videos (resources backend/placeholder.mp4: one second of
 *   64x64 H.264, made once with ffmpeg's colour source), which a player plays and a download caches.
 *
 * The app reaches the store through the one backend setting: its address is the setting's scheme,
 * host and port with the path /storage/ (QiniuUploader's base URL and the Qiniu SDK stand-in's
 * upload host).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StorageRoutes {

    /** Where the store sits on the server. */
    public static final String PATH = "/storage/";
    private static final String PLACEHOLDER = "placeholder/";

    /** The tokens issued and the files kept, for one server's life. */
    private static final class Files {
        final Set<String> tokens = new HashSet<>();
        final Map<String, byte[]> files = new HashMap<>();
    }

    private static final Map<Store, Files> DATA = Collections.synchronizedMap(new WeakHashMap<>());
    private static final SecureRandom RANDOM = new SecureRandom();

    private StorageRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("qiniu/getUpToken", StorageRoutes::token);
        server.serve(PATH, exchange -> handle(server.store(), exchange));
    }

    private static Files files(Store store) {
        return DATA.computeIfAbsent(store, s -> new Files());
    }

    private static Object token(Request r) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        synchronized (r.store()) {
            files(r.store()).tokens.add(token);
        }
        return Reply.ok("", Map.of("upToken", token));
    }

    /** The file kept under [key], or null (for tests: what an upload stored). */
    public static byte[] file(Store store, String key) {
        synchronized (store) {
            return files(store).files.get(key);
        }
    }

    private static void handle(Store store, HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String key = exchange.getRequestURI().getPath().substring(PATH.length());
            if (exchange.getRequestMethod().equals("POST")) {
                upload(store, exchange, body);
            } else if (key.startsWith(PLACEHOLDER) && key.matches(PLACEHOLDER + "[0-9a-fA-F]{6}\\.png")) {
                send(exchange, 200, "image/png", solidPng(Integer.parseInt(key.substring(PLACEHOLDER.length(), PLACEHOLDER.length() + 6), 16)));
            } else if (key.startsWith(PLACEHOLDER) && key.matches(PLACEHOLDER + "[\\w-]+\\.mp4")) {
                send(exchange, 200, "video/mp4", clip());
            } else {
                byte[] file = file(store, key);
                if (file == null) {
                    send(exchange, 404, "application/json", "{\"error\":\"no such file\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(key), file);
                }
            }
        }
    }

    /** The operator's video clip, as the resources keep it. */
    private static byte[] clip() throws IOException {
        try (InputStream in = StorageRoutes.class.getResourceAsStream("/backend/placeholder.mp4")) {
            return in.readAllBytes();
        }
    }

    private static void upload(Store store, HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = type == null || !type.contains("boundary=") ? Map.of()
                : multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        int status;
        String answer;
        synchronized (store) {
            if (!files(store).tokens.contains(token)) {
                status = 401;
                answer = "{\"error\":\"bad token\"}";
            } else if (key.isEmpty() || file == null) {
                status = 400;
                answer = "{\"error\":\"no key or file\"}";
            } else {
                files(store).files.put(key, file);
                status = 200;
                answer = "{\"key\":\"" + key.replace("\"", "\\\"") + "\",\"hash\":\"" + sha1(file) + "\"}";
            }
        }
        send(exchange, status, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int from = headersEnd + 4;
                int to = next - 2; // CRLF before the next delimiter
                byte[] value = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, value, 0, value.length);
                parts.put(name, value);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String key) {
        String lower = key.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static String sha1(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16x16 PNG of one colour (0xRRGGBB). */
    static byte[] solidPng(int rgb) {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            raw[row] = 0; // no filter
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0}; // 8-bit RGB
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        int length = data.length;
        png.writeBytes(new byte[] {(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
        png.writeBytes(name);
        png.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long value = crc.getValue();
        png.writeBytes(new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }
}
