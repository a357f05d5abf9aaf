/*
 * A final unchecked exception with RuntimeException's four constructors, so it cannot be
 * subclassed.
 */
package com.umeng.pro

class FinalRuntimeException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
