/*
 * Hosts two fixed pages in a ViewPager with tabs, a RecommendFragment and a NewFragment, plus an
 * add button that opens the Q&A publishing screen. All of this is built once in init.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.PublishQAActivity
import com.zenbenor.app.ui.circle.fragment.NewFragment
import com.zenbenor.app.ui.circle.fragment.RecommendFragment
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import java.util.ArrayList

class QAFragment : BaseFragment(){
    /**
     * The titles are matched to pages by position: the first belongs to RecommendFragment and the
     * second to NewFragment.
     */
    private var mTitleList:List<String?>? = mutableListOf("推荐","最新")

    var pagerAdapter:BaseFragmentPagerAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.fragment_home_qa_layout
    }

    override fun init() {
        var fragments:List<Fragment?> = ArrayList()
        val recommendFragment =
            RecommendFragment()
        val newFragment =
            NewFragment()
        // Each plus returns a new list, so the order of these two lines sets the page order, and
        // it must match mTitleList.
        fragments = fragments + recommendFragment
        fragments = fragments + newFragment

        pagerAdapter = BaseFragmentPagerAdapter(fragments.requireNoNulls().toMutableList(), mTitleList!!.requireNoNulls().toMutableList(), childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter=pagerAdapter

        // The tabs are linked after the adapter is set, so they take their labels from it.
        requireView().findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))
        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 0

        requireView().findViewById<TextView>(R.id.tv_add).setOnClickListener {
            startActivity(Intent(activity,PublishQAActivity::class.java))
        }
    }
}
