/*
 * Keeps the search history as a JSON list of strings in shared preferences under KEY_HISTORY, and
 * also shows a list of prompt words. Both lists post a StartSearchEvent when a row is tapped. The
 * host calls saveKeyword, showPromptWords and the show and hide methods. These use adapters
 * created in initEventAndData, so that method must run before any of them.
 */
package com.elsanex.toyo.function.main.main.view.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.PromptWordsAdapter
import com.elsanex.toyo.function.main.main.adapter.SearchHistoryAdapter
import com.elsanex.toyo.utils.SharedPrefsHelper
import kotlinx.android.synthetic.main.fragment_search_history.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.bean.SearchPromptWordsBean
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.EventBus

/**
 * 搜索页的历史记录与联想词。历史记录保存在本地，最近的在前，最多 [MAX_HISTORY] 条；
 * 点击历史或联想词时发出 [StartSearchEvent]。
 */
class SearchHistoryFragment : BaseFragment<BasePresenter<*>>() {

    private lateinit var historyAdapter: SearchHistoryAdapter
    private lateinit var promptAdapter: PromptWordsAdapter

    companion object {
        private const val KEY_HISTORY = "search_history"
        private const val MAX_HISTORY = 10

        fun newInstance(): SearchHistoryFragment = SearchHistoryFragment()
    }

    override fun useEventBus(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_history, container, false)
    }

    override fun initEventAndData() {
        // The stored history is read once here. After that, saveKeyword and the clear button keep
        // the adapter in step with the preferences.
        historyAdapter = SearchHistoryAdapter(loadHistory())
        rvHistory.layoutManager = LinearLayoutManager(requireContext())
        rvHistory.adapter = historyAdapter
        // The event carries the stored keyword string as it is.
        historyAdapter.setOnItemClickListener { _, _, position ->
            historyAdapter.getItem(position)?.let { EventBus.getDefault().post(StartSearchEvent(it)) }
        }
        promptAdapter = PromptWordsAdapter(mutableListOf())
        rvPromptWords.layoutManager = LinearLayoutManager(requireContext())
        rvPromptWords.adapter = promptAdapter
        promptAdapter.setOnItemClickListener { _, _, position ->
            promptAdapter.getItem(position)?.let { EventBus.getDefault().post(StartSearchEvent(it.title)) }
        }
        tvClearHistory.setOnClickListener {
            // The empty string is what loadHistory treats as having no history, so a cleared list
            // reads back as empty.
            SharedPrefsHelper.setSharedPref(KEY_HISTORY, "")
            historyAdapter.setNewData(mutableListOf())
        }
    }

    override fun lazyLoadData() {
    }

    /**
     * The keyword is handed to the adapter before the new words, so the rows are bound with the
     * current keyword.
     */
    fun showPromptWords(words: List<SearchPromptWordsBean>, keyword: String = "") {
        promptAdapter.setKeyword(keyword)
        promptAdapter.setNewData(words.toMutableList())
    }

    fun showHistory() {
        ViewUtil.show(llHistory)
    }

    fun hideHistory() {
        ViewUtil.hide(llHistory)
    }

    /**
     * An existing copy of the keyword is removed first and the keyword is put at the front, so
     * each keyword appears at most once. For example, if the history is [a, b, c], saving "b"
     * gives [b, a, c]. If the history is full with ten entries a…j, saving "k" gives [k, a…i] and
     * drops j.
     */
    fun saveKeyword(keyword: String) {
        val history = loadHistory()
        history.remove(keyword)
        history.add(0, keyword)
        while (history.size > MAX_HISTORY) history.removeAt(history.size - 1)
        SharedPrefsHelper.setSharedPref(KEY_HISTORY, GsonKit.objectToJson(history))
        // The adapter gets a copy, not the list that was just saved.
        historyAdapter.setNewData(history.toMutableList())
    }

    private fun loadHistory(): MutableList<String> {
        val json = SharedPrefsHelper.getSharedPref(KEY_HISTORY, "")
        // A missing or cleared entry is skipped without parsing. JSON that parses to null also
        // gives an empty list.
        if (json.isEmpty()) return mutableListOf()
        return GsonKit.jsonToList(json, String::class.java)?.toMutableList() ?: mutableListOf()
    }
}
