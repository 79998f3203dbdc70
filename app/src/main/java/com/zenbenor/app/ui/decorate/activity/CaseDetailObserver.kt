/*
 * Fills CaseActivity's screen from a case-detail response. On success it fills the banner, text
 * fields, picture adapter, share button and company header using only the first list element. It
 * also copies the like and collection state into the activity's fields. It then starts the
 * activity's two recommendation requests with that entry's hometype and altype, so those requests
 * start only after the detail data arrives. On failure the message is shown as a centered toast.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.CaseDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.adapter.CommonBannerAdapter
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showSharePopWindow
import com.zenbenor.app.utils.image.loadCircleImg

/**
 * Holds the activity directly so the callbacks can write its views and fields; context and the two
 * flags are passed to RecObserver unchanged.
 */
class CaseDetailObserver(private val activity: CaseActivity, context: Context, isShowLoading: Boolean, isShowToast: Boolean) : RecObserver<BaseResponse<List<CaseDetailEntity>>>(context, isShowLoading, isShowToast) {

    override fun onSuccess(t: BaseResponse<List<CaseDetailEntity>>?) {
        // A null response, null data or an empty list leaves the screen untouched; every later
        // read uses only index 0.
        if (t?.data != null && !t.data.isEmpty()) {

            // Registering the activity as the lifecycle observer ties the banner to the activity's
            // lifecycle; every callback of the page listener is empty.
            activity.findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(activity)
                    .setAdapter(CommonBannerAdapter(t.data[0].imgList, activity), false)
                    .addOnPageChangeListener(object : OnPageChangeListener {
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                        override fun onPageSelected(position: Int) {}
                        override fun onPageScrollStateChanged(state: Int) {}
                    })
            activity.findViewById<TextView>(R.id.tv_titleName).text = t.data[0].zsalModel.alname
            activity.findViewById<TextView>(R.id.tv_title).text = t.data[0].zsalModel.alname
            activity.findViewById<TextView>(R.id.tv_content).text = t.data[0].zsalModel.aljs
            activity.picAdapter?.setNewInstance(t.data[0].imgList)
            // flagStr is built by concatenation. This step assigns rather than appends, so when
            // hometypename is empty the earlier flagStr value is kept and the later parts are
            // added to it. Example: A, B, 90, 12 gives "A | B | 90㎡ | 12万".
            if (!TextUtils.isEmpty(t.data[0].zsalModel.hometypename)) activity.flagStr = t.data[0].zsalModel.hometypename + " | "
            if (!TextUtils.isEmpty(t.data[0].zsalModel.altypename)) activity.flagStr += t.data[0].zsalModel.altypename + " | "
            if (!TextUtils.isEmpty(t.data[0].zsalModel.almj)) activity.flagStr += t.data[0].zsalModel.almj + "㎡ | "
            // The price part is always appended, with no trailing separator.
            activity.flagStr += t.data[0].zsalModel.alprice.toString() + "万"
            activity.findViewById<LinearLayout>(R.id.layout_share).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The click reads t when tapped, so sharing uses the data from this response
                    // even if another response arrives later.
                    showSharePopWindow(activity, t.data[0].zsalModel.title, t.data[0].zsalModel.alcontent, t.data[0].zsalModel.minpic,
                        "https://m.decor-site.example/anli/"+ t.data[0].zsalModel.alid+".html")
                }
            })
            activity.findViewById<TextView>(R.id.tv_content1).text = t.data[0].zsalModel.hometypename
            activity.findViewById<TextView>(R.id.tv_content2).text = t.data[0].zsalModel.altypename
            activity.findViewById<TextView>(R.id.tv_content3).text = t.data[0].zsalModel.almj + "㎡"
            activity.findViewById<TextView>(R.id.tv_content4).text = t.data[0].zsalModel.roomtypename
            activity.findViewById<TextView>(R.id.tv_content5).text = t.data[0].zsalModel.alprice.toString() + "万"
            activity.findViewById<TextView>(R.id.tv_recommend).text = "你也可以看看这些 " + t.data[0].zsalModel.hometypename + "案例"
            activity.findViewById<TextView>(R.id.tv_recommend2).text = "你也可以看看这些 " + t.data[0].zsalModel.altypename + "案例"
            activity.findViewById<TextView>(R.id.tv_company_hint).text = "城市 " + t.data[0].companyEntity.gsAddr + "| 案例 " + t.data[0].companyEntity.excellentCaseStr
            loadCircleImg(activity, activity.findViewById<ImageView>(R.id.iv_company_logo), t.data[0].companyEntity.gsLogo)
            activity.findViewById<TextView>(R.id.tv_company_name).text = t.data[0].companyEntity.gsName
            activity.getCaseRecommendList(t.data[0].zsalModel.hometype)
            activity.getCaseRecommendListAlType(t.data[0].zsalModel.altype)


            // Only the value 1 switches the star to its pressed image; any other value leaves the
            // current background as it is.
            activity.isCollection =  t.data[0].zsalModel.isCollection
            if (activity.isCollection==1) {
                activity.findViewById<ImageView>(R.id.iv_star).setBackgroundResource(R.mipmap.btn_collection_pre)
            }


            // activity.likeCount is taken from easyLike, whereas the label below shows likecount.
            activity.likeCount= t.data[0].zsalModel.easyLike
            activity.collecCount= t.data[0].zsalModel.collectionCount
            activity.isLike =  t.data[0].zsalModel.isGiveUp

            activity.findViewById<TextView>(R.id.tv_like_num).setText(t.data[0].zsalModel.likecount.toString())
            activity.findViewById<TextView>(R.id.tv_collec_num).setText(t.data[0].zsalModel.collectionCount.toString())
            // The like icon follows the same rule as the star: only 1 sets the pressed image.
            if (activity.isLike==1) {
                activity.findViewById<ImageView>(R.id.iv_like).setBackgroundResource(R.mipmap.btn_like_pre)
            }
        }

    }


    /**
     * Only msg is shown; code is not used.
     */
    override fun onFail(msg: String, code: Int) {
        showCenterToast(msg)
    }
}
