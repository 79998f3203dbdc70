/*
 * Shows a paged feed of recommended items in a two-column staggered grid under a header of
 * shortcut menus, and sets the city from an AMap location fix. Refresh and load-more both go
 * through getRecommendMulitiList, which reads the shared pageIndex to decide whether to replace
 * the list or append to it, and rolls pageIndex back when a request fails. Location requests go
 * through locationCity and come back to mLocationListener. The cityPickerLocation flag decides
 * whether a fix is sent to the city picker or looked up on the server by getLocation, which stores
 * the matched city in UserDao.
 */
package com.zenbenor.app.ui.fragment

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CityTabEntity
import com.zenbenor.app.entity.RecommendMultiEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.StrategyRecommendActivity
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.ui.activity.SearchActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.ui.adapter.RecommendMultiAdapter
import com.zenbenor.app.ui.decorate.activity.CasePicActivity
import com.zenbenor.app.ui.video.RecommendVideoListActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.requestAppPermissions
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showLocationPop
import com.zenbenor.app.utils.showWeChatPop
import com.zenbenor.app.utils.startAdIntent
import com.zenbenor.app.widget.DragTextView
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.app.widget.MMStaggeredGridLayoutManager
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.LocatedCity

import org.greenrobot.eventbus.EventBus

