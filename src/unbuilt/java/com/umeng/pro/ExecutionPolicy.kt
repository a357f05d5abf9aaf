/*
 * Contract for something that reports an ExecutionMode and can be reset.
 */
package com.umeng.pro

interface ExecutionPolicy {
    fun getMode(): ExecutionMode
    fun reset()
}
