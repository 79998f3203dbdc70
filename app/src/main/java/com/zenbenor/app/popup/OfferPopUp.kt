/*
 * Bottom sheet that collects a phone number, a city and a home area, then posts them with device
 * identifiers and the install channel to the Zsbb/AddFreeZsbb endpoint. onCreate fills phone and
 * city from the stored user record when one exists, then wires the submit button. Validation
 * checks phone, then city, then area, and stops at the first empty field with a centered toast. On
 * success the sheet shows a confirmation and dismisses itself; on failure it shows the server
 * message and stays open so the user can retry.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.pop_offer_layout.view.*

class OfferPopUp constructor(context: Context) : BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // Turns off the dimmed backdrop behind this sheet.
        bottomPopupContainer.hasShadowBg(false)
        // Prefill runs only when a user record is stored; otherwise both fields keep the layout's
        // initial text.
        if (UserDao.getUserInfo() != null) {
            edit_phone.setText(UserDao.getUserInfo()?.mobile)
            edit_city.setText(UserDao.getUserInfo()?.cityName)
        }
        tv_commit.setOnClickListener {
            if (TextUtils.isEmpty(edit_phone.text)) {
                showCenterToast("请输入您的电话")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_city.text)) {
                showCenterToast("请输入您的所在城市")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_homesize.text)) {
                showCenterToast("请输入您的房屋面积")
                return@setOnClickListener
            }
            RetrofitClient.getInstance().invokePostBody(
                context,
                "Zsbb/AddFreeZsbb",
                mapOf(
                    "phone" to edit_phone.text.toString().trim(),
                    "cityName" to edit_city.text.toString().trim(),
                    "AndroidId" to DeviceUtils.getAndroidID(),
                    "ApplyName" to context.getString(R.string.app_name),
                    "Ip" to NetworkUtils.getIPAddress(true),
                    "Mac" to DeviceUtils.getMacAddress(),
                    "SourceChannel" to context.getChannel(),
                    "Mj" to edit_homesize.text.toString().trim().toDouble()
                )
            ).subscribe(object : RecObserver<BaseResponse<List<Any>>>(context, true, false) {
                // The response body is not read; only success or failure matters here.
                override fun onSuccess(t: BaseResponse<List<Any>>) {
                    showCenterToast("免费报价成功！")
                    dismiss()
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_offer_layout
    }
}
