package com.umeng.pro

import com.elsanex.toyo.function.tuqu.bean.VideoListBean
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit

/**
 * Presenter of the video lists (VideoListFragment, the VideoList screen's pages): one page of a
 * category's videos, narrowed to a second-level type when typeId is given. The view gets 1 with
 * the first page, 2 with a next one (both a list of VideoItem).
 */
class VideoPresenter(view: IView) : BasePresenter<Any>(view) {

    fun loadVideos(cid: String, typeId: String?, keyword: String?, menuId: String?, page: Int) {
        EasyHttp.get("Videos/getVideoList")
            .params("token", TokenManager.getInstance().token)
            .params("cid", cid)
            .params("type_id", typeId ?: "")
            .params("keyword", keyword ?: "")
            .params("menu_id", menuId ?: "")
            .params("page", page.toString())
            .execute(object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val bean = GsonKit.jsonToBean(result, VideoListBean::class.java) ?: return
                    if (bean.code == "200") {
                        view.updateView(getMessage(if (page == 1) 1 else 2, bean.data.toMutableList()))
                    }
                }
            })
    }
}
