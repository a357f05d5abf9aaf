package com.elsanex.toyo.function.old.tuodan.view

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.tg1
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.valmetor.base.R
import me.valmetor.base.base.BaseFragment
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class FindLoadingFragment : BaseFragment<tg1>() {



    private lateinit var rootView: View

    companion object {

        @JvmStatic
        fun newInstance(url: String): FindLoadingFragment {
            val fragment = FindLoadingFragment()
            val bundle = Bundle()
            bundle.putString("extra_event_url", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initEventAndData() {

        if (arguments != null ){
            rootView.findViewById<TextView>(R.id.toolbar_title).text = ""
        }
        rootView.findViewById<TextView>(com.elsanex.toyo.R.id.tv_left).let {
            it.visibility = View.VISIBLE
            it.text = ""
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
        }
        RxView.clicks(rootView.findViewById<View>(com.elsanex.toyo.R.id.iv_back)).subscribe(object : Consumer<Any> {

            override fun accept(o: Any) {
                rxContext.onBackPressed()
            }


        })

        mPresenter = tg1(this)
        requireView().findViewById<TextView>(com.elsanex.toyo.R.id.tv_right).visibility = View.VISIBLE
        requireView().findViewById<TextView>(com.elsanex.toyo.R.id.tv_right).text = ""
        RxView.clicks(requireView().findViewById<TextView>(com.elsanex.toyo.R.id.tv_right)).subscribe(object : Consumer<Any> {

            override fun accept(o: Any) {


                arguments?.run {
                    getString("extra_event_url")?.let {
                        mPresenter?.c(it)
                    }
                }
            }


        })
        RxView.clicks(requireView().findViewById<TextView>(com.elsanex.toyo.R.id.btn_login)).subscribe(object : Consumer<Any> {

            override fun accept(o: Any) {
         UserManager.getInstance().accountVerify(rxContext)

            }


        })
    }

    override fun lazyLoadData() {

    }

    // Opens the map screen when the login event is posted
    @Subscriber(mode = ThreadMode.ASYNC, tag = "send_login")
    private fun showUserInfo(msg: String) {
        val intent = Intent(rxContext,MapActivity::class.java)
        rxContext.startActivity(intent)
        rxContext.finish()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(com.elsanex.toyo.R.layout.fragment_find_loading, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
