/*
 * Shows one paged list of articles, videos, pictures or travel notes and opens the tapped item.
 * newInstance packs the list's settings into the arguments. lazyLoadData asks for page 1 and
 * load-more asks for page + 1, and load picks the source: collected items, travel notes, or the
 * presenter's getList. Every reply reaches updateView, which retypes the rows for the adapter and
 * then replaces or appends them. The page field is set before each request and stepped back when a
 * later page fails.
 */
package com.elsanex.toyo.function.tuqu.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.tuqu.adapter.VideoArticalAdapter
import com.elsanex.toyo.function.tuqu.bean.NewsBean
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import kotlinx.coroutines.launch
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.VideoArticalBean
import me.valmetor.base.net.bean.VideoArticalItem
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.TokenManager
import unnamed.VideoArticleListPresenter

/**
 * One list of the video / article / picture / travel-notes screens (VideoArticleListActivity,
 * HomeCardNotes' columns, MyTravelNotes with mine = mineType()). A video plays in the player; any
 * other item opens as an article page (VideoArticleActivity).
 */
class ArticleListFragment : BaseFragment<VideoArticleListPresenter>() {

    /**
     * requireArguments throws when no bundle was set, so the fragment must be created with
     * arguments, as newInstance does.
     */
    private val args by lazy { requireArguments() }
    private val businessType by lazy { args.getInt("businessType") }
    /**
     * Falls back to businessType when typeValue is absent from the bundle.
     */
    private val listType by lazy { args.getInt("typeValue", businessType) }
    private lateinit var adapter: VideoArticalAdapter
    private var page = 1

    init {
        mPresenter = VideoArticleListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video_list, container, false)

