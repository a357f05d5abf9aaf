/*
 * Shows a list of posts, either for one circle or for the user's own, followed or recommended
 * feeds, chosen by an integer type passed in the launching intent. onCreate runs initView first,
 * which reads the type and circleId and puts a CircleCommentFragment in the container, and then
 * initData, which asks the presenter for the circle's details. Circle details and join status come
 * back through updateView and are kept in circleData, which controls what the type 1 publish
 * button does.
 */
package com.elsanex.toyo.function.main.main.view.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.net.bean.CircleData
import com.elsanex.toyo.function.main.main.bean.CircleStatus
import com.elsanex.toyo.function.main.main.view.PublishDynamicDialogFragment
import com.elsanex.toyo.function.sport.view.circle.TubuCircleMemberActivity
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.umeng.socialize.UMShareAPI
import com.umeng.pro.MainPresenter
import kotlinx.android.synthetic.main.activity_circle_comment.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import org.simple.eventbus.Subscriber

class CircleCommentActivity : BaseActivity<MainPresenter>() {

    companion object {
        fun start(context: Context, type: Int, circleId: String) {
            // type 3 is only opened for a verified account
            if (type == 3 && !UserManager.instance.accountVerify(context)) {
                return
            }
            // circleId and type travel as extras and are read back in initView.
            context.startActivity(
                Intent(context, CircleCommentActivity::class.java).apply {
                    putExtra("type", type)
                    putExtra("circleId", circleId)
                }
            )
        }
    }

    /**
     * Assigned from the intent in initView and read by initData, so initView must run first or the
     * lateinit access throws.
     */
    private lateinit var circleId: String
    /**
     * Null until a type 7 message delivers the circle details; until then a tap on the publish
     * button does nothing.
     */
    private var circleData: CircleData? = null
    private lateinit var imageWatcherUtils: ImageWatcherUtils

    init {
        mPresenter = MainPresenter(this)
    }

    /**
     * Runs when an event with this tag carries a circle id and asks the presenter for that
     * circle's status; a CircleStatus message then updates is_join in updateView.
     */
    @Subscriber(tag = "join_or_exit_circle")
    fun changeCircleStatus(cid: String) {
        mPresenter?.getCircleStatus(cid)
    }

    override fun initData() {
        mPresenter?.getCircleDetail(circleId)
    }

    override fun initView() {
        imageWatcherUtils = ImageWatcherUtils(this)
        toolbar_back.setOnClickListener { finish() }
        // This is -1 when the extra is missing, which matches no branch below, so the title stays
        // unset but the fragment is still added.
        val type = intent.getIntExtra("type", -1)
        circleId = intent.getStringExtra("circleId") ?: ""
        when (type) {
            1 -> {
                toolbar_title.text = "圈子动态列表"
                tv_right.text = "发布"
                tv_right.visibility = View.VISIBLE
                tv_right.setOnClickListener {
                    if (circleData != null) {
                        // Only members (is_join == 1) get the publish dialog; others are told they
                        // must join the hiking circle first, and confirming opens its member
                        // screen.
                        if (circleData?.is_join == 1) {
                            val dialog = PublishDynamicDialogFragment(circleData!!, false)
                            dialog.show(supportFragmentManager, "PublishDynamicDialogFragment")
                        } else {
                            MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge)
                                .setTitle("提示")
                                .setMessage("发布圈子动态，需要先加入对应的徒步圈子")
                                .setPositiveButton("确定") { dialogInterface, _ ->
                                    TubuCircleMemberActivity.start(this, circleData!!.cid, circleData!!.is_join == 1)
                                    dialogInterface.dismiss()
                                }
                                .setCancelable(true)
                                .setNegativeButton("取消", DismissClickListener)
                                .show()
                        }
                    }
                }
            }
            2 -> {
                toolbar_title.text = "我的动态列表"
            }
            3 -> {
                toolbar_title.text = "关注动态列表"
            }
            4 -> {
                toolbar_title.text = "推荐动态列表"
            }
        }
        // The fragment gets the same circleId and type, so the list it loads follows the mode
        // picked here.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment, CircleCommentFragment.newInstance(circleId, type))
        }.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_comment)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share SDK's resources held for this activity.
        UMShareAPI.get(this).release()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // Keeps the details so the publish button can check is_join.
            7 -> {
                circleData = message.obj as CircleData
            }
            // A status for a different circle, or one that arrives before the details, is ignored.
            10 -> {
                val circleStatus = message.obj as CircleStatus
                circleData?.let {
                    if (it.cid == circleStatus.cid) {
                        it.is_join = circleStatus.is_join
                    }
                }
            }
        }
    }

    /**
     * Relies on imageWatcherUtils, which is built in initView; a call made before that throws.
     */
    fun showPic(imageView: ImageView, url: String) {
        imageWatcherUtils.showPic(imageView, url)
    }
}
