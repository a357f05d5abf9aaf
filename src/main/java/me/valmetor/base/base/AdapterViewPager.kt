package me.valmetor.base.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pages of fragments, with optional tab titles. Only the page on screen is resumed, so a
 * BaseFragment loads its data when its page is first shown. [setData] replaces all pages.
 */
class AdapterViewPager @JvmOverloads constructor(
    fm: FragmentManager,
    fragments: List<Fragment>,
    titles: List<String> = ArrayList()
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: MutableList<Fragment> = ArrayList(fragments)
    private val titles: MutableList<String> = ArrayList(titles)

    fun setData(fragments: List<Fragment>, titles: List<String>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        this.titles.clear()
        this.titles.addAll(titles)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getItemPosition(obj: Any): Int {
        val index = fragments.indexOf(obj)
        return if (index >= 0) index else POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
