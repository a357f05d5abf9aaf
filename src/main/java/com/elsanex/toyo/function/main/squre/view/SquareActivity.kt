/*
 * Hosts the square feed screen: it builds the toolbar and puts a SquareFragment into the
 * fl_fragment container. The TrendsPresenter is made when the object is constructed, so mPresenter
 * is already set when the post button is tapped. onCreate sets the layout and then calls initView;
 * initData does nothing.
 */
package com.elsanex.toyo.function.main.squre.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.PostMomentActivity
import com.umeng.pro.TrendsPresenter

import kotlinx.android.synthetic.main.activity_square.*
import me.valmetor.base.base.BaseActivity

class SquareActivity : BaseActivity<TrendsPresenter>() {

    init {
        mPresenter = TrendsPresenter(this)
    }

    override fun initData() {
    }

    override fun initView() {
        toolbar_back.setOnClickListener {
            finish()
        }
        // The title is fixed text, and the right-hand icon is made visible and reused as the post
        // button.
        toolbar_title.text = "徒遇动态"
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.drawable.ic_common_post)
        iv_right.setOnClickListener {
            val intent = Intent(rxContext, PostMomentActivity::class.java)
            // The PostMomentActivity launch goes through the presenter rather than calling
            // startActivity on the activity itself.
            mPresenter?.startActivity(intent)
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // replace swaps out whatever fragment fl_fragment holds for a new SquareFragment.
        fragmentTransaction.replace(R.id.fl_fragment, SquareFragment()).commit()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_square)
        initView()
    }

    companion object {
        /**
         * Opens this screen from any Context.
         */
        fun start(context: Context) {
            val starter = Intent(context, SquareActivity::class.java)
            context.startActivity(starter)
        }
    }

}
