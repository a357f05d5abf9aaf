/*
 * Pairs a tag name with its ename string, serializable so origin resources can embed it.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl.model

import java.io.Serializable

data class NECopyrightedSongTag(val name: String, val ename: String) : Serializable
