/*
 * A documented annotation kept at runtime for reflection. It carries a message, an optional
 * ReplaceWith and a level that defaults to WARNING. It can mark classes, functions, properties,
 * accessors, constructors, annotation classes and type aliases.
 */
package com.umeng.pro

@kotlin.annotation.MustBeDocumented()
@kotlin.annotation.Target(allowedTargets = [AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.ANNOTATION_CLASS,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.TYPEALIAS])
@kotlin.annotation.Retention(value = AnnotationRetention.RUNTIME)
public annotation class DeprecatedNotice(

    val message: String,

    val replaceWith: ReplaceWith = ReplaceWith(expression = ""),

    val level: DeprecationLevel = DeprecationLevel.WARNING,
)
