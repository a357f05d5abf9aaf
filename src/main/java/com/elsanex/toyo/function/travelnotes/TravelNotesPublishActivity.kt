/*
 * Composes and submits a travel note made of a cover image, a title and a rich-text body, along
 * with the cid, menuId and typeId passed to start. The cover and body images share one picker. The
 * posterPending flag, set only by the add-poster button, tells onActivityResult whether the
 * uploaded image becomes the cover or is inserted into the editor. postTravelNotes checks the
 * cover, title and body, then sends the form inside launch while a loading indicator shows. Every
 * back navigation, including the flBack button, goes through a confirmation dialog because
 * onBackPressed is overridden.
 */
package com.elsanex.toyo.function.travelnotes

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.elsanex.toyo.R
import com.elsanex.toyo.utils.ImagePickerUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.yyp.editor.RichEditor
import com.yyp.editor.widget.EditorOpMenuView
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.LoadingUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.app.clickDelay
import com.umeng.pro.GlideImageLoader
import unnamed.UploadUtils

class TravelNotesPublishActivity : BaseActivity<BasePresenter<*>>() {

    companion object Launcher {
        fun start(activity: Activity, cid: String, menuId: String, typeId: String) {
            val intent = Intent(activity, TravelNotesPublishActivity::class.java)
            intent.putExtra("cid", cid)
            intent.putExtra("menuId", menuId)
            intent.putExtra("typeId", typeId)
            activity.startActivity(intent)
        }
    }

    // true while the next picked image is meant for the cover rather than the editor
    private var posterPending: Boolean = false
    /**
     * Kept as a field so onDestroy can dismiss a dialog that is still showing when the activity
     * goes away.
     */
    private var dialog: QMUIDialog? = null
    private var cid = ""
    private var menuId = ""
    private var typeId = ""

    /**
     * Holds the string returned by the cover upload, not the local path. Empty means no cover is
     * set, and postTravelNotes then refuses to post.
     */
    private var poster: String = ""
    private val posterLoader = GlideImageLoader()

