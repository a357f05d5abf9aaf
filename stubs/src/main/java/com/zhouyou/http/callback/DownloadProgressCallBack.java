// Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which the registry does not serve:
// the callback of a download: update() reports progress, onComplete() the saved file's path.
package com.zhouyou.http.callback;

public abstract class DownloadProgressCallBack<T> extends CallBack<T> {
    @Override
    public void onSuccess(T response) {
    }

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    @Override
    public void onCompleted() {
    }
}
