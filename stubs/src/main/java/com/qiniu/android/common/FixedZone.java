// Stand-in for Qiniu's Android upload SDK (com.qiniu:qiniu-android-sdk 7.3.x): a region with fixed
// upload hosts; zone2 is South China. See storage/UploadManager for why the SDK is stood in for.
package com.qiniu.android.common;

public final class FixedZone extends Zone {

    public static final Zone zone2 = new FixedZone(new String[] {"upload-z2.qiniup.com", "up-z2.qiniup.com"});

    private final String[] upDomains;

    private FixedZone(String[] upDomains) {
        this.upDomains = upDomains;
    }
}
