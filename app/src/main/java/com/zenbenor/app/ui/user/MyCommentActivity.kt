/*
 * Builds a two-tab pager of the user's own comments and links the tab strip to the pager. Both
 * tabs are MyTopicsCommentFragment instances, told apart only by a "type" argument.
 */
package com.zenbenor.app.ui.user

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.user.fragment.MyTopicsCommentFragment
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_collection_layout.*

class MyCommentActivity : BaseActivity() {
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    // Titles go with fragments by position, so this order must follow the order in which fragments
    // are added to list below.
    private var mTitleList: MutableList<String> = mutableListOf("话题", "问答")
    override fun init() {

        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)

            .statusBarColor(R.color.colorWhite)

            .init();
        title_bar.setTitle("我的评论")

        val list = mutableListOf<Fragment>()
        val topicsFragment = MyTopicsCommentFragment()
        val qaFragment = MyTopicsCommentFragment()
        val topicsArgs = Bundle()
        // Type 1 goes with the first title and type 2 with the second; these values are the only
        // difference between the two fragment instances.
        topicsArgs.putInt("type", 1)
        topicsFragment.arguments = topicsArgs
        list.add(topicsFragment)
        val qaArgs = Bundle()
        qaArgs.putInt("type", 2)
        qaFragment.arguments = qaArgs
        list.add(qaFragment)
        pagerAdapter = BaseFragmentPagerAdapter(list, mTitleList, supportFragmentManager)
        viewpager.adapter = pagerAdapter
        // setupWithViewPager builds the tabs from the adapter's pages, so it runs after the
        // adapter is assigned.
        tab_layout_index.setupWithViewPager(viewpager)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_collection_layout
    }
}
