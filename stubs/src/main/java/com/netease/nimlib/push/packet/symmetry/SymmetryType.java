// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.push.packet.symmetry;

public enum SymmetryType { RC4, AES, SM4 }
