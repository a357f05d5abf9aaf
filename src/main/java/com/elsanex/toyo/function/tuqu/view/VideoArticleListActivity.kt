/*
 * Shows a list of articles, videos, pictures or travel notes for one cid and menuId. The business
 * type is passed in the launch intent and picks which category request initData makes. The
 * category list comes back to updateView as message type 1. An empty list puts a single
 * ArticleListFragment in a plain container. A non-empty list builds one tab and page per category.
 * The selected page sets selectedTypeId and whether the post button shows, and the post button
 * passes that id on to the publish screens.
 */
package com.elsanex.toyo.function.tuqu.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.travelnotes.TravelNotesPublishActivity
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.net.Result
import me.valmetor.base.net.api
import me.valmetor.base.net.bean.CommonTypeBean
import me.valmetor.base.net.execute
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.ViewUtil
import com.elsanex.toyo.common.UserManager
import unnamed.VideoArticleListPresenter

class VideoArticleListActivity : BaseActivity<VideoArticleListPresenter>() {

    /**
     * Business type codes: video 0, article 1, column 2, picture 3, travel notes 4. Each getter
     * returns its literal, so callers compare plain Ints.
     */
    companion object {
        val articleType get() = 1

        val pictureType get() = 3

        val videoType get() = 0

        val travelNotesType get() = 4

        val columnType get() = 2

        /** The same codes under the names the adapters and fragments read. */
        val VideoTypeValue get() = videoType

        val PictureTypeValue get() = pictureType

        val defaultBusinessType get() = articleType

        /** ArticleListFragment's "mine": the signed-in user's own travel notes. */
        fun mineType() = 1

        /**
         * Writes the extras that the lazy fields and initView read back by these exact keys. cid
         * and menuId are later read with !!, so every launch must go through here or set them too.
         */
        fun startActivity(
            context: Context,
            title: String,
            cid: String,
            menuId: String,
            businessType: Int = articleType,
            isCirclePaid: Boolean = true
        ) {
            val intent = Intent(context, VideoArticleListActivity::class.java)
            intent.putExtra("cid", cid)
            intent.putExtra("title", title)
            intent.putExtra("menuId", menuId)
            intent.putExtra("businessType", businessType)
            intent.putExtra("isCirclePaid", isCirclePaid)
            context.startActivity(intent)
        }
    }

    /**
     * A missing extra falls back to articleType. Being lazy, this is only read once the intent is
     * attached.
     */
    private val businessType by lazy { intent?.getIntExtra("businessType", articleType)!! }
    private val cid by lazy { intent.getStringExtra("cid")!! }
    private val menuId by lazy { intent.getStringExtra("menuId")!! }
    /**
     * Stays empty until a tab page is selected, so posting from the no-tab layout sends an empty
     * type id.
     */
    private var selectedTypeId = ""

    init {
        mPresenter = VideoArticleListPresenter(this)
    }

    /**
     * Requests only page 1 of travel-notes categories with the user's token. On success it hands
     * the data to updateView as message type 1, the same path the category list uses. Failures are
     * dropped silently.
     */
    private fun getTravelNotesTypes() {
        launch(
            {
                val params = mutableMapOf<String, String>()
                params["token"] = TokenManager.getInstance().token
                params["page"] = "1"
                params["cid"] = cid
                params["menu_id"] = menuId
                execute { api.getTravelNotesTypes(params) }
            },
            { result ->
                if (result is Result.Success) {
                    updateView(mPresenter!!.getMessage(1, result.data))
                }
            }
        )
    }

    /**
     * Only article, video, picture and travel-notes codes load anything; columnType and unknown
     * codes make no request.
     */
    override fun initData() {
        when (businessType) {
            articleType, videoType, pictureType -> mPresenter?.getTypeList(cid, menuId)
            travelNotesType -> getTravelNotesTypes()
        }
    }

