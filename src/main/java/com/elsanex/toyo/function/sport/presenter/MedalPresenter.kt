package com.elsanex.toyo.function.sport.presenter

import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.elsanex.toyo.function.sport.view.MedalDetailActivity
import com.google.gson.JsonParser
import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.Medal
import me.valmetor.base.tools.json.GsonKit

/**
 * Presenter of the user's hiking certificates and medals (MedalActivity): pages of medals (1: the
 * first, 2: a further one), opening one large, and deleting one (3).
 */
class MedalPresenter(view: IView) : BasePresenter<SportModel>(view) {

    /**
     * Page of the last request, starting at 1. It is advanced before the request is sent.
     */
    private var page = 1

    init {
        model = SportModel()
    }

    fun loadMedals(isRefresh: Boolean) {
        // A refresh resets the page to 1, and each load-more adds one: refresh, more, more asks
        // for pages 1, 2, 3.
        if (isRefresh) page = 1 else page += 1
        model.getMedals(page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // The answer must be a JSON object. Its code is read as a string, so both "200"
                // and the number 200 pass.
                val answer = JsonParser.parseString(result).asJsonObject
                if (answer.get("code").asString != "200") {
                    ToastUtils.show(answer.get("msg").asString)
                    return
                }
                // On success, data is turned into Medal objects and copied into an ArrayList
                // before being sent as message 1 or 2.
                val medals = ArrayList(GsonKit.jsonToList(answer.get("data").toString(), Medal::class.java))
                view.updateView(getMessage(if (isRefresh) 1 else 2, medals))
            }
        })
    }

    /** Opens the medals large at the tapped one, the tapped image moving into place. */
    fun showMedal(medals: ArrayList<Medal>, view: View, position: Int) {
        // this.view is the presenter's screen; the parameter view is the tapped row.
        val intent = Intent(this.view.rxContext, MedalDetailActivity::class.java)
        // The urls keep the list order, so position indexes the same medal in the detail screen.
        intent.putStringArrayListExtra("imgUrls", ArrayList(medals.map { it.imgUrl }))
        intent.putExtra("position", position)
        // The row's ivMedal carries the imgUrl as its transition name (MedalAdapter sets it), and
        // that same name is passed below.
        val image = view.findViewById<View>(com.elsanex.toyo.R.id.ivMedal)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.view.rxContext, image, medals[position].imgUrl)
        this.view.rxContext.startActivity(intent, options.toBundle())
    }

    /** Asks before deleting the long-pressed medal. */
    fun showDelDialog(view: View, medal: Medal) {
        // Cancel only closes the dialog; delete closes it and then sends the request.
        QMUIDialog.MessageDialogBuilder(this.view.rxContext)
            .setTitle("提示")
            .setMessage("确定要删除这条徒步轨迹吗？")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("删除") { dialog, _ ->
                dialog.dismiss()
                deleteMedal(medal)
            }
            .create().show()
    }

    private fun deleteMedal(medal: Medal) {
        // A medal without an id is sent with an empty id.
        model.delMedal(medal.id ?: "", object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val answer = JsonParser.parseString(result).asJsonObject
                if (answer.get("code").asString == "200") {
                    // Message 3 carries the same medal object, so the screen can find it and
                    // remove it from its list.
                    view.updateView(getMessage(3, medal))
                } else {
                    ToastUtils.show(answer.get("msg").asString)
                }
            }
        })
    }
}
