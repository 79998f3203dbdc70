/*
 * Guide screen. init sets the status bar, back button and title, places LearningDecorationFragment
 * in fl_content, and starts the banner request. The banner asks Zsnews/GetZsnewsAppContentPageList
 * for page 1 of five items with AppShowType 1. On success it binds StrategyBannerAdapter to them;
 * on failure it shows the server message.
 */
package com.zenbenor.app.ui

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.StratagyFlagBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.adapter.StrategyBannerAdapter
import com.zenbenor.app.ui.fragment.LearningDecorationFragment
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_strategy_recommend_layout.*

/**
 * 装修攻略: a banner of the must-see guides above the articles by category.
 */
class StrategyRecommendActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.activity_strategy_recommend_layout

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        tv_back.setOnClickListener { finish() }
        tv_title.text = "装修攻略"
        // replace drops any fragment already in fl_content; init runs on every onCreate, including
        // after a recreate.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, LearningDecorationFragment()).commit()
        getBannerList()
    }

    private fun getBannerList() {
        RetrofitClient.getInstance().invokePostBody(
            this, "Zsnews/GetZsnewsAppContentPageList",
            mapOf("AppShowType" to 1, "PageIndex" to 1, "PageSize" to 5)
        ).subscribe(object : RecObserver<BaseResponse<List<StratagyFlagBean>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<StratagyFlagBean>>?) {
                t?.data?.let {
                    // The banner is tied to this activity's lifecycle and gets its adapter only
                    // once data arrives; null data leaves it without one.
                    banner.addBannerLifecycleObserver(this@StrategyRecommendActivity)
                        .setAdapter(StrategyBannerAdapter(this@StrategyRecommendActivity, it))
                }
            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }
        })
    }
}
