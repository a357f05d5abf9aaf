package com.umeng.pro

/**
 * Marker annotation for type usages.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
@MustBeDocumented
annotation class MarkerAnnotation
