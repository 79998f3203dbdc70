/*
 * Searches companies by name and shows them in a list. Pressing the keyboard's search key hides
 * the history panel, shows the results container and posts the typed text to the company list
 * endpoint. The response fills the shared adapter. Tapping a row opens that company's detail
 * screen. Tapping the communicate button asks the server for an IM binding before chat opens, and
 * tapping the logo opens a full-screen image viewer. The adapter field must be set in init before
 * any result arrives, and pageIndex decides whether results replace or extend the list.
 */
package com.zenbenor.app.ui.activity

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.app.R
import com.zenbenor.app.entity.BindDecorateEntity
import com.zenbenor.app.entity.DecorateEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.adapter.DecorateListAdapter
import com.zenbenor.app.ui.decorate.activity.DecorateDetailActivity
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.utils.XpopImageLoader
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showCenterToast

/**
 * 公司页面搜索
 */
class DecorateSearchActivity: BaseActivity(){

    var decorateListAdapter: DecorateListAdapter? = null
    /**
     * Page number sent with each query. At 1 a response replaces the list; at any other value it
     * is appended.
     */
    var pageIndex = 1

    override fun init() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
        }.init()
        // Pull-to-refresh is turned off on the results container, which stays hidden until the
        // first search.
        findViewById<SmartRefreshLayout>(R.id.search_smart).apply {
            setEnableRefresh(false)
        }
        decorateListAdapter = DecorateListAdapter(this)
        findViewById<RecyclerView>(R.id.result_recycler).apply {
            layoutManager = LinearLayoutManager(this@DecorateSearchActivity)
            adapter = decorateListAdapter
        }

        // A row tap opens the company detail screen, passing the row's gsId under the key "id".
        decorateListAdapter?.setOnItemClickListener { adapter, view, position ->
            val decorateEntity = adapter.data[position] as DecorateEntity
            startActivity(Intent(this, DecorateDetailActivity::class.java)
                .putExtra("id", decorateEntity.gsId))
        }

        decorateListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val decorateEntity = adapter.data[position] as DecorateEntity
            when(view.id) {
                R.id.btn_communicate -> {
                    RetrofitClient.getInstance().invokePostBody(this, "ImChat/ChatConsultation", mapOf("ImId" to decorateEntity.gsUserId, "NickName" to decorateEntity.gsName, "ImgLogo" to decorateEntity.gsLogo))
                        .subscribe(object : RecObserver<BaseResponse<Any>>(this, false, false){
                            override fun onSuccess(t: BaseResponse<Any>?) {
                                ChatActivity.startConversition(this@DecorateSearchActivity, decorateEntity.gsUserId.toString(), decorateEntity.gsName)
                            }

                            override fun onFail(msg: String, code: Int) {
                                showCenterToast("IM绑定失败")
                            }
                        })
                }
                R.id.iv_pic -> {
                    if (decorateEntity.gsLogo != null) loadBigImage(view as ImageView, decorateEntity.gsLogo!!.getPicUrl())
                }
            }
        }

        // Only these two child views send taps to the child-click listener; taps on other views in
        // a row don't reach it.
        decorateListAdapter?.addChildClickViewIds(R.id.btn_communicate, R.id.iv_pic)
        decorateListAdapter?.setOnItemChildClickListener{ adapter, view, position ->
            val decorateEntity = adapter.data[position] as DecorateEntity
            when(view.id) {
                R.id.btn_communicate -> {
                    // The company's user id is sent as a string, together with its name and logo,
                    // to bind an IM conversation.
                    RetrofitClient.getInstance().invokePostBody(this, "ImChat/ChatConsultation", mapOf("ImId" to decorateEntity.gsUserId.toString(), "NickName" to decorateEntity.gsName, "ImgLogo" to decorateEntity.gsLogo))
                        .subscribe(object : RecObserver<BaseResponse<List<BindDecorateEntity>>>(this, false, false){
                            override fun onSuccess(t: BaseResponse<List<BindDecorateEntity>>?) {
                                // Chat opens only when the response carries data, and it uses the
                                // imId of the first bound entry rather than gsUserId. If data is
                                // null, nothing happens.
                                t?.data?.let { ChatActivity.startConversition(this@DecorateSearchActivity, it[0].imId, decorateEntity.gsName) }
                            }

                            override fun onFail(msg: String, code: Int) {
                                showCenterToast("IM绑定失败")
                            }
                        })
                }
                R.id.iv_pic -> {
                    // A row without a logo ignores the tap. Otherwise the logo is passed through
                    // getPicUrl and shown full screen.
                    if (decorateEntity.gsLogo != null) loadBigImage(view as ImageView, decorateEntity.gsLogo!!.getPicUrl())
                }
            }
        }

        // Only the keyboard's search key starts a query.
        findViewById<EditText>(R.id.edit_search).setOnEditorActionListener{
            view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                findViewById<LinearLayout>(R.id.layout_history).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.search_smart).visibility = View.VISIBLE
                getDecorationCompanyList(findViewById<EditText>(R.id.edit_search).text.toString())
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after the search starts.
            false
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_search_decorete_layout
    }

    /**
     * Opens an XPopup image viewer that starts from the tapped view and loads the picture through
     * XpopImageLoader.
     */
    fun loadBigImage(imageView: ImageView, url: String) {
        XPopup.Builder(this)
            .asImageViewer(imageView, url, XpopImageLoader())
            .show()
    }

    /**
     * Each query asks for one page of 20 items, with type "all", zero for city, area and sort, and
     * the typed text as GsName.
     */
    private fun getDecorationCompanyList(gsName: String) {
        RetrofitClient.getInstance().invokePostBody(this, "Zsgs/GetCompanyNewList",
            mapOf("PageIndex" to pageIndex,"PageSize" to 20,"GsType" to "all","CityId" to 0,"AreaId" to 0,"GsName" to gsName, "Sort" to 0))
            .subscribe(object : RecObserver<BaseResponse<List<DecorateEntity>>>(this, false, false){
                override fun onSuccess(t: BaseResponse<List<DecorateEntity>>?) {
                    // Both outcomes stop the refresh and load-more indicators. With ?. these calls
                    // do nothing if the layout has no view with this id.
                    findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishLoadMore()
                    if (pageIndex == 1){
                        decorateListAdapter?.setNewInstance(t?.data as MutableList<DecorateEntity>?)
                    }else{
                        // On a later page, a null data field leaves the list as it was.
                        t?.data?.let{
                            decorateListAdapter?.addData(it)
                        }
                    }
                }
                override fun onFail(msg: String, code: Int) {
                    findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishLoadMore()
                    showCenterToast(msg)
                }
            })
    }

}
