/*
 * Supplies the dynamic parameters added to each request: the current time in milliseconds under
 * the key "timestamp", with the timestamp and access-token switches both answering true.
 */
package me.valmetor.base.http.rxEasyHttp;

import androidx.annotation.Keep;

import com.zhouyou.http.interceptor.BaseDynamicInterceptor;

import java.util.TreeMap;

@Keep
public class CustomSignInterceptor extends BaseDynamicInterceptor<CustomSignInterceptor> {

    @Override
    public TreeMap<String, String> dynamic(TreeMap<String, String> dynamicMap) {
        // In this class isTimeStamp returns true, so the branch runs on every call; for example, a
        // clock reading of 1234567890123 ms puts timestamp="1234567890123" into the sorted map.
        if (isTimeStamp()) {
            //如果需要传时间戳
            dynamicMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }

        isAccessToken();
        isSign();
        return dynamicMap;
    }

    @Override
    public boolean isAccessToken() {
        return true;
    }

    @Override
    public boolean isTimeStamp() {
        return true;
    }
}
