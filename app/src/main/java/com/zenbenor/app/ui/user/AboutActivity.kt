/*
 * Shows the installed version name and offers two actions. One opens this app's page in an app
 * store. The other checks the server for a newer release. The check fetches a version list and
 * compares the first entry's versionCode with the installed version code. It then shows either the
 * update popup or a toast saying the app is current.
 */
package com.zenbenor.app.ui.user

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.blankj.utilcode.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.AppVersionBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showUpdatePopWindow
import kotlinx.android.synthetic.main.activity_about_layout.*

/**
    描述：关于界面
*/
class AboutActivity : BaseActivity(){

    override fun setLayoutId(): Int {
        return R.layout.activity_about_layout
    }

    override fun init() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }

        // The version name is only displayed. The update check compares numeric version codes
        // instead.
        tv_version.text = AppUtils.getAppVersionName()
        layout_point.setOnClickListener {
            // The market: URI needs an installed store app to handle it. When none exists,
            // startActivity throws, and the catch below shows a toast instead of crashing.
            try {

                val uri = Uri.parse("market://details?id=${AppUtils.getAppPackageName()}")

                val intent = Intent(Intent.ACTION_VIEW, uri)

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                startActivity(intent)
            } catch (e: Exception) {

                Toast.makeText(this@AboutActivity, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show()

                e.printStackTrace()

            }
        }
        layout_about.setOnClickListener {
            //获取app版本号
            getAppVersion()
        }
    }

    private fun getAppVersion(){
        RetrofitClient.getInstance().invokePostBody(this, "App/GetAppVersion", mapOf()).subscribe(object: RecObserver<BaseResponse<List<AppVersionBean>>>(this, false,false){
            override fun onSuccess(it: BaseResponse<List<AppVersionBean>>?) {
                // Only the first entry of the list is used. A null or empty list gives no popup
                // and no toast.
                if (it?.data != null && it.data.isNotEmpty()){
                    val versionCode = AppUtils.getAppVersionCode()
                    // Example: server versionCode 12 against installed 11 shows the update popup.
                    // When both are 11, the "already latest" toast appears instead.
                    if (it.data[0].versionCode > versionCode){
                        showUpdatePopWindow(this@AboutActivity, it.data[0])
                    }else{
                        showCenterToast("您已经是最新版本了")
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {

            }
        })
    }
}
