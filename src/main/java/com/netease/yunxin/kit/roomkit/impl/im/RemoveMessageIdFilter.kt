/*
 * Predicate that matches a message id equal to the stored uuid, ignoring its first argument.
 */
package com.netease.yunxin.kit.roomkit.impl.im

internal class RemoveMessageIdFilter(private val uuid: String) : Function2<String, String, Boolean> {
    override fun invoke(ignored: String, id: String): Boolean = id == uuid

}
