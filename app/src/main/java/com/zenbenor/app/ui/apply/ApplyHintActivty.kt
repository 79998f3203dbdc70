/*
 * Shows five tabbed pages in a ViewPager and, once in init, posts the user's mobile to
 * Zsgs/AjaxZsCompanyIsExamine to fill tv_name with the first record's gsName. init styles the
 * status bar, builds the fragments in step with mTitleList, binds the TabLayout to the pager, and
 * only then calls isExamine. Each ApplyHintFragment page also sends the same request on every
 * onResume, so opening this screen can hit the endpoint more than once.
 */
package com.zenbenor.app.ui.apply

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.ExamineEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.BaseFragmentPagerAdapter

class ApplyHintActivty : BaseActivity() {
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    /**
     * Tab titles in page order; the adapter pairs the title at position i with fragments[i].
     */
    private var mTitleList = mutableListOf("案例", "新闻", "工地", "视频", "评价")
    override fun init() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }

        val fragments = ArrayList<Fragment>()
        // One fragment per title in mTitleList; 视频 lists the company's videos (MyVideoFragment, with
        // the application's GsId and state from the extras). The two lists go to the adapter
        // together, so keep them the same length.
        fragments.add(ApplyHintFragment())
        fragments.add(ApplyHintFragment())
        fragments.add(ApplyHintFragment())
        fragments.add(com.zenbenor.app.ui.user.fragment.MyVideoFragment().apply { arguments = intent.extras })
        fragments.add(ApplyHintFragment())

        pagerAdapter = BaseFragmentPagerAdapter(fragments, mTitleList, supportFragmentManager)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)!!
        viewPager.adapter = pagerAdapter
        // setupWithViewPager reads tab labels from the adapter's titles, so the tabs show
        // mTitleList in that order.
        findViewById<TabLayout>(R.id.tablayout)!!.setupWithViewPager(findViewById(R.id.viewpager))
        viewPager.currentItem = 0
        isExamine()
    }

    private fun isExamine() {
        RetrofitClient.getInstance()
            .invokePostBody(
                this,
                "Zsgs/AjaxZsCompanyIsExamine",
                mapOf("Phone" to UserDao.getUserInfo()?.mobile)
            )
            .subscribe(object : RecObserver<BaseResponse<List<ExamineEntity>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<ExamineEntity>>?) {
                    // A null response or code 70000 leaves tv_name as the layout sets it; only a
                    // non-empty data list can change it.
                    if (t == null || t.code == 70000) {
                        return
                    }
                    if (t.data==null||t.data!!.isEmpty())return
                    // Only the first entry is used; with two entries, data[0].gsName is shown and
                    // data[1] is ignored.
                    val examineEntity = t.data!![0]
                    if (examineEntity.gsName!=null){
                        findViewById<TextView>(R.id.tv_name).text=examineEntity.gsName.toString()
                    }
                }

                // On failure, only a toast with the server message is shown; the name view keeps
                // its current text.
                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_apply_hint
    }

}
