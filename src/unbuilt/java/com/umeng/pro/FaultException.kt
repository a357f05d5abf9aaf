/*
 * IOException subclass without a message, visible only inside this module.
 */
package com.umeng.pro

import java.io.IOException

internal class FaultException : IOException()
