/*
 * Presents CircleCommentActivity's circleData as a bound mutable property reference. Reads and
 * writes go straight to the activity, while the name, JVM getter signature and owner class
 * describe the property to reflection.
 */
package com.elsanex.toyo.function.main.main.view.circle

import com.elsanex.toyo.function.main.main.bean.CircleData
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

// Bound reference to CircleCommentActivity.circleData
internal class CircleDataAccessor(private val activity: CircleCommentActivity) : MutablePropertyReference0(activity) {
	override fun get() = activity.circleData

	override fun set(value: Any?) {
		// The value is cast to a nullable CircleData; null is ignored, so the property keeps its
		// previous value.
		val circleData = value as CircleData?
		if (circleData != null) activity.circleData = circleData
	}

	override fun getName() = "circleData"
	override fun getSignature() = "getCircleData()Lcom/elsanex/toyo/function/main/main/bean/CircleData;"
	override fun getOwner(): KDeclarationContainer = CircleCommentActivity::class
}
