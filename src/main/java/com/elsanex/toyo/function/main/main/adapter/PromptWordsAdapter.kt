/*
 * Lists search suggestions, coloring the part of each title that matches the current keyword in
 * colorPrimary.
 */
package com.elsanex.toyo.function.main.main.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import me.valmetor.base.net.bean.SearchPromptWordsBean

class PromptWordsAdapter(datas: MutableList<SearchPromptWordsBean>, keyword: String = "") : BaseQuickAdapter<SearchPromptWordsBean, BaseViewHolder>(R.layout.search_prompt_word_item_layout, datas) {

    private var keyWord = keyword

    override fun convert(helper: BaseViewHolder, item: SearchPromptWordsBean) {
        // Only the first match is colored: title "abc abc" with keyword "bc" gives index 1 and a
        // span from 1 up to 3.
        val index = item.title.indexOf(keyWord)
        val content = SpannableString(item.title)
        if (index >= 0) {
            content.setSpan(ForegroundColorSpan(mContext.getColor(R.color.colorPrimary)), index, index + keyWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        helper.setText(R.id.tvPromptWord, content)
    }

    /**
     * Only stores the keyword; rows already bound keep their old highlight until the adapter
     * rebinds them.
     */
    fun setKeyword(keyWord: String) {
        this.keyWord = keyWord
    }
}
