package com.netease.yunxin.kit.copyrightedmedia.api;

/**
 * 预下载加载结果
 */
public interface NESongPreloadCallback {

    /**
     * 预下载开始
     *
     * @param songId   预下载歌曲Id
     * @param songType 歌曲类型
     */
    void onPreloadStart(String songId, int songType);

    /**
     * 预下载进度
     *
     * @param songId   预下载歌曲Id
     * @param songType 歌曲类型
     * @param progress 预下载进度
     */
    void onPreloadProgress(String songId, int songType, float progress);

    /**
     * 预下载完成回调
     *
     * @param songId   预下载歌曲Id
     * @param songType 歌曲类型
     * @param errorCode 预加载结果：异常码<br /> {@link NEErrorCode#OK} 成功
     *                  {@link NEErrorCode#ERR_TOKEN_EXPIRED} token过期
     *                  {@link NEErrorCode#ERR_INCORRECT_TOKEN} token错误
     * @param errorMsg  预加载结果：错误信息
     */
    void onPreloadComplete(String songId, int songType, int errorCode, String errorMsg);
}
