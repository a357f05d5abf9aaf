/*
 * Response envelope for category types; unlike VideoListBean, its code is an integer.
 */
package me.valmetor.base.net.bean

data class VideoTypeListBean(val code: Int, val data: List<CommonTypeBean>, val msg: String)
