/*
 * Shows a person's images in a four-column grid built from a JSON list passed in the intent, and
 * lets the owner add or delete them. initView must run before initData, which fills the adapter
 * and wires the clicks. Tapping an image opens the watcher over all URLs; on the owner's screen,
 * long-pressing asks the presenter to delete, and the add button opens the picker. Picker results
 * are forwarded to the presenter. updateView handles type codes 90 (upload), 100 (added) and 200
 * (removed), and the last two update the grid and post a refresh_image event.
 */
package com.elsanex.toyo.function.person.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.function.old.cp.bean.EventBean
import com.elsanex.toyo.function.person.adapter.PersonImageAdapter
import com.elsanex.toyo.function.person.bean.PersonHomeInfo
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.PictureUtils
import com.umeng.pro.UserProfilePresenter
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_all_image.rvList
import me.valmetor.base.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

/**
 *  😊 所有图片 😊
 */
class AllImageActivity : BaseSwipeBackActivity<UserProfilePresenter>() {
  private lateinit var personImageAdapter: PersonImageAdapter
  private var save: TextView? = null
  /**
   * True when the intent marks this as the owner's view; it gates the add button and long-press
   * deletion.
   */
  private var isMine: Boolean = false
  private lateinit var imageWatcherUtils: ImageWatcherUtils

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(com.elsanex.toyo.R.layout.activity_all_image)
    // Created before initView and initData because item clicks and onBackPressed use it.
    imageWatcherUtils = ImageWatcherUtils(this)
    // initView must come first, since initData reads save and the lateinit adapter that initView
    // assigns.
    initView()
    initData()
  }

  override fun initData() {
      mPresenter = UserProfilePresenter(this)
      getIntent().getStringExtra("extra_event_info")?.let {
        val data = GsonKit.jsonToList(it, PersonHomeInfo.DataBean.ImagesBean::class.java)
        save?.run {
          RxView.clicks(this).subscribe {
            // at most 8 images may be uploaded
            if ( 8 - data.size > 0 ){
              // Picks at most 4 at a time and never past the 8-image cap: with 6 images this is
              // min(4, 2) = 2, and with 2 images it is min(4, 6) = 4.
              PictureUtils.selectImagesByCount(rxContext, minOf(4, 8 - data.size))
            }else {
              MaterialDialog.Builder(rxContext).title("上传提醒").content("您已经上传了8张图片！")
                      .negativeText("取消").negativeColorRes(com.elsanex.toyo.R.color.colorPrimary)
                      .positiveColorRes(com.elsanex.toyo.R.color.colorPrimary)
                      .onNegative(MaterialDialog.SingleButtonCallback { dialog, which -> dialog.dismiss() })
                      .onPositive(MaterialDialog.SingleButtonCallback { dialog, which -> dialog.dismiss() })
                      .positiveText("确定")
                      .build()
                      .show()
            }
          }
          personImageAdapter.setNewData(data)
          personImageAdapter.setOnItemClickListener { adapter, view, position ->
            val urls = mutableListOf<String>()
            // Gathers every image's URL so the watcher can page through all of them, starting at
            // the tapped position.
            data.forEach {
              urls.add(it.img)
            }
            imageWatcherUtils.show(view.findViewById<ImageView>(com.elsanex.toyo.R.id.iv_image),urls,position)
          }
          personImageAdapter.setOnItemLongClickListener { adapter, view, position ->
            if (isMine) {
              mPresenter?.delImage(personImageAdapter.getItem(position),position)
            }
            // Returning true consumes the long press even when the screen is not the owner's.
            true
          }
        }
      }
  }

  override fun initView() {
    RxView.clicks(findViewById<View>(R.id.toolbar_back)).subscribe { onBackPressed() }
    val title = findViewById<TextView>(R.id.toolbar_title)
    title.text = intent.getStringExtra("extra_title")
    isMine = intent.getBooleanExtra("extra_event_type",false)
    save = findViewById(com.elsanex.toyo.R.id.tv_right)
    // Others cannot add images, so the button is removed from the layout for them.
    save?.visibility = if (isMine) View.VISIBLE else View.GONE
    save?.text = "添加"
    personImageAdapter = PersonImageAdapter(arrayListOf())
    ArmsUtils.configRecycleView(rvList, GridLayoutManager(rxContext, 4))
    rvList.adapter = personImageAdapter
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Picked images reach the presenter here.
    mPresenter?.onActivityResult2(requestCode,resultCode,data)
  }


  /**
   * Deletes the image at position (PersonImagePopup's delete button): the presenter asks first and
   * reports the removal back as code 200.
   */
  fun deleteImage(position: Int) {
    mPresenter?.delImage(personImageAdapter.getItem(position), position)
  }

  override fun onBackPressed() {
    // super runs only when handleBackPressed returns true; otherwise the press is absorbed and the
    // activity stays open.
    if (imageWatcherUtils.handleBackPressed()) super.onBackPressed()
  }


  override fun updateView(message: BaseMessage<*>) {
    super.updateView(message)
    when (message.type) {
      // upload the selected image, then hand its address to the presenter
      90
      -> {
        // message.obj is used as a local file path; only onSuccess is overridden, so the image is
        // added only after a successful upload and the grid is left unchanged otherwise.
        HttpOssManager.uploadFile(rxContext,message.obj.toString(),object : SimBaseCallBack<String>(){
          override fun onSuccess(result: String) {
            super.onSuccess(result)
            mPresenter?.addImage(result)
          }
        })
      }
      // an image was added
      100 ->{
        val image = message.obj as PersonHomeInfo.DataBean.ImagesBean
          personImageAdapter.addData(image)
        // refresh_image tells other EventBus subscribers that the image set changed.
        EventBus.getDefault().post(EventBean().apply { type = "refresh_image" })
      }
      // the image at this index was removed
      200 ->{
        val index = message.obj as Int
        // message.obj must be the Int adapter index of the removed image.
        personImageAdapter.remove(index)
        EventBus.getDefault().post(EventBean().apply { type = "refresh_image" })
      }
    }
  }
}
