/*
 * Requests the list of decoration categories and builds a tabbed pager with one
 * LearningDecorationChildFragment per category. init only starts the request. A successful
 * response with data then reaches initFragmentList, which creates the pages, sets the pager
 * adapter and then links the tab bar.
 */
package com.zenbenor.app.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.zenbenor.app.R
import com.zenbenor.app.entity.DecorationFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import com.zenbenor.app.widget.lazy.LazyViewPager
import java.util.ArrayList

class LearningDecorationFragment : BaseFragment() {
    var pagerAdapter: BaseFragmentPagerAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.fragment_learningdecoration_layout
    }

    override fun init() {
        getFlag()
    }

    private fun getFlag(){
        RetrofitClient.getInstance().invokePostBody(activity,"Zsnews/GetZsnewsType", mapOf())
            .subscribe(object : RecObserver<BaseResponse<List<DecorationFlagEntity>>>(activity,false,false){
                override fun onSuccess(t: BaseResponse<List<DecorationFlagEntity>>?) {
                    t?.data?.let { initFragmentList(it) }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })
    }


    /**
     * 加载每个模块的fragment与名称
     */
    fun initFragmentList(data:List<DecorationFlagEntity>) {
        // The response can arrive after the view is destroyed, and returning here keeps the
        // requireView calls below from throwing.
        view ?: return
        val fragments = ArrayList<Fragment?>()
        val titles = ArrayList<String>()
        for(i in 0 until data.size){
            titles.add(data[i].newstypename)
            val fragment = LearningDecorationChildFragment()
            val bundle = Bundle()
            // The child fragment reads this value as "type" and parses it to Int for its list
            // request.
            bundle.putString("type", data[i].newstypeid)
            fragment.arguments=bundle
            fragments.add(fragment)
        }

        // Titles and fragments are filled in the same loop, so each tab label matches its
        // category's page. The child fragment manager is used because the pages are nested inside
        // this fragment.
        pagerAdapter = BaseFragmentPagerAdapter(fragments.requireNoNulls().toMutableList(), titles, childFragmentManager)
        requireView().findViewById<LazyViewPager>(R.id.viewpager_home).adapter=pagerAdapter

        // The adapter is set first, so setupWithViewPager can take the tab titles from it.
        requireView().findViewById<TabLayout>(R.id.tab_layout_index).setupWithViewPager(requireView().findViewById<LazyViewPager>(R.id.viewpager_home))
        requireView().findViewById<LazyViewPager>(R.id.viewpager_home).currentItem = 0
    }

}
