/*
 * Looks up a group by name, throwing UnsupportedOperationException when the collection has no
 * named-group support.
 */
package com.umeng.pro

@SinceKotlin("1.2")
public fun MatchGroupCollection.getNamedGroup(name: String): MatchGroup? {
    val namedGroups = this as? MatchNamedGroupCollection
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")

    return namedGroups[name]
}
