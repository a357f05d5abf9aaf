/*
 * Shows the hiking-talent application screen: the back area closes it, and tapping tvApply opens a
 * new ApplyVMsgDialog without the title that the profile screen's mass-message dialog sets.
 */
package com.elsanex.toyo.function.yueban.view

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.elsanex.toyo.R

class YueBanTalentApplyActivity : AppCompatActivity() {

    /**
     * Replaced by a fresh dialog on each tvApply tap.
     */
    private lateinit var applyVMsgDialog: ApplyVMsgDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yue_ban_talent_apply)
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.toolbar_title).text = "徒步达人申请"
        findViewById<AppCompatTextView>(R.id.tvApply).setOnClickListener {
            applyVMsgDialog = ApplyVMsgDialog.create()
            applyVMsgDialog.show(supportFragmentManager, "ApplyVMsgDialog")
        }
    }
}
