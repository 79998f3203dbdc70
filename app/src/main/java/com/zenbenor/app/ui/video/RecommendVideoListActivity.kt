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
                if (t?.data.isNullOrEmpty()) return
                val d = t!!.data[0]
                type = d.categoryID
                pageIndex = 0
                pageAdapter.setNewInstance(mutableListOf(VideoListEntity().apply {
                    id = d.id
                    name = d.name
                    jianjie = d.jianjie
                    coverImg = d.coverImg
                    route = d.route
                    easyLike = d.easyLike
                    isGiveUp = d.isGiveUp
                    isCollection = d.isCollection
                    collectionTimes = d.collectionTimes
                    categoryID = d.categoryID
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
