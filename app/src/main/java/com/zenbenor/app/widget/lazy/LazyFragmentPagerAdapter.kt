/*
 * Fragment pages are added, detached and reattached through one FragmentTransaction: the pager's
 * calls collect the changes and finishUpdate commits them. Pages are found again by a tag built
 * from the container id and the position, so a detached page is reused instead of being rebuilt by
 * getItem.
 */
package com.zenbenor.app.widget.lazy

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter

/**
 * Fragment pager adapter. In a [LazyViewPager] a page's fragment is added only once it becomes the
 * current page; in any other container it is added as soon as the pager asks for it.
 */
abstract class LazyFragmentPagerAdapter(private val fm: FragmentManager) : PagerAdapter() {

    /**
     * The first call that needs a transaction in an update pass starts it, and it is set back to
     * null after the commit, so each pass uses at most one transaction.
     */
    private var transaction: FragmentTransaction? = null
    /**
     * Holds the fragments already added in the open transaction, because instantiateItem and
     * setPrimaryItem can both ask for the same page in one pass while the fragment is not yet
     * added.
     */
    private val pending = HashSet<Fragment>()

    /**
     * Must not return null: instantiateItem fails with a NullPointerException on null.
     */
    abstract fun getItem(container: ViewGroup?, position: Int): Fragment?

    private fun tag(container: ViewGroup, position: Int) = "lazy:${container.id}:$position"

    private fun transaction() = transaction ?: fm.beginTransaction().also { transaction = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A tag such as "lazy:<container id>:2" finds the page that destroyItem detached, and that
        // page is attached again.
        val found = fm.findFragmentByTag(tag(container, position))
        if (found != null) {
            transaction().attach(found)
            return found
        }
        val fragment = getItem(container, position)!!
        // A page that is not the current page of a LazyViewPager is returned without being added;
        // setPrimaryItem adds it when it becomes current.
        if (container !is LazyViewPager || container.currentItem == position) {
            addFragment(container, position, fragment)
        }
        return fragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        addFragment(container, position, `object` as Fragment)
    }

    private fun addFragment(container: ViewGroup, position: Int, fragment: Fragment) {
        val tag = tag(container, position)
        // Three guards keep one fragment from being added twice: it is already added, another
        // fragment holds the tag, or it is already in this transaction.
        if (!fragment.isAdded && fm.findFragmentByTag(tag) == null && pending.add(fragment)) {
            transaction().add(container.id, fragment, tag)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = `object` as Fragment
        // A page that was never added has nothing to detach.
        if (fragment.isAdded) transaction().detach(fragment)
    }

    override fun finishUpdate(container: ViewGroup) {
        // The transaction is committed at once so the pager sees the page views in this same pass,
        // and state loss is allowed so a pass after onSaveInstanceState does not throw.
        transaction?.commitNowAllowingStateLoss()
        transaction = null
        pending.clear()
    }

    /**
     * A page that is not yet added has no view, so no view matches it until it is added.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = (`object` as Fragment).view === view
}
