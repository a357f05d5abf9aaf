/*
 * Uploads local files to Qiniu object storage through one shared UploadManager, created lazily
 * with a fixed zone, HTTPS, timeouts and chunking settings. uploadFile sends one file and reports
 * the base URL plus the returned key. uploadFiles starts every file at once, builds the result
 * URLs up front and turns the per-file callbacks into a Flowable bound to the activity lifecycle.
 * The static flag set by cancelUploads is polled only by uploadFile's cancellation signal, and
 * each uploadFile call clears it first.
 */
package com.elsanex.toyo.utils;

import android.os.Message;

import com.elsanex.toyo.common.HttpOssManager;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import io.reactivex.Flowable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.BackpressureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.valmetor.base.base.SimBaseCallBack;
import me.valmetor.base.tools.app.LogUtil;

/**
 * 上传工具
 */

public class QiniuUploader {
    /**
     * Shared by both upload methods; it stays null until initUploadManager runs.
     */
    private static UploadManager uploadManager;
    /**
     * Polled by uploadFile's cancellation signal. Each uploadFile call resets it, so a cancel only
     * stops uploads already started.
     */
    private static boolean isUploadCancelled = false;
    /**
     * Prefix for every returned URL; each result is this base followed by the upload key.
     */
    private static String ossBaseUrl = me.valmetor.base.http.rxEasyHttp.EasyHttpUtils.storageUrl("http://oss.uploads.example/");



    /**
     * 取消上传
     */
    public static void cancelUploads() {
        isUploadCancelled = true;
    }

    /**
     * 初始化上传管理器
     */
    public static void initUploadManager() {
        // 构建上传配置，传给 UploadManager
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)  // 设置分片大小（512KB）
                .putThreshhold(1024 * 1024)  // 设置上传阈值（1MB）
                .connectTimeout(10)  // 设置连接超时时间（秒）
                .useHttps(true)  // 设置是否使用HTTPS
                .responseTimeout(60)  // 设置响应超时时间（秒）
                .recorder(null)  // 不记录分片上传进度
                .zone(FixedZone.zone2)  // 设置Zone（指定服务器区域,华南）
                .build();

        // The manager is created only once, and later calls keep the first instance with its first
        // config. Files above the 1 MB threshold are sent in 512 KB chunks; for example, a 3 MB
        // file goes in 6 chunks.
        if (uploadManager == null) {
            // 创建UploadManager实例
            uploadManager = new UploadManager(config);
        }


    }


    /**
     * 初始化错误处理程序
     */
    private static void initErrorHandler() {
        // A handler is set only when getErrorHandler() returns null and isLockdown() is false, so
        // an existing one is never replaced.
        if (RxJavaPlugins.getErrorHandler() == null) {
            // setErrorHandler cannot be called once RxJava plugins are locked down, hence this
            // check. The handler only logs, and it receives errors RxJava cannot deliver, such as
            // a second failed upload after the stream has already ended.
            if (!RxJavaPlugins.isLockdown()) {
                RxJavaPlugins.setErrorHandler(e -> LogUtil.INSTANCE.e(e));
            }
        }
    }


    /**
     * 上传文件到七牛Oss
     */
    public static void uploadFile(String localFile , String uploadKey, String token ,SimBaseCallBack<Message> callBack) {
        if(uploadManager == null){
            initUploadManager();
        }
        // Cleared before each upload so that an earlier cancelUploads does not abort this one.
        isUploadCancelled = false;
        uploadManager.put(localFile, uploadKey, token, (key, info, res) -> {
            if (info.isOK()) {
                LogUtil.INSTANCE.i("Upload Success");
                Message msg = new Message();
                // The URL is built from the key the callback returns.
                msg.obj = ossBaseUrl+key;
                callBack.onSuccess(msg);
            } else {
                LogUtil.INSTANCE.i("Upload Fail");
                callBack.onFail();
            }
        }, new UploadOptions(null, null, false,
                null, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // The upload manager polls this during the upload, and true stops it.
                return isUploadCancelled;
            }
        }));

    }

    /**
     * 批量上传图片到七牛Oss
     */
    public static void uploadFiles(RxAppCompatActivity activity, ArrayList<String> localFiles , String token , SimBaseCallBack<Message> callBack) {
        // Installed first so that errors emitted after the stream has ended are logged.
        initErrorHandler();
        if(uploadManager == null){
            initUploadManager();
        }
        // Becomes true once the subscriber's completion has run, so later success callbacks do not
        // call onComplete again.
        AtomicBoolean msg = new AtomicBoolean(false);
        List<String> urls = new ArrayList<>();
        List<String> uploaded = new ArrayList<>();
        // BUFFER queues keys if the subscriber lags. bindToLifecycle ends the subscription with
        // the activity, after which callBack gets neither onSuccess nor onFail.
        Flowable.create(emitter -> {
            int i =0;
            // With an empty list the stream completes at once, and callBack gets an empty URL
            // list.
            if (localFiles.isEmpty()) emitter.onComplete();
            while (i<localFiles.size() ){
                String local = localFiles.get(i);
                String qiniuUrl = HttpOssManager.INSTANCE.getUploadKey(local);
                // URLs are collected in input order before any upload finishes and are reported as
                // is. The keys from the callbacks only count progress.
                urls.add(ossBaseUrl+qiniuUrl);

                // put returns before its callback runs, so every upload starts within this loop
                // and the callbacks arrive later.
                uploadManager.put(local, qiniuUrl, token, (key, info, res) -> {
                    if (info.isOK()) {
                        // onNext reaches the subscriber on this same thread, which appends the key
                        // to uploaded, so the size check below already counts this file. The
                        // success that brings the count to localFiles.size() completes the stream.
                        emitter.onNext(key);
                        if (uploaded.size() == localFiles.size()){
                            if (!msg.get()){
                                emitter.onComplete();
                            }
                        }
                    } else {
                        // Any failed file ends the stream with onError, so callBack.onFail runs
                        // once and later results are dropped.
                        Throwable error = new Throwable(info.error);
                        LogUtil.INSTANCE.e(error);
                        emitter.onError(error);
                    }
                }, null);
                i = i+1;
            }

        }, BackpressureStrategy.BUFFER).compose(activity.bindToLifecycle()).subscribe(s -> {
            uploaded.add(((String) s));
        }, e -> {
            LogUtil.INSTANCE.e(e);
            callBack.onFail();
        }, () -> {
            msg.set(true);
            Message message = new Message();
            // Passes the precomputed URL list, not the keys echoed back.
            message.obj = urls;
            callBack.onSuccess(message);
        });
    }



}
