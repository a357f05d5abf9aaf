/*
 * Shows a paged list of TuYuMusic items that SportPresenter fetches one page at a time. Each page
 * result comes back through updateView as a message of type 1. The field page is shared by the
 * load-more listener and updateView, which uses it to decide whether to replace the list or append
 * to it. Tapping an item opens TuYuMusicDetailActivity.
 */
package com.elsanex.toyo.function.sport.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.sport.adapter.TuYuMusicAdapter
import com.elsanex.toyo.function.sport.bean.TuYuMusic
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import kotlinx.android.synthetic.main.activity_tuyu_music.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage

class TuYuMusicListActivity : BaseActivity<SportPresenter>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TuYuMusicListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val adapter by lazy { TuYuMusicAdapter() }
    /**
     * The page number starts at 1. Page 1 replaces the list, and any later page is appended.
     */
    private var page = 1

    init {
        // Set in init, so the presenter exists before onCreate calls initData.
        mPresenter = SportPresenter(this)
    }
    override fun initData() {
        mPresenter?.getTuYuMusicList(page)
    }

    override fun initView() {
        toolbar_title.text=""
        iv_left.setOnClickListener {
            finish()
        }
        musicList.layoutManager = LinearLayoutManager(this)
        musicList.adapter = adapter
        adapter.setOnLoadMoreListener({
            // Incremented before the request, so updateView already sees the page that was asked
            // for.
            page++
            mPresenter?.getTuYuMusicList(page)
        }, musicList)
        adapter.openLoadAnimation()
        adapter.setEmptyView(EmptyViewFactory.getEmptyView(""))
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as TuYuMusic?
            item?.let {
                TuYuMusicDetailActivity.start(this@TuYuMusicListActivity,it.title,it.type_id)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tuyu_music)
        // The adapter is attached in initView before initData asks for data, so results have a
        // list to land in.
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                // A type-1 message carries one page of items.
                val mList = message.obj as List<TuYuMusic>
                if (mList.isEmpty()) {
                    adapter.setEmptyView(EmptyViewFactory.getEmptyView(""))
                }
                if (page == 1) {
                    // For example, a second load-more raises page to 3, so those items go through
                    // addData instead.
                    adapter.setNewData(mList)
                } else {
                    adapter.addData(mList)
                }
                // a short page means there is nothing more to load
                if (mList.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    // For example, 10 items keeps load-more enabled for page+1, while 7 items ends
                    // paging.
                    adapter.loadMoreComplete()
                }
            }
        }
    }
}
