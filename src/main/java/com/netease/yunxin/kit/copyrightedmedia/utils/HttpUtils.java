package com.netease.yunxin.kit.copyrightedmedia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HttpURLConnection helpers for the song downloader.
 */
public class HttpUtils {

    public static HttpURLConnection buildHttpURLConnection(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        return conn;
    }

    /**
     * Sets the user agent, timeouts, extra headers and, when given, the Host header (for a url
     * whose host was replaced by an address).
     */
    public static void configUrlConnection(HttpURLConnection conn, String userAgent, int readTimeout,
                                           int connectTimeout, Map<String, String> headers, String host) {
        conn.setReadTimeout(readTimeout);
        conn.setConnectTimeout(connectTimeout);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("User-Agent", userAgent);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (host != null && !host.isEmpty()) {
            conn.setRequestProperty("Host", host);
        }
    }

    /** The stream's text (UTF-8); "" when there is no stream or it cannot be read. */
    public static String buildString(InputStream is) {
        if (is == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        } finally {
            safeCloseInputStream(is);
        }
    }

    public static void safeCloseInputStream(InputStream is) {
        if (is == null) {
            return;
        }
        try {
            is.close();
        } catch (IOException ignored) {
        }
    }
}
