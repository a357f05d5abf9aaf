/*
 * Supplies ViewPager2 with one article list fragment per note column, and the page count equals
 * the column list size. Every page is built as a note-card list of the picture type.
 */
package com.elsanex.toyo.function.tuqu.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.elsanex.toyo.function.tuqu.view.ArticleListFragment.ArticleFragmentFactory
import me.valmetor.base.net.bean.CardNotesColumnsBean

class NoteCardPagerAdapter(activity: HomeCardNotesActivity, private val list: MutableList<CardNotesColumnsBean>):
    FragmentStateAdapter(activity) {
    override fun getItemCount() = list.size
    /**
     * Each fragment receives that column's cid and menuId. FragmentStateAdapter creates pages when
     * they are needed.
     */
    override fun createFragment(position: Int): Fragment {
        val cardNotesColumnsBean = list[position]
        return ArticleFragmentFactory
            .newInstance(
                cardNotesColumnsBean.cid,
                menuId = cardNotesColumnsBean.menuId,
                isNoteCard = true,
                typeValue = VideoArticleListActivity.PictureTypeValue
            )
    }
}
