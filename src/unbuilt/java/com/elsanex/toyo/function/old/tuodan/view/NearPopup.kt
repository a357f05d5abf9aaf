package com.elsanex.toyo.function.old.tuodan.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import com.afollestad.materialdialogs.g
import com.elsanex.toyo.R
import com.umeng.pro.tg1
import com.jakewharton.rxbinding2.view.RxView

class NearPopup(context: Context?,width:Int,height:Int)  : razerdp.basepopup.f(context,width,height) {
    private var popupView: View? = null
    private lateinit var nearPresenter: tg1

    override fun N(): Animation {
        return a(
            0f,
            1f,
            350
        )
    }

    override fun P(): Animation {
        return a(
            1f,
            0f,
            350
        )
    }

    override fun b(): View? {
        popupView = LayoutInflater.from(m()).inflate(R.layout.pop_near_case, null)
        val view: View? = popupView
        view?.apply {
            RxView.clicks(view).subscribe{
                i()
            }
            RxView.clicks(view.findViewById(R.id.tv_cancel)).subscribe{
                i()
            }
            RxView.clicks(view.findViewById(R.id.tv_girl)).subscribe{
                nearPresenter.b("2")
                i()
            }
            RxView.clicks(view.findViewById(R.id.tv_boy)).subscribe{
                nearPresenter.b("1")
                i()
            }
            RxView.clicks(view.findViewById(R.id.tv_all)).subscribe{
                nearPresenter.b("0")
                i()
            }
            RxView.clicks(view.findViewById(R.id.tv_exit_near)).subscribe{
                //退出
                g.e(m()).e("退出附近的人")
                    .a("退出后，其他用户将无法查看到你的位置！")
                    .d("确定")
                    .N(R.color.colorPrimary)
                    .F(R.color.colorPrimary)
                    .b(DismissClickListener)
                    .d { _, _ ->
                        nearPresenter.a()
                    }
                    .b("取消")
                    .d()
                    .show()
                i()
            }
        }
        return popupView
    }

    override fun s(): View?{
        return popupView?.findViewById(R.id.popup_anima)
    }

    fun setNearPresenter(presenter: tg1){
        this.nearPresenter = presenter
    }
}
