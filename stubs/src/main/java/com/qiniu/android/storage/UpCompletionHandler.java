// Stand-in for Qiniu's Android upload SDK (com.qiniu:qiniu-android-sdk 7.3.x): told, on the main
// thread, how an upload ended. See UploadManager for why the SDK is stood in for.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

    void complete(String key, ResponseInfo info, JSONObject response);
}
