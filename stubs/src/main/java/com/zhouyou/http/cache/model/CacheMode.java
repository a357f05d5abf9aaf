// Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which the registry does not serve:
// how a request uses the response cache kept under its cacheKey.
package com.zhouyou.http.cache.model;

public enum CacheMode {
    /** Network only; nothing is stored or read. */
    NO_CACHE,
    /** Network first; the answer is stored, and the stored one is used when the network fails. */
    FIRSTREMOTE
}
