/*
 * Shows one park's sign-in users and sign-in avatars in a bottom-sheet dialog, and signs the user
 * in when their location falls inside the park polygon. onViewCreated reads the arguments, sets up
 * the list, the refresh button and the back key, then asks SelfWalkingPresenter for avatars, the
 * first page of users and a sign-in check. The presenter answers through updateView, keyed by
 * message type. EventBus events reload the list when a filter changes and repeat the sign-in check
 * on each location update. Dismissing the dialog posts an empty string under a destroy tag.
 */
package com.elsanex.toyo.function.selfwalking.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.selfwalking.adapter.AvatarAdapter
import com.elsanex.toyo.function.selfwalking.adapter.SignInAdapter
import com.elsanex.toyo.function.selfwalking.bean.CityPark
import com.elsanex.toyo.function.selfwalking.bean.Data
import com.umeng.pro.SelfWalkingPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ScreenMetrics
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.self_walking_fragment_park_layout.*
import me.valmetor.base.base.BaseBottomSheetDialogFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.BarUtil
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class ParkDialogFragment : BaseBottomSheetDialogFragment<SelfWalkingPresenter>() {

    private lateinit var mAdapter: SignInAdapter

    private var avatarAdapter: AvatarAdapter? = null

    private lateinit var cityPark: CityPark

    private lateinit var userType: String

    private var myLatLng: LatLng? = null

    private var parkLatLngs: ArrayList<LatLng>? = null

    private var businessType = 0

    /**
     * Must run before initView and loadData, which read cityPark. A missing "city_park" argument
     * throws here through !!, while a missing "business_type" leaves 0. myLatLng and parkLatLngs
     * may stay null, and userType is fixed to "0" for every list request.
     */
    private fun initVar() {
        mPresenter = SelfWalkingPresenter(this)
        arguments?.let {
            businessType = it.getInt("business_type")
            cityPark = it.getParcelable("city_park")!!
            myLatLng = it.getParcelable("my_latlng")
            parkLatLngs = it.getParcelableArrayList("park_latlngs")
        }
        userType = "0"
    }

    private fun initView() {

        if (businessType == 1) {
            // Runs later on the view's message queue rather than at once, so the sheet can't be
            // swiped away when businessType is 1.
            mRootView.post {
                // 业务类型为1时禁止下滑隐藏弹窗
                mBehavior?.setHideable(false)
            }
        }

        // 抽屉状态展开时，按返回键收回抽屉，而不是关闭抽屉
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back key, so only onBackEvent decides whether the
                // sheet collapses or closes.
                onBackEvent(true)
                true
            } else {
                false
            }
        }
        mAdapter = SignInAdapter(ArrayList())
        mAdapter.openLoadAnimation()
        // Requests the next page without refreshing, and the result comes back as message type 4.
        mAdapter.setOnLoadMoreListener({
            mPresenter?.getSignInList(cityPark.id!!, userType, false)
        }, rvUsers)
        rvUsers.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )
        rvUsers.adapter = mAdapter
        // Opens the user's home page only when accountVerify is true and isSetPersonInfo is false;
        // other taps do nothing.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (UserManager.instance.accountVerify(rxContext) &&
                !UserManager.instance.isSetPersonInfo(rxContext)
            ) {
                val item = mAdapter.getItem(position)
                mPresenter?.toPersonHomeInfoActivity(item?.uid!!)
            }
        }

        rvAvatar?.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )

        // Stays disabled until a type 3 response turns it back on, and throttleLatest lets at most
        // one click through per second.
        ibRefresh.isEnabled = false
        RxView.clicks(ibRefresh)
            .throttleLatest(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                ibRefresh.isEnabled = false
                mPresenter?.getSignInList(cityPark.id!!, userType, true)
            }
    }

    @Subscriber(tag = "filter_changed_update_data")
    fun filterChangedEvent(msg: String) {
        mPresenter?.getSignInList(cityPark.id!!, userType, true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.TransparentBgBottomSheetDialogStyle).apply {
            setCanceledOnTouchOutside(false)
            // FLAG_NOT_TOUCH_MODAL passes touches outside the sheet to the windows behind it, and
            // setCanceledOnTouchOutside(false) keeps those touches from closing the dialog.
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventBus.getDefault().post("", "self_walking_park_fragment_destroy")
    }

    override fun onStart() {
        super.onStart()
        // For a 2000 px screen the max height is 1200 and the peek height 420, which grows to 540
        // when a visible 120 px navigation bar is added.
        val maxHeight = (ScreenMetrics.getScreenHeight() * 0.6).toInt()
        var peekHeight = (ScreenMetrics.getScreenHeight() * 0.21).toInt()
        peekHeight = if (BarUtil.isNavBarVisible(mActivity)) {
            peekHeight + BarUtil.getNavBarHeight()
        } else {
            peekHeight
        }
        setPeekHeight(peekHeight)
        setMaxHeight(maxHeight)
    }

    @Subscriber(tag = "self_walking_post_my_location")
    fun onUpdateMyLocationEvent(myLatLng: LatLng) {
        // Every location event repeats the polygon check, so signInPark can be sent more than once
        // while the user stays inside the park.
        signInIfInPark(myLatLng)
    }

    override fun setLayoutId(): Int {
        return R.layout.self_walking_fragment_park_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVar()
        initView()

        loadData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // Appends one page of users. A page shorter than 10 ends paging, so with 7 users
            // loadMoreEnd is called.
            4 -> {
                // 打卡用户
                val users = message.obj as List<Data>
                mAdapter.addData(users)
                mAdapter.loadMoreComplete()
                if (users.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            // Replaces the whole list and unlocks the refresh button, and the empty view shows
            // when the list is empty.
            3 -> {
                // 刷新打卡用户
                ibRefresh?.isEnabled = true
                val users = message.obj as List<Data>
                mAdapter.setNewData(users)
                if (users.size < 10) {
                    mAdapter.loadMoreEnd()
                }
                mAdapter.emptyView = EmptyViewFactory.getEmptyView("暂无在此处打卡的用户")
            }
            2 -> {
                // 打卡头像
                val avatars = message.obj as List<String>
                // Each type 2 message builds a new adapter rather than updating the old one.
                avatarAdapter = AvatarAdapter(avatars)
                rvAvatar?.adapter = avatarAdapter
            }
            // Reloads the list from the first page.
            5 -> {
                mPresenter?.getSignInList(cityPark.id!!, userType, true)
            }
        }
    }

    /**
     * Requests avatars and the first page of users, then checks sign-in with the location passed
     * in the arguments.
     */
    private fun loadData() {
        mPresenter?.getSignInAvatars(cityPark.id!!)
        mPresenter?.getSignInList(this.cityPark.id!!, this.userType, true)
        signInIfInPark(myLatLng)
    }

    /**
     * Expanded collapses, and collapsed dismisses only when onBackPressed is true; every other
     * state is left alone. Hideable is set back to true before dismissing, which undoes the lock
     * applied when businessType is 1.
     */
    fun onBackEvent(onBackPressed: Boolean) {
        if (mBottomSheetBehaviorState == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else if (mBottomSheetBehaviorState == BottomSheetBehavior.STATE_COLLAPSED) {
            if (onBackPressed) {
                mBehavior?.isHideable = true
                dismissAllowingStateLoss()
            }
        }
    }


    /**
     * 在公园范围内且是登录用户，才发送签到请求
     *
     * @param latLng
     */
    private fun signInIfInPark(latLng: LatLng?) {
        // Sends a sign-in only when the point lies inside the park polygon and the user is logged
        // in.
        if (SpatialRelationUtil.isPolygonContainsPoint(parkLatLngs, latLng) &&
            UserManager.instance.isLogin
        ) {
            mPresenter?.signInPark(cityPark.id!!)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(arguments: Bundle) = ParkDialogFragment().apply {
            this.arguments = arguments
        }
    }
}
