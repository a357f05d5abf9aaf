// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.push.packet.asymmetric;

public enum AsymmetricType { RSA, SM2, RSA_OAEP_1, RSA_OAEP_256 }
