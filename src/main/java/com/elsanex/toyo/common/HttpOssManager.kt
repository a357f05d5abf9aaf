/*
 * Uploads local files to Qiniu storage in two stages: each public upload method first requests an
 * upload token from the server endpoint "qiniu/getUpToken", parses the JSON into UpToken, then
 * passes the token to QiniuUploader and forwards its Message result to the caller's
 * SimBaseCallBack. Token request errors and upload failures are reported through onFail.
 * uploadFile also shows a loading dialog across both stages and delivers success on the main
 * thread, bound to the activity lifecycle. getUploadKey builds object keys from the user id,
 * current time and file extension.
 */
package com.elsanex.toyo.common

import android.os.Message
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.UpToken
import com.elsanex.toyo.utils.QiniuUploader
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.tools.time.TimeUtil
import me.valmetor.base.view.LoadingDialog
import java.io.File

object HttpOssManager {

    /**
     * Caching is disabled so every upload starts with a fresh token request; the raw JSON body
     * reaches the callback as a string.
     */
    private fun getQiniuToken(callBack: EasyCallBack<String>){
        EasyHttp.get("qiniu/getUpToken").cacheMode(CacheMode.NO_CACHE).execute(callBack)
    }

    /**
     * Uploads several paths in one call; no loading dialog or lifecycle binding is applied here,
     * and keys are not computed in this method but left to QiniuUploader.
     */
    fun uploadFiles(activity:RxAppCompatActivity, files:ArrayList<String>,callBack: SimBaseCallBack<ArrayList<String>>){
        getQiniuToken(object :EasyCallBack<String>(){
            override fun onError(e: ApiException) {
                super.onError(e)
                callBack.onFail()
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val token= GsonKit.jsonToBean(result, UpToken::class.java)
                QiniuUploader.uploadFiles(activity, files, token.data!!.upToken,object :SimBaseCallBack<Message>(){
                    override fun onSuccess(result: Message) {
                        super.onSuccess(result)
                        // Unchecked cast: the uploader's success Message must carry an
                        // ArrayList<String> in obj, otherwise this throws ClassCastException.
                        callBack.onSuccess(result.obj as ArrayList<String>)
                    }

                    override fun onFail() {
                        super.onFail()
                        callBack.onFail()
                    }
                })
            }
        })

    }

    /**
     * Single-file upload; success reaches the caller only through a main-thread emission tied to
     * the activity, so it is not delivered once that lifecycle has ended.
     */
    fun uploadFile(activity:RxAppCompatActivity, data:String,callBack: SimBaseCallBack<String>){
        // The dialog is hidden in the token error callback and in the upload's success and failure callbacks below.
        LoadingDialog.showLoading(activity,"请稍候...",true)
        getQiniuToken(object :EasyCallBack<String>(){
            override fun onError(e: ApiException) {
                super.onError(e)
                LoadingDialog.hideLoading()
                callBack.onFail()
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val token= GsonKit.jsonToBean(result, UpToken::class.java)
                // The object key comes from getUploadKey, so it depends on the current user id and
                // time.
                QiniuUploader.uploadFile(data,getUploadKey(data),token.data!!.upToken,object :SimBaseCallBack<Message>(){
                    override fun onSuccess(result: Message) {
                        super.onSuccess(result)
                        LoadingDialog.hideLoading()
                        // deliver the result on the main thread, bound to the activity's lifecycle
                        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).compose(activity.bindToLifecycle()).subscribe(object : Consumer<Int> {
                            @Throws(Exception::class)
                            override fun accept(integer: Int?) {
                                // The caller receives the string form of obj, not the Message
                                // itself.
                                callBack.onSuccess(result.obj.toString())
                            }

                        })

                    }

                    override fun onFail() {
                        super.onFail()
                        LoadingDialog.hideLoading()
                        callBack.onFail()
                    }
                })
            }
        })
    }


    fun circleDynamicSendImageOrVideo(filePath: String, callBack: SimBaseCallBack<String>){
        getQiniuToken(object :EasyCallBack<String>(){
            override fun onError(e: ApiException) {
                super.onError(e)
                callBack.onFail()
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val token = GsonKit.jsonToBean(result, UpToken::class.java)
                // Safe calls guard the token here; when it is missing a toast is shown and the
                // method returns without calling either onSuccess or onFail.
                val upToken = token?.data?.upToken
                if (upToken == null){
                    ToastUtils.show("未获取到七牛云token")
                    return
                }
                QiniuUploader.uploadFile(filePath, getUploadKey(filePath), token.data!!.upToken,object :SimBaseCallBack<Message>(){
                    override fun onSuccess(result: Message) {
                        super.onSuccess(result)
                        callBack.onSuccess(result.obj.toString())
                    }

                    override fun onFail() {
                        super.onFail()
                        callBack.onFail()
                    }
                })
            }
        })
    }


    /**
     * Keeps only the text after the last dot of the file name: "/sdcard/a.b.jpg" gives name
     * "a.b.jpg", split ["a","b","jpg"], key uid + time + ".jpg"; a name without a dot, such as
     * "photo", splits to ["photo"] and the whole name becomes the suffix: uid + time + ".photo".
     */
    fun getUploadKey(data: String):String{
        val name =File(data).name
        val split = name.split("\\.".toRegex())
        return if (split.size > 1){
            UserManager.getInstance().getUid() + TimeUtil.getTime() +"."+ split[split.size - 1]
        }else{
            UserManager.getInstance().getUid() + TimeUtil.getTime() +"."+ split[0]
        }
    }

}
