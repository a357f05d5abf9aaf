// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.push.net.lbs;

public enum IPVersion { IPV4, IPV6, ANY }
