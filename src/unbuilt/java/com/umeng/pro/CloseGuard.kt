/*
 * Reaches the platform's dalvik.system.CloseGuard through reflection so that a resource can be
 * tracked for leaks. Call a() once to resolve get, open(String) and warnIfOpen. createAndOpen then
 * returns a guard opened with the given closer name, and that guard is later passed to warnIfOpen.
 * If the class or any method is missing, all three are null, so createAndOpen returns null and
 * warnIfOpen returns false.
 */
package com.umeng.pro

import java.lang.reflect.Method

class CloseGuard(
    private val getMethod: Method?,
    private val openMethod: Method?,
    private val warnIfOpenMethod: Method?,
) {
    fun createAndOpen(closer: String): Any? {
        if (getMethod != null) {
            try {
                val guardInstance = getMethod.invoke(null)
                // A missing open method throws IllegalArgumentException here, and the catch below
                // swallows it. The result is then null rather than a guard that was never opened.
                requireNotNull(openMethod)
                openMethod.invoke(guardInstance, closer)
                return guardInstance
            } catch (ex: Exception) {
                // ignored
            }
        }
        return null
    }

    /**
     * Returns false for a null instance or any invocation failure.
     */
    fun warnIfOpen(closeGuardInstance: Any?): Boolean {
        var reported = false
        if (closeGuardInstance != null) {
            try {
                requireNotNull(warnIfOpenMethod)
                warnIfOpenMethod.invoke(closeGuardInstance)
                // A true result means only that warnIfOpen was invoked without throwing. It does
                // not show whether a warning was actually logged.
                reported = true
            } catch (ignored: Exception) {
            }
        }
        return reported
    }

    companion object {
        fun a(): CloseGuard {
            var getMethod: Method? = null
            var openMethod: Method? = null
            var warnIfOpenMethod: Method? = null
            try {
                val cl = Class.forName("dalvik.system.CloseGuard")
                getMethod = cl.getMethod("get")
                openMethod = cl.getMethod("open", String::class.java)
                warnIfOpenMethod = cl.getMethod("warnIfOpen")
            } catch (ignored: Exception) {
                // any lookup failure disables all three methods
                getMethod = null
                openMethod = null
                warnIfOpenMethod = null
            }
            return CloseGuard(getMethod, openMethod, warnIfOpenMethod)
        }
    }
}
