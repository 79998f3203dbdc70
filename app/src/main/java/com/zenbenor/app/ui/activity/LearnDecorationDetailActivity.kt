/*
 * Shows one decoration article: it loads the article named by the "id" intent extra, renders its
 * HTML in a WebView and fills the title, time, like and collect views. Only after that load
 * returns a non-empty list does it fetch the recommendation list, which RecommendAdapter binds
 * into rl_recommend. The like and collect buttons post a toggle request, and on success the screen
 * flips its local flag, moves its counter by one and swaps the icon. Tapping a recommendation
 * opens another instance of this same activity for that item, so detail screens stack.
 */
package com.zenbenor.app.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.parfoismeng.slidebacklib.registerSlideBack
import com.parfoismeng.slidebacklib.unregisterSlideBack
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.DecorationDetailBean
import com.zenbenor.app.entity.LearnDecorateRecommendEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getNewContent
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showOfferPopWindow
import com.zenbenor.app.utils.image.loadImgRadius
import kotlinx.android.synthetic.main.activity_learn_decoration_detail_layout.*

class LearnDecorationDetailActivity : BaseActivity() {
    // A value of 1 marks the article as liked. The field is filled from isGiveUp in getData and
    // flipped between 0 and 1 by likeOrCollection.
    var isLike: Int? = 0
    var isCollection: Int? = 0
    // A local mirror of tv_like_num that is moved by one on each successful toggle rather than
    // re-read from the server.
    var likeCount: Int = 0
    var collecCount: Int = 0
    // Created with the activity and attached to rl_recommend in init; getRecommendList later
    // replaces its data.
    var recommendAdapter: RecommendAdapter? = RecommendAdapter()
    override fun setLayoutId(): Int {
        return R.layout.activity_learn_decoration_detail_layout
    }

