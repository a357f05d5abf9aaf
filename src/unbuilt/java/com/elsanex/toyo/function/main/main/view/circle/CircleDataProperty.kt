/*
 * Binds CircleCommentActivity's circleData as a mutable property reference. get and set forward to
 * the activity, and the name, getter signature and owner class let reflection identify the
 * property.
 */
package com.elsanex.toyo.function.main.main.view.circle

import com.elsanex.toyo.function.main.main.bean.CircleData
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

// Bound reference to CircleCommentActivity.circleData
internal class CircleCommentActivity_circleDataProperty(private val activity: CircleCommentActivity): MutablePropertyReference0(activity) {
	override fun getName() = "circleData"

	override fun getSignature() = "getCircleData()Lcom/elsanex/toyo/function/main/main/bean/CircleData;"

	override fun getOwner(): KDeclarationContainer = CircleCommentActivity::class

	override fun get() = activity.circleData
	override fun set(value: Any?) {
		// The cast accepts null, but a null value is dropped and the existing circleData stays in
		// place.
		val circleData = value as CircleData?
		if (circleData != null) activity.circleData = circleData
	}
}
