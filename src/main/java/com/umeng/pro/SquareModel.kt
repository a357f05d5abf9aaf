package com.umeng.pro

import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.model.HttpParams
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Each endpoint below reads mode and the token at call time, so a later setMode or token change
 * affects only the requests sent after it.
 */
class SquareModel : BaseModel() {
    // 1 selects the JiaoYou endpoints, any other value the YueBu ones
    private var mode = 1

    fun insertSquare(type: Int, content: String, easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e(if (mode == 1) "JiaoYou/insertSquare" else "YueBu/insertSquare")
                .c("token",TokenManager.getInstance().token )
                .c("type", type.toString())
                .c("subject", content)
                .a(easyCallBack)
    }

    fun getMyPaySquare(easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e(if (mode == 1) "JiaoYou/myPaySquare" else "YueBu/myPaySquare")
                .c("token",TokenManager.getInstance().token ).a(easyCallBack)
    }

    fun getMySquare(easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e(if (mode == 1) "JiaoYou/mySquare" else "YueBu/mySquare")
                .c("token",TokenManager.getInstance().token ).a(easyCallBack)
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
        com.zhouyou.http.b.e(url)
                .a(params)
                .a(easyCallBack)
    }
    fun getSquare(type: Int, page: Int, easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e(if (mode == 1) "JiaoYou/square" else "YueBu/square")
                .c("token",TokenManager.getInstance().token )
                .c("type", type.toString())
                .c("page", page.toString()).a(easyCallBack)
    }

    /**
     * This path is fixed to YueBu whatever the mode.
     */
    fun matchGoldPay(jid: String, number: String, callback: EasyCallBack<String>) {
        com.zhouyou.http.b.e("YueBu/MatchGoldPay")
            .c("token",TokenManager.getInstance().token )
            .c("jid", jid)
            .c("number", number)
            .a(callback)
    }

    fun delSquare(tid: String, easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e(if (mode == 1) "JiaoYou/delSquare" else "YueBu/delSquare").c("token",TokenManager.getInstance().token ).c("tid", tid).a(easyCallBack)
    }


    fun getFavorType(callback: EasyCallBack<String>) {
        // No token is sent here, and the path does not depend on mode.
        com.zhouyou.http.b.e("cp/getFavorType").a(CacheMode.FIRSTREMOTE).b("cp/getFavorType").a(callback)
    }


    /**
     * promoteCount goes under the key "number", the same key matchGoldPay uses.
     */
    fun matchPay(jid: String, promoteCount: String, callback: EasyCallBack<String>) {
        com.zhouyou.http.b.e(if (mode == 1) "JiaoYou/MatchPay" else "YueBu/MatchPay")
            .c("token",TokenManager.getInstance().token )
            .c("jid", jid)
            .c("number", promoteCount)
            .a(callback)
    }

    /**
     * Any value other than 1 selects the YueBu paths.
     */
    fun setMode(mode: Int) {
        this.mode = mode
    }
}
