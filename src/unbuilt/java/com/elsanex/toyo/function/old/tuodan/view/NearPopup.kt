package com.elsanex.toyo.function.old.tuodan.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import com.afollestad.materialdialogs.MaterialDialog
import com.elsanex.toyo.R
import com.umeng.pro.tg1
import com.jakewharton.rxbinding2.view.RxView

class NearPopup(context: Context?,width:Int,height:Int)  : razerdp.basepopup.BasePopupWindow(context,width,height) {
    private var popupView: View? = null
    private lateinit var nearPresenter: tg1

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(
            0f,
            1f,
            350
        )
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(
            1f,
            0f,
            350
        )
    }

    override fun onCreateContentView(): View? {
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_near_case, null)
        val view: View? = popupView
        view?.apply {
            RxView.clicks(view).subscribe{
                dismiss()
            }
            RxView.clicks(view.findViewById(R.id.tv_cancel)).subscribe{
                dismiss()
            }
            RxView.clicks(view.findViewById(R.id.tv_girl)).subscribe{
                nearPresenter.b("2")
                dismiss()
            }
            RxView.clicks(view.findViewById(R.id.tv_boy)).subscribe{
                nearPresenter.b("1")
                dismiss()
            }
            RxView.clicks(view.findViewById(R.id.tv_all)).subscribe{
                nearPresenter.b("0")
                dismiss()
            }
            RxView.clicks(view.findViewById(R.id.tv_exit_near)).subscribe{
                //退出
                MaterialDialog.Builder(context).title("退出附近的人")
                    .content("退出后，其他用户将无法查看到你的位置！")
                    .positiveText("确定")
                    .positiveColorRes(R.color.colorPrimary)
                    .negativeColorRes(R.color.colorPrimary)
                    .onNegative(DismissClickListener)
                    .onPositive { _, _ ->
                        nearPresenter.a()
                    }
                    .negativeText("取消")
                    .build()
                    .show()
                dismiss()
            }
        }
        return popupView
    }

    override fun getDisplayAnimateView(): View?{
        return popupView?.findViewById(R.id.popup_anima)
    }

    fun setNearPresenter(presenter: tg1){
        this.nearPresenter = presenter
    }
}
