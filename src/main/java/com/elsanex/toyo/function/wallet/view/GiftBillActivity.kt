/*
 * Shows a paged list of gift bill records of one type, chosen by the "bill_type" intent extra and
 * titled by "title". onCreate must call initVar before initView and initData, because those use
 * the adapter and presenter that initVar creates. GiftPresenter is asked for the first page with
 * true and for later pages with false when the list reaches its end. Results return through
 * updateView as message type 2, which replaces the list, or type 3, which appends to it. Tapping a
 * user's avatar opens that user's home page.
 */
package com.elsanex.toyo.function.wallet.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.wallet.adapter.BillAdapter
import com.elsanex.toyo.function.wallet.bean.Record
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GiftPresenter
import kotlinx.android.synthetic.main.activity_bill.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity

class GiftBillActivity : BaseSwipeBackActivity<GiftPresenter>() {
    private lateinit var title: String
    private var billType = TYPE_EXPENSE

    companion object {
        const val TYPE_EXPENSE = -1  //支出流水
        const val TYPE_INCOME = 1   //收入流水
    }

    private lateinit var billAdapter: BillAdapter

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        billAdapter.setEmptyView(EmptyViewFactory.getEmptyView(""))
        when (message.type) {
            2 -> {
                val data = message.obj as ArrayList<Record>
                billAdapter.setNewData(data)
                // fewer than a full page means there is nothing more to load
                if (data.size < 10) {
                    billAdapter.loadMoreEnd()
                }
            }
            3 -> {
                val data = message.obj as ArrayList<Record>
                billAdapter.addData(data)
                // This clears the pending load state before the size check, so a page of 7 records
                // stops further loading while a page of 10 leaves it open.
                billAdapter.loadMoreComplete()
                if (data.size < 10) {
                    billAdapter.loadMoreEnd()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill)
        initVar()
        initView()
        initData()
    }

    override fun initData() {
        mPresenter?.getGiftBill(billType, true)
    }

    override fun initView() {
        toolbar_title.text = title
        toolbar_back.setOnClickListener { onBackPressed() }
        billAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.civHead) {
                val item = adapter.getItem(position) as Record
                mPresenter?.toPersonHomeInfoActivity(item.tuid)
            }
        }
    }

    private fun initVar() {
        mPresenter = GiftPresenter(this)
        // A missing extra falls back to expense, which BillAdapter shows with a minus sign in
        // black.
        billType = intent.getIntExtra("bill_type", TYPE_EXPENSE)
        title = intent.getStringExtra("title") ?: ""
        billAdapter = BillAdapter(billType, mutableListOf())
        billAdapter.openLoadAnimation()
        billAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter?.getGiftBill(billType, false)
        }, rvBill)
        billAdapter.setEmptyView(EmptyViewFactory.getEmptyView(""))
        rvBill.layoutManager = LinearLayoutManager(rxContext, LinearLayoutManager.VERTICAL, false)
        rvBill.adapter = billAdapter
    }
}
