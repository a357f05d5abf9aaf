/*
 * Sets the toolbar title, finishes the activity when back is tapped, and puts a
 * ZhouBianActivityFragment built with argument 2 into the fragment container.
 */
package com.elsanex.toyo.function.yueban.view

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elsanex.toyo.R

class MineZhouBianActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_zhou_bian)
        findViewById<TextView>(R.id.toolbar_title).text = "我的周边活动"
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already restored in the container, so recreating the
        // activity does not stack two fragments.
        transaction.replace(R.id.fragment, ZhouBianActivityFragment.newInstance(2))
        transaction.commit()
    }
}
