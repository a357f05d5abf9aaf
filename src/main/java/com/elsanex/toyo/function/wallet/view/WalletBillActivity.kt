/*
 * Shows income or expense records as a paged list. The bill type and title come from the intent
 * extras "bill_type" and "title". initVar runs first because it creates the presenter and the
 * adapter that initView and initData use. The first page is requested with true and later pages
 * with false; the presenter answers with type 4 to replace the list or type 7 to append to it.
 */
package com.elsanex.toyo.function.wallet.view

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.elsanex.toyo.R
import com.elsanex.toyo.function.wallet.adapter.BillAdapter
import com.elsanex.toyo.function.wallet.bean.Record
import com.elsanex.toyo.function.wallet.presenter.WalletPresenter
import com.elsanex.toyo.utils.EmptyViewFactory

import kotlinx.android.synthetic.main.activity_bill.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity

class WalletBillActivity : BaseSwipeBackActivity<WalletPresenter>() {
    /**
     * If the intent has no "bill_type" extra, the list shows expenses.
     */
    private var billType: Int = TYPE_EXPENSE
    private lateinit var billAdapter: BillAdapter
    private lateinit var title: String

    private fun initVar() {
        mPresenter = WalletPresenter(this)
        billType = intent.getIntExtra("bill_type", TYPE_EXPENSE)
        // The "title" extra must be present, since assigning null to this non-null String throws.
        title = intent.getStringExtra("title")
        billAdapter = BillAdapter(billType, ArrayList())
        billAdapter.openLoadAnimation()
        // Scrolling to the end of rvBill requests the next page, which is why false is passed.
        billAdapter.setOnLoadMoreListener(
            {
                //上拉加载更多
                mPresenter?.loadBill(billType, false) },
            rvBill
        )
        billAdapter.setEmptyView(EmptyViewFactory.getEmptyView(""))
        rvBill.layoutManager = LinearLayoutManager(rxContext, LinearLayoutManager.VERTICAL, false)
        rvBill.adapter = billAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill)
        initVar()
        initView()
        initData()
    }

    override fun initView() {
        toolbar_title.text = title
        //返回
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        //点击头像打开个人信息
        billAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (R.id.civHead == view.id) {
                val record = adapter.getItem(position) as Record
                mPresenter?.showUser(record.tuid)
            }
        }
    }

    override fun initData() {
        mPresenter?.loadBill(billType, true)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        billAdapter.setEmptyView(EmptyViewFactory.getEmptyView(""))
        when (message.type) {
            4 -> {
                val list = message.obj as ArrayList<Record>
                billAdapter.setNewData(list)
                // A page with fewer than 10 records counts as the last one: 7 records end
                // load-more, while 10 leave it open.
                if (list.size < 10) {
                    billAdapter.loadMoreEnd()
                }
            }
            7 -> {
                val list = message.obj as ArrayList<Record>
                billAdapter.addData(list)
                // The current load is marked finished first, so a short page can then close paging
                // for good.
                billAdapter.loadMoreComplete()
                if (list.size < 10) {
                    billAdapter.loadMoreEnd()
                }
            }
        }
    }

    companion object {
        /**
         * These values are sent as the "bill_type" extra and to loadBill.
         */
        const val TYPE_INCOME = 1
        const val TYPE_EXPENSE = -1
    }
}
