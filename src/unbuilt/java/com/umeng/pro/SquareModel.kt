package com.umeng.pro

import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.model.HttpParams
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import com.zhouyou.http.EasyHttp

/**
 * Each endpoint below reads mode and the token at call time, so a later setMode or token change
 * affects only the requests sent after it.
 */
class SquareModel : BaseModel() {
    // 1 selects the JiaoYou endpoints, any other value the YueBu ones
    private var mode = 1

    fun insertSquare(type: Int, content: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get(if (mode == 1) "JiaoYou/insertSquare" else "YueBu/insertSquare")
                .params("token",TokenManager.getInstance().token )
                .params("type", type.toString())
                .params("subject", content)
                .execute(easyCallBack)
    }

    fun getMyPaySquare(easyCallBack: EasyCallBack<String>) {
        EasyHttp.get(if (mode == 1) "JiaoYou/myPaySquare" else "YueBu/myPaySquare")
                .params("token",TokenManager.getInstance().token ).execute(easyCallBack)
    }

    fun getMySquare(easyCallBack: EasyCallBack<String>) {
        EasyHttp.get(if (mode == 1) "JiaoYou/mySquare" else "YueBu/mySquare")
                .params("token",TokenManager.getInstance().token ).execute(easyCallBack)
    }

    fun searchSquare(favorType: String?, easyCallBack: EasyCallBack<String>) {
        // In YueBu mode the path is SearchSquareType, not SearchSquare, so the two paths differ by
        // more than their prefix.
        val url = if (mode == 1) "JiaoYou/SearchSquare" else "YueBu/SearchSquareType"
        val params = HttpParams()
        params.put("token",TokenManager.getInstance().token )
        // A null favorType leaves favor_type out of the request entirely rather than sending it
        // empty.
        favorType?.let {
            params.put("favor_type", favorType)
        }
        EasyHttp.get(url)
                .params(params)
                .execute(easyCallBack)
    }
    fun getSquare(type: Int, page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get(if (mode == 1) "JiaoYou/square" else "YueBu/square")
                .params("token",TokenManager.getInstance().token )
                .params("type", type.toString())
                .params("page", page.toString()).execute(easyCallBack)
    }

    /**
     * This path is fixed to YueBu whatever the mode.
     */
    fun matchGoldPay(jid: String, number: String, callback: EasyCallBack<String>) {
        EasyHttp.get("YueBu/MatchGoldPay")
            .params("token",TokenManager.getInstance().token )
            .params("jid", jid)
            .params("number", number)
            .execute(callback)
    }

    fun delSquare(tid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get(if (mode == 1) "JiaoYou/delSquare" else "YueBu/delSquare").params("token",TokenManager.getInstance().token ).params("tid", tid).execute(easyCallBack)
    }


    fun getFavorType(callback: EasyCallBack<String>) {
        // No token is sent here, and the path does not depend on mode.
        EasyHttp.get("cp/getFavorType").cacheMode(CacheMode.FIRSTREMOTE).cacheKey("cp/getFavorType").execute(callback)
    }


    /**
     * promoteCount goes under the key "number", the same key matchGoldPay uses.
     */
    fun matchPay(jid: String, promoteCount: String, callback: EasyCallBack<String>) {
        EasyHttp.get(if (mode == 1) "JiaoYou/MatchPay" else "YueBu/MatchPay")
            .params("token",TokenManager.getInstance().token )
            .params("jid", jid)
            .params("number", promoteCount)
            .execute(callback)
    }

    /**
     * Any value other than 1 selects the YueBu paths.
     */
    fun setMode(mode: Int) {
        this.mode = mode
    }
}
