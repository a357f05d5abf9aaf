/*
 * Suspend lambda that passes one value, with the parent's collector, to the transform of the flow
 * reached through outer.parent. create builds a fresh copy per invocation, invoke starts that copy
 * at once, and invokeSuspend resumes it after a suspension. The file-level suppression lets it
 * extend the internal SuspendLambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.umeng.pro

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

private class CollectSuspendLambda(
    private val value: Any?,
    completion: Continuation<Any?>?,
    private val outer: NextSuspendLambda
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    private var scope: Any? = null

    // 0 before the transform is called, 1 when resumed after it suspended
    private var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                // Rethrows any failure handed in at the start, before the transform runs.
                result.getOrThrow()
                // Set before the call so that a resume after suspension takes the label 1 branch
                // instead of running the transform again.
                label = 1
                val outcome = outer.parent.flow.transform.invoke(outer.parent.collector, value, this)
                // The later resume enters with label 1, which only rethrows a failure and returns
                // Unit.
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun create(receiver: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val lambda = CollectSuspendLambda(value, completion as Continuation<Any?>, outer)
        lambda.scope = receiver
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A new instance per call keeps repeated invocations from sharing label or scope.
        return (this.create(p1, p2 as Continuation<*>) as CollectSuspendLambda).invokeSuspend(Result.success(Unit))
    }
}
