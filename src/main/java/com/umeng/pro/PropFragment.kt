/*
 * Shows one page of the reward sheet as a four-column grid of props and lets a tap give the tapped
 * prop. The fragment is built with newInstance, whose Bundle must carry "uid" and "prop_type".
 * initEventAndData creates the RewardPresenter and wires the list, lazyLoadData asks for the props
 * of prop_type, and message 1 from the presenter replaces the grid's data.
 */
package com.umeng.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.reward.bean.Prop
import com.elsanex.toyo.function.wallet.adapter.GoodsAdapter
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage

/**
 * One page of the reward sheet: the props of type prop_type (2 rewards, 1 gifts); tapping a prop's
 * button gives it to the user uid.
 */
class PropFragment : BaseFragment<RewardPresenter>() {

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle): PropFragment {
            val fragment = PropFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    private val adapter = GoodsAdapter(ArrayList())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.reward_prop_fragment_layout, container, false)

    override fun initEventAndData() {
        // The presenter is created here; calls made through mPresenter?. before this line are
        // skipped.
        mPresenter = RewardPresenter(this)
        val list = requireView().findViewById<RecyclerView>(R.id.rvProps)
        list.layoutManager = GridLayoutManager(context, 4)
        list.adapter = adapter
        adapter.setOnItemChildClickListener { _, _, position ->
            val prop = adapter.getItem(position) ?: return@setOnItemChildClickListener
            // A missing "uid" argument or a prop without rid throws here, while a position with no
            // item returns early on the line above.
            mPresenter?.sendReward(requireArguments().getString("uid")!!, prop.rid!!, requireArguments().getInt("prop_type"))
        }
    }

    override fun lazyLoadData() {
        mPresenter?.getProps(requireArguments().getInt("prop_type"))
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Only message 1, the prop list, is handled; this page ignores the balance message 2 from
        // the same presenter.
        if (message.type == 1) {
            @Suppress("UNCHECKED_CAST")
            adapter.setNewData(message.obj as MutableList<Prop>)
        }
    }
}
