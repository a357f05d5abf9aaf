/*
 * Both helpers ignore their argument and always throw UnsupportedOperationException; their Nothing
 * return type marks any call as never completing.
 */
package com.umeng.pro

private fun denyDirectCall(@Suppress("UNUSED_PARAMETER") value: Any?): Nothing {
    throw UnsupportedOperationException("This function can only be used privately")
}

private fun denyPrivateCall(@Suppress("UNUSED_PARAMETER") value: Any?): Nothing {
    throw UnsupportedOperationException("This function can only be used privately")
}
