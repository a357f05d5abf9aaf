// Stand-in for Qiniu's Android upload SDK (com.qiniu:qiniu-android-sdk 7.3.x): the storage region a
// Configuration names. See storage/UploadManager for why the SDK is stood in for.
package com.qiniu.android.common;

public abstract class Zone {
}
