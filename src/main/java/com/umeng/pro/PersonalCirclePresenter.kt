/*
 * Loads circle lists and circle posts and handles joining and leaving circles. It works through
 * the CircleModel3 made at construction and reports each outcome to the view as a message from
 * getMessage. Each public method starts one model request, parses the returned JSON string with
 * GsonKit and checks its code for 200. Only then does it call view.updateView. A companion
 * constant in the message tells the view whether the page is a refresh, a further page, a join or
 * a quit. Failures reach the user only as toasts.
 */
package com.umeng.pro

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.main.mine.bean.AllMyDynamicBeanWrapper
import com.elsanex.toyo.function.main.mine.bean.ImageSize
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleDynamic
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleDynamicBean
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleItemBean
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.tools.json.GsonKit

class PersonalCirclePresenter(iView: IView) : BasePresenter<CircleModel3>(iView) {
    companion object {
        //刷新的消息
        const val REFRESH_MESSAGE = 1

        //加载更多的消息
        const val LOAD_MORE_MESSAGE = 2

        //第一个类型的消息
        const val FIRST_TYPE = 1

        //第二个类型的消息
        const val SECOND_TYPE = 2

        //退出圈子的消息
        const val QUIT_MESSAGE = 3

        //加入圈子的消息
        const val JOIN_MESSAGE = 4
    }

    init {
        // The model is set here so the model?. calls below have something to use; if it were null,
        // each call would return quietly with no request and no callback.
        model = CircleModel3()
    }

    /**
     * 获取个人圈列表
     */
    fun getPersonalCircleList(api: String, page: Int, typeId: String?) {
        // The first page replaces the list and later pages are appended: page 1 gives
        // REFRESH_MESSAGE, and page 2 or more gives LOAD_MORE_MESSAGE.
        model?.requestPage(api, page, typeId, object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                val circleItemBean = GsonKit.jsonToBean(t, PersonalCircleItemBean::class.java)
                circleItemBean?.let {
                    // This bean's code is compared as a number, unlike the string "200" in the two
                    // methods below. A null parse or any other code sends nothing to the view and
                    // shows no toast.
                    if (it.code == 200) {
                        val data = it.data
                        val message = getMessage(if (page == 1) REFRESH_MESSAGE else LOAD_MORE_MESSAGE, data)
                        view.updateView(message)
                    }
                }
            }

            override fun onError(e: ApiException?) {
                // The toast shows the exception's string form, and the stack trace is printed only
                // when the exception is non-null.
                ToastUtils.show(e.toString())
                e?.printStackTrace()
            }

        })
    }

    /**
     * 退出或者加入个人圈
     */
    fun joinOrQuitPersonalCircle(cid: String, isJoin: Int) {
        model?.joinOrAbortCircle(cid, isJoin, object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                // The server message is shown as a toast whether or not the code is 200; only a
                // 200 reply also updates the view.
                baseMessageBean?.let { it ->
                    if (it.code == "200") {
                        // isJoin 1 gives JOIN_MESSAGE and any other value gives QUIT_MESSAGE. The
                        // circle id goes with the message so the view can update that one circle.
                        val message = getMessage(if (isJoin == 1) JOIN_MESSAGE else QUIT_MESSAGE, cid)
                        view.updateView(message)
                    }
                    ToastUtils.show(it.msg)
                }
            }

            override fun onError(e: ApiException?) {
                ToastUtils.show(e.toString())
                e?.printStackTrace()
            }

        })
    }

    /**
     * 获取个人圈动态列表数据
     */
    fun getPersonalCircleDynamicList(page: Int, cid: String?) {
        model?.getCircleSquare(page, cid, object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                val circleDynamicBean = GsonKit.jsonToBean(t, PersonalCircleDynamicBean::class.java)
                // Unlike the list method above, a reply that cannot be parsed and a reply with a
                // code other than 200 are both shown to the user here.
                if (circleDynamicBean == null) {
                    ToastUtils.show("解析异常")
                } else {
                    if (circleDynamicBean.code == "200") {
                        val list = toWrapperList(circleDynamicBean.data)
                        val message = getMessage(if (page == 1) REFRESH_MESSAGE else LOAD_MORE_MESSAGE, list)
                        view.updateView(message)
                    } else ToastUtils.show(circleDynamicBean.msg)
                }
            }

            override fun onError(e: ApiException?) {
                ToastUtils.show(e.toString())
                e?.printStackTrace()
            }

            // Maps each post to one wrapper in the same order. It copies the author, text, media,
            // counts and share fields, and works out the media size from the media type.
            private fun toWrapperList(list: MutableList<PersonalCircleDynamic>): MutableList<AllMyDynamicBeanWrapper> {
                val newList = arrayListOf<AllMyDynamicBeanWrapper>()
                list.forEach {
                    val avatar = it.avatar
                    val username = it.username
                    val time = it.time
                    val subject = it.subject
                    //多媒体图片
                    val img = it.multimedia_img?.img_thumbnail
                    //多媒体视频
                    val videoImg = it.multimedia_video?.videoImg
                    val videoUrl = it.multimedia_video?.videoUrl
                    val commentNum = it.commentNum.toInt()
                    val likeNum = it.likeNum.toInt()
                    val userIsLike = it.userIsLike
                    val layoutType = it.multimedia_type
                    // Sizes start at 1×1. Type 1 takes the image size, type 2 takes the video
                    // cover size, and any other type keeps 1×1. For example, type 1 with img_size
                    // 640×480 gives ImageSize(640, 480), and type 0 gives ImageSize(1, 1). A
                    // missing size object on type 1 or 2 leaves width and height null.
                    var width: Int? = 1
                    var height: Int? = 1
                    when (layoutType) {
                        //多媒体图片
                        1 -> {
                            width = it.multimedia_img?.img_size?.width
                            height = it.multimedia_img?.img_size?.height
                        }
                        //视频
                        2 -> {
                            width = it.multimedia_video?.img_size?.width
                            height = it.multimedia_video?.img_size?.height
                        }
                        else -> {
                        }
                    }
                    val shareUrl = it.share_url
                    val shareImg = it.share_img
                    val shareContent = it.share_content
                    val shareTitle = it.share_title
                    val multimediaType = it.multimedia_type
                    val tbTid = it.tid
                    val tbUid = it.uid
                    // Every wrapper built here gets the fixed tag "tubu_square" and a null in the
                    // slot after multimediaType. tid and uid are passed by name.
                    newList.add(
                            AllMyDynamicBeanWrapper(avatar, username, time, subject, img,
                                    videoImg, videoUrl, commentNum, likeNum, userIsLike,
                                    ImageSize(width, height), "tubu_square",
                                    shareUrl, shareImg, shareContent, shareTitle, multimediaType, null, tid = tbTid, uid = tbUid)
                    )
                }
                return newList
            }

        })
    }

}
