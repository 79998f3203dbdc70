/*
 * Shows a first-step company application form (city, company name, company type, contact name and
 * phone) and posts it to the server. On start it asks the server whether the stored user's phone
 * already has an application. If one exists, the form is pre-filled and the submit button changes
 * according to the review state. The city comes either from a CityPicker dialog or from a City
 * event posted on EventBus; the picker's locate request triggers a one-shot AMap location fix that
 * is reported back to the picker. Company type comes from a server-supplied pop-up that fills
 * value1 to value3, which submission checks and sends.
 */
package com.zenbenor.app.ui.user

import android.text.TextUtils
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CompanyTypeThirdEntity
import com.zenbenor.app.entity.ExamineEntity
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomListPopWindow
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showConpanyTypePopWindow
import com.zenbenor.app.utils.showServicePop
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.HotCity
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import com.zenbenor.app.popup.BottomListPopup
import com.zenbenor.app.popup.CompanyTypePop
import kotlinx.android.synthetic.main.activity_first_apply_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ApplyFirstActivity : BaseActivity() {

    /**
     * Set only by getCompanyType; the submission payload built in firstApply does not read it.
     */
    var companyTypeId = 0
    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * True only while a locate request from the picker is pending. It is set in onLocate and
     * cleared after the first successful fix, so fixes with no pending request are dropped.
     */
    var cityPickerLocation: Boolean = false
    /**
     * value1 to value3 hold the strings returned by the company type pop-up. An empty value1
     * blocks submission, and value2 and value3 are sent with their last character removed.
     */
    var value1: String? = ""
    var value2: String? = ""
    var value3: String? = ""


    override fun setLayoutId(): Int = R.layout.activity_first_apply_layout

    override fun init() {
        EventBus.getDefault().register(this)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite)
                .init()
        tv_back.setOnClickListener { finish() }
        // The check runs asynchronously, so its response can overwrite the fields filled below and
        // replace the commit click listener set further down.
        isExamine()
        // The phone field starts with the stored user's mobile, or stays empty when there is no
        // stored user.
        edit_phone.text = UserDao.getUserInfo()?.mobile
        edit_city.setOnClickListener {
            // The hot city list is rebuilt on every tap and holds a single entry.
            val hotCities = ArrayList<HotCity>()
            hotCities.add(HotCity("重庆", "重庆", "1"))
            CityPicker.from(this).setHotCities(hotCities)
                    .setOnPickListener(object : OnPickListener {
                        override fun onPick(position: Int, data: City?) {
                            // The pick is shown without the 市 suffix, so picking 重庆市 shows the
                            // same text as the hot city label.
                            edit_city.text = data?.cityname?.replace("重庆市", "重庆")
                        }

                        override fun onCancel() {
                        }

                        override fun onLocate() {
                            // the picker asked for a location; report the result back to it
                            cityPickerLocation = true
                            locationCity()
                        }
                    }).show()
        }

        // Checks run in a fixed order (city, name, company type, contact name) and stop at the
        // first empty one with a toast. The phone field is not checked.
        btn_commit.setOnClickListener {
            if (TextUtils.isEmpty(edit_city.text)) {
                showCenterToast("请输入企业所在城市")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(edit_name.text)) {
                showCenterToast("请输入企业名称")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(value1)) {
                showCenterToast("请选择装修公司类型")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(edit_call.text)) {
                showCenterToast("请输入您的称呼")
                return@setOnClickListener
            }
            // Hides any remark left by an earlier review before the new request is sent.
            tv_remark.visibility = View.GONE
            firstApply(edit_city.text.toString().trim(), edit_name.text.toString().trim(), edit_phone.text.toString().trim())
        }

        edit_type.setOnClickListener {
            getCompanyTypeList()
        }

    }

    /**
     * Runs on the main thread because it writes to a view; it receives any City posted on the
     * default bus while this screen is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun choiceCity(city: City) {
        edit_city.text = city.cityname
    }


    /**
     * 定位信息
     */
    var mLocationListener: AMapLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            // Null results, failed fixes and successful fixes with no pending picker request all
            // fall through without effect.
            if (aMapLocation != null) {
                //errCode等于0代表定位成功，其他的为定位失败
                if (aMapLocation.errorCode == 0 && cityPickerLocation) {
                    // The picker receives the city, province and city code from the fix, marked as
                    // a successful locate.
                    CityPicker.from(this@ApplyFirstActivity).locateComplete(LocatedCity(aMapLocation.city, aMapLocation.province, aMapLocation.cityCode), CityPicker.LOCATE_SUCCESS)
                    cityPickerLocation = false
                }
            }
        }
    }

    /**
     * 定位信息
     */
    private fun locationCity() {
        // One client is kept for the screen and reused by later calls; onDestroy releases it.
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(applicationContext)
            mLocationClient?.setLocationListener(mLocationListener)
        }
        // A new option object is built on each call, so every request is a single high-accuracy
        // fix with address data. The address data supplies the city and province that the listener
        // reads.
        mLocationOption = AMapLocationClientOption()
        mLocationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        mLocationOption?.setOnceLocation(true)
        mLocationOption?.setNeedAddress(true)
        mLocationClient?.setLocationOption(mLocationOption)
        mLocationClient?.startLocation()
    }

    private fun firstApply(cityName: String, gsName: String, phone: String) {
        // value1 must be a numeric string for toInt. Trimming the last character turns, for
        // example, "12," into "12".
        val map = mapOf(
                "CityName" to cityName,
                "GsName" to gsName,
                "GsNeedTypeId" to value1?.toInt(),
                "GsDecorationTypeStr" to value2?.substring(0, value2!!.length - 1),
                "GsDecorationModeStr" to value3?.substring(0, value3!!.length - 1),
                "UserName" to edit_call.text.toString(),
                "SourceChannel" to getChannel(this),
                "Phone" to phone)
        // On success a toast is shown and the screen closes. On failure the server message is
        // shown and the form stays open for another try.
        RetrofitClient.getInstance().invokePostBody(this, "Zsgs/FirstExamineZsCompany", map).subscribe(object : RecObserver<BaseResponse<Any>>(this, true, false) {
            override fun onSuccess(t: BaseResponse<Any>?) {
                showCenterToast("商家第一次简单入驻申请已经提交")
                finish()
            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }

        })
    }

    private fun isExamine() {
        // The lookup is keyed on the stored user's mobile, the same value used to pre-fill the
        // phone field.
        RetrofitClient.getInstance().invokePostBody(this, "Zsgs/AjaxZsCompanyIsExamine", mapOf(
                "Phone" to UserDao.getUserInfo()?.mobile)).subscribe(object : RecObserver<BaseResponse<MutableList<ExamineEntity>>>(this, true, false) {
            override fun onSuccess(t: BaseResponse<MutableList<ExamineEntity>>?) {
                // Only the first record is used. A null response, code 70000, or null or empty
                // data leaves the form unchanged.
                if (t != null && t.code != 70000 && t.data != null && t.data!!.isNotEmpty()) {
                    val bean = t.data!![0]
                    if (bean.cityName != null) {
                        edit_city.text = bean.cityName.toString()
                    }
                    if (bean.gsName != null) {
                        edit_name.setText(bean.gsName.toString())
                    }
                    if (bean.phone != null) {
                        edit_phone.text = bean.phone.toString()
                    }
                    // Only a first-session record changes the controls. State 0 shows the review
                    // remark in red and keeps the submit flow. State 1 shows a waiting notice, and
                    // the button's listener is replaced so that tapping it opens the customer
                    // service pop-up instead of validating and submitting.
                    if (bean.examineSessions == 1) {
                        if (bean.examineState == 0) {
                            tv_remark.text = bean.examineRemark
                            tv_remark.visibility = View.VISIBLE
                            btn_commit.text = "立即申请"
                            btn_commit.setBackgroundResource(R.drawable.shape_d7b673_radus3)
                            tv_remark.setTextColor(getColor(R.color.progress_red))
                        } else if (bean.examineState == 1) {
                            btn_commit.visibility = View.VISIBLE
                            btn_commit.setBackgroundResource(R.drawable.shape_main_radus0)
                            btn_commit.text = "联系客服"
                            tv_remark.visibility = View.VISIBLE
                            tv_remark.setTextColor(getColor(R.color.colorMain))
                            tv_remark.text = "我们将在24小时内反馈审核结果，请耐心等待..."
                            btn_commit.setOnClickListener {
                                showServicePop(this@ApplyFirstActivity)
                            }
                        }
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The client exists only after a locate request, so these null-safe calls do nothing if
        // the picker never asked for a location.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
    }

    private fun getCompanyType() {
        // Loads the need-type list and shows it in a bottom list pop-up. A pick stores the item
        // key parsed as an Int in companyTypeId and shows its label. Failures are silent.
        RetrofitClient.getInstance().invokePostBody(this, "Zsgs/GetCompanyNeedType", mapOf()).subscribe(object : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                if (t != null && t.data != null) {
                    showBottomListPopWindow(this@ApplyFirstActivity, t.data!!, object : BottomListPopup.OnItemClickListener {
                        override fun itemClick(item: MyDecorateFlagEntity) {
                            companyTypeId = item.key.toInt()
                            edit_type.text = item.value
                        }
                    })
                }
            }

            override fun onFail(msg: String, code: Int) {

            }

        })
    }

    private fun getCompanyTypeList() {
        // The type list is fetched again on every tap of the type field. A failed request shows
        // nothing, so the tap has no visible effect.
        RetrofitClient.getInstance().invokePostBody(this, "Zsgs/GetNewCompanyAllType", mapOf()).subscribe(object : RecObserver<BaseResponse<List<CompanyTypeThirdEntity>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<CompanyTypeThirdEntity>>?) {
                if (t != null && t.data != null) {
                    showConpanyTypePopWindow(this@ApplyFirstActivity, t.data!!, object : CompanyTypePop.ChoiceListener {
                        // typeStr is only displayed, while the three value strings are kept for
                        // the checks and request body in submission.
                        override fun choiceSuccess(value1Str: String, value2Str: String, value3Str: String, typeStr: String) {
                            edit_type.text = typeStr
                            value1 = value1Str
                            value2 = value2Str
                            value3 = value3Str
                        }
                    })
                }
            }

            override fun onFail(msg: String, code: Int) {

            }

        })
    }
}
