/*
 * Shows a paged list of TuBuList entries loaded through SportPresenter, with pull-to-refresh and
 * load-more, and starts a location client that sends position fixes to the presenter. Results come
 * back through updateView as typed messages: type 1 re-requests the current page, type 2 delivers
 * a page, and type 3 delivers edited location text for one row. The page field is shared by the
 * refresh, load-more and result handlers, and it decides whether a result replaces the list or is
 * appended to it. If the user must grant location in system settings, hasIntent lets onResume
 * start locating on return. The client and listener are kept in fields so that onDestroy can
 * unregister and stop them.
 */
package com.elsanex.toyo.function.sport.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.sport.adapter.TuBuListAdapter
import com.elsanex.toyo.function.sport.bean.TuBuList
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.common_activity_single_list_layout.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.app.MobileInfoUtils

class TuBuListActivity : BaseActivity<SportPresenter>() {
    init {
        // The presenter is assigned during construction, so it is already set when onCreate and
        // the later callbacks use mPresenter.
        mPresenter = SportPresenter(this)
    }

    /**
     * One-based page number: refresh resets it to 1, load-more increments it, and updateView reads
     * it to choose between replacing and appending.
     */
    private var page = 1
    override fun initView() {
        toolbar_title.text = "徒遇列表"
        toolbar_back.setOnClickListener {
            finish()
        }

        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.drawable.ic_add)
        iv_right.setOnClickListener {
            TuBuListSettingActivity.start(this,"设置","徒遇")
        }

        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            page = 1
            mPresenter?.getTuBuList(page)
            // hide the refresh indicator after a short delay
            Observable.timer(1500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                // The indicator is hidden after 1.5 s even if no result arrives, and hideRefresh
                // only acts while refreshing, so a second hide from updateView does nothing.
                hideRefresh()
            }
        }

        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        rvList.adapter = adapter
        // A row owned by another user opens that user's profile. On the current user's own row,
        // its et_location field gets the keyboard, and the edited text goes through the adapter's
        // callback.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as TuBuList
            if (item.uid != UserManager.getInstance().getUid()) {
                UserProfileActivity.start(this, item.uid, 1)
            } else {
                val location: AppCompatEditText = view.findViewById(R.id.et_location)
                KeyboardUtil.showSoftKeyboard(this, location)
            }
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page is incremented before the request, so the result arrives with page greater
            // than 1 and is appended.
            page++
            mPresenter?.getTuBuList(page)
        }, rvList)
        adapter.openLoadAnimation()
        // This placeholder stays until the first type 2 result, which swaps in the "no data" view.
        adapter.emptyView = EmptyViewFactory.create("加载中。。。")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_activity_single_list_layout)
        initView()
        initData()
        // With both permissions held, location starts at once. Below Android M with permissions
        // missing, neither branch runs and no location is started.
        if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocation()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                showNoLocationDialog()
            } else {
                // Granting starts location, and a denial finishes the activity.
                rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe {
                    if (it) {
                        startLocation()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    // set when the user was sent to the app's settings screen to grant location access
    private var hasIntent = false

    private var locationClient: LocationClient? = null
    private var locationListener: BDAbstractLocationListener? = null

    override fun onDestroy() {
        // Both fields are still null if startLocation never ran, so these calls are then skipped.
        locationListener?.let { locationClient?.unRegisterLocationListener(it) }
        locationClient?.stop()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Only a return from the settings screen restarts location. The flag is cleared so later
        // resumes do not create another client.
        if (hasIntent && hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            hasIntent = false
            startLocation()
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        hideRefresh()
        when (message.type) {
            1 -> mPresenter?.getTuBuList(page)
            2 -> {
                adapter.setEmptyView(EmptyViewFactory.create("暂无数据"))
                val list = message.obj as MutableList<TuBuList>
                // A page with fewer than 10 items is treated as the last one. For example, 7 items
                // call loadMoreEnd and stop further loading, while exactly 10 items call
                // loadMoreComplete and allow another page.
                if (list.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                if (page == 1) {
                    adapter.setNewData(list)
                } else {
                    adapter.addData(list)
                }
            }
            3->{
                val location = message.obj as String
                // For this type, message.what carries the row position and obj carries the new
                // location text.
                val pos = message.what
                val item = adapter.getItem(pos)
                item?.apply {
                    this.location = location
                }
                adapter.notifyItemChanged(pos)
                KeyboardUtil.hideSoftKeyboard(this)
            }
        }
    }

    private fun hideRefresh() {
        // The null check covers the delayed timer firing after the view is gone.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.setRefreshing(false)
        }
    }


    /**
     * The adapter is built lazily on first use in initView. Its callback forwards non-empty
     * location text with the row position to the presenter, and shows a toast for empty text.
     */
    private val adapter by lazy {
        TuBuListAdapter({ location, position ->
            if (location.isNotEmpty()) {
                this.mPresenter?.updateLocation(location, position)
            } else {
                ToastUtils.show("输入所在位置名称")
            }
        })
    }

    private fun showNoLocationDialog() {
        QMUIDialog.MessageDialogBuilder(rxContext)
                .setTitle("提示")
                .setMessage("使用徒遇列表功能，需要您授权徒遇APP定位，请在权限管理里找到定位，选择允许。")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                    // Cancel closes the screen. Because the dialog is not cancelable, one of the
                    // two actions must be chosen.
                    finish()
                }
                .addAction("确定") { dialog, _ ->
                    hasIntent = true
                    dialog.dismiss()
                    // hasIntent is set before leaving for settings, so onResume can start location
                    // once the permission is granted there.
                    MobileInfoUtils.toSelfSettingActivity(this)
                }
                .setCancelable(false)
                .create()
                .show()
    }

    private fun startLocation() {
        val mLocationClient = LocationClient(this)
        locationClient = mLocationClient
        //声明LocationClient类
        val mLocationOption = LocationClientOption()
        mLocationOption.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        // Fixes are requested in high-accuracy mode with bd09ll coordinates.
        mLocationOption.coorType = "bd09ll"
        mLocationClient.setLocOption(mLocationOption)
        val mLocationListener = object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                // Each fix delivered to the listener uploads longitude and latitude as strings.
                mPresenter?.uploadLocation(location.longitude.toString(), location.latitude.toString(),"")
            }
        }
        locationListener = mLocationListener
        mLocationClient.registerLocationListener(mLocationListener)
        mLocationClient.start()
    }

    override fun initData() {}

    companion object {
        /**
         * The screen is launched with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TuBuListActivity::class.java))
        }
    }

}