    override fun init() {
        rl_recommend.layoutManager = LinearLayoutManager(this)
        rl_recommend.adapter = recommendAdapter
        // Starts a new copy of this activity with the clicked item's newsId as "id", leaving the
        // current screen on the back stack.
        recommendAdapter?.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as LearnDecorateRecommendEntity
            startActivity(
                Intent(
                    this,
                    this::class.java
                ).putExtra("id", data.newsId)
            )
        }
        // Lets a slide-back gesture finish the screen; onDestroy unregisters it.
        registerSlideBack(this, true) {
            finish()
        }
        //沉浸式状态栏
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.colorWhite)
        immersionBar.init()
        layout_share.visibility = View.VISIBLE
        tv_back.setOnClickListener {
            finish()
        }
        layout_like.setOnClickListener {
            // getIntExtra falls back to 0 when the extra is missing, and that id is still sent.
            // Type 1 is the like request.
            intent?.getIntExtra("id", 0)?.let { likeOrCollection(1, it) }
        }
        layout_collect.setOnClickListener {
            // Type 2 is the collect request, sent with the same article id.
            intent?.getIntExtra("id", 0)?.let { likeOrCollection(2, it) }
        }
        layout_offer.setOnClickListener {
            showOfferPopWindow(this@LearnDecorationDetailActivity)
        }
        // SINGLE_COLUMN fits the article HTML to the screen width, and JavaScript is enabled for
        // any scripts in that content.
        webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webview.settings.javaScriptEnabled = true
        // Runs after every view and listener is set up, so the response can write to them
        // directly.
        getData()
    }

    private fun getData() {
        RetrofitClient
            .getInstance().invokePostBody(
                activity = this,
                method = "Zsnews/GetZsnewsModel",
                params = mapOf("Id" to intent?.getIntExtra("id", 0),"UserId" to UserDao.userId.toInt())
            )
            .subscribe(object : RecObserver<BaseResponse<MutableList<DecorationDetailBean>>>(
                this,
                false,
                false
            ) {
                override fun onSuccess(bean: BaseResponse<MutableList<DecorationDetailBean>>?) {
                    if (bean?.data != null && bean.data.isNotEmpty()) {
                        // Only the first entry of the returned list is used. An empty list leaves
                        // the screen as it is.
                        tv_detail_title.text = bean.data.get(0).newstitle
                        // Replaces the "T" between the date and the time in the server value with
                        // a space before showing it.
                        tv_date.text =
                            "发布时间：" + bean.data.get(0).newsaddtime.replace("T"," ")
                        // Nothing is loaded into the WebView when getNewContent returns null. A
                        // null base URL means relative links in the HTML are not resolved against
                        // any site.
                        val newContent = getNewContent(bean.data.get(0).newcontent)
                        newContent?.let {
                            webview.loadDataWithBaseURL(
                                null, it, "text/html", "utf-8", null
                            )
                        }
                        // Starts the second request only here, so a failed or empty detail load
                        // also leaves the recommendation list empty.
                        getRecommendList()

                        isCollection = bean.data.get(0).isCollection
                        // Only the active icon is set here, so any value other than 1, including
                        // null, keeps the layout's default icon.
                        if (isCollection != null && isCollection == 1) {
                            iv_star.setBackgroundResource(R.mipmap.btn_collection_pre)
                        }
                        isLike = bean.data.get(0).isGiveUp
                        likeCount = bean.data.get(0).easyLike
                        tv_like_num.text = likeCount.toString()
                        collecCount = bean.data.get(0).collectionCount
                        tv_collec_num.text = collecCount.toString()
                        if (isLike != null && isLike == 1) {
                            iv_like.setBackgroundResource(R.mipmap.btn_like_pre)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })

    }
    // Posts a toggle for the article with ColType fixed at 3. The local state changes only when
    // the request succeeds, so a failed call leaves the flags and counts as they were.
    private fun likeOrCollection(type: Int,id:Int) {
        RetrofitClient.getInstance().invokePostBody(
            this,
            method = "Social/AddLikeCollection",
            params = mapOf(
                "LogType" to type,//LogType: 1点赞 2收藏
                "ColType" to 3,
                "Id" to id,
                "AppUserId" to UserDao.userId.toInt()
            )
        ).subscribe(object : RecObserver<BaseResponse<Any>>(this, true, false) {
            override fun onSuccess(bean: BaseResponse<Any>?) {
                // For example, with isLike 0 and likeCount 5, a successful call gives isLike 1 and
                // shows 6, and the next success brings it back to 0 and 5. Any value other than 0
                // is treated as active and takes the undo branch.
                when (type) {
                    1 -> {
                        if (isLike == 0) {
                            showCenterToast("点赞成功")
                            isLike =1
                            iv_like.setBackgroundResource(R.mipmap.btn_like_pre)
                            likeCount += 1
                            tv_like_num.text = likeCount.toString()
                        } else {
                            showCenterToast("取消点赞成功")
                            isLike =0
                            likeCount -= 1
                            tv_like_num.text = likeCount.toString()
                            iv_like.setBackgroundResource(R.mipmap.btn_like_def)

                        }
                    }

                    // Mirrors the like branch using isCollection, collecCount and the star icon.
                    2 -> {
                        if (isCollection == 0) {
                            showCenterToast("收藏成功")
                            isCollection =1
                            collecCount += 1
                            tv_collec_num.text = collecCount.toString()
                            iv_star.setBackgroundResource(R.mipmap.btn_collection_pre)
                        } else {
                            showCenterToast("取消收藏成功")
                            isCollection =0
                            collecCount -= 1
                            tv_collec_num.text = collecCount.toString()
                            iv_star.setBackgroundResource(R.mipmap.btn_collection_def)
                        }
                    }
                }
            }

            // Shows the server message at the bottom, and the icons and counts stay as they were.
            override fun onFail(msg: String, code: Int) {
                msg.showBottomToast()
            }

        })
    }

    // Uses the same Id and UserId pair as getData.
    private fun getRecommendList() {
        RetrofitClient
            .getInstance().invokePostBody(
                activity = this,
                method = "Zsnews/GetZsnewsRecommendList",
                params = mapOf("Id" to intent?.getIntExtra("id", 0),"UserId" to UserDao.userId.toInt())
            )
            .subscribe(object :
                RecObserver<BaseResponse<MutableList<LearnDecorateRecommendEntity>>>(
                    this,
                    false,
                    false
                ) {
                override fun onSuccess(bean: BaseResponse<MutableList<LearnDecorateRecommendEntity>>?) {
                    if (bean?.data != null && bean.data.isNotEmpty()) {
                        // setNewInstance replaces the adapter's whole list. A null or empty
                        // response keeps whatever rows were there before.
                        recommendAdapter?.setNewInstance(bean.data)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    // Removes the slide-back registration made in init once the activity is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        unregisterSlideBack(this)
    }

    // Binds one recommendation row from item_case_recommend_layout. Each row shows a rounded
    // cover, an optional avatar, a title, a description, an author and a like count.
    class RecommendAdapter : BaseQuickAdapter<LearnDecorateRecommendEntity, BaseViewHolder>(
        R.layout.item_case_recommend_layout
    ) {
        override fun convert(holder: BaseViewHolder, item: LearnDecorateRecommendEntity) {
            // The !! throws if the row layout lacks iv_recommend. The cover is drawn with a radius
            // of 3.
            var ivCover: ImageView? = holder.getView(R.id.iv_recommend)
            loadImgRadius(
                this@RecommendAdapter.context,
                ivCover!!,
                getPicUrl(item.coverImg),
                3
            )
            var iv_head: ImageView? = holder.getView(R.id.iv_head)
            // The avatar is loaded only when authorImg is non-empty, and cleared otherwise so a
            // recycled row shows no earlier author. A radius of 0 draws it without rounding, while
            // the cover above uses 3.
            if (!TextUtils.isEmpty(item.authorImg)) {
                loadImgRadius(
                    this@RecommendAdapter.context,
                    iv_head!!,
                    getPicUrl(item.authorImg),
                    0
                )
            } else {
                iv_head?.setImageDrawable(null)
            }
            holder.setText(R.id.tv_title, item?.newsTitle)
            holder.setText(R.id.tv_des, item?.newsContent)
            //尾部
            holder.setText(
                R.id.tv_auther,
                if (TextUtils.isEmpty(item.author)) "-- --" else item.author
            )
            // The like count is converted to text because setText takes a string here.
            holder.setText(
                R.id.tv_like_num,
                item.easyLike.toString()
            )
        }

    }


}
