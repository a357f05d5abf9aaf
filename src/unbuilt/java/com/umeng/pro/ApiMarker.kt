package com.umeng.pro

/**
 * Meta-annotation applicable to annotation classes.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@SinceKotlin("1.1")
public annotation class ApiMarker
