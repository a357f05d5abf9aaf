/*
 * Marker annotation for classes, kept in compiled class files but not visible through reflection.
 */
package com.umeng.pro

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
internal annotation class TypeMarker
