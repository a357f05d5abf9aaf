/*
 * Marker annotation without members for classes, properties, functions and constructors, stored in
 * compiled output but hidden from reflection.
 */
package com.umeng.pro

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
@SinceKotlin("1.1")
public annotation class ApiVersionMarker
