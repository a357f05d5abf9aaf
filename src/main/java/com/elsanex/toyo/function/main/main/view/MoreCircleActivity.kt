/*
 * Shows circles in a four-column grid and opens a circle's detail screen when one is tapped. The
 * ExposurePresenter is created in init. In onCreate the activity wires the views and then asks the
 * presenter for page 1. Results come back through updateView, where messages of type 4 carry a
 * list of CircleData that is appended to the adapter.
 */
package com.elsanex.toyo.function.main.main.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.elsanex.toyo.function.main.main.adapter.MainCircleAdapter
import me.valmetor.base.net.bean.CircleData
import com.elsanex.toyo.function.main.main.presenter.ExposurePresenter
import com.elsanex.toyo.function.main.main.view.circle.CircleDetailActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import unnamed.ActivityMoreCircleBinding

class MoreCircleActivity : BaseViewBindActivity<ExposurePresenter, ActivityMoreCircleBinding>() {

    private val adapter: MainCircleAdapter by lazy { MainCircleAdapter() }

    companion object Launcher {

        fun start(act: Context) {
            val intent = Intent(act, MoreCircleActivity::class.java)
            act.startActivity(intent)
        }
    }

    init {
        // The presenter is set before onCreate, so initData can call it without a null check
        // failing.
        mPresenter = ExposurePresenter(this)
    }

    override fun initViewBinding(): ActivityMoreCircleBinding {
        return ActivityMoreCircleBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // Only page 1 is requested, and nothing in this activity asks for later pages.
        mPresenter?.loadCircles(1)
    }

    override fun initView() {
        viewBinding.titleBar.titleText.text = "更多"
        viewBinding.titleBar.backButton.setOnClickListener {
            finish()
        }

        // Four columns per row; each circle takes one cell.
        viewBinding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        viewBinding.recyclerView.adapter = adapter
        // The clicked row is cast to CircleData, and its cid is passed to the detail screen.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position) as CircleData
            CircleDetailActivity.start(this, bean.cid)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs first so the adapter and its click listener exist before any data is
        // requested.
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)

        when (message.type) {
            // Type 4 is the circle-list result; other types get only the base handling above.
            4 -> {
                val list = message.obj as List<CircleData>
                // addData appends rather than replaces, so a second type-4 message adds to the
                // list already shown.
                adapter.addData(list)
            }
        }
    }
}
