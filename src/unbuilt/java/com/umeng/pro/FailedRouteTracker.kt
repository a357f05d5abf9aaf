/*
 * Records, forgets and checks failed sf3 values in one set; each method is synchronized on the
 * instance, so concurrent calls never interleave.
 */
package com.umeng.pro

internal class FailedRouteTracker {
    private val failedRoutes: MutableSet<sf3> = LinkedHashSet()

    @Synchronized
    fun forgetFailedRoute(route: sf3) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun recordFailedRoute(failedRoute: sf3) {
        failedRoutes.add(failedRoute)
    }

    @Synchronized
    fun hasFailedRoute(route: sf3): Boolean {
        return failedRoutes.contains(route)
    }
}
