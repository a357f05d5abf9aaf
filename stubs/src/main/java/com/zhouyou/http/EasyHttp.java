// Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which the registry does not serve:
// the entry point. init() once with the Application, setBaseUrl() for relative URLs, then
// get/post/downLoad(url) make requests that run over OkHttp. Answers cached by a request's
// cacheKey are kept as files under the app's cache directory.
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;

import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class EasyHttp {
    private static Application sContext;
    private static volatile EasyHttp singleton;

    private final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    private OkHttpClient okHttpClient;
    private String baseUrl;

    private EasyHttp() {
    }

    /** Starts a new configuration (base URL, interceptors) for the given Application. */
    public static synchronized void init(Application app) {
        sContext = app;
        singleton = null;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("EasyHttp.init(app) has not been called");
        }
        return sContext;
    }

    public static EasyHttp getInstance() {
        if (singleton == null) {
            synchronized (EasyHttp.class) {
                if (singleton == null) {
                    singleton = new EasyHttp();
                }
            }
        }
        return singleton;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    /** Logs requests and answers under the tag when isPrintException is set. */
    public synchronized EasyHttp debug(String tag, boolean isPrintException) {
        if (isPrintException) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> android.util.Log.d(tag, message));
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClientBuilder.addInterceptor(logging);
            okHttpClient = null;
        }
        return this;
    }

    public synchronized EasyHttp addInterceptor(Interceptor interceptor) {
        okHttpClientBuilder.addInterceptor(interceptor);
        okHttpClient = null;
        return this;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        EasyHttp h = getInstance();
        if (h.okHttpClient == null) {
            h.okHttpClient = h.okHttpClientBuilder.build();
        }
        return h.okHttpClient;
    }

    /** Stores an answer under a request's cacheKey. */
    public void putCache(String key, String value) {
        try {
            File f = cacheFile(key);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // a cache that can't be written is only a cache miss later
        }
    }

    /** The answer stored under the key, or null. */
    public String getCache(String key) {
        File f = cacheFile(key);
        try {
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static File cacheFile(String key) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(new File(getContext().getCacheDir(), "easyhttp-cache"), name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
