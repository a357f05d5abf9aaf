package com.umeng.pro

import java.security.cert.X509Certificate

/**
 * Implementations return the certificate to keep, or null when there is none.
 */
interface CertificateFilter {

    /**
     * 过滤给定的证书
     *
     * @param certificate 证书
     * @return 过滤后的证书，可能为 null
     */
    fun filter(certificate: X509Certificate): X509Certificate?
}
