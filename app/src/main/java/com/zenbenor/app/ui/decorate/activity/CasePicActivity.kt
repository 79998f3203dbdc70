/*
 * Shows one case as a swipeable image banner with a page counter, description, company name and
 * logo, plus a collect toggle. init wires the back, detail and offer buttons and then calls
 * getCaseDetail, which posts the "id" extra and fills the views from the first element of the
 * response list. The star button's click handler is attached only inside that success callback, so
 * it does nothing until the details load. When it is tapped it calls likeOrCollection with type 2.
 * isCollection is the state shared by the detail load and the toggle callbacks, and it decides
 * which collect icon is shown.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Intent
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CaseDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.adapter.ImageAdapter
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showOfferPopWindow
import com.zenbenor.app.utils.image.loadCircleImg

class CasePicActivity : BaseActivity() {

    /**
     * Mirrors the collect icon. It starts false, the detail load can only set it true, and each
     * successful toggle flips it.
     */
    var isCollection = false

    override fun init() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.black).init()
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_detail).setOnClickListener {
            // Forwards the same "id" extra, or 0 if it is absent, to CaseActivity.
            startActivity(Intent(this,CaseActivity::class.java).putExtra("id",intent.getIntExtra("id",0)))
        }
        findViewById<LinearLayout>(R.id.layout_offer).setOnClickListener {
            showOfferPopWindow(this,1)
        }
        // Pages change only by swiping, never automatically.
        findViewById<Banner<*, *>>(R.id.banner).isAutoLoop(false)
        findViewById<Banner<*, *>>(R.id.banner).setUserInputEnabled(true)
        getCaseDetail()
    }

    //收藏或取消收藏案例
    private fun collection() {
        RetrofitClient.getInstance().invokePostBody(
            this,"VideoCategory/ContentCollection",mapOf(
                "ID" to intent.getIntExtra("id",0),
                "UserId" to UserDao.userId.toInt(),
                "Type" to 1
            )
        ).subscribe(object : RecObserver<BaseResponse<Any>>(this,false,false){
            override fun onSuccess(t: BaseResponse<Any>?) {
                // The response body is not read; the new state is the opposite of the local flag.
                if (isCollection) {
                    isCollection = false
                    findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.btn_collect_def)
                    showCenterToast("取消收藏成功")
                } else {
                    isCollection = true
                    findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.btn_collect_pre)
                    showCenterToast("收藏成功")
                }
            }
            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }

        })
    }

    private fun getCaseDetail() {
        RetrofitClient.getInstance().invokePostBody(
            this,"Zsal/GetZsalModel",mapOf(
                "ZsalId" to intent.getIntExtra("id",0),
                "UserId" to UserDao.userId.toInt())
        ).subscribe(object : RecObserver<BaseResponse<List<CaseDetailEntity>>>(this,false,false){
            override fun onSuccess(t: BaseResponse<List<CaseDetailEntity>>?) {

                // Bound after any successful response, even when the list is empty.
                findViewById<LinearLayout>(R.id.layout_star).setOnClickListener {
                    likeOrCollection(2,intent.getIntExtra("id",0))
                }

                // With a null or empty list, the text, icon and banner keep their layout defaults;
                // only element 0 is ever used.
                if(t?.data != null && t.data.isNotEmpty()){
                    // For example, 5 images show "1 / 5" at first. Later updates in onPageSelected
                    // use "n/5" without spaces.
                    findViewById<TextView>(R.id.tv_num).text = "1 / ${t.data!![0].imgList.size}"
                    findViewById<TextView>(R.id.tv_content).text = t.data!![0].zsalModel.aljs
                    // Nonzero means collected. A 0 leaves isCollection unchanged rather than
                    // clearing it.
                    if(t.data!![0].zsalModel.isCollection != 0){
                        isCollection = true
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.btn_collect_pre)
                    }
                    findViewById<TextView>(R.id.tv_name).text = t.data!![0].zsalModel.gsname
                    loadCircleImg(
                        this@CasePicActivity,
                        findViewById<ImageView>(R.id.iv_logo),
                        getPicUrl(t.data!![0].zsalModel.gsLogo)
                    )

                    // The lifecycle observer ties the banner to this activity, and the false
                    // argument to setAdapter turns off infinite looping, so the first and last
                    // images are real ends.
                    findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this@CasePicActivity)
                        .setAdapter(ImageAdapter(t.data!![0].imgList,this@CasePicActivity),false).addOnPageChangeListener(object : OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                                Log.i("pageScrolled", "position*******$position" +
                                        "positionOffset*******$positionOffset" +
                                        "positionOffsetPixels*******$positionOffsetPixels")
                            }

                            override fun onPageSelected(position: Int) {
                                // position is zero-based, so swiping to the third of 5 images
                                // shows "3/5".
                                findViewById<TextView>(R.id.tv_num).text = "${position+1}/${t.data!![0].imgList.size}"
                            }

                            override fun onPageScrollStateChanged(state: Int) {
                                Log.i("pageScrolledstate", "state*******$state")
                            }
                        })
                }
            }

            // The server's failure message is shown as a centred toast.
            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }

        })
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_case_pic_layout
    }


    /**
     * actionType is sent as LogType, ColType is always 2, and caseId is sent as Id. Only actionType 2
     * changes isCollection and the collect icon. Any other type just posts.
     */
    internal fun likeOrCollection(actionType: Int, caseId: Int) {
        RetrofitClient.getInstance().invokePostBody(
            this,"Social/AddLikeCollection",mapOf(
                "LogType" to actionType,
                "ColType" to 2,
                "Id" to caseId,
                "AppUserId" to UserDao.userId.toInt()
                )
            ).subscribe(object : RecObserver<BaseResponse<Any>>(this,true,false){
            override fun onSuccess(t: BaseResponse<Any>?) {
                if (actionType == 2) {
                    // The icon and toast follow the local flag, not the response, so a success
                    // always inverts whatever was shown.
                    if (isCollection) {
                        isCollection = false
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.btn_collect_def)
                        showCenterToast("取消收藏成功")
                    } else {
                        isCollection = true
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.btn_collect_pre)
                        showCenterToast("收藏成功")
                    }
                }

            }
            // Failures here use a bottom toast, unlike the centred ones elsewhere in this
            // activity.
            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

        })
    }

}
