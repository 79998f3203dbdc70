/*
 * Replaces the list handed in by the caller with a server lookup. loadVideos fetches the video
 * named by the "videoId" extra, shows it as the only page, and then pages in the rest of its
 * category through the inherited getVideoList. Setting type and pageIndex before calling
 * getVideoList is what points that paging at this video's category, starting from the first page.
 */
package com.zenbenor.app.ui.video

import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.VideoDetailEntity
import com.zenbenor.app.entity.VideoListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showCenterToast

/**
 * The swipe player opened from a feed video ("videoId" extra): that video first, then the
 * videos of its category.
 */
class RecommendVideoListActivity : VideoListActivity() {

    override fun loadVideos() {
        RetrofitClient.getInstance().invokePostBody(
            this, "VideoCategory/GetVideoManagementModel",
            mapOf("ID" to intent.getIntExtra("videoId", 0), "UserId" to UserDao.userId.toInt(), "Type" to 2)
        ).subscribe(object : RecObserver<BaseResponse<List<VideoDetailEntity>>>(this, true, false) {
            override fun onSuccess(t: BaseResponse<List<VideoDetailEntity>>?) {
                // A null or empty response leaves the player with no pages.
                if (t?.data.isNullOrEmpty()) return
                val detail = t!!.data[0]
                type = detail.categoryID
                // Zero makes the first getVideoList call request PageIndex 1. If this video also
                // appears in that page, the id filter drops the copy.
                pageIndex = 0
                pageAdapter.setNewInstance(mutableListOf(VideoListEntity().apply {
                    id = detail.id
                    name = detail.name
                    jianjie = detail.jianjie
                    coverImg = detail.coverImg
                    route = detail.route
                    easyLike = detail.easyLike
                    isGiveUp = detail.isGiveUp
                    isCollection = detail.isCollection
                    collectionTimes = detail.collectionTimes
                    categoryID = detail.categoryID
                }))
                showFrom(0)
                getVideoList()
            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }
        })
    }
}