    override fun initView() {
        // cid is required: the !! throws if the extra is missing. menuId falls back to an empty
        // string and typeId to "0".
        cid = intent.getStringExtra("cid")!!
        menuId = intent.getStringExtra("menuId") ?: ""
        typeId = intent.getStringExtra("typeId") ?: "0"
        ImmersionBar.with(this@TravelNotesPublishActivity)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
        // The title bar sits transparent behind the transparent status bar. ivRight becomes the
        // post button, and its tint is cleared so the drawable keeps its own colors.
        findViewById<View>(R.id.titleBar).setBackgroundColor(0)
        findViewById<ImageView>(R.id.ivLeft).setColorFilter(Color.BLACK)
        findViewById<ImageView>(R.id.ivRight).setImageResource(R.drawable.ic_common_post)
        findViewById<ImageView>(R.id.ivRight).setImageTintList(null)
        ViewUtil.show(findViewById<ImageView>(R.id.ivRight))
        initRichEditor()
        // Marks the next picked image as the cover; onActivityResult reads this flag and clears
        // it.
        findViewById<ImageView>(R.id.ivAddPoster).setOnClickListener {
            posterPending = true
            ImagePickerUtils.pickImage(this)
        }
        // Removing the cover clears poster, so a later post is refused until another cover is
        // uploaded.
        findViewById<ImageView>(R.id.ivDelPoster).setOnClickListener {
            ViewUtil.hide(findViewById<ImageView>(R.id.ivDelPoster))
            ViewUtil.hide(findViewById<ImageView>(R.id.ivPoster))
            poster = ""
        }
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.ivRight).clickDelay {
            postTravelNotes()
        }
    }

    private fun initRichEditor() {
        findViewById<RichEditor>(R.id.richEditor).setPlaceholder("请输入正文")
        findViewById<RichEditor>(R.id.richEditor).setEditorFontSize(16)
        findViewById<RichEditor>(R.id.richEditor).setPadding(15, 10, 15, 10)
        findViewById<RichEditor>(R.id.richEditor).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<RichEditor>(R.id.richEditor).hideWhenViewFocused(findViewById<EditText>(R.id.etTitle))
        // The editor menu is visible only while the editor has focus, and its materials sub-menu
        // is collapsed on every focus change.
        findViewById<RichEditor>(R.id.richEditor).setOnEditorFocusListener { hasFocus ->

            findViewById<EditorOpMenuView>(R.id.editorMenu).displayMaterialsMenuView(false)
            findViewById<EditorOpMenuView>(R.id.editorMenu).visibility =
                if (hasFocus) View.VISIBLE else View.GONE
        }
        findViewById<RichEditor>(R.id.richEditor).setOnTextChangeListener { }
        findViewById<EditorOpMenuView>(R.id.editorMenu).setRichEditor(findViewById<RichEditor>(R.id.richEditor))
        // 添加图片时跳转到图库
        findViewById<EditorOpMenuView>(R.id.editorMenu)
            .setOnAddImageListener { ImagePickerUtils.pickImage(this) }
    }

    private fun postTravelNotes() {
        // The checks run in the order cover, title, body. Only a missing cover shows a toast; an
        // empty title or an empty body returns silently and nothing is sent.
        if (poster.isEmpty()) {
            ToastUtils.show("请设置封面")
            return
        }
        val title = findViewById<EditText>(R.id.etTitle).text.toString()
        if (title.isEmpty()) {
            return
        }
        if (!TextUtils.isEmpty(findViewById<RichEditor>(R.id.richEditor).html)) {
            // The editor HTML is wrapped before it is sent as the subject field, e.g. "<p>hi</p>"
            // becomes "<html><body><p>hi</p></body></html>".
            val content = "<html><body>" +
                    findViewById<RichEditor>(R.id.richEditor).html + "</body></html>"
            LoadingUtils.showLoading(this@TravelNotesPublishActivity)
            // The first block builds the form map and runs the request; the second block receives
            // the Result.
            launch({
                val map: MutableMap<String, String> = mutableMapOf(
                    "token" to TokenManager.getInstance().token,
                    "title" to title,
                    "subject" to content,
                    "cid" to cid,
                    "menu_id" to menuId,
                    "type_id" to typeId,
                    "source" to "安卓端",
                    "poster" to poster
                )

                execute { getApi().postTravelNotes(map) }
            }, {
                // On success the loading indicator stays up and the activity finishes, and
                // onDestroy then hides the indicator. Any other result only hides the indicator,
                // leaving the draft on screen.
                if (it is Result.Success) {
                    ToastUtils.show("发布成功，请等待审核通过")
                    finish()
                } else {
                    LoadingUtils.hideLoading()
                }
            })
        }
    }

    private fun showExitDialog() {
        // Confirm finishes the activity and cancel only dismisses. Since onBackPressed calls this
        // method, every back press asks first.
        dialog = QMUIDialog.MessageDialogBuilder(rxContext)
            .setTitle("提示")
            .setMessage("确定退出编辑吗？")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("确认") { dialog, _ ->
                finish()
                dialog.dismiss()
            }.create()

        dialog?.show()
    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick clears posterPending, so a later body image is not mistaken
        // for a cover.
        if (resultCode != Activity.RESULT_OK) {
            posterPending = false
            return
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val results = PictureSelector.obtainMultipleResult(data)
            // Uses the first selected item, preferring androidQToPath when it is non-empty and
            // falling back to realPath otherwise.
            val url: String = if (TextUtils.isEmpty(results[0].androidQToPath)) results[0].realPath else results[0].androidQToPath
            // The local file is uploaded, and the string passed to onSuccess is what gets stored
            // as poster or inserted into the editor.
            UploadUtils.upload(16, rxContext, url, object : SimBaseCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    if (posterPending) {
                        poster = result
                        // The preview loads from the local url, while poster keeps the uploaded
                        // result that is later posted.
                        posterLoader.load(this@TravelNotesPublishActivity, url, findViewById<ImageView>(R.id.ivPoster))
                        ViewUtil.show(findViewById<ImageView>(R.id.ivDelPoster))
                        ViewUtil.show(findViewById<ImageView>(R.id.ivPoster))
                        ViewUtil.shieldTouchEvent(findViewById<ImageView>(R.id.ivPoster))
                        posterPending = false
                    } else {
                        findViewById<RichEditor>(R.id.richEditor).insertImage(result, "")
                    }
                }

                // A failed upload also clears posterPending, so the next pick goes to the editor
                // by default.
                override fun onFail() {
                    posterPending = false
                    ToastUtils.show("图片上传失败")
                }
            }, "travelNotes/InsertTravelNotes")
        }
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_travel_notes_publish)
        initView()
        initData()
    }

    /**
     * Hides the loading indicator left showing after a successful post and dismisses any exit
     * dialog that is still open.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoadingUtils.hideLoading()
        dialog?.dismiss()
    }

}
