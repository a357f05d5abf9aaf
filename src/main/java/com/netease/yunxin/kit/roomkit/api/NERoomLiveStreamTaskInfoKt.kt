/*
 * Converts an integer index into a video scale mode.
 */
@file:JvmName("NERoomLiveStreamTaskInfoKt")

package com.netease.yunxin.kit.roomkit.api

fun mapToLiveStreamVideoScaleMode(index: Int): NERoomLiveStreamVideoScaleMode {
    return when (index){
        0 -> NERoomLiveStreamVideoScaleMode.ScaleFit
        // Any index other than 0, negatives included, yields ScaleCropFill.
        1 -> NERoomLiveStreamVideoScaleMode.ScaleCropFill
        else -> NERoomLiveStreamVideoScaleMode.ScaleCropFill
    }
}
