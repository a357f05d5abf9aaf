/*
 * Shows exchangeable props in a three-column grid inside a dialog and exchanges the tapped one.
 * onViewCreated loads the list once. A child tap calls exchange, which on success posts two
 * EventBus events and closes the dialog.
 */
package com.elsanex.toyo.function.wallet.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.reward.bean.Prop
import com.elsanex.toyo.function.wallet.adapter.GoodsAdapter
import com.umeng.pro.GoldModel
import me.valmetor.base.base.BaseDialogFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.json.JSONObject
import org.simple.eventbus.EventBus

/**
 * 钱包的"兑换商品"：可以用徒徒币兑换的道具（gold/rewardPrice 的礼物），余额够时可点兑换（gold/convertVip），
 * 兑换到的道具进"我的礼物"，余额随后刷新
 */
class GoodsDialogFragment : BaseDialogFragment<BasePresenter<*>>() {

    private val model = GoldModel()
    private lateinit var goodsAdapter: GoodsAdapter

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle): GoodsDialogFragment {
            val fragment = GoodsDialogFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.wallet_goods_dialog_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        goodsAdapter = GoodsAdapter(ArrayList())
        // The prop at the tapped position is exchanged; a position with no item is ignored.
        goodsAdapter.setOnItemChildClickListener { _, _, position ->
            goodsAdapter.getItem(position)?.let { exchange(it) }
        }
        view.findViewById<RecyclerView>(R.id.rvGoods).run {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = goodsAdapter
        }
        view.findViewById<View>(R.id.ibClose).setOnClickListener { dismissAllowingStateLoss() }
        model.getRewardPrice(1, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                if (bean?.code == "200") {
                    // The envelope is parsed only to check code. The data array is then cut out of
                    // the raw JSON and parsed on its own into Props, and a missing data field
                    // gives an empty list.
                    val data = JSONObject(result).optJSONArray("data")?.toString() ?: "[]"
                    goodsAdapter.setNewData(GsonKit.jsonToList(data, Prop::class.java))
                }
            }
        })
    }

    private fun exchange(prop: Prop) {
        // A prop without rid cannot be exchanged, so nothing is sent.
        model.convertVip(prop.rid ?: return, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                // An unreadable reply is ignored; otherwise msg is toasted whether the exchange
                // worked or not.
                val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return
                ToastUtils.show(bean.msg)
                if (bean.code == "200") {
                    // Both events carry an empty payload, so only the tags wallet_balance_update
                    // and gift_owned_update tell subscribers what changed.
                    EventBus.getDefault().post("", "wallet_balance_update")
                    EventBus.getDefault().post("", "gift_owned_update")
                    // dismissAllowingStateLoss avoids the state-loss exception when the reply
                    // arrives after the host has saved its state.
                    dismissAllowingStateLoss()
                }
            }
        })
    }
}
