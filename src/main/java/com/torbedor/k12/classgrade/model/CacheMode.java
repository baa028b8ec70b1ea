/*
 * Request cache strategies, each mapped by getRequstType to an integer request type;
 * CACHE_THEN_NET uses the default branch, returning 11.
 */
package com.torbedor.k12.classgrade.model;

public enum  CacheMode {
    CACHE_THEN_NET,  // 取缓存，没有缓存或失败,联网
    CACHE_ELSE_NET, // 缓存存在，有效，取缓存，否则联网
    CACHE_ONLE,
    NET_ONLY; // 只联网，不用缓存

    public int getRequstType() {
        switch (this) {
            case NET_ONLY:
                return 10;
            case CACHE_ELSE_NET:
                return 13;
            case CACHE_ONLE:
                return 1;
            default:
                return 11;
        }
    }
}
