/*
 * Lets the user edit one text value prefilled from the intent and returns it by posting an
 * EventBean on the EventBus before finishing. The confirm button trims the text and, when
 * can_be_empty is false, refuses blank input with a toast.
 */
package com.elsanex.toyo.function.person.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.cp.bean.EventBean
import kotlinx.android.synthetic.main.activity_edit_content.*
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.KeyboardUtil
import org.simple.eventbus.EventBus

/**
 *  😊 编辑内容 😊
 */
class EditContentActivity : BaseSwipeBackActivity<BasePresenter<*>>() {
  private var eventBean: EventBean? = null
  /**
   * Defaults to true, so blank input is accepted unless the caller passes can_be_empty=false.
   */
  private var canBeEmpty = true
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_edit_content)
    initData()
    initView()
  }

  override fun initData() {
    canBeEmpty = intent.getBooleanExtra("can_be_empty", true)
    intent.getSerializableExtra("eventBean")?.let {
      eventBean = it as EventBean
    }
  }

  override fun initView() {
    toolbar_title.text = intent.getStringExtra("extra_title")
    etContent.setText(intent.getStringExtra("extra_event_info"))
    tv_right.visibility = View.VISIBLE
    tv_right.text = "确定"
    toolbar_back.setOnClickListener { onBackPressed() }
    tv_right.setOnClickListener {
      val content = etContent.text.toString()
      // The empty check and the posted value both use the trimmed text, so input of only spaces
      // counts as empty.
      val filterContent = content.trim()
      if (!canBeEmpty && TextUtils.isEmpty(filterContent)){
        ToastUtils.show("内容不能为空")
      } else {
        EventBus.getDefault().post(EventBean().apply {
          postion = intent.getIntExtra("position",0)
          var type = intent.getStringExtra("extra_event_type")
          // The key mirrors extra_event_type, except that "select" is posted under the key
          // "occupation"; type keeps the raw value.
          if (type == "select"){
            key = "occupation"
          }else {
            key = type
          }
          this.type = type
          value = filterContent
        })
        finish()
      }
    }

  }

  override fun onResume() {
    super.onResume()
    // Opens the keyboard on every resume so editing can start at once.
    KeyboardUtil.showSoftKeyboard(this, etContent)
  }
}
