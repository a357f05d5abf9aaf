package com.umeng.pro

/**
 * Superclass for compiled suspend lambda expressions.
 */
@SinceKotlin("1.3")
abstract class SuspendLambda(override val arity: Int, completion: Continuation<Any?>?) : ContinuationImpl(completion), FunctionBase<Any?>, SuspendMarker {
    /**
     * Leaves completion null, which toString treats as the plain lambda case.
     */
    constructor(arity: Int) : this(arity, null)

    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) // this is lambda
        else super.toString() // this is continuation
}
