/*
 * Shows a paged list of decoration companies under a banner, with city, area, type and sort
 * filters, a search entry, a logo viewer and a button that opens a chat with a company. init wires
 * every view, then each filter handler writes its field, sets pageIndex back to 1 and calls
 * getDecorationCompanyList, which posts all filter fields together and either replaces or extends
 * the adapter's data. City changes arrive from the picker or as an EventBus City event handled by
 * choiceCity, which also saves the city into UserDao, where init reads it on the next creation.
 * The locate button runs a one-shot AMap fix whose result goes back to CityPicker. The fragment
 * registers with EventBus in init and unregisters in onDestroy.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.AreaEntity
import com.zenbenor.app.entity.BindDecorateEntity
import com.zenbenor.app.entity.DecorateEntity
import com.zenbenor.app.entity.HomeBannerEntity
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.CompanySortPopup
import com.zenbenor.app.popup.ScreenAreaPopup
import com.zenbenor.app.popup.ScreenPopup
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.activity.DecorateSearchActivity
import com.zenbenor.app.ui.adapter.DecorateListAdapter
import com.zenbenor.app.ui.adapter.HomeBannerAdapter
import com.zenbenor.app.ui.decorate.activity.DecorateDetailActivity
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.utils.XpopImageLoader
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showLocationPop
import com.zenbenor.app.utils.showScreenAreaPopWindow
import com.zenbenor.app.utils.showScreenPopWindow
import com.zenbenor.app.utils.showSortPopWindow
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.LocatedCity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DecorateFragment : BaseFragment() {
    override fun setLayoutId(): Int {
        return R.layout.fragment_decorate_layout
    }

    /**
     * Page numbers start at 1. Load-more raises this value before the request, and a failed
     * request lowers it again when it is above 1.
     */
    var pageIndex = 1
    val pageSize = 20
    var cityName = "重庆"
    /**
     * The value 1 only lasts until init, which overwrites it with UserDao.cityId.
     */
    var cityId: Int? = 1
    var areaId: Int? = 0
    /**
     * "all" is also the value that a city change puts back, so it acts as the unfiltered type.
     */
    var gsType: String? = "all"
    var decorateListAdapter: DecorateListAdapter? = null
    var emptyView: EmptyView? = null

    /**
     * Only the sort popup changes this value. City, area and type changes leave it as it is.
     */
    var sort: Int? = 0

    /**
     * The order matters. EventBus registration comes first, so choiceCity can receive City events.
     * The city comes from UserDao before any request reads cityId. The adapter and its listeners
     * are attached before the first list load.
     */
    override fun init() {
        EventBus.getDefault().register(this)
        decorateListAdapter = DecorateListAdapter(activity)
        if (!TextUtils.isEmpty(UserDao.cityName)) {
            cityName = UserDao.cityName
        }
        val tvLocation = requireView().findViewById<TextView>(R.id.tv_location)
        tvLocation.text = cityName
        UserDao.cityId
        cityId =  UserDao.cityId

        getSceenFlagList()

        getBanner()

        // An EmptyView is built only while the fragment has an activity, and the adapter gets one
        // only if both exist.
        emptyView = if (activity == null) null else EmptyView(requireActivity())
        if (emptyView != null && decorateListAdapter != null) {
            decorateListAdapter!!.setEmptyView(emptyView!!)
        }

        requireView().findViewById<RecyclerView>(R.id.decorate_recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.decorate_recyclerView).adapter = decorateListAdapter
        decorateListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The detail screen receives the company's gsId under the extra key "id".
                val data: DecorateEntity =
                    adapter.data[position] as DecorateEntity
                startActivity(
                    Intent(activity, DecorateDetailActivity::class.java)
                        .putExtra("id", data.gsId)
                )
            }
        })

        // The picker returns one of three results. onPick changes the city, onLocate asks for a
        // device fix that locationCity reports back to the picker later, and onCancel does
        // nothing.
        requireView().findViewById<TextView>(R.id.tv_location).setOnClickListener {
            showLocationPop(this, object : OnPickListener {
                override fun onPick(position: Int, data: City?) {
                    requireView().findViewById<TextView>(R.id.tv_location).text = data?.cityname
                    // A new city resets the area and type labels and their fields, but the sort
                    // choice stays.
                    requireView().findViewById<TextView>(R.id.tv_area).text = "位置"
                    requireView().findViewById<TextView>(R.id.tv_type).text = "类别"
                    cityName = data?.cityname.toString()
                    cityId = data?.cityid
                    areaId = 0
                    gsType = "all"
                    pageIndex = 1
                    // A posted City reaches every City subscriber, including choiceCity in this
                    // registered fragment, which also writes the city into UserDao.
                    EventBus.getDefault().post(data)
                    getDecorationCompanyList()
                }

                override fun onLocate() {
                    locationCity()
                }

                override fun onCancel() {
                }
            })
        }
        // Child clicks are delivered only for ids registered here, so only these two views reach
        // the child listener below.
        decorateListAdapter?.addChildClickViewIds(R.id.btn_communicate, R.id.iv_pic)
        decorateListAdapter?.setOnItemChildClickListener {
            adapter, view, position ->
            val entity = adapter.data[position] as DecorateEntity
            when (view.id) {
                R.id.btn_communicate -> {
                    // Inside the let block, "it" is the non-null activity, and the chat screen is
                    // started from it.
                    activity?.let {
                        // The company's user id, name and logo are posted to the chat consultation
                        // endpoint. The chat opens with the imId of the first entry in the reply
                        // and the company name as its title.
                        RetrofitClient.getInstance()
                            .invokePostBody(
                                activity,
                                "ImChat/ChatConsultation",
                                mapOf(
                                    Pair("ImId", "${entity.gsUserId}"),
                                    Pair("NickName", entity.gsName),
                                    Pair("ImgLogo", entity.gsLogo)
                                )
                            ).subscribe(object:RecObserver<BaseResponse<List<BindDecorateEntity>>>(activity,false,false){
                                override fun onSuccess(t: BaseResponse<List<BindDecorateEntity>>?) {
                                    if (t?.data != null) {
                                        ChatActivity.startConversition(
                                            it,
                                            t.data[0].imId,
                                            entity.gsName
                                        )
                                    }
                                }

                                override fun onFail(msg: String, code: Int) {
                                    showCenterToast("IM绑定失败")
                                }

                            })
                    }
                }
                // A tap on the logo opens it full size, but only when the company has a gsLogo.
                // getPicUrl turns the stored value into the URL that is loaded.
                R.id.iv_pic -> {
                    entity.gsLogo?.let {
                        loadBigImage(view as ImageView, getPicUrl(it))
                    }
                }
            }
        }
        // The first page is loaded before the refresh listener is attached. pageIndex is still 1
        // here, so the reply replaces the list.
        getDecorationCompanyList()
        requireView().findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with two pages shown, pageIndex goes from 2 to 3, and a successful
                // reply appends page 3.
                ++pageIndex
                getDecorationCompanyList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getDecorationCompanyList()
            }
        })

        // setCompoundDrawables draws a drawable using the bounds already set on it, so both arrows
        // get bounds of their own minimum size before use.
        val downDrawable = resources.getDrawable(R.mipmap.icon_decorate_down, null)
        downDrawable.setBounds(
            0, 0, downDrawable.minimumWidth,
            downDrawable.minimumHeight
        ) //设置图片的位置

        val upDrawable = resources.getDrawable(R.mipmap.icon_decorate_up, null)
        upDrawable.setBounds(
            0, 0, upDrawable.minimumWidth,
            upDrawable.minimumHeight
        )

        // All three filter tabs work the same way. Tapping one turns its label orange with an up
        // arrow, and the popup's dismiss callback restores the black label and the down arrow.
        requireView().findViewById<RelativeLayout>(R.id.layout_screen1).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_area).setTextColor(Color.parseColor("#FF4600"))
            requireView().findViewById<TextView>(R.id.tv_area).setCompoundDrawables(null, null, upDrawable, null)
            activity?.let {
                showScreenAreaPopWindow(it, requireView().findViewById<RelativeLayout>(R.id.layout_screen1), cityName,
                        object : ScreenAreaPopup.AreaClickListener {
                            override fun itemClick(item: AreaEntity) {
                                // Picking an area changes only areaId, so the type and sort
                                // filters still apply to the reloaded first page.
                                areaId = item.areaid
                                requireView().findViewById<TextView>(R.id.tv_area).text = item.areaname
                                pageIndex = 1
                                getDecorationCompanyList()
                            }

                            override fun dismiss() {
                                requireView().findViewById<TextView>(R.id.tv_area).setTextColor(Color.parseColor("#000000"))
                                requireView().findViewById<TextView>(R.id.tv_area).setCompoundDrawables(null, null, downDrawable, null)
                            }

                        })
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.layout_screen2).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#FF4600"))
            requireView().findViewById<TextView>(R.id.tv_type).setCompoundDrawables(null, null, upDrawable, null)
            activity?.let {
                showScreenPopWindow(it, requireView().findViewById<RelativeLayout>(R.id.layout_screen2), object : ScreenPopup.OnItemClickListener {
                    override fun itemClick(item: MyDecorateFlagEntity) {
                        // The item's key string is sent as GsType, and its value is shown as the
                        // label.
                        gsType = item.key
                        requireView().findViewById<TextView>(R.id.tv_type).text = item.value
                        pageIndex = 1
                        getDecorationCompanyList()
                    }

                    override fun dismiss() {
                        requireView().findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#000000"))
                        requireView().findViewById<TextView>(R.id.tv_type).setCompoundDrawables(null, null, downDrawable, null)
                    }
                })
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.layout_sort).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_sort).setTextColor(Color.parseColor("#FF4600"))
            requireView().findViewById<TextView>(R.id.tv_sort).setCompoundDrawables(null, null, upDrawable, null)
            activity?.let {
                showSortPopWindow(it, requireView().findViewById<RelativeLayout>(R.id.layout_sort), object : CompanySortPopup.OnItemClickListener {
                    override fun itemClick(item: MyDecorateFlagEntity) {
                        // The sort key must be a numeric string, because toInt throws a
                        // NumberFormatException for anything else.
                        sort = item.key.toInt()
                        requireView().findViewById<TextView>(R.id.tv_sort).text = item.value
                        pageIndex = 1
                        getDecorationCompanyList()
                    }

                    override fun dismiss() {
                        requireView().findViewById<TextView>(R.id.tv_sort).setTextColor(Color.parseColor("#000000"))
                        requireView().findViewById<TextView>(R.id.tv_sort).setCompoundDrawables(null, null, downDrawable, null)
                    }
                })
            }
        }

        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            startActivity(Intent(activity, DecorateSearchActivity::class.java))
        }
    }

    /**
     * The viewer opens from the tapped ImageView and loads the URL through XpopImageLoader.
     */
    fun loadBigImage(imageView: ImageView, url: String) {
        XPopup.Builder(context)
                .asImageViewer(imageView, url, XpopImageLoader())
                .show()
    }

    //声明AMapLocationClient类对象
    var mLocationClient: AMapLocationClient? = null

    //声明mLocationOption对象
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * One client is built on the first locate tap and reused by later ones; onDestroy releases it.
     * The result arrives later in mLocationListener.
     */
    private fun locationCity() {
        //初始化定位
        if (mLocationClient == null) {
            // The client is given the application context instead of the activity.
            mLocationClient = AMapLocationClient(activity?.applicationContext) //h获取当前上下文
        }
        //设置定位回调监听,这里要实现AMapLocationListener接口，AMapLocationListener接口只有onLocationChanged方法可以实现 ， 用于接收异部返回的定位结果
        mLocationClient?.setLocationListener(mLocationListener)
        //高精度定位模式：会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息
        mLocationOption =
            AMapLocationClientOption()
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationOption?.setOnceLocation(true)
        mLocationOption?.isNeedAddress = true
        //设置定位参数
        mLocationClient?.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient?.startLocation()
    }

    /**
     * Only errorCode 0 gives the picker a located city. Any other code tells it that locating failed.
     */
    var mLocationListener = AMapLocationListener { location ->
        if (null != location) {
            //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
            if (location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                //可在其中解析amapLocation获取相应内容。
                //获取位置信息
                CityPicker.from(this@DecorateFragment)
                    .locateComplete(
                        LocatedCity(
                            location.city.replace("市", "").replace("区", ""),
                            location.province,
                            location.cityCode
                        ), CityPicker.LOCATE_SUCCESS
                    )
            } else {
                // 321：定位失败状态, so the picker offers to locate again
                CityPicker.from(this@DecorateFragment).locateComplete(LocatedCity(location.city, location.province, location.cityCode), 321)
            }
        }
    }

    /**
     * Sends the current filter fields as they are. Callers set pageIndex first, and PageSize is
     * sent from pageSize (20).
     */
    internal fun getDecorationCompanyList(){
        // Every call sends the full filter state. GsName is always an empty string on this screen,
        // and 0 and "all" are the values the resets write.
        RetrofitClient.getInstance()
                .invokePostBody(
                        activity,
                        "Zsgs/GetCompanyNewList",
                        mapOf(
                                Pair("PageIndex", pageIndex),
                                Pair("PageSize", pageSize),
                                Pair("GsType", gsType),
                                Pair("CityId", cityId),
                                Pair("AreaId", areaId),
                                Pair("GsName", ""),
                                Pair("Sort", sort)
                        )
                )
                .subscribe(object :RecObserver<BaseResponse<List<DecorateEntity>>>(activity,false,false){
                    override fun onSuccess(t: BaseResponse<List<DecorateEntity>>?) {
                        // Both spinners are stopped whichever gesture started the request. The
                        // view?. calls skip them if the view is already gone.
                        view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishLoadMore()
                        // Example: a refresh or any filter change sets pageIndex to 1, so the
                        // reply replaces the list, while page 2 and later append up to 20 rows
                        // each.
                        if (pageIndex == 1) {
                            // The reply is cast to a mutable list, and null data passes through as
                            // null.
                            decorateListAdapter?.setNewInstance(t?.data as MutableList<DecorateEntity>?)
                        } else {
                            t?.data?.let {
                                decorateListAdapter?.addData(it)
                            }
                        }
                    }

                    override fun onFail(msg: String, code: Int) {
                        view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishLoadMore()
                        // Example: load-more moves to page 3 and the request fails. pageIndex goes
                        // back to 2, so the next load-more asks for page 3 again, while page 1
                        // stays at 1.
                        if (pageIndex > 1) pageIndex--
                        showCenterToast(msg)
                    }

                })
    }

    /**
     * The MAIN thread mode delivers this handler on the UI thread, because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun choiceCity(city: City) {
        requireView().findViewById<TextView>(R.id.tv_location).text = city.cityname
        // The area and type filters belong to the old city, so they go back to their defaults.
        requireView().findViewById<TextView>(R.id.tv_area).text = "位置"
        requireView().findViewById<TextView>(R.id.tv_type).text = "类别"
        areaId = 0
        gsType = "all"
        // Saving the city here lets the next init start with this city, since init reads
        // UserDao.cityName and UserDao.cityId.
        UserDao.cityId = city.cityid
        UserDao.cityName = city.cityname
        cityId = city.cityid
        cityName = city.cityname
        pageIndex = 1
        getDecorationCompanyList()
    }

    /**
     * Unregistering here ends choiceCity deliveries when the fragment is destroyed, and the location
     * client is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The location client is stopped before it is destroyed. Both calls are skipped if locate
        // was never used.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
    }

    /**
     * Binds each flag entry's value text into tv_area1 of the item_decorate_flag_layout row.
     */
    class MyAdapter : BaseQuickAdapter<MyDecorateFlagEntity, BaseViewHolder>(R.layout.item_decorate_flag_layout) {

        override fun convert(holder: BaseViewHolder, item: MyDecorateFlagEntity) {
            holder.setText(R.id.tv_area1, item.value)
        }

    }

    /**
     * Loads the banner list and starts the banner on success. On failure it only shows a bottom
     * toast.
     */
    private fun getBanner(){
        RetrofitClient.getInstance()
                .invokePostBody(
                        activity,
                        "App/GetBannerList",
                        mapOf(
                                Pair("Location", 4)
                        )
                )
                .subscribe(object : RecObserver<BaseResponse<List<HomeBannerEntity>>>(activity,false,false) {
                    override fun onSuccess(t: BaseResponse<List<HomeBannerEntity>>?) {
                        // The reply is ignored once the view is gone. Otherwise auto-play is tied
                        // to the activity's lifecycle, and the banner starts with the returned
                        // data.
                        val banner = view?.findViewById<Banner<*, *>>(R.id.banner) ?: return
                        banner.addBannerLifecycleObserver(this@DecorateFragment.activity)
                                .setAdapter(HomeBannerAdapter(this@DecorateFragment.context, t?.data), true).start()
                    }

                    override fun onFail(msg: String, code: Int) {
                        showBottomToast(msg)
                    }
                })
    }

    /**
     * Requests the company type flags with an empty body, using context instead of activity. A
     * failure is silent.
     */
    private fun getSceenFlagList() {
        RetrofitClient.getInstance()
                .invokePostBody(
                        context,
                        "Zsgs/GetCompanyType",
                        mapOf()
                ).subscribe(object:RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(context,false,false){
                    override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                        t?.data?.let {
                            if (it.isNotEmpty()){
                                // From a non-empty reply, only the four entries at indices 1 to 4
                                // are kept, and the first entry is dropped.
                                myAdapter?.setNewInstance(t.data.subList(1, 5) as MutableList<MyDecorateFlagEntity>)
                            }
                        }
                    }

                    override fun onFail(msg: String, code: Int) {
                    }

                })
    }

    var myAdapter: MyAdapter? = null
}
