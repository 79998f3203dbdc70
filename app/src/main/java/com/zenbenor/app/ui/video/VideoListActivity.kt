/*
 * Plays videos in full-screen pages of a vertical ViewPager2, and only the selected page's
 * VideoView plays. init wires the pager and the like, collect, share and offer buttons, then calls
 * loadVideos, which subclasses override to fill pageAdapter another way. Selecting a page posts a
 * play call for it. Near the end of the list it also calls getVideoList, which appends the next
 * page and skips ids already shown.
 */
package com.zenbenor.app.ui.video

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.VideoView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.VideoListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.StatusBarUtil
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showOfferPopWindow
import com.zenbenor.app.utils.showSharePopWindow
import kotlinx.android.synthetic.main.activity_video_list_layout.*

/**
 * Vertical swipe player over a video list. Opened from a category grid with extras "data" (the
 * loaded list), "index" (the tapped one), "pageIndex" (last page loaded) and "type"; swiping near
 * the end loads the next page of "VideoCategory/Videolist".
 */
open class VideoListActivity : BaseActivity() {
    protected val pageAdapter = PageAdapter()
    // The last page already in the list. Each request asks for pageIndex + 1, and a non-empty
    // reply advances it.
    protected var pageIndex = 1
    // Sent as a text Type in each page request; it is null when no category is known.
    protected var type: Int? = null
    // True while a page request is in flight, so repeated page selections near the end send only
    // one request.
    private var loading = false
    private var player: VideoView? = null
    private var playingPos = -1

    override fun setLayoutId() = R.layout.activity_video_list_layout

