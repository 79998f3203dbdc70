/*
 * Shows search results for one query in three tabs, one fragment per tab. The query text arrives
 * in the intent extra content and is copied into one Bundle. That same Bundle becomes the
 * arguments of all three fragments, which read it under the same key. The fragment list and the
 * title list go together into the pager adapter, and the tab layout takes its tabs from that
 * pager.
 */
package com.zenbenor.app.ui.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.fragment.SearchResultCaseFragment
import com.zenbenor.app.ui.activity.fragment.SearchResultDecorareFragment
import com.zenbenor.app.ui.activity.fragment.SearchResultVideoFragment
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import com.zenbenor.app.widget.TitleBarView
import com.zenbenor.app.widget.lazy.LazyViewPager

import java.util.ArrayList

class SearchResultActivity : BaseActivity() {



    var pagerAdapter: BaseFragmentPagerAdapter? = null

    /**
     * Titles pair with fragments by position, so this order must follow the order in which
     * fragments are added to mFragmentList below.
     */
    private var mTitleList = mutableListOf("视频", "案例", "学装修")

    override fun setLayoutId(): Int {
        return R.layout.activity_collection_layout
    }

    override fun init() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite)
                .init()

        findViewById<TitleBarView>(R.id.title_bar).setTitle("搜索结果")

        val bundle = Bundle()
        // If the intent lacks the extra, null is stored and every fragment receives a null query.
        bundle.putString("content", intent.getStringExtra("content"))

        val mFragmentList: MutableList<Fragment> = ArrayList()

        val caseFragment = SearchResultCaseFragment()
        caseFragment.arguments = bundle

        val videoFragment = SearchResultVideoFragment()
        videoFragment.arguments = bundle

        val decorationFragment = SearchResultDecorareFragment()
        decorationFragment.arguments = bundle

        mFragmentList.add(videoFragment)
        mFragmentList.add(caseFragment)
        mFragmentList.add(decorationFragment)

        pagerAdapter = BaseFragmentPagerAdapter(mFragmentList, mTitleList, supportFragmentManager)
        findViewById<LazyViewPager>(R.id.viewpager).adapter = pagerAdapter
        findViewById<TabLayout>(R.id.tab_layout_index).setupWithViewPager(findViewById<LazyViewPager>(R.id.viewpager))
    }


}
