// Stand-in for Qiniu's Android upload SDK (com.qiniu:qiniu-android-sdk 7.3.x): where a chunked
// upload keeps its progress (the app passes none). See UploadManager for why the SDK is stood in for.
package com.qiniu.android.storage;

public interface Recorder {
}
