package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import com.zhouyou.http.callback.SimpleCallBack

class TopicModel : BaseModel() {

    fun getTopicInfo(topicId: String, easyCallBack: EasyCallBack<String>) {
        // Takes an EasyCallBack, where the other models take a SimpleCallBack.
        EasyHttp.get("Topic/TopicInfo") //接口名字
            .params("token", TokenManager.getInstance().token)
            .params("topic_id", topicId)
            .execute(easyCallBack)

    }
}
