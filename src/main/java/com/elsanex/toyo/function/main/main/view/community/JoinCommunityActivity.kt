/*
 * Shows whether the user has joined a community, renders its poster in a WebView, and toggles
 * membership through one button whose current text selects the action. Joining needs an avatar
 * first: the dialog opens CommunityUploadImageActivity with REQUEST_CODE_JOIN_UPLOAD, and
 * joinCommunity runs only if that screen returns RESULT_AVATAR_UPDATED. The change-avatar button
 * opens the same screen with the current avatar and REQUEST_CODE_CHANGE_AVATAR, then reloads the
 * state afterwards. Presenter replies come back through updateView by message type, and both join
 * and quit post the "update_community_info" EventBus tag.
 */
package com.elsanex.toyo.function.main.main.view.community

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.bean.Community
import com.umeng.pro.TubuCommunityPresenter
import kotlinx.android.synthetic.main.activity_join_community.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import org.simple.eventbus.EventBus

class JoinCommunityActivity : BaseActivity<TubuCommunityPresenter>() {

    init {
        mPresenter = TubuCommunityPresenter(this)
    }

    /**
     * Null until a MSG_INFO_LOADED reply arrives, so taps on changeHeadImage do nothing before
     * then.
     */
    private var community: Community? = null

    override fun initData() {
        loadCommunityInfo()
    }

    override fun initView() {
        joinOrQuitCommunity.setOnClickListener {
            if (it != null) {
                // The button's text is the only state checked here, so text matching neither
                // constant makes the click do nothing.
                val string = (it as Button).text
                when (string) {
                    JOIN_TEXT -> {
                        MaterialDialog.Builder(this)
                                .title("提示")
                                .content("加入社区需先上传真实头像")
                                .positiveText("确定")
                                .onPositive(MaterialDialog.SingleButtonCallback { view, _ ->
                                    val intent = Intent(this, CommunityUploadImageActivity::class.java)
                                    // Backing out of the upload screen returns a code other than
                                    // RESULT_AVATAR_UPDATED, so onActivityResult skips the join.
                                    startActivityForResult(intent, REQUEST_CODE_JOIN_UPLOAD)
                                    view.dismiss()
                                })
                                .negativeText("取消")
                                .onNegative(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
                                .build()
                                .show()
                    }
                    QUIT_TEXT -> {
                        // Confirming only asks the presenter to quit; the button text and
                        // visibility change later, when MSG_QUIT reaches updateView.
                        MaterialDialog.Builder(this)
                                .title("提示")
                                .content("确认要退出社区吗？")
                                .positiveText("确定")
                                .onPositive(MaterialDialog.SingleButtonCallback { view, _ ->
                                    mPresenter?.quitCommunity()
                                    view.dismiss()
                                })
                                .negativeText("取消")
                                .onNegative(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
                                .build()
                                .show()
                    }
                }
            }
        }
        changeHeadImage.setOnClickListener {
            community?.let {
                val intent = Intent(this, CommunityUploadImageActivity::class.java)
                // Supplying the avatar makes the upload screen preview it and send true as the
                // second argument to uploadHeadImage.
                intent.putExtra(EXTRA_COMMUNITY_AVATAR, it.community_avatar)
                startActivityForResult(intent, REQUEST_CODE_CHANGE_AVATAR)
            }
        }
        // Wide viewport together with overview mode scales the poster page to fit the screen
        // width.
        webView.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        iv_left.setOnClickListener { finish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == REQUEST_CODE_JOIN_UPLOAD && resultCode == RESULT_AVATAR_UPDATED -> {
                mPresenter?.joinCommunity()
            }
            requestCode == REQUEST_CODE_CHANGE_AVATAR && resultCode == RESULT_AVATAR_UPDATED -> {
                // After an avatar change only the state is reloaded; no join request is sent
                // again.
                mPresenter?.getCommunityState()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_community)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            MSG_INFO_LOADED -> {
                community = message.obj as Community
                community?.let {
                    // Any is_join value other than "0" is treated as joined.
                    if (it.is_join == "0") {
                        joinOrQuitCommunity.text = JOIN_TEXT
                    } else {
                        joinOrQuitCommunity.text = QUIT_TEXT
                        // Made visible here but never hidden on this branch; only MSG_QUIT hides
                        // it again.
                        changeHeadImage.visibility = View.VISIBLE
                    }
                    webView.loadUrl(it.community_poster)
                }
            }
            MSG_JOINED -> {
                joinOrQuitCommunity.text = QUIT_TEXT
                changeHeadImage.visibility = View.VISIBLE
                // Reloads the info so `community` reflects the new membership and avatar used by
                // the change flow.
                loadCommunityInfo()
                EventBus.getDefault().post("", "update_community_info")
            }
            MSG_QUIT -> {
                joinOrQuitCommunity.text = JOIN_TEXT
                changeHeadImage.visibility = View.GONE
                // Unlike the join branch, `community` is not reloaded here, so it keeps the data
                // from the last load.
                EventBus.getDefault().post("", "update_community_info")
            }
        }
    }

    private fun loadCommunityInfo() {
        mPresenter?.getCommunityState()
    }

    companion object {
        const val MSG_INFO_LOADED = 1
        const val MSG_JOINED = 2
        const val MSG_QUIT = 3
        const val JOIN_TEXT = "加入社区"
        const val QUIT_TEXT = "退出社区"
        /**
         * The two request codes tell apart which launch of the upload screen is returning.
         */
        const val REQUEST_CODE_JOIN_UPLOAD = 98
        const val REQUEST_CODE_CHANGE_AVATAR = 99
        /**
         * The value 100 lies outside RESULT_OK (-1) and RESULT_CANCELED (0), so a plain back press
         * can never be mistaken for a finished upload.
         */
        const val RESULT_AVATAR_UPDATED = 100
        /**
         * The same key is read by CommunityUploadImageActivity in onCreate.
         */
        const val EXTRA_COMMUNITY_AVATAR = "tag_community_avatar"
    }
}
