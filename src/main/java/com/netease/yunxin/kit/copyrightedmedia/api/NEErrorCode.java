package com.netease.yunxin.kit.copyrightedmedia.api;

/**
 * 错误信息
 */
public class NEErrorCode {
    /**
     * 没有错误
     */
    public static final int OK = 0;

    /**
     * token过期
     */
    public static final int ERR_TOKEN_EXPIRED = 1026;

    /**
     * token错误
     */
    public static final int ERR_INCORRECT_TOKEN = 1027;

    /**
     * 常见错误
     */
    public static final int ERR_COMMON = -2001;

    /**
     * 取消错误
     */
    public static final int ERR_CANCEL = -2003;

    /**
     * 网络错误
     */
    public static final int ERR_NET_FAIL = -2004;

    /**
     * 无效SongId
     */
    public static final int ERR_INVALID_SONG = -2005;

}
