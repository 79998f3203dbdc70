/*
 * Shows the result of a company onboarding application, choosing the image and message from the
 * "type" extra, and offers the service popup for follow-up.
 */
package com.zenbenor.app.ui.user

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showServicePop
import kotlinx.android.synthetic.main.activity_join_success_layout.*

/**
 * 公司入驻
 */
class JoinSuccessActivity : BaseActivity() {
    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite).init()

        // Only type 1 takes the pending-review branch. A missing extra defaults to 0 and, like any
        // other value such as 2, falls to the rejection branch.
        when(intent.getIntExtra("type", 0) == 1 ){

            // 待审核
            true -> {
                iv_src.setBackgroundResource(R.mipmap.join_success)
                tv_content.text = "待平台审核中"
            }

            //失败了
            false -> {
                iv_src.setBackgroundResource(R.mipmap.icon_join_fail)
                tv_content.text = "平台审核不通过\n您可以联系客服了解详情"
            }
        }

        btn_ok.setOnClickListener {
            showServicePop(this)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_join_success_layout
    }
}
