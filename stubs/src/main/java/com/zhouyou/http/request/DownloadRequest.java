// Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which the registry does not serve:
// downloads a URL into savePath/saveName, reporting progress to a DownloadProgressCallBack on the
// main thread.
package com.zhouyou.http.request;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected Request generateRequest(HttpUrl httpUrl) {
        HttpUrl.Builder b = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            b.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(b.build()).get().build();
    }

    @Override
    public <T> Disposable execute(CallBack<T> callBack) {
        DownloadProgressCallBack<T> cb = (DownloadProgressCallBack<T>) callBack;
        Request request = buildRequest();
        File dir = savePath != null ? new File(savePath) : defaultDir();
        String name = saveName != null ? saveName : request.url().pathSegments().get(request.url().pathSize() - 1);
        File file = new File(dir, name);
        Call call = EasyHttp.getOkHttpClient().newCall(request);
        Disposable disposable = Disposables.fromAction(call::cancel);
        Handler main = new Handler(Looper.getMainLooper());
        cb.onStart();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                ApiException ex = ApiException.handleException(e);
                main.post(() -> {
                    if (!disposable.isDisposed()) cb.onError(ex);
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        ApiException ex = ApiException.httpError(r.code(), r.message());
                        main.post(() -> {
                            if (!disposable.isDisposed()) cb.onError(ex);
                        });
                        return;
                    }
                    ResponseBody body = r.body();
                    long total = body.contentLength();
                    dir.mkdirs();
                    long read = 0;
                    long lastPercent = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            read += n;
                            long percent = total > 0 ? read * 100 / total : -1;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                long soFar = read;
                                main.post(() -> {
                                    if (!disposable.isDisposed()) cb.update(soFar, total, false);
                                });
                            }
                        }
                    }
                    long size = read;
                    main.post(() -> {
                        if (!disposable.isDisposed()) {
                            cb.update(size, total, true);
                            cb.onComplete(file.getAbsolutePath());
                            cb.onCompleted();
                        }
                    });
                } catch (IOException e) {
                    onFailure(c, e);
                }
            }
        });
        return disposable;
    }

    private static File defaultDir() {
        File dir = EasyHttp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : EasyHttp.getContext().getFilesDir();
    }
}
