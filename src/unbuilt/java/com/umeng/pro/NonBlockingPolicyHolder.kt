/*
 * Shared ExecutionPolicy that always reports NON_BLOCKING and whose close does nothing.
 */
package com.umeng.pro

object NonBlockingPolicyHolder : ExecutionPolicy {
    override val mode: ExecutionMode = ExecutionMode.NON_BLOCKING
    override fun close() {

    }

}
