/*
 * Lets the user create a new group activity or edit an existing one, with a title, intro, up to
 * four images, a meeting place, start and end times and a phone number. onCreate runs initVar
 * first, which reads intent extras and sets edit mode when a tid is present; initView then fills
 * the fields and wires the listeners. Tapping post goes through prePostAct for validation, then
 * uploadYuebanImgs, which uploads the images through HttpOssManager and hands the resulting URLs
 * to the presenter's postAct. The result comes back in updateView. The two time pickers share
 * currentStartDate and currentEndDate, and in create mode the title and intro are saved as drafts
 * in shared preferences.
 */
package com.elsanex.toyo.function.yueban.view

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.old.trends.adapter.PhotoGridAdapter
import com.elsanex.toyo.utils.PictureUtils
import com.elsanex.toyo.utils.SharedPrefsHelper
import com.umeng.pro.YuebanPresenter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import com.zhl.cbdialog.CBDialogBuilder
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.OtherUtil
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.tools.time.TimeUtil
import org.simple.eventbus.EventBus
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The presenter is assigned in the init block, so it already exists when onCreate and the click
 * handlers call it.
 */
class PostActActivity : BaseSwipeBackActivity<YuebanPresenter>() {

    companion object {
        /**
         * Request code passed to toSelectPointActivity; onActivityResult matches it to read the
         * chosen place.
         */
        const val REQUEST_PLACE = 0x01
        const val MAX_IMAGE_COUNT = 4 // 最多选择 4 张图片
    }

    // 活动图片
    private lateinit var selectedImgs: ArrayList<LocalMedia>
    /**
     * Shows selectedImgs in a four-column grid; onActivityResult gives it the new list each time
     * the selection changes.
     */
    private lateinit var adapter: PhotoGridAdapter

    /**
     * A non-null value means edit mode. It is read from the "tid" extra in initVar and passed to
     * postAct unchanged, so it is null when a new activity is posted.
     */
    private var tid: String? = null
    // 活动字段
    private lateinit var title: String
    private lateinit var intro: String
    private lateinit var place: String
    /**
     * Display strings in "yyyy-MM-dd HH:mm" form, used only for the text views and the empty
     * checks in prePostAct. The Date fields below are what actually get sent.
     */
    private var formattedStartTime: String? = null
    private var formattedEndTime: String? = null
    private var phone: String? = null
    /**
     * JSON array of the uploaded image URLs, built in the upload success callback.
     */
    private lateinit var imgUrls: String

    /**
     * pvStartTime is built once and reused; pvEndTime is rebuilt on every open so its range
     * follows the current start date.
     */
    private var pvStartTime: TimePickerView? = null
    private var pvEndTime: TimePickerView? = null
    private var currentStartDate: Date? = null
    private var currentEndDate: Date? = null

    private lateinit var loadingDialog: Dialog

    init {
        mPresenter = YuebanPresenter(this)
    }

    override fun initView() {
        findViewById<FrameLayout>(me.valmetor.base.R.id.back_view).setOnClickListener { onBackPressed() }

        // Edit mode relies on initVar having already set the lateinit title, intro and place. No
        // draft watchers are attached here, so edits are never stored as drafts.
        if (tid != null) {
            findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = "编辑活动"
            findViewById<AppCompatEditText>(R.id.etTitle).setText(title)
            findViewById<AppCompatEditText>(R.id.etIntro).setText(intro)
            findViewById<AppCompatTextView>(R.id.tvPlace).text = place
            findViewById<AppCompatTextView>(R.id.tvStartTime).text = formattedStartTime
            findViewById<AppCompatTextView>(R.id.tvEndTime).text = formattedEndTime
            findViewById<AppCompatEditText>(R.id.etPhone).setText(phone)

        } else {
            findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = "发布活动"
            // Create mode starts the phone field from the logged-in user and restores any unsent
            // title and intro drafts before attaching the watchers that keep saving them.
            findViewById<AppCompatEditText>(R.id.etPhone).setText(UserManager.getInstance().getUserInfo()?.phone)
            findViewById<AppCompatEditText>(R.id.etTitle).setText(SharedPrefsHelper.getSharedPref("save_yueban_act_title", ""))
            findViewById<AppCompatEditText>(R.id.etIntro).setText(SharedPrefsHelper.getSharedPref("save_yueban_act_intro", ""))
            findViewById<AppCompatEditText>(R.id.etTitle).addTextChangedListener(TitleTextWatcher())
            findViewById<AppCompatEditText>(R.id.etIntro).addTextChangedListener(IntroTextWatcher())
        }

        // The dialog cannot be cancelled. prePostAct shows it, and it is dismissed on a post
        // result, on upload failure, or in onDestroy.
        loadingDialog = CBDialogBuilder(this, CBDialogBuilder.DIALOG_STYLE_PROGRESS, 0.5f).showCancelButton(true).setMessage("活动发布中...")
            .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL).setOnProgressOutTimeListener(1) { _, _ -> }.setCancelable(false).create()

