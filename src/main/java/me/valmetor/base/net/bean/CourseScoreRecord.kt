/*
 * Pairs an identifier with a floating-point score in one immutable value.
 */
package me.valmetor.base.net.bean

data class CourseScoreRecord(val id: String, val score: Float)
