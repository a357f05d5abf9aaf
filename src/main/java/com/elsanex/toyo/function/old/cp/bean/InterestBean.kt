/*
 * Collects each SInterestBean's name in order; empty input yields empty output.
 */
package com.elsanex.toyo.function.old.cp.bean

fun List<SInterestBean>.toStringList(): List<String> {
    val list = mutableListOf<String>()
    this.forEach {
        list.add(it.name)
    }
    return list
}
