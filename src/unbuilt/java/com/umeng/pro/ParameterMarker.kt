/*
 * Declares a marker annotation for parameters, functions and properties, kept in binaries but not
 * at runtime.
 */
package com.umeng.pro

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
@ExperimentalMarker
@SinceKotlin("1.3")
annotation class ParameterMarker
