/*
 * Sends GET requests that carry the token for a list's types and its item pages, and parses each
 * answer with Gson into a generic code/data wrapper. The data is passed to the view under a
 * numeric code. Both public methods go through one private helper that owns parsing and the
 * success check. Only answers with code "200" and non-null data reach the view; anything else is
 * dropped without a message.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.CommonTypeBean
import me.valmetor.base.net.bean.VideoArticalItem
import me.valmetor.base.tools.app.TokenManager

/**
 * Presenter of the video / article / picture lists (VideoArticleListActivity, ArticleListFragment):
 * 1 the list's types (MutableList<CommonTypeBean>), 2 the first page of items, 3 a next page
 * (MutableList<VideoArticalItem>).
 */
class VideoArticleListPresenter(view: IView) : BasePresenter<Any>(view) {

    /**
     * The TypeToken supplies T at parse time, since Gson cannot recover it from the erased class.
     */
    private class Answer<T>(val code: String?, val data: T?)

    private fun <T> get(route: String, params: Map<String, String?>, type: TypeToken<Answer<T>>, onOk: (T) -> Unit) {
        val call = EasyHttp.get(route).params("token", TokenManager.getInstance().token)
        /**
         * Null values are sent as empty strings, so every key is present in the request.
         */
        params.forEach { (k, v) -> call.params(k, v ?: "") }
        call.execute(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val answer: Answer<T>? = try {
                    // A malformed body throws a RuntimeException such as JsonSyntaxException,
                    // which becomes a null answer here.
                    Gson().fromJson(result, type.type)
                } catch (e: RuntimeException) {
                    null
                }
                // A 200 with null data calls nothing.
                if (answer?.code == "200") answer.data?.let(onOk)
            }
        })
    }

    fun getTypeList(cid: String, menuId: String) {
        get("Videos/getTypeList", mapOf("cid" to cid, "menu_id" to menuId),
            object : TypeToken<Answer<MutableList<CommonTypeBean>>>() {}) {
            view.updateView(getMessage(1, it))
        }
    }

    /** businessType: 0 videos, 1 articles, 3 pictures (VideoArticleListActivity's codes). */
    fun getList(cid: String?, typeId: String?, menuId: String?, businessType: Int, page: Int) {
        get("Videos/getList", mapOf("cid" to cid, "type_id" to typeId, "menu_id" to menuId,
            "type" to businessType.toString(), "page" to page.toString()),
            object : TypeToken<Answer<MutableList<VideoArticalItem>>>() {}) {
            // Example: page 1 sends code 2, and page 2 or any other page sends code 3.
            view.updateView(getMessage(if (page == 1) 2 else 3, it))
        }
    }
}
