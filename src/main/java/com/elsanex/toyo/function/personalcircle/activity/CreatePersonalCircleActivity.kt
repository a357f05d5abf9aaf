/*
 * Reads the trimmed name and introduction when the post button is tapped, stops at the first empty
 * one and asks the presenter to create the circle. Only message type 8 triggers the broadcast and
 * the finish, and the presenter sends it only after a 200 reply. A refused or failed request
 * therefore leaves the screen open with the input intact.
 */
package com.elsanex.toyo.function.personalcircle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.personalcircle.PersonalCirclePresenter
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.OtherUtil
import org.simple.eventbus.EventBus

/**
 * Creates the user's own personal circle from a name and an introduction; once the server has it,
 * the circle lists are told ("personal_circle_update") and the screen closes.
 */
class CreatePersonalCircleActivity : BaseSwipeBackActivity<PersonalCirclePresenter>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CreatePersonalCircleActivity::class.java))
        }
    }

    init {
        // The presenter is set in init, before onCreate, so it already exists when the post button
        // is wired and tapped.
        mPresenter = PersonalCirclePresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_personal_circle)
        initView()
    }

    override fun initView() {
        findViewById<android.view.View>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.toolbar_title).text = "创建圈子"
        findViewById<TextView>(R.id.tvPost).setOnClickListener {
            val title = findViewById<EditText>(R.id.etTitle).text.toString().trim()
            val introduction = findViewById<EditText>(R.id.etIntro).text.toString().trim()
            // A true result from checkContentEmpty ends the tap; the name is checked before the
            // introduction.
            if (OtherUtil.checkContentEmpty(title, "请填写圈子名称")) return@setOnClickListener
            if (OtherUtil.checkContentEmpty(introduction, "请填写圈子简介")) return@setOnClickListener
            mPresenter?.createCircle(title, introduction)
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 8) {
            // The empty payload carries nothing, so subscribers act on the tag alone.
            EventBus.getDefault().post("", "personal_circle_update")
            finish()
        }
    }
}
