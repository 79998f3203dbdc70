/*
 * Top-level helpers shared across the app: toasts, permission requests, popups built with XPopup,
 * channel lookup, URL and HTML tweaks, and routing of ad taps to screens. Each popup helper builds
 * a fresh XPopup builder, sets dismissal and anchoring options, wraps a custom popup view and
 * shows it at once. Where a helper takes a callback, it passes that callback to the popup or to
 * RxPermissions. The two toast helpers set the gravity on ToastUtils' default maker right before
 * showing. The channel read by getChannel is also appended to web URLs in startAdIntent.
 */
@file:JvmName("ExtKt")

package com.zenbenor.app.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zenbenor.app.R
import com.zenbenor.app.entity.AppVersionBean
import com.zenbenor.app.entity.AreaEntity
import com.zenbenor.app.entity.CompanyTypeThirdEntity
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.entity.SwithFragmentEvent
import com.zenbenor.app.popup.AdPopUp
import com.zenbenor.app.popup.BottomListAreaPopup
import com.zenbenor.app.popup.BottomListPopup
import com.zenbenor.app.popup.BottomPopup
import com.zenbenor.app.popup.CheckUpdatePop
import com.zenbenor.app.popup.CommentPop
import com.zenbenor.app.popup.CompanySortPopup
import com.zenbenor.app.popup.CompanyTypePop
import com.zenbenor.app.popup.ConfirmPopup
import com.zenbenor.app.popup.CustomServicePop
import com.zenbenor.app.popup.LoadingPopup
import com.zenbenor.app.popup.LoginPop
import com.zenbenor.app.popup.OrderPop
import com.zenbenor.app.popup.PermissionAuthPop
import com.zenbenor.app.popup.ScreenAreaPopup
import com.zenbenor.app.popup.ScreenPopup
import com.zenbenor.app.popup.SharePopup
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.ui.circle.activity.MoreTopicsActivity
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.HotCity

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.jsoup.Jsoup

/**
 * The gravity is stored on ToastUtils' shared default maker, not on this toast alone. That is why
 * every toast helper here sets it again before showing. A toast shown elsewhere through the
 * default maker gets whichever gravity was set last.
 */
fun showCenterToast(res: String) {
    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
    ToastUtils.showShort(res)
}

/**
 * An extension compiles to a static method that takes the receiver as its first argument. Without
 * the JvmName it would clash on the JVM with showCenterToast(String) above.
 */
@JvmName("showCenterToastOf")
fun String.showCenterToast() = showCenterToast(this)

/**
 * This overload takes a string resource id, so ToastUtils resolves the text, unlike the String
 * overload.
 */
fun showCenterToast(@StringRes res: Int) {
    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
    ToastUtils.showShort(res)
}

/**
 * This gravity also stays on the shared maker for any later toast that does not set its own.
 */
fun showBottomToast(res: String) {
    ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM, 0, 0)
    ToastUtils.showShort(res)
}

@JvmName("showBottomToastOf")
fun String.showBottomToast() = showBottomToast(this)

fun showBottomToast(@StringRes res: Int) {
    ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM, 0, 0)
    ToastUtils.showShort(res)
}

/**
 * The viewer opens from the given ImageView's position and loads the full image from url through
 * XpopImageLoader.
 */
fun showBigImage(context: Context, imageView: ImageView, url: String) {
    XPopup.Builder(context)
        .asImageViewer(imageView, url, XpopImageLoader())
        .show()
}

/**
 * RxPermissions emits one Boolean for the whole request. It is true only if every permission in
 * the array is granted, and that value is handed straight to callBack.
 */
fun requestAppPermissions(activity: FragmentActivity, permissions: Array<String>, callBack: (Boolean) -> Unit) {
    val rxPermissions = RxPermissions(activity)
    rxPermissions.request(*permissions).subscribe { callBack.invoke(it) }
}

/**
 * This is the same as the activity overload, but RxPermissions is bound to the fragment instead.
 */
fun requestAppPermissions(fragment: Fragment, permissions: Array<String>, callBack: (Boolean) -> Unit) {
    val rxPermissions = RxPermissions(fragment)
    rxPermissions.request(*permissions).subscribe { callBack.invoke(it) }
}

// Urls without a scheme get "https:" prepended
fun getPicUrl(url: String) = if (!url.startsWith("http")) "https:${url}" else url

/**
 * The JvmName keeps this extension's JVM signature apart from getPicUrl(String).
 */
@JvmName("getPicUrlOf")
fun String.getPicUrl() = getPicUrl(this)

