package com.elsanex.toyo.function.yueban.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.bigkoo.pickerview.view.TimePickerView
import com.hjq.toast.ToastUtils
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.yueban.presenter.YueBanPresenter
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.tools.time.TimeUtil
import unnamed.he3
import java.util.Date

/**
 * Form for filing a companion-hike record. All fields must be filled and location authorization on
 * before the presenter is called.
 */
class AddYuebanRecordActivity : BaseActivity<YueBanPresenter>(){
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AddYuebanRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

    init {
        mPresenter = YueBanPresenter(this)
    }

    private var otherUserId: String? = null
    private val bizType = "commitment"
    private var timePicker: TimePickerView? = null
    private var selectedTime: Date? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_yueban_record)
        initView()
        initData()
    }

    override fun initData() {
        val name: TextView = findViewById(R.id.tv_name)
        val user = UserManager.instance.getUserInfo()
        name.text = user?.nickname
    }

    override fun initView() {
        val title: TextView = findViewById(R.id.toolbar_title)
        val back: FrameLayout = findViewById(R.id.toolbar_back)
        title.text = "约伴备案"
        back.setOnClickListener { finish() }

        // 选择另一方
        findViewById<android.widget.Button>(R.id.btn_select_other).setOnClickListener {
            YuebanRecentContactsActivity.start(this)
        }

        // 时间选择器
        findViewById<TextView>(R.id.tv_time).setOnClickListener {
            showTimePicker()
        }

        // 地点选择
        findViewById<TextView>(R.id.tv_location).setOnClickListener {
            val intent = Intent(this, SelectPlaceActivity::class.java)
            // Request code 100 must match the check in onActivityResult, which reads the chosen
            // place from the result.
            startActivityForResult(intent, 100)
        }

        // 提交
        findViewById<android.widget.Button>(R.id.btn_commit).setOnClickListener {
            submitRecord()
        }
    }

    private fun submitRecord() {
        val otherName = findViewById<TextView>(R.id.tv_other_name).text
        // Checks run in screen order and stop at the first failure, so only one toast shows per
        // tap.
        if (otherName.isNullOrEmpty()) {
            ToastUtils.show("请添加约伴另一方")
            return
        }
        val timeText = findViewById<TextView>(R.id.tv_time).text
        if (timeText.isNullOrEmpty()) {
            ToastUtils.show("请选择约伴时间")
            return
        }
        val placeText = findViewById<TextView>(R.id.tv_location).text
        if (placeText.isNullOrEmpty()) {
            ToastUtils.show("请选择约伴地点")
            return
        }
        val checked = findViewById<CheckBox>(R.id.cb_agree).isChecked
        if (!checked) {
            ToastUtils.show("请先同意约伴备案安全承诺书")
            return
        }
        // Location authorization is checked last, only after the form itself is complete.
        val locationAuthorized = UserManager.instance.isLocationAuthorized()
        if (!locationAuthorized) {
            ToastUtils.show("请先开启授权定位")
            return
        }
        // The time is sent as whole seconds since the epoch, e.g. 1700000000123 ms becomes
        // "1700000000".
        mPresenter?.commitRecord(otherUserId, findViewById<TextView>(R.id.tv_location).text.toString(), selectedTime?.let { (it.time / 1000).toString() }, bizType)
    }

    private fun showTimePicker() {
        // The picker is built once and reused, so later taps reopen it with the last choice kept.
        timePicker?.let {
            it.x()
            return
        }
        val builder = he3(this) { date, _ ->
            selectedTime = date
            val fmt = TimeUtil.formatTime(date.time, "yyyy-MM-dd HH:mm")
            findViewById<TextView>(R.id.tv_time).text = fmt
        }.j("取消")
            .A("确定")
            .J(booleanArrayOf(true, true, true, true, true, false))
            .r("年", "月", "日", "时", "分", null)
            .z(resources.getColor(R.color.colorPrimary))
            .i(resources.getColor(R.color.colorPrimary))
            .v(false)
        timePicker = builder.b()
        timePicker?.x()
    }


    // EventBus：获取选择的另一方
    @org.simple.eventbus.Subscriber(tag = "get_recent_user_id")
    fun getUserId(recent: RecentContact) {
        // contactId must contain an underscore. The part after the first one becomes the other
        // party's id, e.g. "a_42" gives "42".
        val id = recent.contactId.split("_")
        this.otherUserId = id[1]
        val name = UserInfoHelper.getUserTitleName(recent.contactId, recent.sessionType)
        findViewById<TextView>(R.id.tv_other_name).text = name
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // A missing extra sets the text empty, which submitRecord then rejects.
            findViewById<TextView>(R.id.tv_location).text = data?.getStringExtra("selectedPoint")
        }
    }

}
