/*
 * Fetches the audio categories and the paged audio lists with the stored token and hands each
 * result to the view as a message whose number tells which result it is. Both requests go through
 * one private get that builds the query, parses the JSON with Gson and calls back only when code
 * is "200" and data is present. Any other code, a parse failure or a null data field is dropped,
 * and the view gets no message at all.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.AudioDataBean
import me.valmetor.base.net.bean.AudioMenuBean
import me.valmetor.base.tools.app.TokenManager

/**
 * Presenter of the audio lists (AudioActivity, AudioListFragment): 1 the menu's categories
 * (List<AudioMenuBean>, empty when it has none), 2 the first page of audios, 3 a next page
 * (MutableList<AudioDataBean>).
 */
class AudioPresenter(view: IView) : BasePresenter<Any>(view) {

    private class Answer<T>(val code: String?, val data: T?)

    private fun <T> get(route: String, params: Map<String, String?>, type: TypeToken<Answer<T>>, onOk: (T) -> Unit) {
        val call = EasyHttp.get(route).params("token", TokenManager.getInstance().token)
        /**
         * A null value is sent as an empty string, so the parameter still goes out; a null menuId,
         * for example, becomes menu_id with no value.
         */
        params.forEach { (k, v) -> call.params(k, v ?: "") }
        call.execute(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val answer: Answer<T>? = try {
                    Gson().fromJson(result, type.type)
                } catch (e: RuntimeException) {
                    null
                }
                if (answer?.code == "200") answer.data?.let(onOk)
            }
        })
    }

    fun loadMenus(circleId: String?, menuId: String?) {
        get("Audio/getAudioType", mapOf("cid" to circleId, "menu_id" to menuId),
            object : TypeToken<Answer<List<AudioMenuBean>>>() {}) { view.updateView(getMessage(1, it)) }
    }

    /** mine: the audios the signed-in user bought. */
    fun loadAudios(circleId: String?, menuId: String?, typeId: String?, mine: Boolean, page: Int) {
        get("Audio/getAudioList", mapOf("cid" to circleId, "menu_id" to menuId, "type_id" to typeId,
            "mine" to if (mine) "1" else "0", "page" to page.toString()),
            object : TypeToken<Answer<MutableList<AudioDataBean>>>() {}) {
            // Page 1 gives message 2 and any other page number message 3; a caller that starts
            // from page 2, for example, gets message 3, so the view appends and never replaces.
            view.updateView(getMessage(if (page == 1) 2 else 3, it))
        }
    }
}
