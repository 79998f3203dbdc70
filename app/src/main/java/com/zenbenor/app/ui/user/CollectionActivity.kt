/*
 * Shows the user's saved items as five tabbed pages: one fragment per item type sits in a view
 * pager, and a tab layout is bound to that pager. Titles and fragments are paired by their
 * position in two separate lists.
 */
package com.zenbenor.app.ui.user

import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.user.fragment.CollectionCaseFragment
import com.zenbenor.app.ui.user.fragment.CollectionDecorateFragment
import com.zenbenor.app.ui.user.fragment.CollectionQAFragment
import com.zenbenor.app.ui.user.fragment.CollectionTopicsFragment
import com.zenbenor.app.ui.user.fragment.CollectionVideoFragment
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_collection_layout.*

/**
 *    desc   : 我的收藏
 */
class CollectionActivity : BaseActivity() {

    // The order must match the fragment list built in init. The adapter pairs them by index, so
    // index 0 is the video page, then case, topics, QA and decorate.
    private var mTitleList: MutableList<String> =
        mutableListOf("视频", "案例", "帖子", "问答", "文章")

    var pagerAdapter: BaseFragmentPagerAdapter? = null

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()
        title_bar.setTitle("我的收藏")
        val mAllFragments = ArrayList<Fragment>()
        val caseFragment = CollectionCaseFragment()
        val videoFragment = CollectionVideoFragment()
        val topicsFragment = CollectionTopicsFragment()
        val qaFragment = CollectionQAFragment()
        val articleFragment = CollectionDecorateFragment()
        // Fragments are added in title order, which is not the order they were created in above.
        mAllFragments.add(videoFragment)
        mAllFragments.add(caseFragment)
        mAllFragments.add(topicsFragment)
        mAllFragments.add(qaFragment)
        mAllFragments.add(articleFragment)

        pagerAdapter = BaseFragmentPagerAdapter(mAllFragments, mTitleList, supportFragmentManager)
        viewpager.adapter = pagerAdapter

        // Binding after the adapter is set lets the tab layout build one tab per adapter page and
        // keep tab and page selection in step.
        tab_layout_index.setupWithViewPager(viewpager)
    }

    override fun setLayoutId() = R.layout.activity_collection_layout
}
