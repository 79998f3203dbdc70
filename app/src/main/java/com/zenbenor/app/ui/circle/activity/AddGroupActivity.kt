/*
 * Collects a city, a floor area, a decoration type and a yes/no recommendation choice, posts them
 * to "Zsbb/NewAddZsbb", and then, if a group came in the intent, joins that group. The join
 * registers membership on the server through "Social/AddNewGroup" and then joins the IM group,
 * which opens the group chat. The pickers write cityId, stageValue and isCommend, and commit reads
 * them after the join button has checked them. The city picker's locate action starts an AMap
 * one-shot location, whose listener passes the result back into the picker.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.HotGroupListEntity
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.BottomListPopup
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomListPopWindow
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.HotCity
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.activity_join_group_layout.*

class AddGroupActivity : BaseActivity(){
    // Zero means no city has been picked, and the join button refuses to submit while it stays
    // zero. The picker sets it from the chosen city's cityid.
    var cityId=0
    // Holds the chosen decoration type's key parsed as Int and is sent as HouseId. Zero means no
    // type has been chosen yet.
    var stageValue=0
    // Defaults to true, so IsRecommend is sent as true when the yes/no popup is never used.
    var isCommend=true
    // Null when the intent carries no "group" extra. A successful commit then ends without joining
    // anything.
    var group: HotGroupListEntity? = null

    //声明AMapLocationClient类对象
    var mLocationClient: AMapLocationClient? = null
    //声明AMapLocationClientOption对象
    var mLocationOption: AMapLocationClientOption? = null

    override fun init() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.colorWhite)
        immersionBar.init()

        // The extra is cast only when present. start always supplies one, but a launch without it
        // leaves group null.
        if(intent.getSerializableExtra("group")!=null){
            group=intent.getSerializableExtra("group") as HotGroupListEntity?
        }

        layout_location.setOnClickListener {
            initCityList()
        }

        // The checks run in a fixed order: city, then area, then type. Only the first failing
        // check shows a toast. For example, with a city picked and the area empty, the area prompt
        // appears even if the type is also missing. commit runs only when all three pass.
        btn_join.setOnClickListener {
            if(cityId==0){
                showBottomToast("请选择城市")
            }else if(TextUtils.isEmpty(tv_size.text.toString())){
                showBottomToast("请输入房屋面积")
            }else if(stageValue==0){
                showBottomToast("请选择装修类型")
            }else{
                commit()
            }
        }

        // Rebuilds the two-entry yes/no list on every tap. The keys are never read, because the
        // listener compares the displayed value instead.
        layout_know.setOnClickListener {
            val datas=ArrayList<MyDecorateFlagEntity>()
            var myDecorateFlagEntity=MyDecorateFlagEntity();
            myDecorateFlagEntity.key="true"
            myDecorateFlagEntity.value="是"
            datas.add(myDecorateFlagEntity)
            myDecorateFlagEntity=MyDecorateFlagEntity();
            myDecorateFlagEntity.key="false"
            myDecorateFlagEntity.value="否"
            datas.add(myDecorateFlagEntity)
            showBottomListPopWindow(this,datas,object : BottomListPopup.OnItemClickListener{
                override fun itemClick(data: MyDecorateFlagEntity) {
                    tv_know.setText(data.value)
                    // True only when the first entry is picked; any other pick sets it to false.
                    isCommend= data.value=="是"
                }
            })
        }

        // Fetches the type list from the server on every tap instead of caching it.
        layout_stage.setOnClickListener {
            getDecorateType()
        }
    }

    // Submits the form with the current field values. The area text has only been checked for
    // being non-empty when it is converted to a Double.
    private fun commit(){
        RetrofitClient.getInstance()
            .invokePostBody(this, "Zsbb/NewAddZsbb", mapOf(
                "phone" to UserDao.getUserInfo()?.mobile,
                "CityId" to cityId,
                "Mj" to tv_size.text.toString().toDouble(),
                "SourceChannel" to getChannel(this),
                "HouseId" to stageValue,
                "IsRecommend" to isCommend
            ))
            .subscribe(object : RecObserver<BaseResponse<Any>>(this,true,false) {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    // joinGroup runs only when group, its name and its imGroupId are all non-null.
                    // Otherwise a successful submit changes nothing on screen.
                    group?.let { it.name?.let { name -> it.imGroupId?.let { imGroupId -> joinGroup(it.id,imGroupId,name) } } }
                }

                // Server-side rejection of the form only shows the message; the screen stays open
                // for another try.
                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }

            })
    }

    // Runs in two stages. Server membership is recorded first, and the IM SDK join starts only
    // inside that request's success callback, so a server failure never reaches the IM step.
    private fun joinGroup(groupId:Int,imGroupId:String,groupName:String){
        RetrofitClient.getInstance()
            .invokePostBody(this, "Social/AddNewGroup", mapOf(
                "AppUserId" to UserDao.userId.toInt(),
                "GroupId" to groupId,
                "NickName" to UserDao.getUserInfo()?.nickName
            ))
            .subscribe(object : RecObserver<BaseResponse<MutableList<Any>>>(this,true,false) {
                override fun onSuccess(response: BaseResponse<MutableList<Any>>?) {
                    V2TIMManager.getInstance().joinGroup(imGroupId, "我想加入群聊", object : V2TIMCallback {
                        override fun onError(code: Int, desc: String) {
                            // Only this error path opens the chat and closes both this screen and
                            // LocalGroupChatActivity. Any other code shows its numeric code and
                            // description.
                            if (code == 10013) { //群已加入
                                //跳转入群聊天
                                imGroupId?.let { ChatActivity.startGroupConversation(this@AddGroupActivity, it,groupName) }
                                finish()
                                ActivityUtils.finishActivity(LocalGroupChatActivity::class.java)
                            } else {
                                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                            }
                        }

                        // Opens the chat with the name taken from group. Unlike the error path,
                        // this branch finishes neither activity.
                        override fun onSuccess() {
                            //跳转入群聊天
                            imGroupId?.let { ChatActivity.startGroupConversation(this@AddGroupActivity, it,groupName) }
                        }
                    })
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }

            })
    }

    // Posts an empty body. The popup appears only when both the response and its data are
    // non-null, so a null list shows nothing.
    private fun getDecorateType(){
        RetrofitClient.getInstance().invokePostBody(this, "User/GetZxType", mapOf())
            .subscribe(object : RecObserver<BaseResponse<MutableList<MyDecorateFlagEntity>>>(this,false,false) {
                override fun onSuccess(response: BaseResponse<MutableList<MyDecorateFlagEntity>>?) {
                    response?.let {
                        it.data?.let {
                            showBottomListPopWindow(this@AddGroupActivity,it,object : BottomListPopup.OnItemClickListener{
                                override fun itemClick(data: MyDecorateFlagEntity) {
                                    tv_stage.setText(data.value)
                                    // The key must be an integer string; it becomes HouseId in
                                    // commit.
                                    stageValue=data.key.toInt()
                                }
                            })
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }

            })
    }

    // Builds a new picker on each tap, with five fixed hot cities and a fixed located-city entry.
    // The picker's locate action hands off to locationCity.
    private fun initCityList() {
        val hotCities = java.util.ArrayList<HotCity>()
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
                    tv_location.text=data?.cityname
                    // Relies on both the picked city and its cityid being non-null. The label is
                    // set first, so it is updated before this line runs.
                    cityId=data!!.cityid!!
                }

                override fun onLocate() {
                    // Only starts locating. The result reaches the picker later and
                    // asynchronously, through mLocationListener.
                    this@AddGroupActivity.locationCity()
                }

                override fun onCancel() {
                }
            })
            .show()
    }

    // The client is built on the first call and reused, and destroyed with the screen.
    // isOnceLocation stops it after the first fix.
    private fun locationCity() {
        //初始化定位
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(this)
        }
        //设置定位回调监听
        mLocationClient!!.setLocationListener(mLocationListener)
        //初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置是否只定位一次
        mLocationOption!!.isOnceLocation = true
        //设置是否返回地址信息
        mLocationOption!!.isNeedAddress = true
        //给定位客户端对象设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient!!.startLocation()
    }

    /**
     * 声明定位回调监听器
     */
    var mLocationListener =
        AMapLocationListener { aMapLocation ->
            if (aMapLocation != null) {
                // An errorCode of zero is AMap's success result. On any other code the picker is
                // never told, so its located entry stays as it was. The replace calls remove every
                // occurrence of the two characters from the city name, not just a trailing one.
                if (aMapLocation.errorCode == 0) {
                    CityPicker.from(this@AddGroupActivity)
                        .locateComplete(LocatedCity(aMapLocation.city.replace("市","").replace("区",""), aMapLocation.province,
                            aMapLocation.cityCode), CityPicker.LOCATE_SUCCESS)
                }
            }
        }


    // The client exists only if locating was requested, so both calls are null-safe. Stopping
    // comes before destroy so that no fix is delivered to a finished screen.
    override fun onDestroy() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        super.onDestroy()
    }

    // Supplies the layout whose views the synthetic imports bind to.
    override fun setLayoutId(): Int {
        return R.layout.activity_join_group_layout
    }

    companion object{
        /**
         * Takes a non-null group, so screens opened this way always carry the extra that init
         * reads.
         */
        fun start(context:Context, group: HotGroupListEntity) {
            val intent = Intent(context, AddGroupActivity::class.java)
            intent.putExtra("group",group)
            context.startActivity(intent)
        }
    }
}
