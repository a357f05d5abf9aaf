/*
 * Runs a test body against a TestCoroutineContext, then fails with an AssertionError if the
 * context recorded any uncaught exception that is not a CancellationException.
 */
package com.umeng.pro

import java.util.concurrent.CancellationException

@Deprecated(
        "This API has been deprecated to integrate with Structured Concurrency.",
        ReplaceWith("testContext.runBlockingTest(testBody)", imports = ["kotlin.coroutines.test"]),
        DeprecationLevel.WARNING
)
public fun runBlockingTest(
        testContext: TestCoroutineContext = TestCoroutineContext(),
        testBody: TestCoroutineContext.() -> Unit
) {
    testContext.testBody()
    val exceptions = testContext.uncaughtExceptions().takeIf { it.isNotEmpty() } ?: return
    // Cancellations alone let the test pass, but when any other exception is present, the error
    // message lists every uncaught exception, cancellations included.
    val exceptionsOtherThanJobCancellations = exceptions.filter { it !is CancellationException }
    if (exceptionsOtherThanJobCancellations.isNotEmpty()) {
        throw AssertionError(
                "Coroutine encountered unhandled exceptions:\n${testContext.uncaughtExceptions()}"
        )
    }
}
