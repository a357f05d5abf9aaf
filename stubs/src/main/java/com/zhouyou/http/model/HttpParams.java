// Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which the registry does not serve:
// the ordered key/value parameters of a request.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public HttpParams(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }

    public void put(HttpParams params) {
        if (params != null) {
            urlParamsMap.putAll(params.urlParamsMap);
        }
    }

    public boolean isEmpty() {
        return urlParamsMap.isEmpty();
    }

    @Override
    public String toString() {
        return urlParamsMap.toString();
    }
}
