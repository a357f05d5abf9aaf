package com.umeng.pro

import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView

/**
 * Presenter of the home-data screens (portal/home through HomeModel).
 */
class HomePresenter(view: IView) : BasePresenter<HomeModel>(view) {
    init {
        model = HomeModel()
    }
}
