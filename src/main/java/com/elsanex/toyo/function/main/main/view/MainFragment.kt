/*
 * Empty fragment bound to MainPresenter: lazy loading and event setup do nothing, and view
 * teardown only defers to BaseFragment.
 */
package com.elsanex.toyo.function.main.main.view

import com.elsanex.toyo.function.main.MainPresenter

import me.valmetor.base.base.BaseFragment

/**
 * @describe fragment 模板
 */
class MainFragment : BaseFragment<MainPresenter>() {

    override fun lazyLoadData() {

    }

    override fun initEventAndData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
