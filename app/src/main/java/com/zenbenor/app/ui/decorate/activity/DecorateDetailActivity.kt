/*
 * Shows a decoration company's page: a header card filled from the server and a pager of five tab
 * fragments sharing the company id. init reads the id, gives it to every fragment as an argument,
 * attaches the pager and tabs, moves to the requested tab and then fetches the company. The
 * consult button is wired only once the company has loaded, and consult asks the server for an IM
 * binding before opening the chat.
 */
package com.zenbenor.app.ui.decorate.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.BindDecorateEntity
import com.zenbenor.app.entity.DecorateCompanyDetailBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.decorate.fragmet.DecorateCaseFragment
import com.zenbenor.app.ui.decorate.fragmet.DecorateCommentFragment
import com.zenbenor.app.ui.decorate.fragmet.NewsFragment
import com.zenbenor.app.ui.decorate.fragmet.SitesFragment
import com.zenbenor.app.ui.decorate.fragmet.VideoFragment
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_decorate_detail_layout.*

/**
 * Company home page for the "id" extra (GsId): its card and the tabs 案例 新闻 工地 视频 评价,
 * opened at the "index" extra.
 */
class DecorateDetailActivity : BaseActivity() {
    // Titles are in the same order as the fragments built in init, index for index.
    private val mTitleList = mutableListOf("案例", "新闻", "工地", "视频", "评价")
    private var gsId = 0

    override fun setLayoutId() = R.layout.activity_decorate_detail_layout

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        tv_back.setOnClickListener { finish() }
        // Read before the fragments are built, since each argument bundle takes this value; a
        // missing extra gives 0.
        gsId = intent.getIntExtra("id", 0)
        // Every tab gets the company id under "id", as the existing tab fragments read it.
        val fragments = mutableListOf<Fragment>(DecorateCaseFragment(), NewsFragment(), SitesFragment(), VideoFragment(), DecorateCommentFragment())
        fragments.forEach { it.arguments = Bundle().apply { putInt("id", gsId) } }
        viewpager.adapter = BaseFragmentPagerAdapter(fragments, mTitleList, supportFragmentManager)
        tablayout.setupWithViewPager(viewpager)
        // Set after the adapter is attached so the pager has pages to move to; a missing extra
        // opens the first tab.
        viewpager.currentItem = intent.getIntExtra("index", 0)
        getCompanyDetail()
    }

    private fun getCompanyDetail() {
        RetrofitClient.getInstance().invokePostBody(this, "Zsgs/GetCompanyModel", mapOf("GsId" to gsId))
            .subscribe(object : RecObserver<BaseResponse<List<DecorateCompanyDetailBean>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<DecorateCompanyDetailBean>>?) {
                    // Null or empty data leaves the card blank and the consult button without this
                    // listener.
                    if (t?.data.isNullOrEmpty()) return
                    // Only the first company of the list is used; its name fills both the bar
                    // title and the card.
                    val bean = t!!.data[0]
                    tv_title.text = bean.gsname
                    tv_name.text = bean.gsname
                    tv_addr.text = bean.gsaddr
                    loadCircleImg(this@DecorateDetailActivity, iv_logo, getPicUrl(bean.gslogo ?: ""))
                    btn_communicate.setOnClickListener { consult(bean) }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    // Same consultation as the company list: the server binds the company user to IM first.
    private fun consult(bean: DecorateCompanyDetailBean) {
        RetrofitClient.getInstance().invokePostBody(
            this, "ImChat/ChatConsultation",
            mapOf("ImId" to "${bean.userid}", "NickName" to bean.gsname, "ImgLogo" to bean.gslogo)
        ).subscribe(object : RecObserver<BaseResponse<List<BindDecorateEntity>>>(this, true, false) {
            override fun onSuccess(t: BaseResponse<List<BindDecorateEntity>>?) {
                if (!t?.data.isNullOrEmpty()) {
                    // The chat opens with the imId the server returns, not the userid sent; an
                    // empty reply opens nothing.
                    ChatActivity.startConversition(this@DecorateDetailActivity, t!!.data[0].imId, bean.gsname)
                }
            }

            override fun onFail(msg: String, code: Int) {
                // A fixed message is shown here in place of the server's.
                showCenterToast("IM绑定失败")
            }
        })
    }
}
