// Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which the registry does not serve:
// a request to a URL (relative ones resolve against EasyHttp's base URL) with parameters and a
// cache mode. execute(CallBack) sends it through OkHttp and calls back on the main thread with the
// answer's body; execute(Class) gives the same as an Observable.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;

    public BaseRequest(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** The OkHttp request for the resolved URL and the parameters. */
    protected abstract Request generateRequest(HttpUrl httpUrl);

    protected Request buildRequest() {
        String base = EasyHttp.getBaseUrl();
        HttpUrl resolved = base != null ? HttpUrl.get(base).resolve(url) : HttpUrl.parse(url);
        if (resolved == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        return generateRequest(resolved);
    }

    private boolean usesCache() {
        return cacheMode == CacheMode.FIRSTREMOTE && cacheKey != null;
    }

    /** Sends the request and returns the body; stores or falls back to the cache as the mode says. */
    protected String fetch(Call call) throws IOException {
        try (Response response = call.execute()) {
            String body = readBody(response);
            if (usesCache()) {
                EasyHttp.getInstance().putCache(cacheKey, body);
            }
            return body;
        } catch (IOException e) {
            String cached = usesCache() ? EasyHttp.getInstance().getCache(cacheKey) : null;
            if (cached != null) {
                return cached;
            }
            throw e;
        }
    }

    private static String readBody(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new HttpStatusException(response.code(), response.message());
        }
        ResponseBody body = response.body();
        return body != null ? body.string() : "";
    }

    public <T> Disposable execute(CallBack<T> callBack) {
        Call call = EasyHttp.getOkHttpClient().newCall(buildRequest());
        Disposable disposable = Disposables.fromAction(call::cancel);
        Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                String cached = usesCache() ? EasyHttp.getInstance().getCache(cacheKey) : null;
                if (cached != null) {
                    onBody(cached);
                } else {
                    onError(e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    String body;
                    try (Response r = response) {
                        body = readBody(r);
                    }
                    if (usesCache()) {
                        EasyHttp.getInstance().putCache(cacheKey, body);
                    }
                    onBody(body);
                } catch (IOException e) {
                    onFailure(c, e);
                }
            }

            private void onBody(String body) {
                main.post(() -> {
                    if (!disposable.isDisposed()) {
                        // onSuccess gets the raw body String whatever T is; RxEasyHttp instead
                        // parses the body, by default as an ApiResult wrapper whose data becomes
                        // T.
                        callBack.onSuccess((T) body);
                        callBack.onCompleted();
                    }
                });
            }

            private void onError(IOException e) {
                ApiException ex = e instanceof HttpStatusException
                        ? ApiException.httpError(((HttpStatusException) e).code, e.getMessage())
                        : ApiException.handleException(e);
                main.post(() -> {
                    if (!disposable.isDisposed()) {
                        callBack.onError(ex);
                    }
                });
            }
        });
        return disposable;
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        return Observable.fromCallable(() -> {
                    try {
                        String body = fetch(EasyHttp.getOkHttpClient().newCall(buildRequest()));
                        // The body is parsed straight into clazz; RxEasyHttp by default reads it
                        // as an ApiResult wrapper and returns its data.
                        return clazz == String.class ? (T) body : new Gson().fromJson(body, clazz);
                    } catch (HttpStatusException e) {
                        throw ApiException.httpError(e.code, e.getMessage());
                    } catch (Exception e) {
                        throw ApiException.handleException(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** A non-2xx answer. */
    static final class HttpStatusException extends IOException {
        final int code;

        HttpStatusException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
