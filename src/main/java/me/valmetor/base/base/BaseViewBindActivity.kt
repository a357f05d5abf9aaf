/*
 * Base activity that inflates a VB view binding and makes its root the content view.
 */
package me.valmetor.base.base

import android.os.Bundle
import androidx.annotation.Keep
import androidx.viewbinding.ViewBinding

@Keep
abstract class BaseViewBindActivity<T : BasePresenter<*>, VB : ViewBinding> : BaseActivity<T>() {

    /**
     *  界面
     */
    protected lateinit var viewBinding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewBinding is lateinit, so reading it before this line, even from code run inside
        // super.onCreate, throws.
        viewBinding = initViewBinding()
        setContentView(viewBinding.root)
    }

    /**
     * 初始化Binding
     */
    abstract fun initViewBinding(): VB


    override fun initView() {

    }

    override fun initData() {

    }
}
