/*
 * Plays one video and lets the user like it, favourite it, share it or open the offer pop-up.
 * start puts the id into the intent as "videoId", and every request sends that id with
 * UserDao.userId and Type 2. The detail response fills in the counts, the isLike and isCollection
 * flags and their icons, then initPlayer sets the text, the share action and the player
 * controller, and starts playback. likeVideo and collection send the same request whether the item
 * is currently on or off; each success callback then reads the local flag to choose the branch,
 * flips the flag and moves the shown count by one. The lifecycle overrides pause, resume and
 * release the single VideoView.
 */
package com.zenbenor.app.ui.video

import android.content.Context
import android.content.Intent
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.VideoView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.VideoDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showOfferPopWindow
import com.zenbenor.app.utils.showSharePopWindow
import com.zenbenor.app.utils.StatusBarUtil
import java.io.Serializable

/**
 * 视频播放
 */
class VideoPlayActivity : BaseActivity() {

    companion object {
        /**
         * The id is stored as a Serializable so that a null id can be passed; readers use
         * getIntExtra with a default of 0, so a null id is sent as 0.
         */
        fun start(context: Context, videoId: Int?) {
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra("videoId", videoId as Serializable?)
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_video_detail_layout
    }

    /**
     * Holds the server's isGiveUp value once detail loads, where 1 means liked; likeVideo reads it
     * to choose its branch.
     */
    var isLike = 0
    /**
     * Holds the server's isCollection value, 1 meaning favourited, and drives the branch in
     * collection; it is 0 until detail arrives.
     */
    var isCollection = 0

    override fun init() {
        StatusBarUtil.setTranslucentStatus(this)
        // The status bar is made translucent first, so the title bar is padded by the status bar's
        // height to keep it from being drawn under it.
        findViewById<FrameLayout>(R.id.fl_title).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)

        // The request completes later, so isLike and isCollection stay 0 and the counts stay at
        // their layout defaults until onSuccess sets them.
        getVideoDetail()

        //喜欢
        findViewById<LinearLayout>(R.id.layout_like).setOnClickListener { likeVideo() }
        //心意
        findViewById<LinearLayout>(R.id.layout_offer).setOnClickListener { showOfferPopWindow(this) }
        //收藏
        findViewById<LinearLayout>(R.id.layout_star).setOnClickListener { collection() }
        findViewById<RelativeLayout>(R.id.image_back).setOnClickListener { finish() }
    }

