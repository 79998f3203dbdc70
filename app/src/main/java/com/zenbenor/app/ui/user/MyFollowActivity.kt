/*
 * Builds the user's follow list as a two-tab pager with one fragment class per tab, on the shared
 * collection layout, and ties the tab strip to the pager.
 */
package com.zenbenor.app.ui.user

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.user.fragment.MyFollowQAFragment
import com.zenbenor.app.ui.user.fragment.MyFollowTopicsFragment
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_collection_layout.*

class MyFollowActivity : BaseActivity() {
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    // The title at position i belongs to the fragment at position i in list, so reorder both
    // together.
    private var mTitleList: MutableList<String> = mutableListOf("话题", "问答")
    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)

            .init();
        title_bar.setTitle("我的关注")

        val list = mutableListOf<Fragment>()
        val topicsFragment = MyFollowTopicsFragment()
        val qaFragment = MyFollowQAFragment()
        val topicsArgs = Bundle()
        // Each fragment gets a "type" argument, 1 for the first tab and 2 for the second, even
        // though the two tabs already use different classes.
        topicsArgs.putInt("type", 1)
        topicsFragment.arguments = topicsArgs
        list.add(topicsFragment)
        val qaArgs = Bundle()
        qaArgs.putInt("type", 2)
        qaFragment.arguments = qaArgs
        list.add(qaFragment)
        pagerAdapter = BaseFragmentPagerAdapter(list, mTitleList, supportFragmentManager)
        viewpager.adapter = pagerAdapter
        tab_layout_index.setupWithViewPager(viewpager)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_collection_layout
    }
}
