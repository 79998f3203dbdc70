/*
 * Shows a list of hot topics inside a NestedScrollView and opens a topic's detail page when a row
 * is tapped. The title bar background fades from transparent to opaque white over the first 120dp
 * of scrolling. init makes the status bar immersive, wires the back button, scroll listener and
 * adapter, then fetches one page of 20 topics from Social/GetHotTopicsPageList. Only a non-empty
 * response changes the list.
 */
package com.zenbenor.app.ui.circle.activity

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.MoreTopicsListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.DensityUtil
import com.zenbenor.app.utils.MyStatusBarUtil
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg

/*更多话题页面*/

class MoreTopicsActivity : BaseActivity() {


    /**
     * Sent as PageIndex with the topic request.
     */
    private var pegeIndex = 1
    var myAdapter: MyAdapter? = null
    /**
     * Sent as CityId; it starts at 0.
     */
    private var cityId: Int? = 0
    /**
     * Clamped scroll offset, from 0 to h, that the title bar alpha is computed from.
     */
    private var mScrollY = 0

    override fun init() {
        MyStatusBarUtil.immersive(this)
        MyStatusBarUtil.darkMode(this)
        MyStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.title_bar))
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(object :
            View.OnScrollChangeListener {
            // Fade distance in pixels: 120dp converted for the current screen density.
            private val h = DensityUtil.dip2px(this@MoreTopicsActivity, 120f)
            // Keeps only the RGB bits of white, so an alpha byte can be ORed into the top 8 bits.
            private val color =
                ContextCompat.getColor(applicationContext, R.color.white) and 0x00ffffff
            // Scroll offset stored by the previous event, used to stop recolouring once the fade
            // has finished.
            private var lastScrollY = 0
            override fun onScrollChange(
                v: View,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                var scrollY = scrollY
                Log.i("scrollY", "************" + scrollY)
                // The colour is updated only while the previous offset was below h. After the
                // title bar reaches full opacity, further scrolling leaves it untouched until an
                // event stores an offset below h again.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY)
                    mScrollY = if (scrollY > h) h else scrollY
                    findViewById<RelativeLayout>(R.id.title_bar).setBackgroundColor(
                        mScrollY * 255 / h shl 24 or color
                    )
                }
                lastScrollY = scrollY
            }
        })

        myAdapter = MyAdapter()
        // Tapping a row opens TopicsDetailActivity for that topic's id.
        myAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as MoreTopicsListBean
            TopicsDetailActivity.start(this, bean.id)
        }
        findViewById<RecyclerView>(R.id.list_topics).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list_topics).adapter = myAdapter
        getMoreTopics()

    }

    class MyAdapter :
        BaseQuickAdapter<MoreTopicsListBean, BaseViewHolder>(R.layout.item_moretopics_layout) {
        /**
         * Shows each topic's title and loads its image from the path returned by getPicUrl.
         */
        override fun convert(holder: BaseViewHolder, item: MoreTopicsListBean) {
            val view = holder.getView<ImageView>(R.id.image_more_topic)
            holder.setText(R.id.tv_more_topic_name, item.topicsTitle)
            loadImg(context, view, getPicUrl(item.topicsImg))
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_more_topics_layout
    }

    private fun getMoreTopics() {
        RetrofitClient.getInstance().invokePostBody(
            this, "Social/GetHotTopicsPageList", mapOf(
                "CityId" to cityId,
                "PageIndex" to pegeIndex,
                "PageSize" to 20
            ))
            .subscribe(object :
                RecObserver<BaseResponse<List<MoreTopicsListBean>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<MoreTopicsListBean>>?) {
                    val data = t?.data
                    // A null or empty response keeps the current rows; otherwise the response
                    // replaces them all.
                    if (null != data && data.isNotEmpty()) {
                        myAdapter?.setNewInstance(data as MutableList<MoreTopicsListBean>)
                    }

                }

                // Failures are ignored, so the list keeps whatever it showed before.
                override fun onFail(msg: String, code: Int) {
                }
            })
    }

}
