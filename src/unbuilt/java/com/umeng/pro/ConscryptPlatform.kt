/*
 * Adapts Conscrypt to SslPlatformAdapter and acts only on sockets that Conscrypt reports as its
 * own. configureTls turns on session tickets, sets the SNI hostname and sets the ALPN protocol
 * names, and selectProtocol reads the negotiated protocol back.
 */
package com.umeng.pro

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

import org.conscrypt.Conscrypt

internal object ConscryptPlatform : SslPlatformAdapter {
  override val isSupported: Boolean get() = ConscryptSupport.isSupported

  override fun isSocketSupported(sslSocket: SSLSocket): Boolean {
      return Conscrypt.isConscrypt(sslSocket)
  }

  override fun isFactorySupported(sslSocketFactory: SSLSocketFactory): Boolean {
    return false
  }

  override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
    if (isSocketSupported(sslSocket)) {
      // With a null hostname, session tickets and SNI are skipped, but ALPN is still set.
      if (hostname != null) {
        Conscrypt.setUseSessionTickets(sslSocket, true)
        Conscrypt.setHostname(sslSocket, hostname)
      }

      val alpnProtocolNames = Platform.alpnProtocolNames(protocols).toTypedArray()
      Conscrypt.setApplicationProtocols(sslSocket, alpnProtocolNames)
    }
  }

  override fun selectProtocol(sslSocket: SSLSocket): String? {
      return if (isSocketSupported(sslSocket)) {
          Conscrypt.getApplicationProtocol(sslSocket)
    } else {
      null
    }
  }

  override fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
    return null
  }

  /**
   * Returns this object when supported, otherwise null.
   */
  fun buildIfSupported(): SslPlatformAdapter? {
      return if (isSupported) {
          ConscryptPlatform
      } else {
          return null
      }
  }
}