        findViewById<RecyclerView>(R.id.rvAddImg).layoutManager = GridLayoutManager(applicationContext, 4, GridLayoutManager.VERTICAL, false)
        adapter = PhotoGridAdapter(applicationContext, object : PhotoGridAdapter.OnAddClickListener {
            override fun onAddClick() {
                // Opens the picker with the current selection and the cap of MAX_IMAGE_COUNT, so
                // the selection can be adjusted rather than restarted.
                PictureUtils.selectImagesWithLimit(rxContext, selectedImgs, MAX_IMAGE_COUNT) // 选择图片
            }
        })
        adapter.setMediaList(selectedImgs)
        adapter.setMaxCount(MAX_IMAGE_COUNT)
        findViewById<RecyclerView>(R.id.rvAddImg).adapter = adapter

        findViewById<AppCompatTextView>(R.id.tvStartTime).setOnClickListener {
            // In edit mode the start time is fixed; only the end time can change.
            if (tid != null) {
                ToastUtils.show("不能修改活动开始时间")
                return@setOnClickListener
            }
            showStartTimePicker()
        }

        findViewById<AppCompatTextView>(R.id.tvEndTime).setOnClickListener {
            showEndTimePicker()
        }

        findViewById<AppCompatTextView>(R.id.tvPlace).setOnClickListener {
            mPresenter?.toSelectPointActivity(REQUEST_PLACE)
        }

