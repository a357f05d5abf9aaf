/*
 * Shows the user's owned gifts in a three-column grid and reloads them on start, on
 * pull-to-refresh and whenever a "gift_owned_update" event is posted. Every load goes through the
 * presenter, which answers through updateView with a type-1 message carrying the list. That list
 * becomes both the adapter data and the lookup for item clicks. A click opens a withdraw dialog
 * with the tapped gift packed as a Parcelable. The two toolbar buttons hand the presenter a
 * direction flag and a title for the bill screen.
 */
package com.elsanex.toyo.function.wallet.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.function.wallet.adapter.MyGiftAdapter
import com.elsanex.toyo.function.wallet.bean.MyGift
import com.umeng.pro.GiftPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber

class GiftCenterActivity : BaseSwipeBackActivity<GiftPresenter>() {
    /**
     * Assigned only in updateView. The click handler indexes it by adapter position, which lines
     * up because this same list is handed to the adapter.
     */
    private lateinit var myGifts: ArrayList<MyGift>
    private lateinit var myGiftAdapter: MyGiftAdapter
    /**
     * Holds the most recently shown dialog so onDestroy can dismiss it.
     */
    private var propWithdrawDialog: PropWithdrawDialogFragment? = null
    override fun initData() {
        mPresenter?.getMyGift()
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = ""
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setColorFilter(Color.WHITE)
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_common_intro)

        ArmsUtils.setSwipeRefresh(findViewById(R.id.swipeRefreshLayout), R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPresenter?.getMyGift()
            }
        })

        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            mPresenter?.showIntroDialog()
        }

        findViewById<AppCompatButton>(R.id.btnSend).setOnClickListener {
            mPresenter?.toBillActivity(-1, "我赠送的礼物")//-1代表发送礼物
        }
        findViewById<AppCompatButton>(R.id.btnReceived).setOnClickListener {
            //1代表我收到的礼物
            mPresenter?.toBillActivity(1, "我收到的礼物")
        }
        // The position maps straight into myGifts; for example, the first cell of the second grid
        // row is index 3.
        myGiftAdapter.setOnItemChildClickListener { _, _, position ->
            val item = myGifts[position]
            val args = Bundle()
            args.putParcelable("gift", item)
            propWithdrawDialog = PropWithdrawDialogFragment.newInstance(args)
            propWithdrawDialog?.show(supportFragmentManager, "PropWithdrawDialogFragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_center)
        // initVar must come first, because it creates the presenter and the lateinit adapter that
        // initView attaches a listener to; otherwise initView throws
        // UninitializedPropertyAccessException.
        initVar()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can throw once
        // state has been saved.
        propWithdrawDialog?.dismissAllowingStateLoss()
    }

    /**
     * The string payload is ignored; any post with this tag triggers a full reload.
     */
    @Subscriber(tag = "gift_owned_update")
    fun updateMyGift(msg:String){
        mPresenter?.getMyGift()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 1) {//获取自己礼物
            // Stops the spinner for both pull-to-refresh and the initial load, since both end
            // here.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            myGiftAdapter.setEmptyView(EmptyViewFactory.getEmptyView(""))
            // The presenter must put an ArrayList<MyGift> in obj; anything else throws
            // ClassCastException here.
            myGifts = message.obj as ArrayList<MyGift>
            myGiftAdapter.setNewData(myGifts)
        }
    }

    private fun initVar() {
        mPresenter = GiftPresenter(this)
        myGiftAdapter = MyGiftAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.rvGifts).run {
            layoutManager = GridLayoutManager(rxContext, 3)
            adapter = myGiftAdapter
        }
    }

}
