/*
 * Holds the IM service's private-deployment settings as mutable fields set one by one; @Keep stops
 * code shrinking from removing or renaming the class.
 */
package com.netease.yunxin.kit.roomkit.api.model

import androidx.annotation.Keep

/** Private-deployment addresses and link settings of the IM service. */
@Keep
class NEIMServerConfig {
    enum class AsymmetricType { RSA, SM2, RSA_OAEP_1, RSA_OAEP_256 }

    enum class SymmetryType { RC4, AES, SM4 }

    enum class IPVersion { IPV4, IPV6, ANY }

    enum class HandshakeType { V0, V1 }

    /**
     * Numbers default to 0, and addresses and lists to null; httpsEnabled and nosCdnEnable default
     * to true, dedicatedClusteFlag to false.
     */
    var module: Int = 0
    var version: Int = 0
    var lbs: String? = null
    /**
     * The Backup lists sit beside their single-address fields, so one main address and a list of
     * backups can both be given.
     */
    var lbsBackup: List<String>? = null
    var link: String? = null
    var linkBackup: List<String>? = null
    var nosLbs: String? = null
    var nosUploader: String? = null
    var nosUploaderHost: String? = null
    var httpsEnabled: Boolean = true
    var nosDownloader: String? = null
    var nosAccelerateHost: String? = null
    var nosAccelerateHostList: List<String>? = null
    var nosAccelerate: String? = null
    var ntServer: String? = null
    var bdServer: String? = null
    var dedicatedClusteFlag: Boolean = false
    /**
     * Each enum-typed field is null until set, and takes its value from the nested enums above.
     */
    var negoKeyNeca: AsymmetricType? = null
    var negoKeyEncaKeyVersion: Int = 0
    var negoKeyEncaKeyParta: String? = null
    var negoKeyEncaKeyPartb: String? = null
    var commEnca: SymmetryType? = null
    var linkIpv6: String? = null
    var ipProtocolVersion: IPVersion? = null
    var probeIpv4Url: String? = null
    var probeIpv6Url: String? = null
    var handshakeType: HandshakeType? = null
    var nosCdnEnable: Boolean = true
}
