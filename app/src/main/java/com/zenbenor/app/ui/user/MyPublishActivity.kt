/*
 * Shows the user's published content as a three-tab pager with one fragment class per tab, reusing
 * the collection layout and its title bar.
 */
package com.zenbenor.app.ui.user

import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.user.fragment.MyPublishAnswerFragment
import com.zenbenor.app.ui.user.fragment.MyPublishBbsFragment
import com.zenbenor.app.ui.user.fragment.MyPublishQAFragment
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_collection_layout.*

class MyPublishActivity : BaseActivity() {
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    // Three titles for the three fragments added below, kept in the same order as they are added.
    private var mTitleList: MutableList<String> = mutableListOf("帖子", "问题", "回答")
    override fun init() {

        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)

            .init();
        title_bar.setTitle("我的发布")
        val list = mutableListOf<Fragment>()
        val bbsFragment = MyPublishBbsFragment()
        val qaFragment = MyPublishQAFragment()
        val answerFragment = MyPublishAnswerFragment()

        // Unlike the comment and follow screens, no "type" argument is set here; each tab is told
        // apart by its fragment class alone.
        list.add(bbsFragment)
        list.add(qaFragment)
        list.add(answerFragment)

        pagerAdapter = BaseFragmentPagerAdapter(list, mTitleList, supportFragmentManager)
        viewpager.adapter = pagerAdapter
        // The tabs are built from the adapter's pages, so this call must come after the adapter is
        // set on the pager.
        tab_layout_index.setupWithViewPager(viewpager)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_collection_layout
    }
}