    override fun initEventAndData() {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        adapter = VideoArticalAdapter(listType, mutableListOf())
        list.adapter = adapter
        adapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候")
        adapter.setOnLoadMoreListener({ load(page + 1) }, list)
        // Row taps and play-icon taps both go through open, so a video plays and anything else
        // opens as an article.
        adapter.setOnItemClickListener { _, _, position -> adapter.getItem(position)?.let { open(requireContext(), it) } }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivPlay) adapter.getItem(position)?.let { open(requireContext(), it) }
        }
    }

    override fun lazyLoadData() {
        load(1)
    }

    /**
     * The collect flag wins. Otherwise the user's own list (mine equal to mineType()) or a
     * travel-notes businessType goes to loadTravelNotes, and every other list is fetched by the
     * presenter with the raw cid, typeId and menuId, which may be null.
     */
    private fun load(page: Int) {
        this.page = page
        if (args.getBoolean("collect")) {
            loadCollected(page)
        } else if (args.getInt("mine") == VideoArticleListActivity.mineType() || businessType == VideoArticleListActivity.travelNotesType) {
            loadTravelNotes(page)
        } else {
            mPresenter?.getList(args.getString("cid"), args.getString("typeId"), args.getString("menuId"), businessType, page)
        }
    }

    /** The signed-in user's collected articles (1), videos (3) or note cards (2), by the list's type. */
    private fun loadCollected(page: Int) {
        // pictureType asks the server for videos, columnType for note cards, and any other value
        // for news.
        val type = when (businessType) {
            VideoArticleListActivity.pictureType -> "video"
            VideoArticleListActivity.columnType -> "note_card"
            else -> "news"
        }
        val map = mapOf("token" to TokenManager.getInstance().token, "page" to page.toString(), "type" to type)
        lifecycleScope.launch {
            val result = execute { getApi().getCollectedArticle(map) }
            // Message type 2 marks page 1 and type 3 a later page; updateView replaces the rows on
            // 2 and appends them otherwise, so page 3 lands below pages 1 and 2.
            if (result is Result.Success) updateView(mPresenter!!.getMessage(if (page == 1) 2 else 3, result.data.toMutableList()))
            else loadFailed(page)
        }
    }

    /**
     * On page 1 the empty view shows the failure text. On a later page the rows stay and page
     * steps back by one, so a failed page 4 leaves page at 3 and the next load-more asks for 4
     * again; the adapter also marks load-more as failed.
     */
    private fun loadFailed(page: Int) {
        if (page == 1) {
            adapter.emptyView = EmptyViewFactory.createEmptyView("加载失败")
        } else {
            this.page = page - 1
            adapter.loadMoreFail()
        }
    }

    /** Travel notes come as bare beans; they show with their posters, like pictures. */
    private fun loadTravelNotes(page: Int) {
        val map = mutableMapOf("token" to TokenManager.getInstance().token, "page" to page.toString(),
            "cid" to (args.getString("cid") ?: ""), "menu_id" to (args.getString("menuId") ?: ""),
            "type_id" to (args.getString("typeId") ?: ""))
        lifecycleScope.launch {
            val result = execute {
                if (args.getInt("mine") == VideoArticleListActivity.mineType()) getApi().getMyTravelNotes(map)
                else getApi().getTravelNotes(map)
            }
            if (result is Result.Success) {
                // Wrapping with type travel_notes means open sends these to the article page, and
                // the picture dataType makes updateView leave their row type alone.
                val items = result.data.map { VideoArticalItem("travel_notes", it, VideoArticleListActivity.PictureTypeValue) }
                updateView(mPresenter!!.getMessage(if (page == 1) 2 else 3, items.toMutableList()))
            } else loadFailed(page)
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Unchecked cast: obj must be a MutableList of VideoArticalItem, which is what both
        // loaders in this class send.
        val items = message.obj as MutableList<VideoArticalItem>
        // The row layout follows the list's kind: pictures, videos, or the article row.
        items.forEach {
            // Rows already typed as pictures stay pictures and the rest follow listType. For
            // example, with listType VideoTypeValue they become video rows, and with a listType
            // that is neither picture nor video they get defaultBusinessType.
            if (it.dataType != VideoArticleListActivity.PictureTypeValue) {
                it.dataType = when (listType) {
                    VideoArticleListActivity.PictureTypeValue -> VideoArticleListActivity.PictureTypeValue
                    VideoArticleListActivity.VideoTypeValue -> VideoArticleListActivity.VideoTypeValue
                    else -> VideoArticleListActivity.defaultBusinessType
                }
            }
        }
        adapter.emptyView = EmptyViewFactory.createEmptyView("暂无内容")
        if (message.type == 2) adapter.setNewData(items) else adapter.addData(items)
        // A short page is taken as the last: 7 rows end load-more, while 10 rows keep it open for
        // page + 1.
        if (items.size < 10) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
    }

    companion object ArticleFragmentFactory {
        /** A video plays in the player; any other item opens as an article page (also the search's articles). */
        fun open(context: Context, item: VideoArticalItem) {
            val bean = item.videoArticalBean
            // Only type decides. A video goes to the player with its URL and cover; anything else,
            // travel notes included, is copied field by field into a NewsBean, with template
            // turned into a string.
            if (item.type == "video") {
                VideoPlayActivity.start(context, bean.videoInfo.videoUrl, bean.videoInfo.videoImg)
            } else {
                VideoArticleActivity.launch(context, NewsBean(bean.vid, bean.title, bean.cid, bean.duration,
                    bean.sort, bean.time, bean.viewnumber, bean.like_num, bean.userIsLike, bean.comment_num,
                    bean.poster, bean.template.toString(), bean.url, bean.share_url, bean.share_title,
                    bean.share_img, bean.share_content, bean.message_status, bean.message_id, bean.notShare))
            }
        }

        fun newInstance(cid: String? = null, typeId: String? = null, menuId: String? = null,
                        businessType: Int = VideoArticleListActivity.articleType, mine: Int = 0,
                        isNoteCard: Boolean = false, typeValue: Int = businessType,
                        articleType: Int = businessType, collect: Boolean = false): ArticleListFragment =
            ArticleListFragment().apply {
                arguments = Bundle().apply {
                    putString("cid", cid)
                    putString("typeId", typeId)
                    putString("menuId", menuId)
                    // Note cards store typeValue as businessType and collected lists store
                    // articleType, and load and loadCollected branch on that value. For example,
                    // newInstance(collect = true, articleType = pictureType) stores pictureType
                    // under both keys, so the collected request asks for videos.
                    putInt("businessType", if (isNoteCard) typeValue else if (collect) articleType else businessType)
                    putBoolean("collect", collect)
                    putInt("mine", mine)
                    putInt("typeValue", if (collect) articleType else typeValue)
                }
            }
    }
}
