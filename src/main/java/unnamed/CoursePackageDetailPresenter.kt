package unnamed

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * Presenter of a course package's detail (CoursePackageDetailActivity): a VIP unlocks a package
 * that VIPs get free; when the backend agrees the view gets 100 and fetches the package again.
 */
class CoursePackageDetailPresenter(view: IView) : BasePresenter<Any>(view) {

    private class Answer(val code: String?, val msg: String?)

    /** [type] 1: unlocked by the single VIP. */
    fun buyCoursePackage(id: String, type: Int) {
        EasyHttp.get("CoursePackage/vipUnlock").params("token", TokenManager.getInstance().token)
            .params("id", id).params("type", type.toString())
            .execute(object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val answer = Gson().fromJson(result, Answer::class.java)
                    ToastUtils.show(answer?.msg)
                    if (answer?.code == "200") view.updateView(getMessage(100, null))
                }
            })
    }
}
