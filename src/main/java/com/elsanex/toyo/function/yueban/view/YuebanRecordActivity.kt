/*
 * Menu screen whose toolbar title comes from the "title" extra. Its buttons open the record form,
 * the location authorization screen, a one-to-one chat session and the record list. initView reads
 * the extra and wires the back button. initData attaches the button listeners, and both run after
 * the layout is set.
 */
package com.elsanex.toyo.function.yueban.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.umeng.pro.YuebanPresenter
import me.valmetor.base.base.BaseActivity

/**
 * 约伴记录
 */
class YuebanRecordActivity : BaseActivity<YuebanPresenter>(){
    companion object {
        /**
         * The title travels as an extra and is read back in initView.
         */
        fun start(context: Context, title: String) {
            val intent = Intent(context, YuebanRecordActivity::class.java)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yueban_record)

        initView()
        initData()
    }

    override fun initData() {
        val btnCommitRecord = findViewById<Button>(R.id.btnCommitRecord)
        btnCommitRecord.setOnClickListener {
            AddYuebanRecordActivity.start(this)
        }

        val btnLocation = findViewById<Button>(R.id.btnLocation)
        btnLocation.setOnClickListener {
            AuthorizedPositioningActivity.start(this)
        }

        val btnPrivate = findViewById<Button>(R.id.btnPrivate)
        btnPrivate.setOnClickListener {
            // Opens a NIM point-to-point session with this fixed account id.
            NimUIKit.startP2PSession(this, "toyu_13048")
        }

        val btnRecordList = findViewById<Button>(R.id.btnRecordList)
        btnRecordList.setOnClickListener {
            // 约伴徒步记录列表
            YuebanRecordListActivity.start(this)
        }
    }

    override fun initView() {
        // Launched without the extra, the title is null and the toolbar shows no text.
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.toolbar_title).text = title

        val toolbar_back:FrameLayout=findViewById(R.id.toolbar_back)
        toolbar_back.setOnClickListener {
            finish()
        }
    }
}
