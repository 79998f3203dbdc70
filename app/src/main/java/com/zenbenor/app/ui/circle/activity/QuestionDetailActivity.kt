/*
 * Question detail screen. The id extra selects the question; getDetail loads it through
 * QuestionDetailObserver, and getAnswerList loads its answers into AnswerAdapter, 20 per page.
 * pageIndex is shared by refresh and load-more: refresh resets it to 1 and reloads both requests,
 * load-more advances it, and a failed page steps it back so the same page is asked for again.
 * changeFollowStatus flips the local follow state and count only after the server request
 * succeeds.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.QAListEntity
import com.zenbenor.app.entity.QuestionDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBigImage
import com.zenbenor.app.utils.showBottomToast
import kotlinx.android.synthetic.main.activity_question_detail_layout.*

/**
 * One question ("id" extra): QuestionDetailObserver fills the question, below it its answers;
 * tv_answer opens PublishAnswerActivity.
 */
class QuestionDetailActivity : BaseActivity() {

    // Starts the screen with the id extra that init reads.
    companion object {
        fun start(context: Context, id: Int) {
            context.startActivity(Intent(context, QuestionDetailActivity::class.java).putExtra("id", id))
        }
    }

    // Stays 0 when the extra is missing, and the requests then go out with Id 0.
    private var questionId = 0
    // Page of answers most recently requested: page 1 replaces the list, and later pages append to
    // it.
    private var pageIndex = 1
    private val answerAdapter = AnswerAdapter()

    override fun setLayoutId() = R.layout.activity_question_detail_layout

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        questionId = intent.getIntExtra("id", 0)
        tv_back.setOnClickListener { finish() }
        // Passes the same question id, so the new answer belongs to this question.
        tv_answer.setOnClickListener { PublishAnswerActivity.start(this, questionId) }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = answerAdapter
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reset before both requests, so the answers are replaced rather than appended.
                pageIndex = 1
                getDetail()
                getAnswerList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getAnswerList()
            }
        })
        // The first load starts both requests from init, outside the refresh listener.
        getDetail()
        getAnswerList()
    }

    private fun getDetail() {
        // Response handling lives in QuestionDetailObserver, which is given this activity.
        RetrofitClient.getInstance().invokePostBody(
            this, "Social/GetQuestionsModel", mapOf("Id" to questionId, "AppUserId" to UserDao.userId.toInt())
        ).subscribe(QuestionDetailObserver(this, this, false, true))
    }

    private fun getAnswerList() {
        RetrofitClient.getInstance().invokePostBody(
            this, "Social/GetQuestionsAnswerPageList",
            mapOf("QuestionId" to questionId, "AppUserId" to UserDao.userId.toInt(), "PageIndex" to pageIndex, "PageSize" to 20)
        ).subscribe(object : RecObserver<BaseResponse<List<QAListEntity.AnswerListBean>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<QAListEntity.AnswerListBean>>?) {
                // Both finish calls run because the same request serves refresh and load-more.
                smart_refresh.finishRefresh()
                smart_refresh.finishLoadMore()
                t?.data?.let {
                    // For example, with pageIndex 2 the next 20 answers are appended to the first
                    // 20, making 40. Null data leaves the list unchanged.
                    if (pageIndex == 1) answerAdapter.setNewInstance(it.toMutableList()) else answerAdapter.addData(it)
                }
            }

            override fun onFail(msg: String, code: Int) {
                // Undoes the advance made in onLoadMore so the next load-more asks for the same
                // page again; page 1 stays at 1.
                if (pageIndex > 1) pageIndex--
                smart_refresh.finishRefresh()
                smart_refresh.finishLoadMore()
                showBottomToast(msg)
            }
        })
    }

    /** Follows or unfollows the question (FollowType 2); the entity's flag and count follow. */
    fun changeFollowStatus(entity: QuestionDetailEntity) {
        // The request carries only the question id and FollowType 2, and the local state changes
        // only in onSuccess.
        RetrofitClient.getInstance().invokePostBody(
            this, "Social/AddFollowLog",
            mapOf("Id" to entity.id, "FollowType" to 2, "AppUserId" to UserDao.userId.toInt())
        ).subscribe(object : RecObserver<BaseResponse<MutableList<Any>>>(this, true, false) {
            override fun onSuccess(t: BaseResponse<MutableList<Any>>?) {
                // Any non-zero isFollow becomes 0, and 0 becomes 1. The count then moves by the
                // new state; for example, 0 with a count of 7 becomes 1 with 8.
                entity.isFollow = if (entity.isFollow == 0) 1 else 0
                entity.questionsFollowTimes += if (entity.isFollow == 0) -1 else 1
                tv_fellow_num.text = "${entity.questionsFollowTimes}关注"
                // Not following shows a red 关注 button; following shows a green 取消关注 button.
                if (entity.isFollow == 0) {
                    tv_follow.text = "关注"
                    tv_follow.setBackgroundResource(R.drawable.shape_ff0000)
                    tv_follow.setTextColor(Color.parseColor("#FF0000"))
                } else {
                    tv_follow.text = "取消关注"
                    tv_follow.setBackgroundResource(R.drawable.shape_6bbd2c)
                    tv_follow.setTextColor(Color.parseColor("#6BBD2C"))
                }
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    /** Picture grid cell; a tap shows the picture full screen. */
    class PicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_question_pic_layout) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val iv = holder.getView<ImageView>(R.id.iv_pic)
            // Corner radius 3. getPicUrl is applied to the stored string for both the thumbnail
            // and the full-screen view.
            loadImgRadius(context, iv, getPicUrl(item), 3)
            // Set on every bind, so a recycled cell's listener is replaced by one for the current
            // picture.
            iv.setOnClickListener { showBigImage(context, iv, getPicUrl(item)) }
        }
    }

    class AnswerAdapter : BaseQuickAdapter<QAListEntity.AnswerListBean, BaseViewHolder>(R.layout.item_answer_layout) {
        override fun convert(holder: BaseViewHolder, item: QAListEntity.AnswerListBean) {
            // A null head image is passed to getPicUrl as an empty string.
            loadCircleImg(context, holder.getView(R.id.iv_head), getPicUrl(item.appUserHeadImg ?: ""))
            holder.setText(R.id.tv_name, item.appUserName)
            // Replaces the T between date and time with a space; a null time passes through as
            // null.
            holder.setText(R.id.tv_time, item.addTime?.replace("T", " "))
            holder.setText(R.id.tv_content, item.answerContent)
            // A new PicAdapter and a three-column GridLayoutManager are created on every bind, and
            // a null answerImgList is passed to setNewInstance as null.
            val pics = PicAdapter()
            holder.getView<RecyclerView>(R.id.pic_list).layoutManager = GridLayoutManager(context, 3)
            holder.getView<RecyclerView>(R.id.pic_list).adapter = pics
            pics.setNewInstance(item.answerImgList?.toMutableList())
        }
    }
}
