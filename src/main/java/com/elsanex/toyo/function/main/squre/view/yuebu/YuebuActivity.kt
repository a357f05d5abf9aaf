package com.elsanex.toyo.function.main.squre.view.yuebu

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.view.PostMomentActivity
import com.elsanex.toyo.function.main.message.bean.UnreadMsgBean
import com.elsanex.toyo.function.main.squre.view.MomentFragment
import com.elsanex.toyo.function.main.squre.view.MomentMessageActivity
import com.elsanex.toyo.function.selfwalking.view.SingleTypeActFragment
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import com.umeng.pro.ShowPicEvent
import com.umeng.pro.YuebuPresenter
import kotlinx.android.synthetic.main.activity_yuebu.*
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class YuebuActivity:BaseSwipeBackActivity<YuebuPresenter>() {

    private lateinit var fragments: ArrayList<Fragment>
    private lateinit var titles: ArrayList<String>
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    private var currentItem = 0
    init {
        mPresenter = YuebuPresenter(this)
    }

    override fun initView() {
        toolbar_back.setOnClickListener{
            onBackPressed()
        }
        toolbar_title.text = intent.getStringExtra("extra_title")

        val fragmentStateAdapter = object:FragmentStateAdapter(rxContext){

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }

        }

        mViewPager.adapter = fragmentStateAdapter

        val tabLayoutMediator = TabLayoutMediator(mTabLayout, mViewPager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = titles[position]
        })

        tabLayoutMediator.attach()

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
            override fun onTabSelected(tab: TabLayout.Tab) {
                when(tab.position){
                    0->{
                        ViewUtil.show(ivPost)
                        ViewUtil.show(rlMessage)
                    }
                    1->{
                        ViewUtil.hide(ivPost)
                        ViewUtil.hide(rlMessage)
                    }
                }
            }
        })
        rlMessage.setRadiusAndShadow(
                QMUIDisplayHelper.dp2px(rxContext,5), QMUIDisplayHelper.dp2px(rxContext,5),0.9f
        )
        rlMessage
                .setOnClickListener{
                    if (UserManager.getInstance().accountVerify(rxContext)){
                        mPresenter?.startActivity(Intent(rxContext, MomentMessageActivity::class.java))
                    }
                }
        ivPost.setOnClickListener{
            if (UserManager.getInstance().accountVerify(rxContext)){
                val intent = Intent(rxContext, PostMomentActivity::class.java)
                intent.putExtra("businessType", PostMomentActivity.TYPE_ACTIVITY)
                mPresenter?.startActivity(intent)
            }
        }
        tvClub.setOnClickListener {
            mPresenter?.toYuebuClubActivity()
        }
    }


    override fun onBackPressed() {
        if(imageWatcherUtils.canClose()){
            super.onBackPressed()
        }
    }

    override fun initData() {
        mViewPager.setCurrentItem(currentItem, false)
    }

    @Subscriber(tag = "message_number")
    private fun showMessageNum(msg:String){
        val list = GsonKit.jsonToBean<UnreadMsgBean>(msg, UnreadMsgBean::class.java)?.list ?: return
        val squareNum = list["squareNum"]!!.toInt()
        if (squareNum > 0) {
            tab_item_num.visibility = View.VISIBLE
            tab_item_num.text = squareNum.toString()
        }else{
            tab_item_num.visibility = View.GONE
        }
    }


    @Subscriber(tag = "default_tag")
    private fun showPicEvent(event: ShowPicEvent) {
        if (isPaused()) {
            return
        }
        imageWatcherUtils.show(event.imageView, event.imageList, event.index)
    }


    @Subscriber(tag = "send_login", mode = ThreadMode.ASYNC)
    private fun showUserInfo2(message: String) {
        if (!UserManager.getInstance().isLogin) {
            return
        }
        // Switch back to the main thread before touching the badge view
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
            UserManager.getInstance().userInfo!!.apply {
                val squareNum =  square_num
                if (squareNum > 0) {
                    tab_item_num.visibility = View.VISIBLE
                    tab_item_num.text = squareNum.toString()
                }else{
                    tab_item_num.visibility = View.GONE
                }
            }

        }
    }

    @Subscriber(tag = "change_square_status")
    private fun showUserInfo4(message: String) {
        showUserInfo2("")
    }

    private fun initVar() {
        currentItem = intent.getIntExtra("extra_tab_index", currentItem)
        imageWatcherUtils = ImageWatcherUtils(this@YuebuActivity)
        fragments = arrayListOf(
                MomentFragment.newInstance(4),
                SingleTypeActFragment.newInstanceByActType(8)
        )
        titles = arrayListOf("动态","活动")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yuebu)
        initVar()
        initView()
        initData()
    }

}
