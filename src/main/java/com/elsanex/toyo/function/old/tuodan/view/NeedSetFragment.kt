/*
 * Shows a screen with a toolbar, back button, an explanation button and a button wired to
 * OpenSettingsListener. onCreateView inflates and stores the root, and initEventAndData then wires
 * clicks against it and creates the presenter. An event bus message tagged send_login opens
 * MapActivity and finishes the host activity.
 */
package com.elsanex.toyo.function.old.tuodan.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.umeng.pro.BlindDatePresenter
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.fragment_need_set.*
import me.valmetor.base.R
import me.valmetor.base.base.BaseFragment
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class NeedSetFragment : BaseFragment<BlindDatePresenter>() {

    private lateinit var rootView: View


    /**
     * Receives send_login events in async mode; the String payload is ignored.
     */
    @Subscriber(tag = "send_login",mode = ThreadMode.ASYNC)
    private fun showUserInfo(s: String) {
        val intent = Intent(rxContext, MapActivity::class.java)
            rxContext.startActivity(intent)
        rxContext.finish()
    }

    override fun initEventAndData() {
        // The title is set only when arguments exist; otherwise the toolbar keeps its layout text.
        arguments?.let {
            rootView.findViewById<View>(me.valmetor.base.R.id.toolbar_title).let {
                (it as TextView).text = "附近的人"
            }
        }

        RxView.clicks(rootView.findViewById<View>(R.id.toolbar_back)).subscribe{
            rxContext.onBackPressed()
        }
        // The presenter is created here, so the tv_right handler below can use it; a tap sends
        // nothing unless arguments hold a non-null extra_event_url string.
        mPresenter = BlindDatePresenter(this)
        RxView.clicks(tv_right)
            .subscribe{
                arguments?.run {
                    getString("extra_event_url")?.let {
                        mPresenter?.openExplain(it)
                    }
                }
            }

        RxView.clicks(btn_login)
            .subscribe(OpenSettingsListener)
    }



    override fun lazyLoadData() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView is lateinit, so initEventAndData must not run before this assignment.
        rootView = inflater.inflate(com.elsanex.toyo.R.layout.fragment_need_set, container, false)
        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }



    companion object Factory {

        @JvmStatic
        fun newInstance(): NeedSetFragment {
            return NeedSetFragment()
        }
    }
}
