/*
 * Shows one topic's detail screen. The start helper passes a topic id through the intent, and init
 * reads it back, builds two paged list fragments for it and fetches the topic header. The header
 * request fills the image, browse count, content and follow button from the first returned entry.
 * It also wires the button to changeFollowStatus, which flips isFollow on that same entry after
 * the server accepts the change.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.TopicsDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.circle.fragment.TopicsPageListFragment
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.MyStatusBarUtil
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.widget.BaseFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_topics_detail_layout.*

class TopicsDetailActivity : BaseActivity() {


    companion object {
        /**
         * Uses the key "topicsId", which init reads back with a default of 0 when the extra is
         * missing.
         */
        fun start(context: Context, topicsId: Int) {
            val starter = Intent(context, TopicsDetailActivity::class.java)
            starter.putExtra("topicsId", topicsId)
            context.startActivity(starter)
        }
    }

    // Tab titles, in the same order as the fragments added in init: index 0 is the recommended
    // list and index 1 the latest.
    private var mTitleList: MutableList<String> = mutableListOf("推荐", "最新")
    var pagerAdapter: BaseFragmentPagerAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_topics_detail_layout
    }

    private var topicsId = 0
    override fun init() {

        //导航栏统一处理
        MyStatusBarUtil.immersive(this)
        MyStatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_bar))
        MyStatusBarUtil.setPaddingSmart(this, findViewById(R.id.paddview))
        MyStatusBarUtil.darkMode(this)

        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }

        topicsId = intent.getIntExtra("topicsId", 0)
        // Both fragments get the same topic id and differ only by the type argument: 0 for
        // recommended, 1 for latest.
        var fragmentList = ArrayList<Fragment>()
        var recommendFragment = TopicsPageListFragment()
        var latestFragment = TopicsPageListFragment()
        var recommendArgs = Bundle()
        recommendArgs.putInt("topicsId", topicsId)
        recommendArgs.putInt("type", 0)//推荐
        recommendFragment.arguments = recommendArgs
        fragmentList.add(recommendFragment)

        var latestArgs = Bundle()
        latestArgs.putInt("topicsId", topicsId)
        latestArgs.putInt("type", 1)
        latestFragment.arguments = latestArgs
        fragmentList.add(latestFragment)
        pagerAdapter = BaseFragmentPagerAdapter(fragmentList, mTitleList, supportFragmentManager)
        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
        // The tab strip takes its tabs from the pager adapter, so the labels come from mTitleList.
        tablayout.setupWithViewPager(viewpager)

        getTopicDetail()

        tv_add.setOnClickListener {
            PublishPicActivity.start(this, topicsId)
        }
    }

    // Only the first element of the returned list is used. A null or empty list leaves the header
    // as laid out and the follow button without a listener.
    private fun getTopicDetail() {
        RetrofitClient.getInstance()
            .invokePostBody(
                this,
                "Social/GetHotTopicsEntity",
                mapOf(
                    "TopicsId" to topicsId,
                    "AppUserId" to UserDao.userId.toInt()
                )).subscribe(object :
                RecObserver<BaseResponse<MutableList<TopicsDetailEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<MutableList<TopicsDetailEntity>>?) {
                    if (t?.data != null && t.data?.size!! > 0) {
                        loadImg(this@TopicsDetailActivity,iv_main, getPicUrl(t.data[0].topicsImg))
                        tv_count_num.text = "${t.data?.get(0)?.topicsBrowseTimes}次浏览量"
                        tv_content.text = t.data?.get(0)?.topicsContent
                        // An isFollow of 0 shows the red follow label, and any other value shows
                        // the green unfollow label.
                        if (t.data?.get(0)?.isFollow == 0) {
                            tv_follow.text = "关注"
                            tv_follow.setBackgroundResource(R.drawable.shape_ff0000)
                            tv_follow.setTextColor(Color.parseColor("#FF0000"))
                        } else {
                            tv_follow.text = "取消关注"
                            tv_follow.setBackgroundResource(R.drawable.shape_6bbd2c)
                            tv_follow.setTextColor(Color.parseColor("#6BBD2C"))
                        }
                        // The listener holds the entry object itself, so the toggle made in
                        // changeFollowStatus is what the next tap reads.
                        tv_follow.setOnClickListener {
                            changeFollowStatus(t.data?.get(0)!!)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }


    // Sends FollowType 1 whatever the current state, and local state changes only in onSuccess.
    // For example, isFollow 0 becomes 1 after success and the button turns green.
    fun changeFollowStatus(item: TopicsDetailEntity) {
        RetrofitClient.getInstance().invokePostBody(
            this,
            "Social/AddFollowLog",
            mapOf(
                "Id" to item.id,
                "FollowType" to 1,
                "AppUserId" to UserDao.userId.toInt()
            )).subscribe(object : RecObserver<BaseResponse<MutableList<Any>>>(this, true, false) {
            override fun onSuccess(t: BaseResponse<MutableList<Any>>?) {
                // Any nonzero value becomes 0, so afterwards the field is 0 or 1.
                if (item.isFollow == 0) {
                    item.isFollow = 1
                } else {
                    item.isFollow = 0
                }
                if (item.isFollow == 0) {
                    tv_follow.text = "关注"
                    tv_follow.setBackgroundResource(R.drawable.shape_ff0000)
                    tv_follow.setTextColor(Color.parseColor("#FF0000"))
                } else {
                    tv_follow.text = "取消关注"
                    tv_follow.setBackgroundResource(R.drawable.shape_6bbd2c)
                    tv_follow.setTextColor(Color.parseColor("#6BBD2C"))
                }
            }

            // On failure, isFollow and the button keep their previous state.
            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }
}