    /**
     * A single stateless callback shared by every overlay, so no lambda is captured per activity.
     */
    private object ShieldTouchAction : () -> Unit {
        override fun invoke() {
            ToastUtils.show("加入俱乐部，查看更多内容")
        }
    }

    /**
     * isCirclePaid defaults to true, so a missing extra never shows the overlay. The title falls
     * back to a fixed string when absent.
     */
    override fun initView() {
        val isCirclePaid = intent.getBooleanExtra("isCirclePaid", true)
        if (!isCirclePaid) {
            // Non-members get an overlay that swallows touches and prompts them to join
            val vShadow = findViewById<View>(R.id.vShadow)
            ViewUtil.show(vShadow)
            ViewUtil.shieldTouchEvent(vShadow, ShieldTouchAction)
        }
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title") ?: "视频"
        findViewById<ImageView>(R.id.ivRight).setImageResource(R.drawable.ic_common_post)
        // For any type other than video or travel notes the tap does nothing. The click reads
        // selectedTypeId at tap time, so it follows the current tab.
        findViewById<ImageView>(R.id.ivRight).setOnClickListener {
            if (businessType == videoType) {
                VideoPublishActivity.start(this, cid, menuId, selectedTypeId)
            } else if (businessType == travelNotesType) {
                TravelNotesPublishActivity.start(this, cid, menuId, selectedTypeId)
            }
        }
    }

    /**
     * Views are wired in initView before initData starts loading, so responses arriving in
     * updateView find their views ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_article_list)
        initView()
        initData()
    }

    /**
     * Ignores every message type except 1, the category list.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 1) {
            // Unchecked cast; the producer of type 1 must supply a list of CommonTypeBean.
            val typeList: MutableList<CommonTypeBean> = message.obj as MutableList<CommonTypeBean>
            // With no categories, one list without a typeId fills the plain container instead of
            // the tabs.
            if (typeList.isEmpty()) {
                findViewById<FragmentContainerView>(R.id.video_container).setVisibility(View.VISIBLE)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(
                    R.id.video_container,
                    ArticleListFragment.newInstance(
                        cid = cid,
                        menuId = menuId,
                        businessType = businessType
                    )
                )
                transaction.commit()
            } else {
                findViewById<Group>(R.id.tabPagerGroup).setVisibility(View.VISIBLE)
                val viewPager = findViewById<ViewPager2>(R.id.viewPager)
                // One page per category. For example, three types give positions 0 to 2, each
                // built with that type's typeId.
                viewPager.adapter = object : FragmentStateAdapter(this) {
                    override fun createFragment(position: Int): Fragment {
                        return ArticleListFragment.newInstance(
                            cid = cid,
                            typeId = typeList[position].typeId,
                            menuId = menuId,
                            businessType = businessType
                        )
                    }

                    override fun getItemCount(): Int {
                        return typeList.size
                    }
                }
                // Keeps all category pages alive, so switching tabs does not rebuild lists.
                viewPager.setOffscreenPageLimit(typeList.size)
                // Tab labels come from each type's name at the same position as its page.
                TabLayoutMediator(findViewById(R.id.tabLayout), viewPager,
                    object : TabLayoutMediator.TabConfigurationStrategy {
                        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                            tab.text = typeList[position].name
                        }
                    }).attach()
                viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // In video mode the button shows only when the user has is_video_author 1
                        // and the page's is_column is "1". For example, is_column "0" hides it.
                        if (businessType == videoType) {
                            // Only video authors may post, and only into column types
                            findViewById<ImageView>(R.id.ivRight).setVisibility(
                                if (UserManager.getInstance()
                                        .userInfo?.is_video_author == 1 && typeList[position].`is_column` == "1"
                                ) View.VISIBLE else View.GONE
                            )
                        } else if (businessType == travelNotesType) {
                            findViewById<ImageView>(R.id.ivRight).setVisibility(View.VISIBLE)
                        }
                        // Updated for every business type, not only the two that can post.
                        selectedTypeId = typeList[position].typeId
                    }
                })
            }
        }
    }
}
