// Stand-in for Qiniu's Android upload SDK (com.qiniu:qiniu-android-sdk 7.3.x): told how far an upload
// has got (0 to 1). See UploadManager for why the SDK is stood in for.
package com.qiniu.android.storage;

public interface UpProgressHandler {

    void progress(String key, double percent);
}
