/*
 * Inflates the fragment_all_message layout and adds no behaviour: the data hooks are empty, and
 * onDestroyView only defers to the base class.
 */
package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elsanex.toyo.R
import com.umeng.pro.MessagePresenter
import me.valmetor.base.base.BaseFragment

class AllMessageFragment : BaseFragment<MessagePresenter>() {
    override fun initEventAndData() {}

    override fun lazyLoadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false for attachToRoot leaves attaching the inflated view to the fragment
        // framework.
        return inflater.inflate(R.layout.fragment_all_message, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
