package com.umeng.pro

import java.net.InetSocketAddress
import java.net.Proxy

/**
 * The route used by a connection: an [Address], the proxy to go through and the socket address
 * to open a connection to.
 *
 * Instances of this class are immutable and therefore always thread-safe.
 */
class Route
(@get:JvmName("address") val address: Address,
        private val deprecatedProxy: Proxy,
        private val deprecatedSocketAddress: InetSocketAddress) {

    // DeprecationLevel.ERROR stops Kotlin calls from compiling, and the '-' in the JVM name keeps
    // Java from calling it, so callers use the property getters.
    @JvmName("-deprecated_address")
    @Deprecated(
            message = "moved to val",
            replaceWith = ReplaceWith(expression = "address"),
            level = DeprecationLevel.ERROR)
    fun address(): Address = address

    @JvmName("-deprecated_proxy")
    @Deprecated(
            message = "moved to val",
            replaceWith = ReplaceWith(expression = "proxy"),
            level = DeprecationLevel.ERROR)
    fun proxy(): Proxy = proxy

    @JvmName("-deprecated_socketAddress")
    @Deprecated(
            message = "moved to val",
            replaceWith = ReplaceWith(expression = "socketAddress"),
            level = DeprecationLevel.ERROR)
    fun socketAddress(): InetSocketAddress = socketAddress

    /** Returns the proxy to open a connection through.  */
    @get:JvmName("proxy")
    val proxy: Proxy
        get() = deprecatedProxy

    /** Returns the IP address to open a connection to.  */
    @get:JvmName("socketAddress")
    val socketAddress: InetSocketAddress
        get() = deprecatedSocketAddress

    // Two routes are equal only when address, proxy and socket address all match.
    override fun equals(other: Any?): Boolean {
        return (other is Route
                && other.address == address
                && other.deprecatedProxy == deprecatedProxy
                && other.deprecatedSocketAddress == deprecatedSocketAddress)
    }

    /** Returns true if this route tunnels HTTPS through an HTTP proxy.  */
    val isHttpProxy: Boolean
        get() = address.sslSocketFactory != null && deprecatedProxy.type() == Proxy.Type.HTTP

    // Each field is folded in as 31 * result + hash, starting from 17, so this stays consistent
    // with equals. If all three hashes were 0, the result would be 17 * 31^3 = 506447.
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + deprecatedProxy.hashCode()
        result = 31 * result + deprecatedSocketAddress.hashCode()
        return result
    }

    // Only the socket address is printed, so two routes that differ in address or proxy can print
    // the same.
    override fun toString(): String {
        return "Route{" + deprecatedSocketAddress + "}"
    }
}
