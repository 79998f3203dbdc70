/*
 * Shows a two-column grid of decoration cases. Rows of tags above the grid narrow it, and the grid
 * supports pull-to-refresh and paging. A city label can be changed by picking a city or by
 * locating the device. init wires the views, then fetches the tag categories and the first page.
 * The tag response is split by category id into four horizontal rows; tapping a tag stores its
 * routeUrl, resets pageIndex to 1, marks that tag as the only checked one across all four rows and
 * reloads. routeUrl and pageIndex are the shared state that every getCaseList call reads. The
 * locate button builds an AMap client on first use, its listener reports the fix to the city
 * picker, and onDestroy stops and releases that client.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CaseListBean
import com.zenbenor.app.entity.CaseTypeFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.activity.SearchActivity
import com.zenbenor.app.ui.adapter.HomeCaseListAdapter
import com.zenbenor.app.ui.decorate.activity.CasePicActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showLocationPop
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.fragment_case_layout.*

class CaseFragment : BaseFragment() {

    override fun setLayoutId() = R.layout.fragment_case_layout


    // Created in init; until then the safe calls on it do nothing.
    var caseListAdapter: HomeCaseListAdapter? = null
    var moneyAdapter: FlagAdapter? = null
    var sizeAdapter: FlagAdapter? = null
    var styleAdapter: FlagAdapter? = null
    var typeAdapter: FlagAdapter? = null
    // Built only if the fragment has an activity at init; the adapter shows it while the case list
    // is empty, including after an empty first page.
    var emptyView: EmptyView? = null

    //路由地址
    var routeUrl: String = ""

    //分页
    var pageIndex: Int = 1

    // initFlagList must run before getCaseType so the four tag adapters exist when filterTags
    // hands them data; otherwise the safe calls there would silently drop the tags.
    override fun init() {

        initFlagList()

        getCaseType()

        caseListAdapter = HomeCaseListAdapter(activity)
        emptyView = activity?.let { EmptyView(it) }
        // Attached only when emptyView was built, so without an activity the grid has no empty
        // view.
        emptyView?.let { caseListAdapter?.setEmptyView(it) }
        // Two vertical columns whose cells keep their own heights.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = caseListAdapter

        caseListAdapter?.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as CaseListBean
            // The tapped case's alid is passed to CasePicActivity under the extra key "id".
            startActivity(Intent(activity, CasePicActivity::class.java).putExtra("id", data.alid))
        }

        // The label starts from the saved city. Picking a city below only changes this text,
        // because getCaseList sends no city.
        tv_location.text = UserDao.cityName

        tv_search.setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }

        // First load runs with the initial routeUrl and pageIndex 1, before any tag has been
        // chosen.
        getCaseList()


        tv_location.setOnClickListener {
            showLocationPop(this, object : OnPickListener {
                override fun onCancel() {

                }

                // Starts a single fix; the result reaches the picker through mLocationListener.
                override fun onLocate() {
                    locationCity()
                }

                // A null pick sets the label text to null.
                override fun onPick(position: Int, data: City?) {
                    tv_location.text=data?.cityname
                }
            })
        }

        case_smartrefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 makes the response replace the grid instead of appending to
                // it.
                pageIndex = 1
                getCaseList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onFail in getCaseList steps it back if
                // the load fails.
                pageIndex += 1
                getCaseList()
            }

        })
    }

    //声明AMapLocationClient类对象
    var mLocationClient: AMapLocationClient? = null

    // Rebuilt on every locate tap, so settings never carry over between requests.
    var mLocationOption: AMapLocationClientOption? = null

    // One client is built on the first locate tap and reused by later ones; onDestroy releases
    // it. Each tap asks for one high-accuracy fix that includes the address.
    private fun locationCity() {
        // Built from the application context, so the reused client does not depend on the
        // fragment's activity.
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(activity?.applicationContext)
        }
        //设置定位回调监听
        mLocationClient?.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置只定位一次
        mLocationOption?.isOnceLocation = true

        mLocationOption?.isNeedAddress = true


        // The option is applied before startLocation so this request uses the one-shot,
        // high-accuracy and address settings.
        mLocationClient?.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient?.startLocation()


    }

    //声明AMapLocationListener
    var mLocationListener = AMapLocationListener { location ->
        if (null != location) {
            //errCode等于0代表定位成功
            if (location.errorCode == AMapLocation.LOCATION_SUCCESS) {//定位成功回调信息，设置相关消息
                // Only a fix with errorCode 0 gives the picker a located city. Any other result
                // tells it that locating failed, so it offers to locate again.
                CityPicker.from(this@CaseFragment).locateComplete(
                    LocatedCity(location.city, location.province, location.cityCode),
                    CityPicker.LOCATE_SUCCESS
                )
            } else {
                // 321：定位失败状态
                CityPicker.from(this@CaseFragment).locateComplete(LocatedCity(location.city, location.province, location.cityCode), 321)
            }
        }
    }

    // Stops any running fix and releases the client before the fragment itself is torn down.
    override fun onDestroy() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        super.onDestroy()
    }

    // Each tag row gets its own horizontal LinearLayoutManager, since one layout manager cannot
    // serve two RecyclerViews.
    fun initFlagList() {
        val styleRetLayoutManager = LinearLayoutManager(activity)
        val typeRetLayoutManager = LinearLayoutManager(activity)
        val sizeRetLayoutManager = LinearLayoutManager(activity)
        val moneyRetLayoutManager = LinearLayoutManager(activity)
        styleRetLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        typeRetLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        sizeRetLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        moneyRetLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The adapters start empty; filterTags fills them once the category request returns.
        styleAdapter = FlagAdapter()
        typeAdapter = FlagAdapter()
        sizeAdapter = FlagAdapter()
        moneyAdapter = FlagAdapter()

        rv_room_style.layoutManager = styleRetLayoutManager
        rv_room_type.layoutManager = typeRetLayoutManager
        rv_room_size.layoutManager = sizeRetLayoutManager
        rv_room_money.layoutManager = moneyRetLayoutManager

        rv_room_style.adapter = styleAdapter
        rv_room_type.adapter = typeAdapter
        rv_room_size.adapter = sizeAdapter
        rv_room_money.adapter = moneyAdapter
    }


    /**
     * 装修类别
     */
    private fun getCaseType() {
        // Sends an empty body; the reply lists every tag, and filterTags sorts them into rows.
        RetrofitClient.instance.invokePostBody(activity, "Zsal/GetZsalType", emptyMap<String, Any>())
            .subscribe(object : RecObserver<BaseResponse<List<CaseTypeFlagEntity>>>(activity, false, false) {
                // A null response or null data leaves all four tag rows empty.
                override fun onSuccess(t: BaseResponse<List<CaseTypeFlagEntity>>?) {
                    t?.data?.let {
                        filterTags(it)
                    }
                }

                // A failure only shows a toast and is not retried, so the tag rows stay empty.
                override fun onFail(msg: String, code: Int) {
                    msg.showCenterToast()
                }

            })
    }

    // These lists are appended to by filterTags and then set as the tag adapters' data.
    var styleList = mutableListOf<CaseTypeFlagEntity>()
    var typeList = mutableListOf<CaseTypeFlagEntity>()
    var sizeList = mutableListOf<CaseTypeFlagEntity>()
    var moneyList = mutableListOf<CaseTypeFlagEntity>()

    /**
     * 过滤标签数据
     */
    private fun filterTags(dataList: List<CaseTypeFlagEntity>) {
        // Category ids 7, 13, 10 and 11 pick the style, money, type and size rows; an entity with
        // any other id is dropped. For example, an entity with id 10 appears in rv_room_type.
        for (i in dataList.indices) {
            when (dataList[i].columnCategoryId) {
                7 -> styleList.add(dataList[i])
                13 -> moneyList.add(dataList[i])
                10 -> typeList.add(dataList[i])
                11 -> sizeList.add(dataList[i])
            }
        }

        styleAdapter?.setNewInstance(styleList)
        typeAdapter?.setNewInstance(typeList)
        sizeAdapter?.setNewInstance(sizeList)
        moneyAdapter?.setNewInstance(moneyList)

        // The four click handlers differ only in which row is checked. Each one resets paging,
        // takes the tag's routeUrl and keeps one checked tag across all rows. Tapping the already
        // checked tag keeps it checked and reloads page 1.
        styleAdapter?.setOnItemClickListener { adapter, view, position ->
            pageIndex = 1
            val data = adapter.data[position] as CaseTypeFlagEntity
            routeUrl = data.routeUrl
            styleAdapter?.setChecked(position)
            typeAdapter?.clearChecked()
            sizeAdapter?.clearChecked()
            moneyAdapter?.clearChecked()
            getCaseList()
        }

        typeAdapter?.setOnItemClickListener { adapter, view, position ->
            pageIndex = 1
            val data = adapter.data[position] as CaseTypeFlagEntity
            routeUrl = data.routeUrl
            styleAdapter?.clearChecked()
            typeAdapter?.setChecked(position)
            sizeAdapter?.clearChecked()
            moneyAdapter?.clearChecked()
            getCaseList()
        }

        sizeAdapter?.setOnItemClickListener { adapter, view, position ->
            pageIndex = 1
            val data = adapter.data[position] as CaseTypeFlagEntity
            routeUrl = data.routeUrl
            styleAdapter?.clearChecked()
            typeAdapter?.clearChecked()
            sizeAdapter?.setChecked(position)
            moneyAdapter?.clearChecked()
            getCaseList()
        }

        moneyAdapter?.setOnItemClickListener { adapter, view, position ->
            pageIndex = 1
            val data = adapter.data[position] as CaseTypeFlagEntity
            routeUrl = data.routeUrl
            styleAdapter?.clearChecked()
            typeAdapter?.clearChecked()
            sizeAdapter?.clearChecked()
            moneyAdapter?.setChecked(position)
            getCaseList()
        }

    }

    /**
     * 装修分类Adapter
     */
    class FlagAdapter : BaseQuickAdapter<CaseTypeFlagEntity, BaseViewHolder>(
        R.layout.item_case_flag_layout
    ) {

        /**
         * A checked tag gets the shape_case_flag background; others get resource 0, which clears
         * the background because cells are reused.
         */
        override fun convert(holder: BaseViewHolder, item: CaseTypeFlagEntity) {
            holder.setText(R.id.case_fla_title, item.title)
            if (item.isChecked) {
                holder.setBackgroundResource(R.id.case_fla_title, R.drawable.shape_case_flag)
            } else {
                holder.setBackgroundResource(R.id.case_fla_title, 0)
            }
        }

        /**
         * Exactly one item ends up checked. For example, setChecked(2) on four tags leaves only
         * index 2 true. The whole row is then redrawn.
         */
        fun setChecked(position: Int) {
            for (i in data.indices) {
                data[i].isChecked = position == i
            }
            notifyDataSetChanged()
        }

        /**
         * Unchecks every tag in this row; used when a tag in another row is chosen.
         */
        fun clearChecked() {
            for (i in data.indices) {
                data[i].isChecked = false
            }
            notifyDataSetChanged()
        }

    }


    // Requests 20 cases per page for the current routeUrl and pageIndex; which gesture triggered
    // the call is not passed on.
    private fun getCaseList() {
        val selectMap = mapOf<String, Any>(
            "RouteUrl" to routeUrl,
            "PageIndex" to pageIndex,
            "PageSize" to 20
        )

        RetrofitClient.instance.invokePostBody(activity, "Zsal/GetTypeZsalList", selectMap)
            .subscribe(object : RecObserver<BaseResponse<List<CaseListBean>>>(activity, false, false) {
                // Both the refresh and the load-more indicators are finished, because this
                // callback cannot tell which gesture started the request.
                override fun onSuccess(t: BaseResponse<List<CaseListBean>>?) {
                    case_smartrefresh?.finishRefresh()
                    case_smartrefresh?.finishLoadMore()
                    t?.data?.let {
                        if (it.isNotEmpty() || pageIndex == 1) {
                            // Page 1 replaces the adapter data, even when empty (a tag with no
                            // cases shows the empty view), and later pages append. An empty later
                            // page or a null page changes nothing.
                            if (pageIndex == 1) {
                                caseListAdapter?.setNewInstance(it as MutableList<CaseListBean>)
                            } else {
                                caseListAdapter?.addData(it)
                            }
                        }
                    }
                }

                // On failure the indicators are finished as well, and a failed later page is
                // rolled back. For example, if page 3 fails, pageIndex returns to 2, so the next
                // load-more asks for page 3 again. A failed page 1 stays at 1 and keeps the
                // current grid.
                override fun onFail(msg: String, code: Int) {
                    msg.showCenterToast()
                    case_smartrefresh?.finishRefresh()
                    case_smartrefresh?.finishLoadMore()
                    if (pageIndex > 1) pageIndex--
                }

            })
    }
}
