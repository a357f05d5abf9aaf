/*
 * Lets a user fill in and post an activity for a personal circle, or edit an existing one when
 * launched with a "tid" extra. onCreate requests storage permission and reads the launch extras,
 * then initView wires the fields, image grid and pickers, and initData loads an existing activity.
 * On submit, the form is validated and the selected images are uploaded through HttpOssManager.
 * The returned URLs and the times, as Unix seconds, then go to the presenter's initiateEvent.
 * Presenter results come back through updateView by message type: 1 fills the form for editing, 3
 * ends a successful post and 4 only closes the loading dialog.
 */
package com.elsanex.toyo.function.personalcircle.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.view.TimePickerView
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.function.old.trends.adapter.PhotoGridAdapter
import com.elsanex.toyo.function.personalcircle.PersonalCirclePresenter
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleActivityItem
import com.elsanex.toyo.function.yueban.view.SelectPlaceActivity
import com.zhl.cbdialog.CBDialogBuilder
import kotlinx.android.synthetic.main.activity_post_act.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.OtherUtil
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.tools.time.TimeUtil
import org.simple.eventbus.EventBus
import com.elsanex.toyo.utils.PictureUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class PostPersonalActActivity : BaseSwipeBackActivity<PersonalCirclePresenter>() {

    /**
     * start opens a new post with a circle id, type and whereFrom. startForTid opens an existing
     * activity by tid and expects a result, but sets no cid or type, so circleId stays null and
     * activityType defaults to 0.
     */
    companion object Launcher {
        /**
         * Passed to both the image selector and the grid adapter, so picking and display share the
         * same cap.
         */
        const val MAX_IMAGE_COUNT = 3
        /**
         * onActivityResult matches this code and reads the chosen place from the "selectedPoint"
         * string extra.
         */
        const val REQUEST_SELECT_PLACE = 1
        fun start(context: Context, cid: String? = null, type: Int, whereFrom: String?) {
            val intent = Intent(context, PostPersonalActActivity::class.java)
            intent.putExtra("cid", cid)
            intent.putExtra("type", type)
            intent.putExtra("whereFrom", whereFrom)
            context.startActivity(intent)
        }
        fun startForTid(activity: Activity, tid: String, requestCode: Int) {
            val intent = Intent(activity, PostPersonalActActivity::class.java)
            intent.putExtra("tid", tid)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * A non-null tid means edit mode: it triggers the detail load, locks the start time and makes
     * a successful post set RESULT_OK.
     */
    private val tid by lazy { intent.getStringExtra("tid") }
    private val whereFrom by lazy { intent.getStringExtra("whereFrom") }
    private var circleId: String? = null
    private var activityType: Int = 0
    /**
     * Set in requestPermissionsAndInit, and replaced by onActivityResult each time images are
     * picked, after which the adapter is handed the new list.
     */
    private lateinit var selectedImgs: ArrayList<LocalMedia>
    private var startPicker: TimePickerView? = null
    private var endPicker: TimePickerView? = null
    private lateinit var loadingDialog: Dialog


    /**
     * These Date values are what gets sent to the server, while startTime and endTime are display
     * strings used by the empty checks.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null

    /**
     * Filled by submitForm, or by updateView type 1, before uploadImagesAndPost reads them in its
     * upload callback.
     */
    private lateinit var title: String
    private lateinit var intro: String
    private lateinit var place: String
    private var startTime: String? = null
    private var endTime: String? = null
    private var phone: String? = null
    private lateinit var imgUrls: String

    /**
     * The presenter is set at construction so it already exists when onCreate calls initData.
     */
    init {
        mPresenter = PersonalCirclePresenter(this)
    }

    /**
     * Builds one path per selected media through PictureUtils.getBestPath, keeping the selection
     * order for the upload.
     */
    private fun getMediaPaths(selectedImgs: List<LocalMedia>): ArrayList<String> {
        val imgPaths = arrayListOf<String>()
        for (img in selectedImgs) {
            imgPaths.add(PictureUtils.getBestPath(img))
        }
        return imgPaths
    }

    /**
     * The permission result arrives asynchronously. If granted, the picture cache is cleared, and
     * if not, only a toast is shown. The list and extras below are set straight away, and this
     * must run before initView, which hands selectedImgs to the adapter.
     */
    private fun requestPermissionsAndInit() {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .compose(bindToLifecycle())
            .subscribe {
                if (it) {
                    PictureFileUtils.deleteCacheDirFile(applicationContext, PictureMimeType.ofAll())
                } else {
                    ToastUtils.show(getString(R.string.picture_jurisdiction))
                }
            }

        selectedImgs = arrayListOf()
        circleId = intent.getStringExtra("cid")
        activityType = intent.getIntExtra("type", 0)
    }

    /**
     * Checks run in order: title, intro, at least one image, place, start and end. The first check
     * that returns true stops submission. Intro is trimmed only at the end, so leading spaces are
     * kept, and phone is not required.
     */
    private fun submitForm() {
        title = etTitle.text.toString().trim()
        intro = etIntro.text.toString().trimEnd()
        place = tvPlace.text.toString().trim()
        phone = etPhone.text.toString().trim()

        if (OtherUtil.checkContentEmpty(title, "请填写活动标题")) return
        if (OtherUtil.checkContentEmpty(intro, "请填写活动简介")) return
        if (selectedImgs.isEmpty()) {
            ToastUtils.show("请添加活动图片")
            return
        }
        if (OtherUtil.checkContentEmpty(place, "请选择集合地")) return
        if (OtherUtil.checkContentEmpty(startTime, "请选择开始时间")) return
        if (OtherUtil.checkContentEmpty(endTime, "请选择结束时间")) return
        // Dismissed again on upload failure or when the presenter reports message type 3 or 4.
        loadingDialog.show()
        uploadImagesAndPost()
    }

    /**
     * endDate：不能比当前时间早，不能比开始时间早
     */
    private fun showEndTimePicker() {
        // The end range depends on the start, so a start must be chosen first.
        startDate ?: run {
            ToastUtils.show("请先选择开始时间")
            return
        }
        // The allowed end range runs from the start to end3Month: now, with its month set to the
        // start's month plus two and its year set to the start's year. Calendar is lenient, so a
        // start in November gives month 12, which rolls to January of the next year.
        val startCal = Calendar.getInstance()
        startCal.time = startDate!!
        val end3Month = Calendar.getInstance()
        end3Month.set(Calendar.MONTH, startCal[Calendar.MONTH] + 2)
        end3Month.set(Calendar.YEAR, startCal[Calendar.YEAR])
        val currEndCal = Calendar.getInstance()
        // Preselects the earlier end if there is one, otherwise the current time.
        endDate?.let {
            currEndCal.time = it
        }
        // Unlike the start picker, this one is rebuilt on every call so its range follows the
        // current startDate. A picked time equal to the start is accepted.
        endPicker = TimePickerBuilder(this) { date: Date, _: View? ->
            if (date.time < startCal.time.time) {
                ToastUtils.show("结束时间不能早于开始时间和当前时间")
            } else {
                endDate = date
                endTime = TimeUtil.formatTime(date.time, "yyyy-MM-dd HH:mm")
                tvEndTime.text = endTime
            }
        }
            .setCancelText("取消")
            .setSubmitText("确定")
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setDate(currEndCal)
            .setRangDate(startCal, end3Month)
            .setLabel("年", "月", "日", "时", "分", null)
            .setSubmitColor(resources.getColor(R.color.colorPrimary))
            .setCancelColor(resources.getColor(R.color.colorPrimary))
            .build()
        endPicker?.show()
    }

    /**
     * startDate：不能比当前时间早
     */
    private fun showStartTimePicker() {
        // The picker is built once and reused. minCurr is fixed when it is first built, so the
        // "not before now" check reads the clock at the moment a time is picked.
        startPicker?.let {
            it.show()
            return
        }
        val minCurr = Calendar.getInstance()
        val max3Month = Calendar.getInstance()
        // The upper bound is five months from now, at the same day and time; opening it in January
        // gives June.
        max3Month.set(Calendar.MONTH, max3Month[Calendar.MONTH] + 5)

        // Accepting a start clears the end, because the end's allowed range is computed from the
        // start.
        startPicker = TimePickerBuilder(this) { date: Date, _: View? ->
            if (date.time < System.currentTimeMillis()) {
                ToastUtils.show("开始时间不能早于当前时间")
            } else {
                startDate = date
                startTime = TimeUtil.formatTime(date.time, "yyyy-MM-dd HH:mm")
                tvStartTime.text = startTime
                // 开始时间更改后，结束时间要重置
                endDate = null
                endTime = ""
                tvEndTime.text = endTime
            }
        }
            .setCancelText("取消")
            .setSubmitText("确定")
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setRangDate(minCurr, max3Month)
            .setLabel("年", "月", "日", "时", "分", null)
            .setSubmitColor(resources.getColor(R.color.colorPrimary))
            .setCancelColor(resources.getColor(R.color.colorPrimary))
            .build()
        startPicker?.show()
    }

    /**
     * Runs only after submitForm has validated and shown the loading dialog.
     */
    private fun uploadImagesAndPost() {
        val imgPaths: ArrayList<String> = getMediaPaths(selectedImgs)
        if (imgPaths.isEmpty()) return

        HttpOssManager.uploadFiles(rxContext, imgPaths, object : SimBaseCallBack<ArrayList<String>>() {

            override fun onSuccess(t: ArrayList<String>) {
                super.onSuccess(t)
                // The uploaded URLs are sent as one JSON array string. Times go from milliseconds
                // to seconds, so 1700000000000 becomes "1700000000", and a null phone is sent as
                // an empty string.
                imgUrls = GsonKit.objectToJson(t)
                val mPresenter = mPresenter ?: return
                mPresenter.initiateEvent(
                    activityType, circleId, title, intro, place, phone ?: "",
                    (startDate!!.time / 1000).toString(), (endDate!!.time / 1000).toString(),
                    imgUrls, tid, whereFrom)
            }

            // Closes the dialog and shows the first message in the failure list.
            override fun onFail(msg: ArrayList<String>) {
                super.onFail(msg)
                loadingDialog.dismiss()
                ToastUtils.show(msg[0])
            }

        })
        // 发布活动成功后的回调在 updateView 里
    }

    /**
     * Loads details only in edit mode; the reply arrives in updateView as type 1.
     */
    override fun initData() {
        tid?.let { mPresenter?.getActDetail(it) }
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "发布活动"
        // Prefills the phone from the logged-in user's info, if any.
        etPhone.setText(UserManager.getInstance().getUserInfo()?.phone)
        // The dialog cannot be cancelled with back or by touching outside, so it stays up until
        // the upload or post finishes.
        loadingDialog = CBDialogBuilder(this, CBDialogBuilder.DIALOG_STYLE_PROGRESS, 0.5f)
            .showCancelButton(true)
            .setMessage("活动发布中...")
            .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
            .setOnProgressOutTimeListener(1) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()

        rvAddImg.layoutManager = GridLayoutManager(applicationContext, 3, LinearLayoutManager.VERTICAL, false)
        // Tapping the add slot opens the image selector with the current list and the cap; the
        // picked images return through onActivityResult.
        adapter = PhotoGridAdapter(applicationContext) {
            PictureUtils.selectImagesWithLimit(rxContext, selectedImgs, MAX_IMAGE_COUNT)
        }
        adapter.setMediaList(selectedImgs)
        adapter.setMaxCount(MAX_IMAGE_COUNT)
        rvAddImg.adapter = adapter

        // In edit mode the start time is fixed and cannot be changed.
        tvStartTime.setOnClickListener {
            if (tid != null) {
                ToastUtils.show("不能修改活动开始时间")
                return@setOnClickListener
            }
            showStartTimePicker()
        }

        tvEndTime.setOnClickListener {
            showEndTimePicker()
        }

        tvPlace.setOnClickListener {
            startActivityForResult(Intent(this, SelectPlaceActivity::class.java), REQUEST_SELECT_PLACE)
        }

        // throttleFirst drops taps that come within 1.2 seconds of the last accepted one, so a
        // quick double tap submits once.
        RxView.clicks(tvPost)
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe { submitForm() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, leaving the images and place unchanged.
        if (resultCode != Activity.RESULT_OK) return
        // handleImageResult decides whether this result is an image pick. On success, the list is
        // rebuilt from the intent and the grid is refreshed.
        PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
            override fun onSuccess(t: BaseMessage<List<LocalMedia>>) {
                super.onSuccess(t)
                selectedImgs = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                adapter.setMediaList(selectedImgs)
                adapter.notifyDataSetChanged()
            }
        })
        if (requestCode == REQUEST_SELECT_PLACE) {
            tvPlace.text = data?.getStringExtra("selectedPoint")
        }
    }

    private lateinit var adapter: PhotoGridAdapter
    /**
     * The order matters: permissions and list setup, then views, then the detail request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_act)
        requestPermissionsAndInit()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog if the screen is destroyed while it is still showing.
        loadingDialog.dismiss()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                // Fills the fields and parses the time strings back into Dates, so that the end
                // picker and initiateEvent have values even when no picker is opened.
                val act = message.obj as PersonalCircleActivityItem
                title = act.title
                intro = act.subject
                place = act.place
                startTime = act.starttime
                endTime = act.endtime
                phone = act.phone
                startTime?.let {
                    startDate = TimeUtil.formattedTimeToDate(it, "yyyy-MM-dd HH:mm")
                }
                endTime?.let {
                    endDate = TimeUtil.formattedTimeToDate(it, "yyyy-MM-dd HH:mm")
                }

                toolbar_title.text = "编辑活动"
                etTitle.setText(title)
                etIntro.setText(intro)
                tvPlace.text = place
                tvStartTime.text = startTime
                tvEndTime.text = endTime
                etPhone.setText(phone)
            }
            3 -> {
                loadingDialog.dismiss()
                // Posts under the "personal_circle_act_list_update" tag so activity lists can
                // refresh.
                EventBus.getDefault().post("", "personal_circle_act_list_update")
                // Only the edit launch, startForTid, waits for this result.
                if (tid != null) setResult(Activity.RESULT_OK)
                finish()
            }
            4 -> {
                loadingDialog.dismiss()
            }
        }
    }
}
