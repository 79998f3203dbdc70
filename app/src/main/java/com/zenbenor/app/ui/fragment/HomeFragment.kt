/*
 * Runs the app's home screen: a six-tab pager with search, message, offer and city controls, plus
 * an app-version check and a location lookup that sets the current city. init must run first; it
 * registers the fragment on EventBus, builds the pager and starts both permission-gated requests.
 * A location fix goes through mLocationListener to one of two places: the open city picker if
 * cityPickerLocation is set, or the server via getLocation, which stores the matched city in
 * UserDao and on the label. Cities picked in the picker and tab-switch requests come back as
 * EventBus events to choiceCity and switchFragment, which run on the main thread.
 */
package com.zenbenor.app.ui.fragment

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.AppUtils
import com.google.android.material.tabs.TabLayout
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.AppVersionBean
import com.zenbenor.app.entity.CityTabEntity
import com.zenbenor.app.entity.SwithFragmentEvent
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.StrategyRecommendActivity
import com.zenbenor.app.ui.activity.SearchActivity
import com.zenbenor.app.ui.circle.activity.NotifyActivity
import com.zenbenor.app.utils.getTabTextView
import com.zenbenor.app.utils.requestAppPermissions
import com.zenbenor.app.utils.showLocationPop
import com.zenbenor.app.utils.showUpdatePopWindow
import com.zenbenor.app.utils.showWeChatPop
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.fragment_home_layout.*
import kotlinx.android.synthetic.main.fragment_home_layout.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment() {
    var recommendFragment: RecommendFragment? = null
    var videoFragment: VideoFragment? = null
    var caseFragment: CaseFragment? = null
    var qaFragment: QAFragment? = null
    var strategyFragment: StrategyFragment? = null
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    override fun setLayoutId(): Int {
        return R.layout.fragment_home_layout
    }

    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    override fun init() {
        EventBus.getDefault().register(this)
        // The order of this list fixes each page's position; mTitleList and the tab indices in
        // switchFragment rely on the same order.
        val fragmentList = ArrayList<Fragment>()
        recommendFragment = RecommendFragment()
        tv_offer.setOnClickListener {
            activity?.let { showWeChatPop(it) }
        }
        videoFragment = VideoFragment()
        qaFragment = QAFragment()
        caseFragment = CaseFragment()
        fragmentList.add(recommendFragment!!)
        fragmentList.add(qaFragment!!)
        fragmentList.add(caseFragment!!)
        fragmentList.add(videoFragment!!)
        fragmentList.add(TopicsFragment())
        fragmentList.add(StrategyNewFragment())
        // The adapter pairs fragments with titles by position. mTitleList is declared further
        // down, but property initializers run at construction, so it is already filled by the time
        // init runs.
        pagerAdapter = BaseFragmentPagerAdapter(fragmentList, mTitleList, childFragmentManager)
        viewpager_home.adapter = pagerAdapter
        tab_layout_index.setupWithViewPager(viewpager_home)
        // The selection listener is only added further down, so the tab that starts selected gets
        // its styled view here directly.
        tab_layout_index.getTabAt(0)?.customView = activity?.let { getTabTextView(it, mTitleList[0]) }
        viewpager_home.currentItem = 0
        // getAppVersion runs only from the callback passed to requestAppPermissions.
        requestAppPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getAppVersion()
        }
        tv_search.setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }
        tv_message.setOnClickListener {
            startActivity(Intent(activity, NotifyActivity::class.java))
        }
        // Only the selected tab carries the custom text view; all other tabs show the default
        // title.
        tab_layout_index.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Clearing the view sends the tab back to its default rendering.
                tab?.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView = activity?.let { getTabTextView(it, tab?.text?.toString()) }
            }
        })
        tv_city.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With the flag set, the next successful fix goes to the picker rather than to the
                // server lookup.
                cityPickerLocation = true
                showLocationPop(this@HomeFragment, object : OnPickListener {
                    override fun onPick(position: Int, data: City?) {
                        tv_city.text = data?.cityname?.replace("市", "")
                        // Posting the City reaches choiceCity in this same fragment, and that
                        // handler also stores its id and name in UserDao.
                        EventBus.getDefault().post(data)
                    }

                    override fun onLocate() {
                        locationCity()
                    }

                    override fun onCancel() {
                    }

                })
            }
        })
        // This first locate runs with cityPickerLocation still false, so a successful fix ends in
        // getLocation.
        requestAppPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationCity()
        }
    }

    /**
     * The province, city and district are sent to the server, and only the first matching row is
     * used. A null or empty list leaves UserDao and the label unchanged, and failures are dropped
     * without a message. tv_city is read with a safe call so a late response does not touch a
     * missing view.
     */
    private fun getLocation(province: String, city: String, area: String) {
        RetrofitClient.getInstance().invokePostBody(activity, "Citytbl/GetLocation",
                mapOf<String, Any>("Province" to province, "City" to city, "Area" to area))
                .subscribe(object : RecObserver<BaseResponse<List<CityTabEntity>>>(activity, false, false) {
                    override fun onSuccess(t: BaseResponse<List<CityTabEntity>>?) {
                        if (t?.data != null && t.data.isNotEmpty()) {
                            UserDao.cityName = t.data[0].cityname
                            UserDao.cityId = t.data[0].cityid
                            tv_city?.text = t.data[0].cityname
                        }
                    }

                    override fun onFail(msg: String, code: Int) {

                    }

                })
    }

    /**
     * Receives the City posted from the picker's onPick and makes it the current city for the app.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun choiceCity(city: City) {
        // The label drops "市" as onPick does (this runs at once when onPick posts the city).
        tv_city.text = city.cityname?.replace("市", "")
        UserDao.cityId = city.cityid
        UserDao.cityName = city.cityname
    }

    var cityPickerLocation = false
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchFragment(swithFragmentEvent: SwithFragmentEvent) {
        // Keys map to tab positions in fragmentList order: QA to 1, CASE to 2, VIDEO to 3, TOPICS
        // to 4. Each selection is posted to the tab layout with a delay, not made at once.
        // STRATEGY opens an activity and selects no tab. Any other key is ignored.
        when (swithFragmentEvent.key) {
            SwithFragmentEvent.CASE -> {
                view!!.tab_layout_index.postDelayed({
                    view!!.tab_layout_index.getTabAt(2)!!.select()
                }, 100)
            }
            SwithFragmentEvent.VIDEO -> {
                view!!.tab_layout_index.postDelayed({
                    view!!.tab_layout_index.getTabAt(3)!!.select()
                }, 100)
            }
            SwithFragmentEvent.TOPICS -> {
                view!!.tab_layout_index.postDelayed({
                    view!!.tab_layout_index.getTabAt(4)!!.select()
                }, 100)
            }
            SwithFragmentEvent.QA -> {
                view!!.tab_layout_index.postDelayed({
                    view!!.tab_layout_index.getTabAt(1)!!.select()
                }, 100)
            }
            SwithFragmentEvent.STRATEGY -> {
                startActivity(Intent(activity, StrategyRecommendActivity::class.java))
            }
        }
    }

    /**
     * Titles by page position; an entry's index must match the fragment at the same index in init.
     */
    private val mTitleList = mutableListOf<String>("推荐", "问答", "案例", "视频", "话题", "必看指南")
    var mLocationListener: AMapLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            // A null location is ignored, so a waiting picker gets no reply and its flag stays
            // set.
            location?.let {
                // Only a zero error code counts as a fix; any other code tells a waiting picker that
                // locating failed, and its flag stays set for the next try.
                if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {
                    // a pending city-picker request gets the result, otherwise the city is resolved on the server
                    if (cityPickerLocation) {
                        // A successful fix passes city, province and city code to the picker. The
                        // flag is cleared so later fixes go to the server again.
                        CityPicker.from(this@HomeFragment).locateComplete(LocatedCity(it.city, it.province, it.cityCode), CityPicker.LOCATE_SUCCESS)
                        cityPickerLocation = false
                    } else {
                        // The district becomes the Area parameter of the server lookup.
                        getLocation(it.province, it.city, it.district)
                    }
                } else if (cityPickerLocation) {
                    // 321：定位失败状态, so the picker offers to locate again
                    CityPicker.from(this@HomeFragment).locateComplete(LocatedCity(it.city, it.province, it.cityCode), 321)
                }
            }
        }
    }

    fun locationCity() {
        // One client is built on the first call and reused by later ones, including each "locate"
        // press in the picker; onDestroy releases it.
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(activity?.applicationContext)
        }
        mLocationClient?.setLocationListener(mLocationListener)
        // Each call builds a fresh option object and applies it to the shared client. Addresses
        // are requested because the listener reads province, city, district and city code from the
        // result.
        mLocationOption = AMapLocationClientOption()
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //获取一次定位结果
        mLocationOption?.isOnceLocation = true
        mLocationOption?.isNeedAddress = true
        mLocationClient?.setLocationOption(mLocationOption)
        // The result arrives asynchronously in mLocationListener.
        mLocationClient?.startLocation()
    }

    private fun getAppVersion(){
        // Sends an empty body and looks only at the first returned entry.
        RetrofitClient.getInstance().invokePostBody(activity, "App/GetAppVersion", mapOf<String, Any>())
                .subscribe(object : RecObserver<BaseResponse<List<AppVersionBean>>>(activity, false, false) {
                    override fun onSuccess(t: BaseResponse<List<AppVersionBean>>?) {
                        if (t?.data != null && t.data.isNotEmpty() ){
                            // The popup shows only when the server's code is strictly higher than
                            // the installed one: a server code of 12 against an installed 11 shows
                            // it, while 11 against 11 does nothing.
                            if (t.data[0].versionCode > AppUtils.getAppVersionCode()) {
                                activity?.let { showUpdatePopWindow(it, t.data[0]) }
                            }
                        }
                    }

                    override fun onFail(msg: String, code: Int) {

                    }

                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration at the start of init, so both event handlers stop once the
        // fragment is destroyed; the location client is released with it.
        EventBus.getDefault().unregister(this)
        // The client is stopped before it is destroyed. Both calls are safe calls, so they do
        // nothing if locationCity never ran.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
    }
}
