/*
 * Five priority levels from -2 to 2, with normal (0) as the default.
 */
package com.netease.yunxin.kit.copyrightedmedia.download;

public interface Priority {
    int PRIORITY_HIGHEST = 2;
    int PRIORITY_HIGHER = 1;
    int PRIORITY_NORMAL = 0;
    int PRIORITY_LOWER = -1;
    int PRIORITY_LOWEST = -2;

    int DEFAULT_PRIORITY = PRIORITY_NORMAL;
}
