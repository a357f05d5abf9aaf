/*
 * Hosts a single message-list fragment, chosen from the intent's extra_event_menu_id, under a
 * toolbar titled from extra_title. onCreate runs initVar, then initView, then initData. initVar
 * must come first because the other two read the lateinit fields it sets. The showPic overloads
 * and back handling all go through the one ImageWatcherUtils created there.
 */
package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.elsanex.toyo.R
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_notifi_datas.*
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.FragmentUtils

/**
 * 通知消息列表
 */
class NotifiDatasActivity : BaseSwipeBackActivity<BasePresenter<*>>() {


    private lateinit var typeId: String
    private lateinit var title: String
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    private fun initVar() {
        imageWatcherUtils = ImageWatcherUtils(this)
        // A missing extra throws here, so only an empty string reaches the empty checks below.
        typeId = intent.getStringExtra("extra_event_menu_id")!!
        title = intent.getStringExtra("extra_title")!!
    }

    fun showPic(imageView: ImageView, url: String) {
        imageWatcherUtils.showImage(imageView, url)
    }

    fun showPic(imageView: ImageView, dataList: MutableList<String>, position: Int) {
        imageWatcherUtils.showImages(imageView, dataList, position)
    }

    override fun initData() {
        // An empty id closes the screen before any fragment is added.
        if (TextUtils.isEmpty(typeId)) {
            finish()
            return
        }
        // Each id is mapped to one fragment class, and that fragment receives the same id. The ids
        // "8", "10", "18" and "19" share TopicMsgFragment. Any unlisted id, such as "5", falls
        // through to MessageFragment.
        var mFragment: Fragment = when (typeId) {
            "cp_car", "cp_theme", "near", "cp_custom", "cp_invita", "drawline_list", "mate_list" -> MyFriendUserFragment.newInstance(typeId)
            "9" -> LiveFragment.newInstance(typeId)
            "20" -> MomentMessageFragment.newInstance(typeId)
            "21" -> MakeFriendFragment.newInstance(typeId)
            "23" -> CircleCommentMessageFragment.newInstance(typeId)
            "group" -> MyGroupFragment.newInstance(typeId)
            "8","10","18","19"-> TopicMsgFragment.newInstance(typeId)
            else -> MessageFragment.newInstance(typeId)
        }
        FragmentUtils.add(supportFragmentManager, mFragment, R.id.frame_content)

    }

    override fun initView() {
        // A blank title is replaced with the default "通知".
        if (TextUtils.isEmpty(title)) {
            title = "通知"
        }
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = title
    }

    override fun onBackPressed() {
        // Back closes the activity only when imageWatcherUtils.handleBackPressed() returns true.
        if (imageWatcherUtils.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifi_datas)
        initVar()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the UMShareAPI instance held for this activity.
        UMShareAPI.get(this).release()

    }


}
