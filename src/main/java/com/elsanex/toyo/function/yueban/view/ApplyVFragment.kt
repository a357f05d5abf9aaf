/*
 * Shows the screen for applying to be certified. If a logged-in user's yuebanCertificatinStatus is
 * "1", the button reports that certification has passed and gets no click handler. Otherwise, each
 * click that passes accountVerify creates a new ApplyVMsgDialog and shows it under
 * childFragmentManager. The last dialog created is kept so that onDestroy can dismiss it.
 */
package com.elsanex.toyo.function.yueban.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.YuebanPresenter
import kotlinx.android.synthetic.main.fragment_apply_v.*
import me.valmetor.base.base.BaseFragment

/**
 * 申请成为约伴大V界面
 */
class ApplyVFragment : BaseFragment<YuebanPresenter>() {

    private var applyVMsgDialog: ApplyVMsgDialog? = null

    override fun lazyLoadData() {

    }

    init {
        // The presenter is assigned at construction, so it exists before any lifecycle callback
        // runs.
        mPresenter = YuebanPresenter(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_apply_v, container, false)
    }

    override fun initEventAndData() {

        if (UserManager.getInstance().isLogin) {
            val userInfo = UserManager.getInstance().userInfo
            // A null userInfo, any other status or a logged-out user falls through to setting the
            // click listener.
            if (userInfo?.yuebanCertificatinStatus == "1") {
                tvApply.text = "已通过认证"
                return
            }
        }

        tvApply.setOnClickListener {
            if (UserManager.getInstance().accountVerify(requireContext())) {
                // Each click replaces the stored reference, so only the newest dialog is dismissed
                // in onDestroy.
                applyVMsgDialog = ApplyVMsgDialog.create()
                applyVMsgDialog?.show(childFragmentManager, "ApplyVMsgDialog")
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // dismissAllowingStateLoss is used because onDestroy can run after state has been saved,
        // when a plain dismiss would throw.
        applyVMsgDialog?.dismissAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ApplyVFragment {
            return ApplyVFragment()
        }
    }

    /**
     * destory the view for this fragment
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
