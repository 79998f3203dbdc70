/*
 * Shows one decoration case and lets the user like or collect it. init sets up the picture list,
 * two horizontal recommendation lists and the buttons, then requests the case by the "id" extra
 * and hands the reply to CaseDetailObserver together with this activity. The public members,
 * flagStr, the like and collect counters and the two getCaseRecommend functions, are what code
 * holding the activity can use; each getCaseRecommend call fills one list through getRecommend.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CaseDetailEntity
import com.zenbenor.app.entity.CaseListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.adapter.HomeCaseListAdapter
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBigImage
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showOfferPopWindow
import kotlinx.android.synthetic.main.activity_case_detail_layout.*

/**
 * Case detail for the "id" extra: CaseDetailObserver fills the page from "Zsal/GetZsalModel";
 * below it, other cases of the same house type and of the same style.
 */
class CaseActivity : BaseActivity() {
    var picAdapter: PicAdapter? = null
    var isCollection: Int = 0
    var isLike: Int = 0
    // These start at 0 and are flipped and shown by likeOrCollection; as public vars, code holding
    // this activity can set them to the case's state first.
    var likeCount: Int = 0
    var collecCount: Int = 0
    // One adapter per recommendation list: the first for the house type, the second for the style.
    private val recommendAdapter by lazy { HomeCaseListAdapter(this) }
    private val recommendAdapter2 by lazy { HomeCaseListAdapter(this) }

    /** The attribute line under the title, e.g. "A | B | 90㎡ | 50万". */
    var flagStr: String = ""
        set(value) {
            // Assigning also writes the text view, so the stored value and the shown one stay in
            // step.
            field = value
            tv_flag.text = value
        }

    override fun setLayoutId() = R.layout.activity_case_detail_layout

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        tv_back.setOnClickListener { finish() }
        picAdapter = PicAdapter()
        rl_pic.layoutManager = LinearLayoutManager(this)
        rl_pic.adapter = picAdapter
        initRecommend(rl_recommend, recommendAdapter)
        initRecommend(rl_recommend2, recommendAdapter2)
        tv_offer.setOnClickListener { showOfferPopWindow(this, 1) }
        layout_like.setOnClickListener { likeOrCollection(1) }
        layout_collect.setOnClickListener { likeOrCollection(2) }
        // A missing "id" extra is sent as 0; the user id must parse as an int or toInt throws.
        RetrofitClient.getInstance().invokePostBody(
            this, "Zsal/GetZsalModel",
            mapOf("ZsalId" to intent.getIntExtra("id", 0), "UserId" to UserDao.userId.toInt())
        ).subscribe(CaseDetailObserver(this, this, true, false))
    }

    private fun initRecommend(list: RecyclerView, adapter: HomeCaseListAdapter) {
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        adapter.setOnItemClickListener { a, _, position ->
            startActivity(Intent(this, CaseActivity::class.java).putExtra("id", (a.data[position] as CaseListBean).alid))
        }
    }

    fun getCaseRecommendList(hometype: String?) {
        // A house type of "3" gives the route "Hometype-3"; a null argument becomes the text
        // "null" in the template.
        getRecommend("Hometype-$hometype", recommendAdapter)
    }

    fun getCaseRecommendListAlType(altype: String?) {
        getRecommend("Altype-$altype", recommendAdapter2)
    }

    // The tag list's RouteUrl for the case's house type ("Hometype-<id>") or style ("Altype-<id>")
    // gives the cases sharing it; the case shown here is left out.
    private fun getRecommend(routeUrl: String, adapter: HomeCaseListAdapter) {
        // Only the first page of 10 is requested.
        RetrofitClient.getInstance().invokePostBody(
            this, "Zsal/GetTypeZsalList", mapOf("RouteUrl" to routeUrl, "PageIndex" to 1, "PageSize" to 10)
        ).subscribe(object : RecObserver<BaseResponse<List<CaseListBean>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<CaseListBean>>?) {
                // The shown case is filtered out after loading, so a page of 10 that includes it
                // lists 9; null data leaves the list as it was.
                t?.data?.let { list -> adapter.setNewInstance(list.filter { it.alid != intent.getIntExtra("id", 0) }.toMutableList()) }
            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }
        })
    }

    /** type is the LogType: 1 like, 2 collect; ColType 2 is a case. */
    private fun likeOrCollection(type: Int) {
        RetrofitClient.getInstance().invokePostBody(
            this, "Social/AddLikeCollection",
            mapOf("LogType" to type, "ColType" to 2, "Id" to intent.getIntExtra("id", 0), "AppUserId" to UserDao.userId.toInt())
        ).subscribe(object : RecObserver<BaseResponse<Any>>(this, true, false) {
            override fun onSuccess(t: BaseResponse<Any>?) {
                if (type == 1) {
                    // State changes only after the server succeeds: isLike 0 with 5 likes becomes
                    // 1 with 6, and the icon and toast follow the new state.
                    isLike = 1 - isLike
                    likeCount += if (isLike == 1) 1 else -1
                    tv_like_num.text = likeCount.toString()
                    iv_like.setBackgroundResource(if (isLike == 1) R.mipmap.btn_like_pre else R.mipmap.btn_like_def)
                    showCenterToast(if (isLike == 1) "点赞成功" else "取消点赞成功")
                } else {
                    isCollection = 1 - isCollection
                    collecCount += if (isCollection == 1) 1 else -1
                    tv_collec_num.text = collecCount.toString()
                    iv_star.setBackgroundResource(if (isCollection == 1) R.mipmap.btn_collection_pre else R.mipmap.btn_collection_def)
                    showCenterToast(if (isCollection == 1) "收藏成功" else "取消收藏成功")
                }
            }

            override fun onFail(msg: String, code: Int) {
                // On failure no counter, icon or number changes.
                showBottomToast(msg)
            }
        })
    }

    class PicAdapter : BaseQuickAdapter<CaseDetailEntity.ImgListBean, BaseViewHolder>(R.layout.item_question_pic_layout) {
        override fun convert(holder: BaseViewHolder, item: CaseDetailEntity.ImgListBean) {
            val iv = holder.getView<ImageView>(R.id.iv_pic)
            // Width is multiplied by 2 before dividing by 3, so a 1080-pixel-wide screen gives a
            // 720-pixel-high picture.
            iv.layoutParams.height = iv.resources.displayMetrics.widthPixels * 2 / 3
            loadImgRadius(context, iv, getPicUrl(item.picurl ?: ""), 3)
            // A tap opens the same picture URL full size.
            iv.setOnClickListener { showBigImage(context, iv, getPicUrl(item.picurl ?: "")) }
        }
    }
}
