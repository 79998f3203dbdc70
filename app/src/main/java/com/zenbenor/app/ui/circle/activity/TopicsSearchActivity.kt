/*
 * Hosts a three-tab search screen with one all-results page and two search pages told apart by a
 * type argument. The query reaches them through the default EventBus. Each keyboard search action
 * posts a SearchEvent holding the current text.
 */
package com.zenbenor.app.ui.circle.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.circle.SearchEvent
import com.zenbenor.app.ui.circle.fragment.SearchAllFragment
import com.zenbenor.app.ui.circle.fragment.SearchFragment
import com.zenbenor.app.widget.BaseFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_topics_search_layout.*

import org.greenrobot.eventbus.EventBus

class TopicsSearchActivity : BaseActivity() {

    /**
     * Titles line up with the fragments built in init, whose type arguments are 0, 1 and 2.
     */
    private var mTitleList: MutableList<String> = mutableListOf("全部", "话题", "问题")
    var pagerAdapter: BaseFragmentPagerAdapter? = null


    override fun setLayoutId(): Int {
        return R.layout.activity_topics_search_layout
    }

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()
        edit_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Other editor actions are ignored. Each search press posts again, even with
                // unchanged or empty text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    EventBus.getDefault().post(SearchEvent(edit_search.text.toString()))
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false
            }

        })
        tv_cancel.setOnClickListener { finish() }
        var fragmentList = ArrayList<Fragment>()
        var allFragment = SearchAllFragment()
        var allArgs = Bundle()
        allArgs.putInt("type", 0)   //全部
        allFragment.arguments = allArgs
        fragmentList.add(allFragment)
        var topicsFragment = SearchFragment()
        var topicsArgs = Bundle()
        topicsArgs.putInt("type", 1)   //话题
        topicsFragment.arguments = topicsArgs
        fragmentList.add(topicsFragment)
        var questionsFragment = SearchFragment()
        var questionsArgs = Bundle()
        questionsArgs.putInt("type", 2)   //问题
        questionsFragment.arguments = questionsArgs
        fragmentList.add(questionsFragment)

        pagerAdapter = BaseFragmentPagerAdapter(fragmentList, mTitleList, supportFragmentManager)
        viewpager.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every page alive whichever tab is shown.
        viewpager.offscreenPageLimit = 2
        tab_layout_index.setupWithViewPager(viewpager)
    }


}
