/*
 * Shows the VIP membership page: a banner, a help entry, a price button and server-titled tabs.
 * Loading runs in two stages. It first fetches the tab titles and the term and consultation
 * labels, then asks the presenter for the VIP details. Those details return through updateView,
 * which builds the tabs, so tabTitles must be set before updateView runs. A successful payment or
 * a login event reloads the details, and the tabs are rebuilt.
 */
package com.elsanex.toyo.function.vip

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.view.CoursePackageDetailActivity
import com.elsanex.toyo.function.event.view.OldActActivity
import com.elsanex.toyo.function.help.HelpActivity
import com.elsanex.toyo.function.main.squre.adapter.BannerAdapter
import com.elsanex.toyo.function.selfwalking.view.EventListFragment
import com.elsanex.toyo.utils.ConfigUtils
import com.youth.banner.indicator.CircleIndicator
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.CommonBannerBean
import me.valmetor.base.net.bean.SingleVipBean
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.LoadingUtils
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import unnamed.EventMessage
import unnamed.SingleVipBinding
import com.elsanex.toyo.common.UserManager
import unnamed.VipIntroFragment
import unnamed.VipServiceFragment

class SingleVipActivity :
    BaseViewBindActivity<SingleVipPresenter, SingleVipBinding>() {

    /**
     * These titles are kept in server order. Their count sets the number of tabs and the offscreen
     * limit.
     */
    private lateinit var tabTitles: MutableList<String>
    /**
     * These pages are paired with tabTitles by index and are recreated on every updateView.
     */
    private lateinit var tabFragments: List<Fragment>
    /**
     * Holds the latest VIP details from the presenter. The pay button and the term row read it
     * when clicked, not when their listeners are set.
     */
    private lateinit var singleVipBean: SingleVipBean
    private lateinit var startActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var bannerAdapter: BannerAdapter

    companion object {
        /**
         * Opens this screen with no transition animation and passes the onlyShowIntroduce flag as
         * an extra, which defaults to false.
         */
        fun start(
            activity: Activity, onlyShowIntroduce: Boolean = false
        ) {
            val intent = Intent(
                activity, SingleVipActivity::class.java
            )
            intent.putExtra("onlyShowIntroduce", onlyShowIntroduce)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }
    }

    /**
     * Runs in the constructor, so the presenter exists before onCreate calls initView and
     * initData.
     */
    init {
        mPresenter = SingleVipPresenter(this)
    }

    override fun initViewBinding(): SingleVipBinding = SingleVipBinding.inflate(layoutInflater)

    override fun initData() {
        loadVipServices()
        loadBanners()
    }

    override fun useCustomizeAnimation(): Boolean = false

    /**
     * On failure the banner keeps the empty list given to it in initView.
     */
    private fun loadBanners() {
        launch({
            execute {
                getApi().getVipBanners(mutableMapOf())
            }
        }, { result ->
            when (result) {
                is Result.Success -> {
                    viewBinding.banner.setDatas(result.data)
                }

                else -> {}
            }
        })
    }

    private fun loadVipServices() {
        // The loader is hidden either in the failure branch below or in updateView once the
        // presenter returns the details.
        LoadingUtils.showLoading(this)
        launch({
            execute {
                getApi().getVipServiceTitle(mutableMapOf())
            }
        }, { result ->
            when (result) {
                is Result.Success -> {
                    val titles = mutableListOf<String>()
                    result.data.forEach {
                        // The type decides where each entry goes: three types become tab titles,
                        // two fill labels, and any other type is dropped. For example,
                        // [description, service_time, event, course_package] gives three titles
                        // and sets the term label.
                        when (it.type) {
                            "description", "event", "course_package" -> titles.add(it.name)
                            "service_time" -> {
                                findViewById<TextView>(R.id.tvTerm).text = it.name
                            }

                            "consult" -> {
                                findViewById<TextView>(R.id.tvConsultation).text = it.name
                            }
                        }
                    }

                    // This is assigned before loadVipInfo so that setupTabs, reached through
                    // updateView, can read it.
                    tabTitles = titles
                    (mPresenter as SingleVipPresenter?)?.loadVipInfo()
                }

                else -> LoadingUtils.hideLoading()
            }
        })
    }

    fun showPrice(price: String) {
        val btn = findViewById<Button>(R.id.vipButton)
        // With price "199" the text is 18 characters long, so the span colours characters 10 to
        // 17, the bracketed price. If the prefix changes length, the fixed 10 must change with it.
        val text = "单身管理VIP服务\n（¥$price/年）"

        val spannable = SpannableString(text)
        // 从第 10 个索引（“（”字符位置）开始到末尾
        spannable.setSpan(
            ForegroundColorSpan(
                Color.parseColor("#EAED50")
            ),
            10,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        btn.text = spannable
    }

    override fun initView() {
        // A successful payment notifies other listeners through EventBus, refreshes the cached
        // user and reloads the VIP details. Cancelled or failed results change nothing.
        startActivityLauncher =
            registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == RESULT_OK) {
                    // 支付成功，处理逻辑
                    EventBus.getDefault().post(EventMessage())
                    UserManager.getInstance().refreshUserInfo()
                    mPresenter?.loadVipInfo()
                }
            }
        viewBinding.titleBar.ivBack.setOnClickListener { finish() }
        // Uses the server-configured title and falls back to the built-in name.
        viewBinding.titleBar.tvTitle.text =
            ConfigUtils.getString("singleVipName", "单身管理VIP服务")

        // Starts empty; loadBanners later supplies the items through setDatas.
        bannerAdapter = BannerAdapter(mutableListOf())
        viewBinding.banner.apply {
            addBannerLifecycleObserver(this@SingleVipActivity)
            setIndicator(CircleIndicator(this@SingleVipActivity))
            setAdapter(bannerAdapter)
            setIntercept(false)
            // Banner items are cast to CommonBannerBean, so any other data type would fail here.
            setOnBannerListener { data, _ ->
                onBannerClick(data as CommonBannerBean)
            }
        }

        // 设置帮助点击
        viewBinding.helpLayout.setOnClickListener {
            HelpActivity.start(this, "9")
        }
        findViewById<Button>(R.id.vipButton).setOnClickListener {
            openPayPage()
        }
    }

    private fun openPayPage() {
        // Before the first updateView there is no price list yet, so the tap is ignored.
        if (!::singleVipBean.isInitialized) return
        // If createIntent returns null, the tap also ends without opening anything.
        val payIntent = SingleVipPayActivity.createIntent(
            this, singleVipBean.vipOtherInformation.priceList
        ) ?: return
        // 跳转到支付页面
        startActivityLauncher.launch(payIntent)
    }

    private fun onBannerClick(item: CommonBannerBean) {
        // Type 0 opens an event page and type 1 a course package; any other type does nothing.
        when (item.type) {
            0 -> OldActActivity.start(this, item.pid)
            1 -> CoursePackageDetailActivity.start(this, null, item.pid)
        }
    }

    /**
     * Handles events posted with this tag. The message text is ignored, and the VIP details are
     * reloaded, which rebuilds the tabs.
     */
    @Subscriber(tag = "send_login")
    fun updateStatus(msg: String) {
        mPresenter?.loadVipInfo()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        LoadingUtils.hideLoading()
        // Any object other than a SingleVipBean fails this cast.
        singleVipBean = message.obj as SingleVipBean
        setupTabs()

        // This listener is replaced on every update. A vipStatus of "0" gets a toast instead of
        // the term page.
        viewBinding.termLayout.setOnClickListener {
            if (singleVipBean.vipStatus == "0") {
                ToastUtils.show("非VIP用户，暂无服务期")
            } else {
                VipTermActivity.start(this@SingleVipActivity, singleVipBean)
            }
        }
    }

    private fun setupTabs() {
        // The three pages match tabTitles by position: tab 0 gets the current details, tab 1 the
        // intro, and tab 2 the event list.
        tabFragments = listOf(
            VipServiceFragment.newInstance(singleVipBean),
            VipIntroFragment.newInstance(),
            EventListFragment.newInstance(21)
        )

        // A new adapter on each update replaces the old pages, so the service page shows the new
        // details.
        viewBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabTitles.size
            override fun createFragment(position: Int): Fragment {
                return tabFragments[position]
            }
        }

        // Keeps every tab's page alive while it is off screen.
        viewBinding.viewPager.offscreenPageLimit = tabTitles.size
        // Swiping is turned off, so pages change only through the tab bar.
        viewBinding.viewPager.isUserInputEnabled = false

        TabLayoutMediator(
            viewBinding.tabLayout,
            viewBinding.viewPager
        ) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The payment launcher is registered here, before the activity starts, as the result API
        // requires. initData then starts both network loads.
        initView()
        initData()
    }
}
