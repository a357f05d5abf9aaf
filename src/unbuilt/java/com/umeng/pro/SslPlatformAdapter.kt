package com.umeng.pro

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * SSL/TLS平台适配器接口
 */
interface SslPlatformAdapter {
    /**
     * 配置TLS设置
     */
    fun configureTls(sslSocket: SSLSocket, serverName: String?, protocols: List<Protocol>)

    /**
     * 选择协议
     */
    fun selectProtocol(sslSocket: SSLSocket): String?
    
    /**
     * 获取信任管理器
     */
    fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager?
    
    /**
     * 检查当前平台是否支持此适配器
     */
    fun isSupported(): Boolean
    
    /**
     * 检查套接字是否支持此适配器
     */
    fun isSocketSupported(sslSocket: SSLSocket): Boolean

    /**
     * 检查SSLSocketFactory是否支持此适配器
     */
    fun isFactorySupported(sslSocketFactory: SSLSocketFactory): Boolean
}
