/*
 * Collects a home decoration application and posts it to the server, finishing the screen once the
 * server accepts it. At start two four-column tag grids are filled from the server (decoration
 * types and times). The rows for city, area, house type and the decoration-method choice each open
 * a picker or a bottom list. Each choice either fills a text view or stores a key in one of the
 * nullable fields; the submit handler then checks those text views and fields in a fixed order. An
 * area can only be looked up after a city is chosen, because the area request is keyed by the city
 * text.
 */
package com.zenbenor.app.ui.user

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.AreaEntity
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomListAreaPopWindow
import com.zenbenor.app.utils.showBottomListPopWindow
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.HotCity
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import com.zenbenor.app.popup.BottomListAreaPopup
import com.zenbenor.app.popup.BottomListPopup
import kotlinx.android.synthetic.main.activity_my_decorate_layout.*

class MyDecorateActivity : BaseActivity() {

    // Single-choice tag grid for decoration types; tapping a tag checks it and copies its key into
    // decorateType.
    var typeAdapter: MyAdapter? = null
    var timeAdapter: MyAdapter? = null
    // Null until a type tag is tapped, and submit refuses while it is null or empty; tapping
    // another tag overwrites it.
    var decorateType: String? = null
    // Holds the label (value) of the tapped time tag, not its key; null until a time tag is
    // tapped.
    var timeValue: String? = null
    // Set together with tv_hourse_type from the same list item, so the shown label and the sent
    // key always match.
    var hourseType: String? = null
    // Key of the item picked from the User/GetHouseStatus list; its label goes to
    // tv_decorate_type.
    var houseStatus: String? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_my_decorate_layout
    }

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()
        typeAdapter = MyAdapter()
        // Both grids use four columns, so eight tags fill two rows.
        recycler_type.layoutManager = GridLayoutManager(this, 4)
        recycler_type.adapter = typeAdapter
        typeAdapter!!.setOnItemClickListener { _, _, position ->
            //类型点击事件
            typeAdapter?.setChecked(position)
            // The tapped tag's key, not its label, is kept; it is sent as ZxType.
            decorateType = typeAdapter?.data?.get(position)?.key
        }
        // Second grid with the same adapter class, filled from User/GetZxTime; its selection is
        // kept apart from the type grid.
        timeAdapter = MyAdapter()
        timeAdapter!!.setOnItemClickListener { _, _, position ->
            //选择日期
            timeAdapter?.setChecked(position)
            // The tapped time tag's label is kept; it is sent as ZxTime.
            timeValue = timeAdapter?.data?.get(position)?.value
        }
        recycler_date.layoutManager = GridLayoutManager(this, 4)
        recycler_date.adapter = timeAdapter

        // The area list depends on the city, so an empty city shows a prompt instead of sending a
        // request.
        layout_area.setOnClickListener {
            //地区选择
            if (TextUtils.isEmpty(tv_city.text)) {
                "请先选择城市".showCenterToast()
            } else {
                getAreaType(tv_city.text.toString())
            }
        }

        layout_house_type.setOnClickListener {
            getHouseType()
        }

        // Both grids are loaded once here. The onFail handlers are empty, so after a failed
        // request the grid stays empty, no tag can be tapped and submit stops at the type or time
        // check.
        getDecorateType()
        getDecorateTime()


        layout_decorate_type.setOnClickListener {
            getHouseStatus()
        }

        // Each tap opens a new picker; a pick replaces tv_city's text.
        layout_city.setOnClickListener {
            initCityList()
        }

        btn_commit.setOnClickListener {
            // Checks run top to bottom and stop at the first empty field (or, for area and budget,
            // one that is no number), so the user sees one prompt at a time, in form order.
            when {
                TextUtils.isEmpty(tv_city.text) -> {
                    "请选择城市".showCenterToast()
                }
                TextUtils.isEmpty(tv_area.text) -> {
                    "请选择地区".showCenterToast()
                }
                TextUtils.isEmpty(tv_hourse_type.text) -> {
                    "请选择户型".showCenterToast()
                }
                edit_size.text.toString().toDoubleOrNull() == null -> {
                    "请填写房屋面积".showCenterToast()
                }
                TextUtils.isEmpty(tv_decorate_type.text) -> {
                    "请选择装修方式".showCenterToast()
                }
                edit_money.text.toString().toDoubleOrNull() == null -> {
                    "请填写装修预算".showCenterToast()
                }
                // This and the next check are on fields rather than text views, because the grids
                // show no text field of their own.
                TextUtils.isEmpty(decorateType) -> {
                    "请选择装修类型".showCenterToast()
                }
                TextUtils.isEmpty(timeValue) -> {
                    "请选择时间".showCenterToast()
                }
                else -> {
                    addMyDecorate()
                }
            }
        }
    }

    /**
     * 提交我的装修申请
     */
    private fun addMyDecorate() {
        // Every form value is sent in one POST body, with device and network details added. Name
        // and Phone come from UserDao and are null when no user info is stored. Bbmj and Bbys are
        // parsed again here; the submit checks have already proven they parse.
        RetrofitClient.getInstance().invokePostBody(
            this,
            "User/AddMyZsbb",
            mapOf(
                "Name" to UserDao.getUserInfo()?.nickName,
                "CityName" to tv_city.text.toString(),
                "Bbaddr" to tv_area.text.toString(),
                "AndroidId" to DeviceUtils.getAndroidID(),
                "ApplyName" to getString(R.string.app_name),
                "Ip" to NetworkUtils.getIPAddress(true),
                "Mac" to DeviceUtils.getMacAddress(),
                "Phone" to UserDao.getUserInfo()?.mobile,
                "Bbmj" to edit_size.text.toString().toDouble(),
                "ZxTime" to timeValue,
                "ZxType" to decorateType,
                "HouseType" to hourseType,
                "SourceChannel" to getChannel(this),
                "HouseStatus" to houseStatus,
                "Bbys" to edit_money.text.toString().toDouble(),
                "Bbly" to 1
            )
        ).subscribe(object : RecObserver<BaseResponse<List<Any>>>(this, true, false) {
            // The screen is closed only on success, so after a failure the form keeps everything
            // the user entered.
            override fun onSuccess(t: BaseResponse<List<Any>>?) {
                "添加成功".showBottomToast()
                finish()
            }

            override fun onFail(msg: String, code: Int) {
                // On failure the server's message is shown as is, and the user can submit again.
                msg.showCenterToast()
            }
        })
    }

    // Fetches the areas of the given city by name and shows them in a bottom list; each fetch is a
    // new request.
    private fun getAreaType(cityName: String) {
        RetrofitClient.getInstance().invokePostBody(
            this,
            "Citytbl/GetAreaTbl",
            mapOf("CityName" to cityName)
        ).subscribe(object : RecObserver<BaseResponse<List<AreaEntity>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<AreaEntity>>?) {
                // When the response or its data is null, no list is shown and the tap has no
                // visible effect.
                t?.let { response ->
                    response.data?.let { data ->
                        showBottomListAreaPopWindow(this@MyDecorateActivity,
                            data,
                            object : BottomListAreaPopup.OnItemClickListener {
                                override fun itemClick(item: AreaEntity) {
                                    // Only the area's name is kept; it is later read back from
                                    // tv_area and sent as Bbaddr.
                                    tv_area.setText(item.areaname)
                                }

                            })
                    }
                }
            }

            // Errors are swallowed, so a failed area request looks the same as a tap that did
            // nothing.
            override fun onFail(msg: String, code: Int) {
            }
        })
    }

    // Builds the city picker with a fixed hot-city list and a fixed located city, which is not
    // read from the device. The cancel and locate callbacks do nothing.
    private fun initCityList() {
        val hotCities: MutableList<HotCity> = ArrayList()
        hotCities.add(HotCity("北京", "北京", "101010100"))
        hotCities.add(HotCity("上海", "上海", "101020100"))
        hotCities.add(HotCity("广州", "广东", "101280101"))
        hotCities.add(HotCity("深圳", "广东", "101280601"))
        hotCities.add(HotCity("杭州", "浙江", "101210101"))
        CityPicker.from(this)
            .setLocatedCity(LocatedCity("重庆", "重庆", "001210100"))
            .setHotCities(hotCities)
            .setOnPickListener(object : OnPickListener {
                override fun onPick(position: Int, data: City?) {
                    // If the picker passes a null city, the text becomes empty and submit stops at
                    // the city check.
                    tv_city.text = data?.cityname
                }

                override fun onCancel() {

                }

                override fun onLocate() {

                }
            }).show()
    }


    /**
     * 获取我的装修时间
     */
    private fun getDecorateTime() {
        // Loads the decoration time tags into timeAdapter.
        RetrofitClient.getInstance()
            .invokePostBody(this, "User/GetZxTime", emptyMap())
            .subscribe(object :
                RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(this@MyDecorateActivity, false, false) {
                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                    t?.let { response ->
                        response.data?.let {
                            // setNewInstance replaces the grid's whole list, so any earlier
                            // selection flags are dropped with the old items.
                            timeAdapter?.setNewInstance(it as MutableList<MyDecorateFlagEntity>?)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                }
            })
    }


    // The house type list is fetched again on every tap of its row.
    private fun getHouseType() {
        RetrofitClient.getInstance()
            .invokePostBody(this@MyDecorateActivity, "User/GetHouseType", emptyMap())
            .subscribe(object :
                RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(this@MyDecorateActivity, false, false) {
                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                    t?.let { it ->
                        it.data?.let { data ->
                            showBottomListPopWindow(this@MyDecorateActivity,
                                data,
                                object : BottomListPopup.OnItemClickListener {
                                    override fun itemClick(item: MyDecorateFlagEntity) {
                                        tv_hourse_type.text = item.value
                                        // The label is shown and the key is stored, both taken
                                        // from the tapped item.
                                        hourseType = item.key
                                    }

                                })
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                }
            })
    }

    private fun getHouseStatus() {
        // Same request-and-list pattern as getHouseType, only for User/GetHouseStatus.
        RetrofitClient.getInstance()
            .invokePostBody(this@MyDecorateActivity, "User/GetHouseStatus", emptyMap())
            .subscribe(object :
                RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(this@MyDecorateActivity, false, false) {
                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                    t?.let { it ->
                        it.data?.let { data ->
                            showBottomListPopWindow(this@MyDecorateActivity,
                                data,
                                object : BottomListPopup.OnItemClickListener {
                                    override fun itemClick(item: MyDecorateFlagEntity) {
                                        // This choice is labeled as decoration method in the form;
                                        // its key is sent as HouseStatus.
                                        tv_decorate_type.text = item.value
                                        houseStatus = item.key
                                    }

                                })
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                }
            })
    }

    /**
     * 获取装修类型
     */
    private fun getDecorateType() {
        RetrofitClient.getInstance()
            .invokePostBody(this, "User/GetZxType", emptyMap())
            .subscribe(object :
                RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(this@MyDecorateActivity, false, false) {
                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                    t?.let { response ->
                        response.data?.let {
                            // Same replacement as for the time grid; decorateType is not reset
                            // here.
                            typeAdapter?.setNewInstance(it as MutableList<MyDecorateFlagEntity>?)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                }
            })
    }

    // Single-choice tag adapter; the checked state lives in each entity's isChecked, so it lasts
    // as long as the list does.
    class MyAdapter : BaseQuickAdapter<MyDecorateFlagEntity, BaseViewHolder>(R.layout.item_my_home_flag) {
        /**
         * Redraws a tag from its isChecked flag. A tag bound while checked gets the highlighted
         * background and text color, any other tag gets the plain ones, so a recycled view never
         * keeps an old look.
         */
        override fun convert(holder: BaseViewHolder, item: MyDecorateFlagEntity) {
            holder.setText(R.id.tv_title_flag, item.value)
            val textView = holder.getView<TextView>(R.id.tv_title_flag)
            if (item.isChecked) {
                holder.setBackgroundResource(R.id.tv_title_flag, R.drawable.shape_my_home)
                textView.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                holder.setBackgroundResource(R.id.tv_title_flag, R.drawable.shape_case_flag)
                textView.setTextColor(Color.parseColor("#565656"))
            }
        }

        /**
         * Leaves at most one item checked. With four items and position 2 the flags become false,
         * false, true, false; a position outside the list clears all of them. The full refresh
         * redraws every tag so the old highlight goes away.
         */
        fun setChecked(position: Int) {
            for (i in data.indices) {
                data[i].isChecked = position == i
            }
            notifyDataSetChanged()
        }

        /**
         * Clears every flag and redraws, leaving the grid with no tag highlighted.
         */
        fun clearChecked() {
            for (i in data.indices) {
                data[i].isChecked = false
            }
            notifyDataSetChanged()
        }
    }

}
