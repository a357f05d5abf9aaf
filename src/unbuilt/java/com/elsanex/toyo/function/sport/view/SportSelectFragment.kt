package com.elsanex.toyo.function.sport.view

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.squre.view.SquareActivity
import com.elsanex.toyo.function.sport.bean.TotalData
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import com.umeng.pro.j90
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.valmetor.base.base.BaseFragment
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit

/**
 *    desc   : 开启运动类型选择
 */
class SportSelectFragment : BaseFragment<SportPresenter>(){

    /**
     * 运动类型
     */
    private var sportType: Int = 1

    /**
     * 圈子ID
     */
    private var circleId: String? = null

    init {
        mPresenter = SportPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_sport_select, container, false)
    }

    override fun lazyLoadData() {
    }


    /**
     * A missing "sportType" key reads as 0, which matches no branch below, so the labels keep
     * their layout text. Without arguments at all, the type stays at its default of 1.
     */
    override fun initEventAndData() {
        arguments?.let {
            sportType = it.getInt("sportType")
            circleId = it.getString("circleId")
        }

        // Only types 1 and 2 show the group. Type 3 leaves it at the visibility set in the layout.
        when(sportType){
            1 -> {
                requireView().findViewById<TextView>(R.id.tvdesc).text = "徒步总公里"
                requireView().findViewById<TextView>(R.id.tvStart).text = "开始\n徒步"
                requireView().findViewById<Group>(R.id.group).visibility = View.VISIBLE

            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tvdesc).text = "最大登山海拔"
                requireView().findViewById<TextView>(R.id.tvStart).text = "开始\n登山"
                requireView().findViewById<Group>(R.id.group).visibility = View.VISIBLE
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tvdesc).text = "室内健走"
                requireView().findViewById<TextView>(R.id.tvStart).text = "开始\n健走"
            }

        }

        //点击开始运动
        RxView.clicks(requireView().findViewById<AppCompatTextView>(R.id.tvStart))
            .throttleFirst(1200L, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any> {
                // Clicks have already been throttled by the 1200 ms window, so a quick double tap
                // cannot start two sessions. A user who is not logged in gets no further action.
                override fun accept(o: Any) {
                    //检测帐号是否登录
                    if (!UserManager.instance().accountVerify(requireContext())) return

                    //如果不是室内健走
                    if (sportType != 3){
                        // Every type other than 3, including unexpected values, goes to the
                        // outdoor start.
                        mPresenter?.startSport(sportType, circleId)
                    }else{
                        //检查手机是否支持计步器
                        val mfoot = requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)
                        // Indoor walking needs step-counter hardware, so devices without it get
                        // only a toast.
                        if (mfoot) {
                            mPresenter?.startIndoorWalk(circleId)

                        }else{
                            ToastUtils.show("抱歉，您的手机不支持此功能")
                        }
                    }


                }
            })

        requireView().findViewById<LinearLayoutCompat>(R.id.llTuBuList).setOnClickListener {
            // The list opens only after the user has joined; otherwise the join prompt is shown
            // instead.
            if (UserManager.instance().isOpenTuYuList()){
                TuBuListActivity.start(requireActivity())
            }else{
                showOpenTuBuListDialog()
            }
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llTuYuDynamic).setOnClickListener {
            SquareActivity.start(requireActivity())
        }
    }

    //接受运动数据
    @Subscriber(tag = "sport_data_update")
    fun setSportDataEvent(totalData: TotalData){
        // Type 3 has no summary field, so its update is ignored and the tvData text stays
        // unchanged.
        when(sportType){
            1 -> {
                requireView().findViewById<TextView>(R.id.tvData).text = totalData.outdoorDistance
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tvData).text = totalData.totalAltitude
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 创建一个开启运动类型选择
     */
    companion object {
        @JvmStatic
        fun newInstance(sportType: Int, circleId: String? = null): SportSelectFragment {
            // A null circleId is still stored under its key, and it reads back as null.
            val fragment = SportSelectFragment()
            val bundle = Bundle()
            bundle.putInt("sportType", sportType)
            bundle.putString("circleId", circleId)
            fragment.arguments = bundle
            return fragment
        }

    }

    private fun showOpenTuBuListDialog() {
        j90(
            requireActivity(),
            R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge
        )
            .setTitle("提示")
            .a("加入徒遇列表，可以查看正在徒步的小伙伴，可以打招呼邀约一起徒步。加入徒遇列表后，也可以选择退出，退出后，将无法查看列表。")
            .c("立即加入"
            ) { di, _ ->
                mPresenter?.openTuBuList()
                // The dialog closes right after the join request is sent, without waiting for its
                // result.
                di.dismiss()
            }.a(true)
            .a("暂不加入"
            ) { di, _ ->
                di.dismiss()
            }.a()
    }

    /**
     * 提示先进行运动权限设置
     */
    private fun showSportSettingTipDialog() {
        com.qmuiteam.qmui.widget.dialog.b.h(rxContext)
            .a("提示")
            .a("为保证徒遇更好的记录运动数据，建议您先进行运动权限设置" as CharSequence)
            .a("忽略", com.qmuiteam.qmui.widget.dialog.c.b { dialog, _ ->
                dialog.dismiss()
            })
            .a("去设置", com.qmuiteam.qmui.widget.dialog.c.b { dialog, _ ->
                mPresenter?.openSportPermissionSetting()
                dialog.dismiss()
            })
            .b(false)
            .a().show()
    }

}
