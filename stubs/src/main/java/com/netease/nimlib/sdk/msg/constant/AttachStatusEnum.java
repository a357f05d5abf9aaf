// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum { def, transferring, transferred, fail }
