/*
 * An open unchecked exception with RuntimeException's four constructors, so it can be subclassed.
 */
package com.umeng.pro

open class BaseRuntimeException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
