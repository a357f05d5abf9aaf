// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk;

import com.netease.nimlib.push.net.lbs.IPVersion;
import com.netease.nimlib.push.packet.asymmetric.AsymmetricType;
import com.netease.nimlib.push.packet.symmetry.SymmetryType;
import java.util.List;
import java.util.Set;

/** Private-deployment server addresses; the stand-in keeps them and connects nowhere. */
public class ServerAddresses {
    /**
     * Public fields only, read and written directly; nothing here checks them, and the few
     * initialisers give the defaults.
     */
    public int module;
    public int publicKeyVersion;
    public String lbs;
    public List<String> lbsBackup;
    public String defaultLink;
    public List<String> defaultLinkBackup;
    public String nosUploadLbs;
    public String nosUploadDefaultLink;
    public String nosUpload;
    public boolean nosSupportHttps = true;
    public String nosDownloadUrlFormat;
    public String nosDownload;
    public String nosAccess;
    public String ntServerAddress;
    public String bdServerAddress;
    public boolean dedicatedClusteFlag;
    public AsymmetricType negoKeyNeca = AsymmetricType.RSA;
    public int negoKeyEncaKeyVersion;
    public String negoKeyEncaKeyParta;
    public String negoKeyEncaKeyPartb;
    public SymmetryType commEnca = SymmetryType.RC4;
    public String linkIpv6;
    public IPVersion ipProtocolVersion = IPVersion.IPV4;
    public String probeIpv4Url;
    public String probeIpv6Url;
    public NimHandshakeType handshakeType = NimHandshakeType.V1;
    public boolean nosCdnEnable = true;
    public Set<String> nosDownloadSet;
}
