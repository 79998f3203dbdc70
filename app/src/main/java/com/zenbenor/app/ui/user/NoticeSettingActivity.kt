/*
 * Shows the notice settings layout under the app's white status bar. init adds no listeners or
 * data, so the screen is static.
 */
package com.zenbenor.app.ui.user

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity

class NoticeSettingActivity : BaseActivity() {
    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite)
                .init();
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_notice_setting_layout
    }
}
