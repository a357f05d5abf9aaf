/*
 * Base fragment that builds its view from the VB binding returned by initViewBinding and drops
 * that binding when the view is destroyed.
 */
package me.valmetor.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.viewbinding.ViewBinding

@Keep
abstract class BaseViewBindFragment<T : BasePresenter<*>, VB : ViewBinding> : BaseFragment<T>() {

    private var _viewBinding : VB?= null
    /**
     * This throws NullPointerException if read before onCreateView or after onDestroyView, while
     * the backing field is null.
     */
    protected val viewBinding get() = _viewBinding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _viewBinding = initViewBinding(inflater,container)
        return viewBinding.root
    }

    /**
     * 初始化Binding
     */
    abstract fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB


    override fun onDestroyView() {
        super.onDestroyView()
        // This drops the reference to the destroyed view hierarchy while the fragment instance
        // itself may live on.
        _viewBinding = null
    }
}
