/*
 * Hosts a single MomentFragment for a businessType given to start, and sets a title and an
 * optional post button for that type. start puts the type in an Intent extra, and businessType
 * reads it lazily with a default of 0, so it is read only once the intent is available. onCreate
 * sets the layout and calls initView, which builds the header and places the fragment.
 */
package com.elsanex.toyo.function.main.squre.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.PostMomentActivity

import kotlinx.android.synthetic.main.common_activity_single_fragment.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.tools.app.ViewUtil


class HomeMomentActivity : BaseActivity<BasePresenter<*>>() {

    companion object {
        fun start(context: Context, type: Int) {
            val intent = Intent(context, HomeMomentActivity::class.java)
            intent.putExtra("businessType", type)
            context.startActivity(intent)
        }
    }

    private val businessType by lazy {
        intent.getIntExtra("businessType", 0)
    }

    init {
        mPresenter = BasePresenter<Any>(this)
    }

    override fun initView() {
        flBack.setOnClickListener {
            finish()
        }
        // Types 1 and 9 also reveal ivRight as the post button. Unknown types, including the
        // default 0, fall through to the else title.
        tvTitle.text = when (businessType) {
            1 -> {
                ViewUtil.show(ivRight)
                "同城动态列表"
            }
            2 -> "推荐动态列表"
            3 -> "关注动态列表"
            9 -> {
                ViewUtil.show(ivRight)
                "动态列表"
            }
            else -> "乐单身动态"
        }
        ivRight.setImageResource(R.drawable.ic_common_post)
        ivRight.setColorFilter(resources.getColor(R.color.white))
        ivRight.setOnClickListener {
            // The post button always opens PostMomentActivity with TYPE_MOMENT, whatever
            // businessType is.
            startActivity(Intent(this, PostMomentActivity::class.java).putExtra("businessType", PostMomentActivity.TYPE_MOMENT))
        }
        // onCreate calls initView every time, so after recreation this replace swaps any restored
        // fragment for a new one.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.flContainer,
                MomentFragment.newInstance(businessType)
            )
            .commit()
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_fragment)
        initView()
    }
}
