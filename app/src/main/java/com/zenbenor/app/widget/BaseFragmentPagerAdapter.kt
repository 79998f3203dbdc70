/*
 * Feeds a lazily loading pager from a list of fragments and an optional title list kept in the
 * same order. Each list is held by reference and can be replaced through a constructor or
 * setNewData, which also tells the pager to refresh. The page count comes from the fragment list
 * alone.
 */
package com.zenbenor.app.widget

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenbenor.app.widget.lazy.LazyFragmentPagerAdapter

class BaseFragmentPagerAdapter(fm: FragmentManager) : LazyFragmentPagerAdapter(fm) {
    private var fragmentList = mutableListOf<Fragment>()
    private var titleList = mutableListOf<String>()

    /**
     * The caller's list itself is stored, so changes the caller makes to it later show up here
     * without a refresh call.
     */
    constructor(fragmentList: MutableList<Fragment>,fm: FragmentManager) : this(fm) {
        this.fragmentList = fragmentList
    }

    fun setNewData(fragmentList: MutableList<Fragment>) {
        this.fragmentList =fragmentList
        notifyDataSetChanged()
    }

    fun setNewData(fragmentList: MutableList<Fragment>, titleList: MutableList<String>) {
        this.fragmentList =fragmentList
        this.titleList =titleList
        notifyDataSetChanged()
    }
    constructor(fragmentList: MutableList<Fragment>,titleList: MutableList<String>, fm: FragmentManager) : this(fm) {
        this.fragmentList = fragmentList
        this.titleList = titleList
    }

    /**
     * Indexes the list directly, so a position outside 0 until getCount() throws.
     */
    override fun getItem(container: ViewGroup?, position: Int): Fragment? = fragmentList[position]

    override fun getCount(): Int =fragmentList.size

    override fun getPageTitle(position: Int): CharSequence? {
       // An empty title list gives no titles; a non-empty one shorter than the fragment list
       // throws for the later positions.
       return if(titleList.isEmpty()) null else titleList[position]
    }

    // Pages are never destroyed once created.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

}
