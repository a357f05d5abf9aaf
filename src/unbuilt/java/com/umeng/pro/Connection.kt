/*
 * Describes an open connection: its route, socket, optional handshake and protocol.
 */
package com.umeng.pro

import java.net.Socket

interface Connection {
    fun route(): Route

    fun socket(): Socket

    val handshake: Handshake?

    val protocol: Protocol
}
