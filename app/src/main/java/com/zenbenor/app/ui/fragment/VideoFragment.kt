/*
 * Fetches the video categories from "VideoCategory/GetVideoType" and builds one tab for each
 * category. Each tab is backed by a VideoChildFragment that gets the category's type as its "type"
 * argument. init only starts the request, and the pager and tabs are built later in initFragment
 * when the response arrives. Titles and fragments come from the same list in the same order, so
 * tab i shows data[i].name and loads data[i].type.
 */
package com.zenbenor.app.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.zenbenor.app.R
import com.zenbenor.app.entity.VideoFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.fragment_video_layout.view.*

class VideoFragment : BaseFragment() {

    var pagerAdapter: BaseFragmentPagerAdapter? = null

    override fun init() {

        getVideoFlag()

    }

    private fun getVideoFlag() {
        RetrofitClient.getInstance()
            .invokePostBody(
                activity,
                "VideoCategory/GetVideoType",
                mapOf()
            )
            .subscribe(object : RecObserver<BaseResponse<List<VideoFlagEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<VideoFlagEntity>>?) {
                    // If the response or its data is null, no tabs are built and no message is
                    // shown.
                    t?.data?.let { initFragment(it) }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }


            })
    }

    fun initFragment(data: List<VideoFlagEntity>) {
        // The response can arrive after the view is gone, and returning here keeps the view!!
        // calls below from being reached.
        view ?: return
        val mFragments = ArrayList<Fragment>()
        val mTitles = ArrayList<String>()
        for (i in 0 until data.size) mTitles.add(data[i].name)
        for (i in data.indices) {
            val fragment = VideoChildFragment()
            val bundle = Bundle()
            bundle.putInt("type", data[i].type)
            fragment.arguments = bundle
            mFragments.add(fragment)
        }

        // childFragmentManager is used because the category pages are nested inside this fragment.
        pagerAdapter = BaseFragmentPagerAdapter(mFragments, mTitles, childFragmentManager)
        view!!.viewpager_home.adapter = pagerAdapter
        // setupWithViewPager creates the tabs from the pager adapter and keeps tab selection and
        // page swiping in sync.
        view!!.tab_layout_index.setupWithViewPager(view!!.viewpager_home)
        view!!.viewpager_home.currentItem = 0
        // All three callbacks are empty, so tab switching relies only on the link made by
        // setupWithViewPager.
        view!!.tab_layout_index.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

        })
    }


    override fun setLayoutId(): Int {
        return R.layout.fragment_video_layout
    }
}
