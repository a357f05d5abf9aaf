/*
 * A search screen that keeps one lazily created history fragment and swaps a fresh result fragment
 * in and out of the same container. Typing drives the history fragment: empty text shows saved
 * history, and other text requests suggestions from the API. A search can start from the
 * keyboard's search action, the search button or a StartSearchEvent. Each path saves the keyword
 * and replaces the result fragment. initView runs showHistoryFragment before attaching any
 * listener, so the lateinit history fragment is set before the listeners read it.
 */
package com.elsanex.toyo.function.main.main.view.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import com.gyf.immersionbar.ImmersionBar
import com.elsanex.toyo.R
import kotlinx.android.synthetic.main.activity_search.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode


/**
 * @类描述: 搜索页
 */
class SearchActivity : BaseActivity<BasePresenter<*>>() {

    private lateinit var searchHistoryFragment: SearchHistoryFragment

    /**
     * Null until the first search, then replaced by a new instance on every search.
     */
    private var searchResultFragment: SearchResultFragment? = null

    override fun useCustomizeAnimation(): Boolean = false

    companion object {
        fun start(activity: Activity) =
            activity.startActivity(Intent(activity, SearchActivity::class.java)).also {
                // Zero resource ids turn off the opening transition animation.
                activity.overridePendingTransition(0, 0)
            }
    }

    override fun initData() {

    }

    override fun initView() {
        ImmersionBar.with(this).titleBar(R.id.llTop).transparentStatusBar().statusBarDarkFont(true).init()
        ivBack.setOnClickListener {
            finish()
        }
        // Posted so the keyboard request runs after the field has been attached and laid out.
        etKeyword.post {
            KeyboardUtil.showSoftKeyboard(this@SearchActivity,etKeyword)
        }
        showHistoryFragment()
        etKeyword.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    true
                } else {
                    false
                }
            }
        etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // Editing while results are visible switches back to history, which removes
                    // the result fragment.
                    if (searchResultFragment?.isVisible == true) {
                        showHistoryFragment()
                    }
                    // Cleared text empties the suggestions and shows history again; any other text
                    // hides history and asks for suggestions for the new text.
                    if (editable.isEmpty()) {
                        searchHistoryFragment.showPromptWords(arrayListOf())
                        searchHistoryFragment.showHistory()
                        ViewUtil.hide(ivDelete)
                    } else {
                        ViewUtil.show(ivDelete)
                        searchHistoryFragment.hideHistory()
                        //联想搜索
                        getPromptWords(editable.toString())
                    }
                }
            }

        })
        tvSearch.setOnClickListener {
            // While results are showing, the button does nothing, so a second tap does not rebuild
            // the same result fragment.
            if (searchResultFragment?.isVisible == true) {
                return@setOnClickListener
            }
            performSearch()
        }
        ivDelete.setOnClickListener {
            etKeyword.setText("")
        }
    }

    private fun getPromptWords(s: String) {
        launch({
            val params = mutableMapOf<String, String>()
            params["token"] = TokenManager.getInstance().token
            params["keyword"] = s
            execute { getApi().getPromptWords(params) }
        }) {
            // Only applies the reply if the field still holds the text it was sent for. If the
            // user types "ab" and then "abc", a late reply for "ab" is dropped.
            if (it is Result.Success && etKeyword.text.toString() == s) {
                searchHistoryFragment.showPromptWords(it.data, s)
            }
        }
    }

    private fun showHistoryFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // The history fragment is added to the container only once; later calls just show it
        // again.
        if (!::searchHistoryFragment.isInitialized) {
            searchHistoryFragment = SearchHistoryFragment.newInstance()
            transaction.add(R.id.flContainer, searchHistoryFragment)
        }
        searchResultFragment?.let {
            transaction.remove(it)
        }

        transaction.show(searchHistoryFragment).commit()
    }

    private fun showResultFragment(keyword: String) {
        val transaction = supportFragmentManager.beginTransaction()
        //每次都新建
        searchResultFragment?.let { transaction.remove(it) }
         searchResultFragment = SearchResultFragment.newInstance(keyword)
         transaction.add(R.id.flContainer, searchResultFragment!!)
            .show(searchResultFragment!!).hide(searchHistoryFragment).commit()
    }

    private fun performSearch() {
        val keyword = etKeyword.text.toString()
        // An empty keyword is neither saved nor searched.
        if (keyword.isEmpty()) return
        searchHistoryFragment.saveKeyword(keyword)
        showResultFragment(keyword)
        //隐藏键盘
        etKeyword.post {
            KeyboardUtil.hideSoftKeyboard(this@SearchActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initView()
        initData()
    }

    @Subscriber(mode = ThreadMode.MAIN)
    fun onStartSearchEvent(event: StartSearchEvent) {
        // Setting the text also fires afterTextChanged, which starts a suggestion request before
        // performSearch shows the results.
        etKeyword.setText(event.keyword)
        etKeyword.setSelection(event.keyword.length)
        performSearch()
    }
}
