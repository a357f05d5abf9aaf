// Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which the registry does not serve:
// an OkHttp interceptor that hands a request's parameters (query of a GET, form of a POST) to
// dynamic() and sends the parameters it returns instead.
package com.zhouyou.http.interceptor;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseDynamicInterceptor<R extends BaseDynamicInterceptor> implements Interceptor {
    private boolean isSign = false;
    private boolean timeStamp = false;
    private boolean accessToken = false;

    public boolean isSign() {
        return isSign;
    }

    @SuppressWarnings("unchecked")
    public R sign(boolean sign) {
        isSign = sign;
        return (R) this;
    }

    public boolean isTimeStamp() {
        return timeStamp;
    }

    @SuppressWarnings("unchecked")
    public R timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return (R) this;
    }

    public boolean isAccessToken() {
        return accessToken;
    }

    @SuppressWarnings("unchecked")
    public R accessToken(boolean accessToken) {
        this.accessToken = accessToken;
        return (R) this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("GET".equals(request.method())) {
            HttpUrl url = request.url();
            TreeMap<String, String> params = new TreeMap<>();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            HttpUrl.Builder b = url.newBuilder().query(null);
            for (Map.Entry<String, String> e : dynamic(params).entrySet()) {
                b.addQueryParameter(e.getKey(), e.getValue());
            }
            request = request.newBuilder().url(b.build()).build();
        } else if ("POST".equals(request.method()) && request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            TreeMap<String, String> params = new TreeMap<>();
            for (int i = 0; i < form.size(); i++) {
                params.put(form.name(i), form.value(i));
            }
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : dynamic(params).entrySet()) {
                b.add(e.getKey(), e.getValue());
            }
            request = request.newBuilder().post(b.build()).build();
        }
        return chain.proceed(request);
    }

    /** Gets the request's parameters and returns the ones to send. */
    public abstract TreeMap<String, String> dynamic(TreeMap<String, String> dynamicMap);
}