    fun getVideoDetail() {
        // UserId is converted with toInt, which throws NumberFormatException if UserDao.userId is
        // not numeric.
        RetrofitClient.getInstance()
            .invokePostBody(
                this,
                "VideoCategory/GetVideoManagementModel",
                mapOf(
                    "ID" to intent.getIntExtra("videoId", 0),
                    "UserId" to UserDao.userId.toInt(),
                    "Type" to 2
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<VideoDetailEntity>>>(
                this,
                false,
                false
            ) {
                // A null data field throws here, while an empty list leaves the text, icons and
                // player untouched.
                override fun onSuccess(t: BaseResponse<List<VideoDetailEntity>>?) {
                    (t?.data ?: throw NullPointerException()).apply {
                        if (this.size > 0) {
                            // Only the first entry of the list is used.
                            this[0]?.apply {
                                initPlayer(this)
                            }
                            // These counts are the base that the toggles later change by one; for
                            // example, a shown 12 becomes 13 after a like.
                            findViewById<TextView>(R.id.tv_collect).text = this[0].collectionTimes.toString()
                            findViewById<TextView>(R.id.tv_like).text = this[0].easyLike.toString()
                            isLike = this[0].isGiveUp
                            isCollection = this[0].isCollection
                            // Only the value 1 swaps in the highlighted icon; any other value
                            // keeps the icon set in the layout.
                            if (isLike == 1) findViewById<ImageView>(R.id.image_like).setBackgroundResource(R.mipmap.video_icon_like_click)
                            if (isCollection == 1) findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.video_icon_star_click)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }


    /**
     * Called once per detail load, with the first entry of the response.
     */
    fun initPlayer(bean : VideoDetailEntity) {
        findViewById<TextView>(R.id.tv_content).text = bean.jianjie
        findViewById<TextView>(R.id.tv_title).text = bean.name
        //分享
        findViewById<LinearLayout>(R.id.layout_share).setOnClickListener {
            // The share pop-up gets this item's name, intro, cover image and route.
            showSharePopWindow(this, bean.name, bean.jianjie, bean.coverImg, bean.route)
        }
        //视频处理
        findViewById<VideoView>(R.id.player).setUrl(bean.route)
        // One controller gets the prepare, complete, error, playback-control, title and gesture
        // components, in that order.
        val controller = StandardVideoController(this)
        controller.addControlComponent(PrepareView(this))
        controller.addControlComponent(CompleteView(this))
        controller.addControlComponent(ErrorView(this))
        val vodControlView = VodControlView(this)
        // Hides the thin bottom progress bar of the playback controls.
        vodControlView.showBottomProgress(false)
        controller.addControlComponent(vodControlView)
        val titleView = TitleView(this)
        controller.addControlComponent(titleView)
        titleView.setTitle(bean.name)
        controller.addControlComponent(GestureView(this))
        // Lets a slide gesture seek, and turns on gestures outside full screen as well.
        controller.setCanChangePosition(true)
        controller.setEnableInNormal(true)
        // The controller is attached before start is called.
        findViewById<VideoView>(R.id.player).setVideoController(controller)
        findViewById<VideoView>(R.id.player).start()
    }

    /**
     * Sends the same request whether the video is liked or not; onSuccess decides from isLike
     * which way the state flipped.
     */
    fun likeVideo() {
        RetrofitClient.getInstance()
            .invokePostBody(
                this,
                "VideoCategory/videoLove",
                mapOf(
                    "ID" to intent.getIntExtra("videoId", 0),
                    "UserId" to UserDao.userId.toInt(),
                    "Type" to 2
                )
            )
            .subscribe(object : RecObserver<BaseResponse<Any>>(
                this,
                false,
                false
            ){
                override fun onSuccess(t: BaseResponse<Any>?) {
                    if (isLike == 0) {
                        showCenterToast("点赞成功")
                        isLike = 1
                        findViewById<ImageView>(R.id.image_like).setBackgroundResource(R.mipmap.video_icon_like_click)
                        // Reads the shown count back from the TextView, adds one and writes it
                        // back; toInt throws if the text is not an integer.
                        findViewById<TextView>(R.id.tv_like).text = (findViewById<TextView>(R.id.tv_like).text.toString().toInt() + 1).toString()
                        findViewById<ImageView>(R.id.image_like).startAnimation(AnimationUtils.loadAnimation(this@VideoPlayActivity,
                            R.anim.anim_like_star))
                    } else {
                        showCenterToast("取消点赞成功")
                        isLike = 0
                        // Subtracts one from the shown count; for example, 13 becomes 12.
                        findViewById<TextView>(R.id.tv_like).text = (findViewById<TextView>(R.id.tv_like).text.toString().toInt() - 1).toString()
                        findViewById<ImageView>(R.id.image_like).setBackgroundResource(R.mipmap.video_icon_like)
                        findViewById<ImageView>(R.id.image_like).startAnimation(AnimationUtils.loadAnimation(this@VideoPlayActivity,
                            R.anim.anim_like_star))
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * Works like likeVideo but for favourites: the same request either way, with isCollection
     * choosing the branch.
     */
    fun collection() {
        RetrofitClient.getInstance()
            .invokePostBody(
                this,
                "VideoCategory/ContentCollection",
                mapOf(
                    "ID" to intent.getIntExtra("videoId", 0),
                    "UserId" to UserDao.userId.toInt(),
                    "Type" to 2
                )
            )
            .subscribe(object : RecObserver<BaseResponse<Any>>(
                this,
                false,
                false
            ){
                override fun onSuccess(t: BaseResponse<Any>?) {
                    if (isCollection == 0) {
                        showCenterToast("收藏成功")
                        isCollection = 1
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.video_icon_star_click)
                        // Adds one to the favourite count shown in tv_collect.
                        findViewById<TextView>(R.id.tv_collect).text = (findViewById<TextView>(R.id.tv_collect).text.toString().toInt() + 1).toString()
                        findViewById<ImageView>(R.id.iv_collect).startAnimation(AnimationUtils.loadAnimation(this@VideoPlayActivity,
                            R.anim.anim_like_star))
                    } else {
                        showCenterToast("取消收藏成功")
                        isCollection= 0
                        // Subtracts one from the shown count and puts back the unselected star
                        // icon.
                        findViewById<TextView>(R.id.tv_collect).text = (findViewById<TextView>(R.id.tv_collect).text.toString().toInt() - 1).toString()
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.video_icon_start)
                        findViewById<ImageView>(R.id.iv_collect).startAnimation(AnimationUtils.loadAnimation(this@VideoPlayActivity,
                            R.anim.anim_like_star))
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * Pauses playback while the activity is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.player).pause()
    }

    /**
     * Resumes the player that onPause paused.
     */
    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.player).resume()
    }

    /**
     * Releases the player when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<VideoView>(R.id.player).release()
    }

    override fun onBackPressed() {
        // The player gets the back press first, and the activity closes only if the player does
        // not handle it, for example when it is not leaving full screen.
        if (!findViewById<VideoView>(R.id.player).onBackPressed()) {
            super.onBackPressed()
        }
    }
}
