package com.elsanex.toyo.function.sport.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzx.starrysky.SongInfo
import com.elsanex.toyo.R
import com.elsanex.toyo.function.sport.adapter.TuYuMusicDetailAdapter
import com.elsanex.toyo.function.sport.bean.TuYuMusicDetail
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GlideImageLoader
import kotlinx.android.synthetic.main.activity_tuyu_music_detail.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage

class TuYuMusicDetailActivity : BaseActivity<SportPresenter>() {

    init {
        mPresenter = SportPresenter(this)
    }

    private val adapter by lazy { TuYuMusicDetailAdapter() }
    private var page = 1
    private val id by lazy { intent.getStringExtra("") }
    private val imageLoader by lazy { GlideImageLoader() }
    private val songInfoList = mutableListOf<SongInfo>()

    companion object {
        fun start(context: Context, title: String, extra: String) {
            val starter = Intent(context, TuYuMusicDetailActivity::class.java).apply {
                putExtra("title", title)
                putExtra("", extra)
            }
            context.startActivity(starter)
        }
    }

    override fun initData() {
        mPresenter?.getMusicDetail(id ?: "")
        mPresenter?.getMusicList(page, id ?: "")
    }

    override fun initView() {
        toolbar_title.text = intent.getStringExtra("title") ?: ""
        iv_left.setOnClickListener { finish() }

        musicList.layoutManager = LinearLayoutManager(this)
        musicList.adapter = adapter
        adapter.setOnLoadMoreListener({
            page++
            mPresenter?.getMusicList(page, id ?: "")
        }, musicList)
        adapter.openLoadAnimation()
        adapter.setEmptyView(EmptyViewFactory.getEmptyView(""))

        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.play) {
                playMusicAndIntent(position)
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            playMusicAndIntent(position)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tuyu_music_detail)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                //Detail
                val tuYuMusicDetail = message.obj as TuYuMusicDetail
                imageLoader.loadImageView(this, tuYuMusicDetail.poster, image)
            }
            2 -> {
                // List
                val tuYuMusicDetail = message.obj as List<TuYuMusicDetail>
                if (tuYuMusicDetail.isEmpty()) {
                    adapter.setEmptyView(EmptyViewFactory.getEmptyView(""))
                }
                if (page == 1) {
                    adapter.setNewData(tuYuMusicDetail)
                } else {
                    adapter.addData(tuYuMusicDetail)
                }

                if (tuYuMusicDetail.size < 10) {
                    adapter.loadMoreEnd()
                } else
                    adapter.loadMoreComplete()
            }
        }
    }

    private fun changeBeanToSong() {
        songInfoList.clear()
        adapter.data.forEach {
            songInfoList.add(SongInfo().apply {
                songUrl = it.url
                songId = com.lzx.starrysky.utils.CommExtKt.md5(it.url)
                songName = it.title
                songCover = it.poster ?: ""
            })
        }
    }

    private fun playMusicAndIntent(position: Int) {
        changeBeanToSong()
        com.lzx.starrysky.StarrySky.with().playMusic(songInfoList, position)
        PlayMusicActivity.start(this)
    }
}
