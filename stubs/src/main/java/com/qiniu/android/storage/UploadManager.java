// Stand-in for Qiniu's Android upload SDK (com.qiniu:qiniu-android-sdk 7.3.x): UploadManager, the
// upload of one file in the form upload's protocol (a multipart POST of token, key and file to the
// storage service's upload host; the answer names the key), with the completion told on the main
// thread as the SDK does.
//
// Why a stand-in although the registry serves the SDK: the Configuration that QiniuUploader hands to
// UploadManager names Qiniu's zone 2, so the served SDK asks Qiniu's own servers for the upload host,
// and the storage service can't be reached here; the first commit's calls leave no setting that
// could point it at this machine. This stand-in sends
// the upload where the one backend setting says: with the system property toyo.backend.url set,
// to that address's scheme, host and port at /storage/ (the stand-in backend's file store);
// without it, to Qiniu's upload host.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {

    private static final String BACKEND_URL_PROPERTY = "toyo.backend.url";
    private static final String DEFAULT_UP_HOST = "https://up.qiniup.com/";

    private final OkHttpClient client;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "qiniu-upload");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The configuration's connect and response timeouts apply to each upload. */
    public UploadManager(Configuration config) {
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    /** Where uploads go: the backend setting's file store, or Qiniu's upload host. */
    static String upHost() {
        String backend = System.getProperty(BACKEND_URL_PROPERTY);
        if (backend == null) {
            return DEFAULT_UP_HOST;
        }
        return HttpUrl.get(backend).resolve("/storage/").toString();
    }

    /** Uploads the file at filePath under key with the upload token; complete is told on the main thread. */
    public void put(String filePath, String key, String token, UpCompletionHandler complete, UploadOptions options) {
        UploadOptions opts = options == null ? new UploadOptions(null, null, false, null, null) : options;
        executor.execute(() -> {
            ResponseInfo info;
            JSONObject answer = null;
            if (opts.cancellationSignal != null && opts.cancellationSignal.isCancelled()) {
                info = new ResponseInfo(-2, "cancelled by user");
            } else {
                File file = new File(filePath);
                if (!file.isFile()) {
                    info = new ResponseInfo(-4, "file not found: " + filePath);
                } else {
                    MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("token", token)
                            .addFormDataPart("key", key);
                    for (Map.Entry<String, String> param : opts.params.entrySet()) {
                        form.addFormDataPart(param.getKey(), param.getValue());
                    }
                    form.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get(opts.mimeType)));
                    Request request = new Request.Builder().url(upHost()).post(form.build()).build();
                    try (Response response = client.newCall(request).execute()) {
                        String body = response.body() == null ? "" : response.body().string();
                        try {
                            answer = new JSONObject(body);
                        } catch (JSONException e) {
                            answer = null;
                        }
                        String error = response.code() == 200 ? null
                                : answer != null && answer.has("error") ? answer.optString("error") : "status " + response.code();
                        info = new ResponseInfo(response.code(), error);
                    } catch (IOException e) {
                        info = new ResponseInfo(-1, String.valueOf(e));
                    }
                }
            }
            if (info.isOK() && opts.progressHandler != null) {
                UpProgressHandler progress = opts.progressHandler;
                main.post(() -> progress.progress(key, 1.0));
            }
            ResponseInfo result = info;
            JSONObject response = answer;
            main.post(() -> complete.complete(key, result, response));
        });
    }
}
