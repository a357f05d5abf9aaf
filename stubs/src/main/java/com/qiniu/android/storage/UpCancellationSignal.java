// Stand-in for Qiniu's Android upload SDK (com.qiniu:qiniu-android-sdk 7.3.x): asked before an
// upload is sent; true cancels it. See UploadManager for why the SDK is stood in for.
package com.qiniu.android.storage;

public interface UpCancellationSignal {

    boolean isCancelled();
}
