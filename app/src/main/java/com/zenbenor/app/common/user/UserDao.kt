/*
 * Keeps the user's login state, settings and profile in MMKV's default store, each exposed as a
 * property of one singleton. Each delegated property reads its stored value once, when the object
 * is first initialized, and afterwards serves reads from memory. A stored value is written back
 * only when an assignment changes it. The profile is held twice: as JSON in userInfoStr and as a
 * parsed object cached in userInfo. setUserInfo updates both, while assigning userInfoStr directly
 * leaves the cached object unchanged.
 */
package com.zenbenor.app.common.user

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.tencent.mmkv.MMKV
import com.zenbenor.app.entity.UserInfoBean
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 用户信息的存储(MMKV)
 */
object UserDao{
    /**
     * These keys name the stored entries; renaming one makes the property fall back to its
     * default, because the value saved under the old key is no longer read.
     */
    private const val permissionAuthExtra = "permissionAuthExtra"
    private const val firstLoginExtra = "firstLoginExtra"
    private const val userTokenExtra = "userTokenExtra"
    private const val AdTimeExtra = "AdTimeExtra"
    private const val userIdExtra = "userIdExtra"
    private const val cityNameExtra = "cityNameExtra"
    private const val cityIdExtra = "cityIdExtra"
    private const val isLoginExtra = "isLoginExtra"
    private const val userInfoExtra = "userInfoExtra"

    //授权相关,ture已打开授权,false未打开
    var permissionAuth : Boolean by object : ObservableProperty<Boolean>(MMKV.defaultMMKV().decodeBool(permissionAuthExtra,false)){
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Skipping equal values avoids redundant disk writes, so assigning firstLogin = false
            // twice encodes only once.
            if (oldValue != newValue){
                MMKV.defaultMMKV().encode(permissionAuthExtra,newValue)
            }
        }
    }

    //首次登陆,ture为首次，false为非首次
    var firstLogin : Boolean by object : ObservableProperty<Boolean>(MMKV.defaultMMKV().decodeBool(firstLoginExtra,true)){
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (oldValue != newValue){
                MMKV.defaultMMKV().encode(firstLoginExtra,newValue)
            }
        }
    }
    //用户token相关
    var userToken:String by object : ObservableProperty<String>(MMKV.defaultMMKV().decodeString(userTokenExtra,"YOUR_DEFAULT_USER_TOKEN")){
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            if (oldValue != newValue){
                MMKV.defaultMMKV().encode(userTokenExtra,newValue)
            }
        }
    }

    //广告时间相关
    var adTime :Long by object : ObservableProperty<Long>(MMKV.defaultMMKV().decodeLong(AdTimeExtra,0)){
        override fun afterChange(property: KProperty<*>, oldValue: Long, newValue: Long) {
            if (oldValue != newValue){
                MMKV.defaultMMKV().encode(AdTimeExtra,newValue)
            }
        }
    }
    //用户ID相关
    var userId : String by object : ObservableProperty<String>(MMKV.defaultMMKV().decodeString(userIdExtra,"0")){
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            if (oldValue != newValue){
                MMKV.defaultMMKV().encode(userIdExtra,newValue)
            }
        }
    }

    //用户城市相关
    var cityName : String by object : ObservableProperty<String>(MMKV.defaultMMKV().decodeString(cityNameExtra,"")){
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            if (oldValue != newValue){
                MMKV.defaultMMKV().encode(cityNameExtra,newValue)
            }
        }
    }
    //用户城市相关
    var cityId : Int by object : ObservableProperty<Int>(MMKV.defaultMMKV().decodeInt(cityIdExtra,1)){
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            if (oldValue != newValue){
                MMKV.defaultMMKV().encode(cityIdExtra,newValue)
            }
        }
    }

    //是否登录
    var isLogin : Boolean by object : ObservableProperty<Boolean>(MMKV.defaultMMKV().decodeBool(isLoginExtra,false)){
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (oldValue != newValue){
                MMKV.defaultMMKV().encode(isLoginExtra,newValue)
            }
        }
    }

    /**
     * 用户信息(字符串)
     */
    var userInfoStr : String? by object : ObservableProperty<String?>(MMKV.defaultMMKV().decodeString(userInfoExtra,"")){
        override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
            // Comparison uses structural equality, so a new String with the same text is not
            // rewritten.
            if (oldValue != newValue){
                MMKV.defaultMMKV().encode(userInfoExtra,newValue)
            }
        }
    }
    /**
     * Parsed profile cache; stays null until getUserInfo or setUserInfo first runs, then is reused
     * for the lifetime of the process.
     */
    private var userInfo: UserInfoBean? = null

    /**
     * 用户信息(对象)
     */
    fun getUserInfo(): UserInfoBean? {
        // The JSON is parsed at most once, unless parsing yields null; later changes to
        // userInfoStr made without setUserInfo are not reflected here.
        return if (userInfo==null){
            // TextUtils.isEmpty treats both null and "" as empty, so a missing profile yields a
            // new default UserInfoBean, which is cached but not persisted.
            if (TextUtils.isEmpty(userInfoStr)){
                userInfo=UserInfoBean()
            }else{
                userInfo=GsonUtils.fromJson(userInfoStr,UserInfoBean::class.java)
            }
            userInfo
        }else{
            userInfo
        }
    }

    /**
     * set用户信息
     */
    fun setUserInfo(userInfo: UserInfoBean) {
        this.userInfo=userInfo
        // Assigning through the delegate persists the JSON only when it differs from the
        // previously stored string.
        userInfoStr=GsonUtils.toJson(userInfo)
    }
}