class RecommendFragment:BaseFragment() {
    var adapter:RecommendMultiAdapter?=null
    var height=0
    var layoutManager:MMStaggeredGridLayoutManager?=null
    /**
     * Page number shared by refresh, load-more and the response handlers. It starts at 1, is
     * raised before a load-more request, and is lowered again by onFail so that it names the last
     * page that actually loaded.
     */
    var pageIndex=1
    var emptyView:EmptyView?=null
    var mLocationClient: AMapLocationClient? = null
    /**
     * One listener serves two callers, chosen by cityPickerLocation. A picker-driven fix goes back
     * to CityPicker, and any other fix is resolved through getLocation. A nonzero errorCode tells a
     * waiting picker that locating failed; otherwise it, like a null location, is dropped.
     */
    var mLocationListener: AMapLocationListener = object :AMapLocationListener{
        override fun onLocationChanged(location: AMapLocation?) {
            if (null != location) {
                // errCode 等于 0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                if (location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                    if (cityPickerLocation){
                        // 132：定位成功状态
                        CityPicker.from(this@RecommendFragment) //activity或者fragment
                            .locateComplete(LocatedCity(location.city, location.province, location.cityCode), CityPicker.LOCATE_SUCCESS)
                        cityPickerLocation=false
                    }
                    else{
                        getLocation(location.province,location.city,location.district)
                    }
                } else if (cityPickerLocation) {
                    // 321：定位失败状态, so the picker offers to locate again
                    CityPicker.from(this@RecommendFragment).locateComplete(LocatedCity(location.city, location.province, location.cityCode), 321)
                }
            }
        }

    }

    //声明mLocationOption对象
    var mLocationOption:AMapLocationClientOption?=null
     /**
      * Set when the location label is tapped and cleared only after a successful picker fix. While
      * it is true, fixes go to CityPicker instead of getLocation.
      */
     var cityPickerLocation:Boolean=false
    override fun setLayoutId(): Int {
        return R.layout.fragment_new_recommend
    }

    override fun init() {
        layoutManager= MMStaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // fill gaps, so cells keep their place while scrolling.
        layoutManager!!.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        // Stays null if the fragment has no activity; the empty view is then never installed.
        emptyView=activity?.let { EmptyView(it) }
        val recyclerView=requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager=layoutManager
        val header=View.inflate(activity, R.layout.header_recomment_layout,null)
        adapter= RecommendMultiAdapter(activity)
        // The header is inserted at position 0, so data rows start at adapter position 1.
        adapter?.addHeaderView(header,0,LinearLayout.VERTICAL)
        requireView().findViewById<DragTextView>(R.id.tv_offer).setOnClickListener {
            activity?.let {
                showWeChatPop(it)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_location).setOnClickListener {
            // The flag is raised before the popup opens, so that a fix started from onLocate is
            // returned to the picker.
            cityPickerLocation=true

              showLocationPop(this@RecommendFragment,object :OnPickListener{
                  override fun onPick(position: Int, data: City?) {
                      requireView().findViewById<TextView>(R.id.tv_location).setText(data?.getCityname())
                      // Picking a city only resets the page counter and posts the City on
                      // EventBus. No list request is made here.
                      pageIndex=1
                      EventBus.getDefault().post(data)
                  }

                  override fun onLocate() {
                      locationCity()
                  }

                  override fun onCancel() {

                  }
              })

        }
        header.findViewById<TextView>(R.id.tv_menu2).setOnClickListener {
            // The channel string is appended to the page address as its query. activity!! assumes
            // the fragment is still attached when the header is clicked.
            startActivity(Intent(activity, WebViewActivity::class.java).putExtra("url","https://m.shop.example/app/appzb.html?" + getChannel(activity!!)))
        }
        header.findViewById<TextView>(R.id.tv_menu1).setOnClickListener {
            startActivity(Intent(activity, WebViewActivity::class.java).putExtra("url","https://m.shop.example/app/appsj.html?" + getChannel(activity!!)))
        }
        header.findViewById<TextView>(R.id.tv_menu3).setOnClickListener {
            // Posts the plain string "decorate" on the default EventBus. Which screen reacts
            // depends on its subscribers.
            EventBus.getDefault().post("decorate")
        }
        header.findViewById<TextView>(R.id.tv_menu4).setOnClickListener {
            startActivity(Intent(activity,StrategyRecommendActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            startActivity(Intent(activity,SearchActivity::class.java))
        }
        emptyView?.let {
            adapter?.setEmptyView(it)
        }
        recyclerView.adapter=adapter

         // Loads page 1 right away, before the refresh listener is attached.
         getRecommendMulitiList()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is raised before the request. On failure, onFail lowers it again so
                // that the same page is requested next time.
                pageIndex++
                getRecommendMulitiList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex=1
                getRecommendMulitiList()
            }
        })
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // adapter.data holds only data rows. Types 1–3 open a detail screen with bean.id;
                // type 4 goes to startAdIntent. Any other type does nothing.
                val bean = adapter.data[position] as RecommendMultiEntity
                when (bean.getaType()) {
                    1 -> startActivity(Intent(activity, RecommendVideoListActivity::class.java).putExtra("videoId", bean.id))
                    2 -> startActivity(Intent(activity, CasePicActivity::class.java).putExtra("id", bean.id))
                    3 ->  startActivity(Intent(activity, LearnDecorationDetailActivity::class.java).putExtra("id",bean.id))
                    4 -> {
                        activity?.let {
                            startAdIntent(it,bean.bannerLocation,bean.bannerAddr,bean.id)
                        }

                    }
                }
            }
        })
        // The callback starts a fix while cityPickerLocation is still false, so the result is
        // resolved through getLocation and not sent to the picker.
        requestAppPermissions(this@RecommendFragment,
                arrayOf(Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_FINE_LOCATION)){
            locationCity()
        }

    }

    //高德地图定位获取城市
    // One client is built on the first call and reused by later ones; onDestroy releases it.
    private fun locationCity() {
        //声明AMapLocationClient类对象
        if (mLocationClient == null) {
            // Uses the application context, so the client does not keep a reference to the
            // activity.
            mLocationClient = AMapLocationClient(activity?.applicationContext)
        }
        //设置定位回调监听
        mLocationClient?.setLocationListener(mLocationListener);

        //初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        mLocationOption?.setOnceLocation(true);
//设置是否返回地址信息
        mLocationOption?.setNeedAddress(true);

//给定位客户端对象设置定位参数
        mLocationClient?.setLocationOption(mLocationOption);
//启动定位
        mLocationClient?.startLocation();
    }

    /**
     * Stops and destroys the location client before the fragment's own teardown, so that no
     * callback reaches the listener afterwards.
     */
    override fun onDestroy() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        super.onDestroy()
    }

    /**
     * Sends province, city and district to the server and takes only the first matching entry.
     * That entry becomes UserDao's current city name and id and replaces the label text. Null or
     * empty data, and any failure, leave everything unchanged. view?. keeps a late reply from
     * touching a destroyed view.
     */
    private fun getLocation(province:String,city:String,area:String) {
        RetrofitClient.getInstance().invokePostBody(activity, "Citytbl/GetLocation", mapOf(
                "Province" to province, "City" to city, "Area" to area))
                .subscribe(object : RecObserver<BaseResponse<List<CityTabEntity>>>(activity, false, false) {
                    override fun onSuccess(t: BaseResponse<List<CityTabEntity>>?) {
                       if (t?.data!=null){
                           if (t.data.isNotEmpty()){
                               UserDao.cityName=t.data[0].cityname
                               UserDao.cityId= t.data[0].cityid
                               view?.findViewById<TextView>(R.id.tv_location)?.text=t.data[0].cityname
                           }


                       }
                    }

                    override fun onFail(msg: String, code: Int) {
                    }

                })

    }

    /**
     * 获取推荐列表
     */
    private fun getRecommendMulitiList(){
        // Each request asks for 20 items of the page named by pageIndex.
        RetrofitClient.getInstance().invokePostBody(activity, "App/GetNewRecommendList", mapOf(
                "PageIndex" to pageIndex, "PageSize" to 20))
                .subscribe(object : RecObserver<BaseResponse<List<RecommendMultiEntity>>>(activity, false, false) {
                    override fun onSuccess(t: BaseResponse<List<RecommendMultiEntity>>?) {
                        // Both spinners are stopped whichever gesture started the request, since
                        // only one of them is running.
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                        // Page 1 comes from first load, refresh or a reset after picking a city,
                        // and replaces the whole list. Any later page is appended. For example,
                        // after two load-more gestures pageIndex is 3, and the third batch of 20
                        // is added under the first 40 items.
                        if (pageIndex==1){

                            adapter?.setNewInstance(t?.data as MutableList<RecommendMultiEntity>?)
                        }
                        else{
                            t?.data?.let { adapter?.addData(it) }
                        }
                        // Refresh and load-more are turned back on after every successful reply.
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(true)
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)

                    }

                    override fun onFail(msg: String, code: Int) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                        // Lowers the page only when it is above 1. For example, a failed load-more
                        // of page 3 brings the counter back to 2, and the next load-more asks for
                        // page 3 again. A failed page 1 stays at 1.
                        if (pageIndex > 1) pageIndex--
                        showCenterToast(msg)
                    }

                })
    }

}
