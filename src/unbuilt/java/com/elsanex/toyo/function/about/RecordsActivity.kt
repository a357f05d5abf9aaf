package com.elsanex.toyo.function.about

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.jakewharton.rxbinding2.view.RxView
import com.zhouyou.http.EasyHttp
import kotlinx.android.synthetic.main.activity_help.*
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.json.EmptyUtils

class RecordsActivity : BaseSwipeBackActivity<BasePresenter<*>>() {

    override fun initData() {

    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        RxView.clicks(findViewById<View>(R.id.toolbar_back)).subscribe {
            onBackPressed()//返回
        }
        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        title.text = "徒步安全备案"

        // Both init methods are empty here; all setup is done inline in onCreate.
        initView()
        initData()

        edit_content.hint = "留言内容：xx时间与xx预定在xx地点徒步"
        // bindToLifecycle ends this click subscription with the activity's lifecycle.
        RxView.clicks(btnCommit)
            .compose(bindToLifecycle())
            .subscribe {
                // Empty text sends nothing and only shows the prompt toast.
                if (EmptyUtils.isNotEmpty(edit_content.text.toString())) {
                    val params = HashMap<String, String>()
                    params["error"] = edit_content.text.toString()
                    params["uid"] = UserManager.getInstance().uid
                    // did and error_type are fixed values sent with every record.
                    params["did"] = "001"
                    params["error_type"] = "2"

                    EasyHttp.post("error/setError")
                        .params(EasyHttpUtils.getParamsFromMap(params))
                        .execute(object : EasyCallBack<String>() {
                            // Only success is handled here: the toast is shown and the screen
                            // closes.
                            override fun onSuccess(t: String?) {
                                super.onSuccess(t)
                                ToastUtils.show("提交成功！")
                                onBackPressed()
                            }
                        })
                } else {
                    ToastUtils.show("请输入反馈内容！")
                }
            }
    }

}