        // throttleFirst passes a tap and then drops taps for 1200 ms. Taps at 0, 500 and 1300 ms
        // therefore trigger prePostAct twice, at 0 and 1300.
        RxView.clicks(findViewById<AppCompatTextView>(R.id.tvPost)).throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                override fun accept(o: Any?) {
                    prePostAct() // 发布活动
                }
            })

    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored. Both the image handler and the place check
        // below run on every OK result, and the request code decides which one acts.
        if (resultCode != Activity.RESULT_OK) return
        PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
            override fun onSuccess(result: BaseMessage<List<LocalMedia>>) {
                super.onSuccess(result)
                // 图片选择结果回调
                selectedImgs = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                adapter.setMediaList(selectedImgs)  // 更新数据
                adapter.notifyDataSetChanged()  // 刷新适配器
            }
        })

        if (requestCode == REQUEST_PLACE) { // 选点界面返回的数据：活动地点
            // Takes the "selectedPoint" extra; the text is cleared if the extra is missing.
            findViewById<AppCompatTextView>(R.id.tvPlace).text = data?.getStringExtra("selectedPoint")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_act)

        // Must come before initView, which reads selectedImgs, tid and the lateinit fields that
        // initVar sets.
        initVar()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismiss()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type) {
            1 -> { // 活动信息上传：OK
                loadingDialog.dismiss()
                // Drafts are cleared only after a new activity is posted, since edit mode never
                // writes them.
                if (tid == null) {
                    SharedPrefsHelper.setSharedPref("save_yueban_act_title", "")
                    SharedPrefsHelper.setSharedPref("save_yueban_act_intro", "")
                }
                // Posts an empty string under the "yueban_act_update_list" tag for subscribers,
                // then closes the screen.
                EventBus.getDefault().post("", "yueban_act_update_list")
                finish()
            }
            2 -> { // 活动信息上传：失败
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * 活动发布前，检查内容是否填完、图片是否选了
     */
    private fun prePostAct() {
        // Copies the form into member fields at tap time; uploadYuebanImgs later sends these
        // values.
        title = findViewById<AppCompatEditText>(R.id.etTitle).text.toString().trim()
        intro = findViewById<AppCompatEditText>(R.id.etIntro).text.toString().trim()
        place = findViewById<AppCompatTextView>(R.id.tvPlace).text.toString().trim()
        phone = findViewById<AppCompatEditText>(R.id.etPhone).text.toString().trim()

        // 标题
        if (OtherUtil.checkContentEmpty(title, "请填写活动标题")){
            return
        }
        // 简介
        if (OtherUtil.checkContentEmpty(intro, "请填写活动简介")){
            return
        }
        // 图片
        if (selectedImgs.isEmpty()){
            ToastUtils.show("请添加活动图片")
            return
        }
        // 地点
        if (OtherUtil.checkContentEmpty(place, "请选择集合地")){
            return
        }

        // 活动时间
        if (OtherUtil.checkContentEmpty(formattedStartTime, "请选择开始时间")){
            return
        }
        if (OtherUtil.checkContentEmpty(formattedEndTime, "请选择结束时间")){
            return
        }

        loadingDialog.show()
        uploadYuebanImgs() // 发布约伴活动

    }

    // 结束时间设置
    private fun showEndTimePicker() {
        if (currentStartDate == null) {
            ToastUtils.show("请先选择开始时间")
            return
        }

        // The range starts at the chosen start time, so nothing earlier can be scrolled to.
        val startDate = Calendar.getInstance()
        startDate.time = currentStartDate!!

        val endDate = Calendar.getInstance()
        // Takes the current moment, sets its month to the start month plus two and its year to the
        // start year. Calendar is lenient, so a start in November gives month index 12, which
        // rolls to January of the following year.
        endDate.set(Calendar.MONTH, startDate.get(Calendar.MONTH) + 2)
        endDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR))

        val selectedDate = Calendar.getInstance()
        // Preselects the previous end time when there is one, otherwise the current time.
        currentEndDate?.let { selectedDate.time = it }

        pvEndTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                // Rejects any end earlier than the start; an end equal to the start is accepted.
                if (date.time < startDate.time.time) {
                    ToastUtils.show("结束时间不能早于开始时间和当前时间")
                } else {
                    currentEndDate = date
                    formattedEndTime = TimeUtil.formatTime(date.time, "yyyy-MM-dd HH:mm")
                    findViewById<AppCompatTextView>(R.id.tvEndTime).text = formattedEndTime
                }
            }
        }).apply { // 所有可以链式调用的 Api
            setCancelText("取消") // 取消按钮文字
            setSubmitText("确定") // 确认按钮文字
            // Flags for year, month, day, hour, minute and second; seconds are hidden.
            setType(booleanArrayOf(true, true, true, true, true, false)) // 分别对应年月日时分秒
            setDate(selectedDate) // 选中的时间
            setRangDate(startDate, endDate) // 最小/最大值限制
            setLabel("年", "月", "日", "时", "分", null) // 设置选中项文字
        }.setSubmitColor(resources.getColor(R.color.colorPrimary))
            .setCancelColor(resources.getColor(R.color.colorPrimary))
            .build()

        pvEndTime?.show()
    }


    // 开始时间设置
    private fun showStartTimePicker() {
        // Once built, the picker keeps the range computed on its first open.
        if (pvStartTime != null){
            pvStartTime?.show()
            return
        }

        val startDate = Calendar.getInstance() // 当前时间
        val endDate = Calendar.getInstance() // 5 个月后的时间
        // Five months past now, with lenient rollover: from August (index 7) the index becomes 12,
        // which is January of the next year.
        endDate.set(Calendar.MONTH, endDate.get(Calendar.MONTH) + 5)

        pvStartTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                // Compares against the moment the picker was first built, not against the moment
                // of selection.
                if (date.time < startDate.time.time) {
                    ToastUtils.show("开始时间不能早于当前时间")
                } else {
                    currentStartDate = date
                    formattedStartTime = TimeUtil.formatTime(date.time, "yyyy-MM-dd HH:mm")
                    findViewById<AppCompatTextView>(R.id.tvStartTime).text = formattedStartTime

                    // 重置结束时间
                    currentEndDate = null
                    formattedEndTime = ""
                    findViewById<AppCompatTextView>(R.id.tvEndTime).text = formattedEndTime

                }
            }
        }).apply { // 所有可以链式调用的 Api
            setCancelText("取消") // 取消按钮文字
            setSubmitText("确定") // 确认按钮文字
            setType(booleanArrayOf(true, true, true, true, true, false)) // 分别对应年月日时分秒
            setRangDate(startDate, endDate) // 最小/最大值限制
            setLabel("年", "月", "日", "时", "分", null) // 设置选中项文字
        }.setSubmitColor(resources.getColor(R.color.colorPrimary))
            .setCancelColor(resources.getColor(R.color.colorPrimary))
            .build()
        pvStartTime?.show()
    }

    /**
     * 上传约伴活动的图片，并完成活动发布：或修改活动
     */
    private fun uploadYuebanImgs() {
        // The presenter turns the selected media into file paths. An empty result stops here
        // before any upload.
        val filePaths = mPresenter?.getImgFilePaths(selectedImgs)!! // 获取图片的文件地址
        if (filePaths.isEmpty()) return

        HttpOssManager.uploadFiles(rxContext, filePaths, object : SimBaseCallBack<ArrayList<String>>() {
            override fun onSuccess(result: ArrayList<String>) {
                super.onSuccess(result)

                // The upload callback's URL list is stored as a JSON string, which is the form
                // postAct receives.
                imgUrls = GsonKit.objectToJson(result)

                // Times are sent in whole seconds: 1700000000123 ms becomes 1700000000. prePostAct
                // has already checked the start and end strings, which are set together with these
                // dates.
                mPresenter?.postAct(
                    tid, title, intro, place, phone,
                    currentStartDate!!.time / 1000,
                    currentEndDate!!.time / 1000,
                    imgUrls
                ) // 在图片上传成功后调用表单请求
            }
            // Closes the progress dialog so the user can tap post again.
            override fun onFail() {
                super.onFail()
                loadingDialog.dismiss()
                ToastUtils.show("图片上传失败，请重新发布")
            }
        })
    }

    private fun initVar() {
        // The request is bound to the activity lifecycle. When permission is granted the picture
        // library's cache directory is cleared; when it is denied a message is shown.
        getRxPermissions().request(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .compose(bindToLifecycle())
            .subscribe(object : Consumer<Boolean?> {
                override fun accept(aBoolean: Boolean?) {
                    if (aBoolean!!) {
                        // 清理缓存
                        PictureFileUtils.deleteCacheDirFile(applicationContext, PictureMimeType.ofAll())
                    } else {
                        ToastUtils.show(getString(R.string.picture_jurisdiction))
                    }
                }
            })

        // Starts empty in both modes, so an edit needs images picked again before prePostAct will
        // let it through.
        selectedImgs = arrayListOf()

        tid = intent.getStringExtra("tid") // 如果是编辑活动，会带过来活动id

        if (tid != null) { // 编辑活动
            // In edit mode the title, intro and place extras must be present; a missing one throws
            // here.
            title = intent.getStringExtra("title")!!
            intro = intent.getStringExtra("intro")!!
            place = intent.getStringExtra("place")!!
            formattedStartTime = intent.getStringExtra("formattedStartTime")
            formattedEndTime = intent.getStringExtra("formattedEndTime")
            phone = intent.getStringExtra("phone")

            // Parses with the same pattern the pickers use to format, so the picker checks and
            // postAct work on the original times.
            formattedStartTime?.let {
                currentStartDate = TimeUtil.formattedTimeToDate(it, "yyyy-MM-dd HH:mm")
            }
            formattedEndTime?.let {
                currentEndDate = TimeUtil.formattedTimeToDate(it, "yyyy-MM-dd HH:mm")
            }

        }
    }

    // 保存未发布的活动标题
    private class TitleTextWatcher : TextWatcher {
        /**
         * Writes the full text after every change. initView restores it in create mode, and
         * updateView clears it after a successful post.
         */
        override fun afterTextChanged(s: Editable?) {
            SharedPrefsHelper.setSharedPref("save_yueban_act_title", s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    // 保存未发布的活动简介
    private class IntroTextWatcher : TextWatcher {
        /**
         * Same draft handling as the title, under its own key.
         */
        override fun afterTextChanged(s: Editable?) {
            SharedPrefsHelper.setSharedPref("save_yueban_act_intro", s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

}
