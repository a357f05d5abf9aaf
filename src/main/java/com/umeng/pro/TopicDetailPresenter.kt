/*
 * Loads one topic by id through TopicModel and passes its data to the view as message 1, but only
 * when the reply code is "200". Replies with any other code send nothing, and request errors are
 * only printed to standard output.
 */
package com.umeng.pro

import com.elsanex.toyo.function.main.squre.bean.TopicDetailBean
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import com.zhouyou.http.exception.ApiException

class TopicDetailPresenter(view: IView) : BasePresenter<TopicModel>(view) {

    init {
        model = TopicModel()
    }

    fun getTopicDetail(topicId: String) {
        model.getTopicInfo(topicId, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                val bean = GsonKit.jsonToBean(result, TopicDetailBean::class.java)
                if (bean.code == "200") {
                    // The message is built by hand here, with its what set to 1 and the topic data
                    // as its obj.
                    val message = BaseMessage<Any?>()
                    message.obj = bean.data
                    message.what = 1
                    view.updateView(message)
                }
            }

            override fun onError(error: ApiException?) {
                println(error?.message)
            }
        })
    }
}
