/*
 * Bundles a RunInformation payload with code and msg strings in one immutable data class.
 */
package com.elsanex.toyo.function.sport.bean

data class RunInformationBean(
    val code: String,
    val data: RunInformation,
    val msg: String
)