// Reads the UMENG_CHANNEL meta-data, falling back to the default channel
fun getChannel(context: Context): String {
    // Any failure falls through to the default return. This covers NameNotFoundException, and also
    // a null metaData bundle, which throws on getString.
    try {
        val packageManager = context.packageManager
        val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        val channelData = applicationInfo.metaData.getString("UMENG_CHANNEL")
        // Both a missing key (null) and an empty value fall back to the default, so the !! only
        // runs on a non-empty string.
        if (!TextUtils.isEmpty(channelData)) {
            return channelData!!
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "zenbenor"
}

@JvmName("getChannelOf")
fun Context.getChannel() = getChannel(this)


/**
 * The picker offers a single hot city and reports the user's choice to onPickListener.
 */
fun showLocationPop(fragment: Fragment, onPickListener: OnPickListener) {
    val hotCities = ArrayList<HotCity>()
    hotCities.add(HotCity("重庆", "重庆", "1"))
    CityPicker.from(fragment)
        .setHotCities(hotCities)
        .setOnPickListener(onPickListener)
        .show()
}

fun getTabTextView(
    context: Context,
    content: String?,
    @ColorRes selectColor: Int = R.color.black
): View {
    // Passing a null root means the layout's own root layout params are ignored. The view gets its
    // params from the tab it is added to.
    var tabView = LayoutInflater.from(context).inflate(R.layout.layout_tab, null) as TextView
    // applyDimension with COMPLEX_UNIT_PX returns the value unchanged. So 20f stays 20 and is
    // applied as sp, and the text size is 20sp whatever the screen density.
    tabView.setTextSize(
        TypedValue.COMPLEX_UNIT_SP,
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            20f,
            context.resources.displayMetrics
        )
    )
    tabView.setTextColor(context.resources.getColor(selectColor))
    tabView.text = content
    tabView.gravity = Gravity.CENTER
    tabView.typeface = Typeface.DEFAULT_BOLD
    return tabView
}

/**
 * The cancel flag sets both back-press and outside-touch dismissal. Passing false keeps the loader
 * up until code dismisses the returned popup view.
 */
fun showLoadingPopup(context: Context, cancel: Boolean, callBack: () -> Unit) =
    XPopup.Builder(context)
        .hasStatusBarShadow(false).hasShadowBg(false)
        .dismissOnBackPressed(cancel)
        .dismissOnTouchOutside(cancel)
        .asCustom(LoadingPopup(context) {
            callBack.invoke()
        }).show()

fun showSharePopWindow(
    context: Context,
    title: String?,
    content: String?,
    imageUrl: String?,
    url: String?
) {
    XPopup.Builder(context)
        .asCustom(SharePopup(context, title, content, imageUrl, url))
        .show()
}

fun showADPopWindow(context: Context) {
    XPopup.Builder(context)
        .asCustom(AdPopUp(context))
        .show()
}

fun showUpdatePopWindow(context: Context, appVersionBean: AppVersionBean) {
    XPopup.Builder(context)
        .asCustom(CheckUpdatePop(context, appVersionBean))
        .show()
}

/**
 * Back-press and outside touches cannot dismiss this popup, so it closes only through its own
 * controls. It returns the shown popup view.
 */
fun showPermissionPop(context: Context, listener: PermissionAuthPop.AuthListener) =
    XPopup.Builder(context)
        .dismissOnTouchOutside(false)
        .dismissOnBackPressed(false)
        .asCustom(PermissionAuthPop(context, listener)).show()

/**
 * id: topic id
 */
fun showTopicsCommentPop(context: Context, id: Int) {
    XPopup.Builder(context).asCustom(CommentPop(context, id)).show()
}

fun showBottomListPopWindow(
    context: Context,
    dataList: List<MyDecorateFlagEntity>,
    itemClick: BottomListPopup.OnItemClickListener
) {
    XPopup.Builder(context)
        .asCustom(BottomListPopup(context, dataList, itemClick))
        .show()
}

fun showBottomListAreaPopWindow(
    context: Context,
    dataList: List<AreaEntity>,
    itemClick: BottomListAreaPopup.OnItemClickListener
) {
    XPopup.Builder(context)
        .asCustom(BottomListAreaPopup(context, dataList, itemClick))
        .show()
}

fun showOfferPopWindow(context: Context, type: Int? = 0) {
    XPopup.Builder(context).asCustom(OrderPop(context, type)).show()
}


fun showWeChatPop(context: Context) {
    XPopup.Builder(context).asCustom(CustomServicePop(context)).show()
}


fun showLoginPopWindow(context: Context) {
    XPopup.Builder(context).asCustom(LoginPop(context)).show()
}

fun showConfirmDialog(
    context: Context,
    title: String? = null,
    content: String?,
    left: String? = null,
    right: String? = null,
    callBack: (() -> Unit)? = null
) {
    // Back-press and outside touches are blocked, so the user has to pick one of the two buttons.
    XPopup.Builder(context)
        .dismissOnTouchOutside(false)
        .dismissOnBackPressed(false)
        .asCustom(ConfirmPopup(context, title, content, left, right) {
            // callBack runs only for the RIGHT choice. Any other value is ignored.
            if (it == ConfirmPopup.RIGHT) {
                callBack?.invoke()
            }
        }).show()
}

fun showBottomPopWindow(
    context: Context,
    optionOne: String?,
    optionTwo: String?,
    cancelStr: String?,
    callBack: BottomPopup.ChoiceListener
) {
    XPopup.Builder(context)
        .asCustom(BottomPopup(context, optionOne, optionTwo, cancelStr, callBack))
        .show()
}

fun showScreenPopWindow(
    context: Context,
    view: View,
    itemClickListener: ScreenPopup.OnItemClickListener
) {
    // atView anchors the popup to view. The soft keyboard opens automatically, and a touch outside
    // closes the popup.
    XPopup.Builder(context).atView(view).autoOpenSoftInput(true).dismissOnTouchOutside(true)
        .asCustom(ScreenPopup(context, itemClickListener)).show()
}

fun showSortPopWindow(
    context: Context,
    view: View,
    itemClickListener: CompanySortPopup.OnItemClickListener
) {
    XPopup.Builder(context).atView(view).autoOpenSoftInput(true).dismissOnTouchOutside(true)
        .asCustom(CompanySortPopup(context, itemClickListener)).show()
}

fun showScreenAreaPopWindow(
    context: Context,
    view: View,
    cityName: String,
    clickListener: ScreenAreaPopup.AreaClickListener
) {
    XPopup.Builder(context).atView(view).autoOpenSoftInput(true).dismissOnTouchOutside(true)
        .asCustom(ScreenAreaPopup(context, cityName, clickListener)).show()
}

fun showConpanyTypePopWindow(
    context: Context,
    dataList: List<CompanyTypeThirdEntity>,
    choiceListener: CompanyTypePop.ChoiceListener
) {
    // This popup is centred rather than anchored, and a touch outside dismisses it.
    XPopup.Builder(context)
        .dismissOnTouchOutside(true)
        .asCustom(CompanyTypePop(context, dataList, choiceListener)).show()

}

/**
 * Pressing confirm passes the same number shown in the message to callPhone. Cancelling does
 * nothing.
 */
fun showServicePop(context: Context) {
    XPopup.Builder(context)
        .asConfirm("联系客服", "您可以拨打免费客服热线：400-555-0100", OnConfirmListener {
            callPhone(context, "400-555-0100")
        }).show()
}

fun callPhone(context: Context, phoneNum: String) {
    // ACTION_DIAL only opens the dialer with the number filled in. The user still has to place the
    // call, so no call permission is involved.
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:$phoneNum")
    context.startActivity(intent)
}


/**
 * Makes every img in the html full width with automatic height
 */
fun getNewContent(htmltext: String?): String? {
    try {
        // Jsoup wraps the input in a full html/head/body document, so the returned string is a
        // whole document even when the input was a fragment.
        val doc = Jsoup.parse(htmltext)
        val elements = doc.getElementsByTag("img")
        for (element in elements) {
            // Any existing width or height is overwritten. For example, <img src="a.png"
            // width="300"> becomes <img src="a.png" width="100%" height="auto">.
            element.attr("width", "100%").attr("height", "auto")
        }
        return doc.toString()
    } catch (e: Exception) {

    }
    // If parsing or serializing throws, the input is returned unchanged, null included.
    return htmltext
}

/**
 * actionType: 1 web page, 2 topic list, 3 topic detail, 4 switch to the Q&A tab
 * jumpUrl: page opened for actionType 1
 * id: topic id for actionType 3
 */
fun startAdIntent(context: Context, actionType: Int, jumpUrl: String, id: Int) {
    // jumpUrl is used only for type 1 and id only for type 3. Any actionType outside 1 to 4 does
    // nothing.
    when (actionType) {
        // The channel is added to the query string, e.g. jumpUrl "a" with channel "zenbenor"
        // gives "a?zenbenor", and "a?b=1" gives "a?b=1&zenbenor".
        1-> context.startActivity(
            Intent(
                context,
                WebViewActivity::class.java
            ).putExtra("url", "$jumpUrl${if (jumpUrl.contains("?")) "&" else "?"}${getChannel(context)}")
        )
        2 -> context.startActivity(Intent(context, MoreTopicsActivity::class.java))
        3 ->
            TopicsDetailActivity.start(context, id)
        // No screen is started here. The event is posted on the default EventBus, and whatever
        // subscriber receives SwithFragmentEvent does the tab switch.
        4->EventBus.getDefault().post(SwithFragmentEvent(SwithFragmentEvent.QA))
    }
}
