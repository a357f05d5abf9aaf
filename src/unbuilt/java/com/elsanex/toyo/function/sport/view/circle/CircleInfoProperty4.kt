/*
 * Forwards get to requireCircleInfo and set to setCircleInfo on TubuCircleActivity, each time with
 * the inherited b cast to that activity type. The property name, the getter descriptor and c03.b
 * of the activity class are returned as fixed values.
 */
package com.elsanex.toyo.function.sport.view.circle

import com.elsanex.toyo.function.sport.bean.CircleInfo
import com.umeng.pro.c03
import com.umeng.pro.lz2
import com.umeng.pro.x23

// Mutable reference to the circleInfo property of a TubuCircleActivity.
internal class CircleInfoProperty4(activity: TubuCircleActivity) : lz2(activity) {
    public override fun get(): Any? {
        return TubuCircleActivity.requireCircleInfo(b as TubuCircleActivity)
    }

    public override fun set(obj: Any?) {
        // obj is cast to a nullable CircleInfo, so only a CircleInfo or null gets through.
        TubuCircleActivity.setCircleInfo(b as TubuCircleActivity, obj as CircleInfo?)
    }

    override fun getName(): String? {
        return "circleInfo"
    }

    override fun getSignature(): String? {
        return "getCircleInfo()Lcom/elsanex/toyo/function/sport/bean/CircleInfo;"
    }

    override fun s(): x23? {
        return c03.b(TubuCircleActivity::class.java)
    }
}