    override fun init() {
        StatusBarUtil.setTranslucentStatus(this)
        tv_back.setOnClickListener { finish() }
        view_pager.adapter = pageAdapter
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // If showFrom already posted play for this position, the playingPos check turns
                // this second call into a no-op.
                view_pager.post { play(position) }
                // With 20 pages loaded, selecting index 18 or 19 asks for more; with a one-item
                // list, index 0 already triggers it.
                if (position >= pageAdapter.data.size - 2) getVideoList()
            }
        })
        pageAdapter.addChildClickViewIds(R.id.layout_like, R.id.layout_star, R.id.layout_share, R.id.layout_offer)
        pageAdapter.setOnItemChildClickListener { _, view, position ->
            val item = pageAdapter.data[position]
            when (view.id) {
                R.id.layout_like -> toggle("VideoCategory/videoLove", item, view, true)
                R.id.layout_star -> toggle("VideoCategory/ContentCollection", item, view, false)
                R.id.layout_share -> showSharePopWindow(this, item.name, item.jianjie, item.coverImg, item.route)
                R.id.layout_offer -> showOfferPopWindow(this)
            }
        }
        loadVideos()
    }

    /** Shows the list handed over by the caller, at the tapped video. */
    @Suppress("UNCHECKED_CAST")
    open fun loadVideos() {
        // A missing "type" extra leaves type null. A missing or non-list "data" extra leaves the
        // adapter empty.
        type = intent.getSerializableExtra("type") as Int?
        pageIndex = intent.getIntExtra("pageIndex", 1)
        (intent.getSerializableExtra("data") as? List<VideoListEntity>)?.let { pageAdapter.setNewInstance(it.toMutableList()) }
        showFrom(intent.getIntExtra("index", 0))
    }

    // Playback starts on the next frame, once the page's view is laid out.
    protected fun showFrom(index: Int) {
        view_pager.setCurrentItem(index, false)
        view_pager.post { play(view_pager.currentItem) }
    }

    protected fun getVideoList() {
        // Returns while a request is still pending; the flag is cleared in both onSuccess and
        // onFail.
        if (loading) return
        loading = true
        RetrofitClient.getInstance().invokePostBody(
            this, "VideoCategory/Videolist",
            mapOf("PageIndex" to pageIndex + 1, "PageSize" to 20, "Type" to type?.toString())
        ).subscribe(object : RecObserver<BaseResponse<List<VideoListEntity>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<VideoListEntity>>?) {
                loading = false
                // Ids already in the adapter are collected before appending, so a video shown
                // earlier is not added twice.
                val shown = pageAdapter.data.map { it.id }
                // pageIndex advances only when the reply has items, so after an empty reply the
                // next attempt asks for the same page again.
                t?.data?.let { list ->
                    if (list.isNotEmpty()) pageIndex++
                    pageAdapter.addData(list.filter { it.id !in shown })
                }
            }

            override fun onFail(msg: String, code: Int) {
                loading = false
                showCenterToast(msg)
            }
        })
    }

    private fun play(position: Int) {
        // Reselecting the page that is already playing does not restart it.
        if (position == playingPos) return
        // ViewPager2 holds its pages in a RecyclerView as its first child. If the page is not
        // bound yet, this returns before playingPos changes, so a later call can still play it.
        val holder = (view_pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position) ?: return
        playingPos = position
        val item = pageAdapter.data[position]
        // Only one VideoView runs at a time: the previous page's player is released before this
        // page's player starts.
        player?.release()
        player = holder.itemView.findViewById<VideoView>(R.id.player).apply {
            setUrl(item.route)
            val controller = StandardVideoController(this@VideoListActivity)
            controller.addControlComponent(PrepareView(this@VideoListActivity))
            controller.addControlComponent(CompleteView(this@VideoListActivity))
            controller.addControlComponent(ErrorView(this@VideoListActivity))
            controller.addControlComponent(VodControlView(this@VideoListActivity))
            setVideoController(controller)
            start()
        }
    }

    /** Like (videoLove) or collect (ContentCollection) toggle of one video, Type 2. */
    private fun toggle(method: String, item: VideoListEntity, view: View, like: Boolean) {
        RetrofitClient.getInstance().invokePostBody(
            this, method, mapOf("ID" to item.id, "UserId" to UserDao.userId.toInt(), "Type" to 2)
        ).subscribe(object : RecObserver<BaseResponse<Any>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<Any>?) {
                // The flags are treated as 0 or 1 and flipped with 1 - x. For example, a like on a
                // video with isGiveUp 0 and easyLike 5 turns them into 1 and 6.
                if (like) {
                    item.isGiveUp = 1 - item.isGiveUp
                    item.easyLike += if (item.isGiveUp == 1) 1 else -1
                    showCenterToast(if (item.isGiveUp == 1) "点赞成功" else "取消点赞成功")
                } else {
                    item.isCollection = 1 - item.isCollection
                    item.collectionTimes += if (item.isCollection == 1) 1 else -1
                    showCenterToast(if (item.isCollection == 1) "收藏成功" else "取消收藏成功")
                }
                // Refreshes the counts and icons in place through the clicked view's parent, which
                // must contain tv_like, tv_collect, image_like and iv_collect; the adapter is not
                // notified.
                pageAdapter.bindActions(view.parent as View, item)
                view.startAnimation(AnimationUtils.loadAnimation(this@VideoListActivity, R.anim.anim_like_star))
            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    class PageAdapter : BaseQuickAdapter<VideoListEntity, BaseViewHolder>(R.layout.item_video_page_layout) {
        override fun convert(holder: BaseViewHolder, item: VideoListEntity) {
            holder.setText(R.id.tv_title, item.name)
            holder.setText(R.id.tv_content, item.jianjie)
            // convert and toggle both go through bindActions, so a freshly bound page and an
            // in-place update show the same counts and icons.
            bindActions(holder.itemView, item)
        }

        /** Counts and on/off icons of the like and collect buttons under root. */
        fun bindActions(root: View, item: VideoListEntity) {
            root.findViewById<TextView>(R.id.tv_like).text = item.easyLike.toString()
            root.findViewById<TextView>(R.id.tv_collect).text = item.collectionTimes.toString()
            root.findViewById<ImageView>(R.id.image_like).setBackgroundResource(if (item.isGiveUp == 1) R.mipmap.video_icon_like_click else R.mipmap.video_icon_like)
            root.findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(if (item.isCollection == 1) R.mipmap.video_icon_star_click else R.mipmap.video_icon_start)
        }
    }
}
