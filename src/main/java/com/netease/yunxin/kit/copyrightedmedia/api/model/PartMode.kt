/*
 * Selects which part of a song is sung: mine, others', or both.
 */
package com.netease.yunxin.kit.copyrightedmedia.api.model

enum class PartMode {

    /**
     * 只演唱当前part
     */
    ME,

    /**
     * 只演唱其他人
     */
    ANOTHER,

    /**
     * 合唱
     */
    TOGETHER

}
