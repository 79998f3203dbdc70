/*
 * Centre popup that loads the banner list for slot AD_LOCATION and shows the first banner's image;
 * tapping the image closes the popup and, if the banner has a jump link, opens it. An empty list,
 * missing data or a failed request closes the popup instead.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.HomeBannerEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.startAdIntent
import kotlinx.android.synthetic.main.pop_ad_layout.view.*

/**
 * Start-up ad: the first banner of the ad slot; a tap opens its page. Without an ad it closes.
 */
class AdPopUp(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_ad_layout

    override fun onCreate() {
        super.onCreate()
        // The close button works even before the request returns.
        tv_ad_close.setOnClickListener { dismiss() }
        RetrofitClient.getInstance()
            .invokePostBody(context, "App/GetBannerList", mapOf("Location" to AD_LOCATION))
            .subscribe(object : RecObserver<BaseResponse<List<HomeBannerEntity>>>(context, false, false) {
                override fun onSuccess(t: BaseResponse<List<HomeBannerEntity>>?) {
                    // Only the first banner is used; null data or an empty list yields null.
                    val ad = t?.data?.firstOrNull()
                    if (ad == null) {
                        dismiss()
                        return
                    }
                    Glide.with(context).load(getPicUrl(ad.imgUrl)).into(iv_ad)
                    iv_ad.setOnClickListener {
                        dismiss()
                        // The popup closes first, then navigation happens only for a non-empty
                        // link.
                        if (!TextUtils.isEmpty(ad.jumpUrl)) startAdIntent(context, 1, ad.jumpUrl, ad.id)
                    }
                }

                // Errors are not shown; the popup just goes away.
                override fun onFail(msg: String, code: Int) {
                    dismiss()
                }
            })
    }

    companion object {
        /** Banner slot of the start-up ad. */
        const val AD_LOCATION = 5
    }
}
