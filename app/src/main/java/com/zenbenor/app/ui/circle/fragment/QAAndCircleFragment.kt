/*
 * Builds the circle home screen: a city label with a picker, a search entry, a horizontal strip of
 * group chats, two tabbed child fragments and five hot-topic slots. On init it logs into the IM
 * SDK when no user is logged in, then loads groups and topics for the stored cityId. Tapping a
 * group either opens a list activity or joins the group through the backend first and then through
 * V2TIMManager, before opening the chat. City changes flow from CityPicker or the AMap location
 * listener into cityName and cityId, which later group taps pass on. The location client is
 * created on demand and released in onDestroy.
 */
package com.zenbenor.app.ui.circle.fragment

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.HotGroupListEntity
import com.zenbenor.app.entity.HotTopicsEntity
import com.zenbenor.app.entity.IMUserSigEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.net.subscriber.CommonSubscriber
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.LocalGroupChatActivity
import com.zenbenor.app.ui.circle.activity.MoreTopicsActivity
import com.zenbenor.app.ui.circle.activity.NotifyActivity
import com.zenbenor.app.ui.circle.activity.PublishQAActivity
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.ui.circle.activity.TopicsSearchActivity
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.ui.message.activity.MyGroupChatActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showLocationPop
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.LocatedCity

import kotlinx.android.synthetic.main.fragment_qa_layout.*

import org.greenrobot.eventbus.EventBus

class QAAndCircleFragment : BaseFragment() {

    /**
     * Holds the two tab fragments built in init; it stays null until init runs.
     */
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    var groupChatAdapter: GroupAdapter? = null
    /**
     * Tab titles, in the same order as the fragments added in init: recommended first, newest
     * second.
     */
    private var mTitleList: List<String> = mutableListOf("推荐", "最新")
    /**
     * Default label, used until UserDao supplies a non-empty name or the user picks a city.
     */
    var cityName = "重庆"
    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * Read from UserDao in init and replaced on each pick; the request bodies and the two
     * group-list activities receive it.
     */
    var cityId = 0
    /**
     * Only a fix with errorCode 0 is passed to CityPicker; a null location or a non-zero code
     * reports nothing. Every "市" and "区" character is removed from the city name, so "重庆市" becomes
     * "重庆".
     */
    var mLocationListener = AMapLocationListener { location ->
        if (null != location) {
            //errCode等于0代表定位成功
            if (location.errorCode == 0) {
                CityPicker.from(this@QAAndCircleFragment).locateComplete(LocatedCity(location.city.replace("市","").replace("区",""),location.province,location.cityCode),CityPicker.LOCATE_SUCCESS)
            }
        }

    }

    /**
     * Setup runs in a fixed order: the city is resolved, IM login is started, click handlers and
     * adapters are wired, then both network loads are fired.
     */
    override fun init() {
        if(!TextUtils.isEmpty(UserDao.cityName)){
            cityName = UserDao.cityName
        }
        // Login runs only when the IM SDK reports no logged-in user, so creating the fragment
        // again does not log in a second time.
        if(TextUtils.isEmpty(V2TIMManager.getInstance().loginUser)){
            loginIM()
        }
        // Must be assigned before getHotGroupChat and getHotTopics below, because both read cityId
        // when they build their request bodies.
        cityId = UserDao.cityId
        tv_location.text = cityName
        tv_location.setOnClickListener {
            // A pick updates the label, cityName and cityId and posts the City on EventBus for
            // other subscribers; the group strip and topics are not reloaded here.
            showLocationPop(this, object : OnPickListener {
                override fun onPick(position: Int, data: City?) {
                    tv_location.text = data?.cityname
                    cityName = data?.cityname.toString()
                    cityId = data?.cityid?.toInt()!!
                    EventBus.getDefault().post(data)
                }

                // Starts a one-shot fix; the answer arrives later through mLocationListener, not
                // through this callback.
                override fun onLocate() {
                    locationCity()
                }

                override fun onCancel() {

                }
            })
        }

        tv_search.setOnClickListener {
            startActivity(Intent(activity,TopicsSearchActivity::class.java))
        }

        groupChatAdapter = GroupAdapter()
        // Ids -1 and -2 are the two fixed entries prepended in getHotGroupChat; every other id is
        // a real group from the server.
        groupChatAdapter?.setOnItemClickListener { adapter, view, position ->
            var item = adapter.data.get(position) as HotGroupListEntity
            when (item.id) {
                -1 -> {
                    // 我的群聊
                    activity?.let { MyGroupChatActivity.start(it,cityId) }
                }
                -2 -> {
                    // 本地群聊
                    activity?.let { LocalGroupChatActivity.start(it,cityId) }
                }
                else -> {
                    // With isJoinGroup 0 the user is first registered on the backend through
                    // joinGroup; otherwise the IM join is attempted directly.
                    if (item.isJoinGroup == 0) {
                        joinGroup(item.id, item.imGroupId, item.name)
                    } else {
                        activity?.let {
                            V2TIMManager.getInstance().joinGroup(item.imGroupId,
                                "我想加入群聊",
                                object : V2TIMCallback {
                                    override fun onError(code: Int, desc: String) {
                                        // Per the comment below, 10013 means the user is already a
                                        // member, so it is handled like success and the chat
                                        // opens; any other code only shows a toast.
                                        if (code == 10013) {
                                            // 已经在群中，不需要重复进群
                                            if (item.imGroupId != null) {
                                                activity?.let {
                                                    ChatActivity.startGroupConversation(it,
                                                        item.imGroupId,
                                                        item.name)
                                                }
                                            }
                                        } else {
                                            ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                                        }
                                    }

                                    override fun onSuccess() {
                                        if (item.imGroupId != null) {
                                            activity?.let {
                                                ChatActivity.startGroupConversation(it,
                                                    item.imGroupId,
                                                    item.name)
                                            }
                                        }
                                    }
                                })
                        }
                    }

                }
            }
        }
        // The horizontal orientation makes the group list a single scrolling row.
        val mManager = LinearLayoutManager(activity)
        mManager.orientation = LinearLayoutManager.HORIZONTAL
        list_chat_group.layoutManager = mManager
        list_chat_group.adapter = groupChatAdapter
        var fragments = arrayListOf<Fragment>()
        val recommendFragment = RecommendFragment()
        val newFragment = NewFragment()
        fragments.add(recommendFragment)
        fragments.add(newFragment)
        // The title list is copied into a new mutable list for the adapter; tab i shows title i
        // over fragment i.
        pagerAdapter = BaseFragmentPagerAdapter(fragments, mTitleList.toMutableList(), childFragmentManager)
        viewpager.adapter = pagerAdapter
        tablayout.setupWithViewPager(viewpager)  //将TabLayout和ViewPager关联起来。
        viewpager.currentItem = 0
        // Both requests are asynchronous and fill the views whenever their responses arrive.
        getHotGroupChat()
        getHotTopics()
        layout5.setOnClickListener {
            startActivity(Intent(activity,MoreTopicsActivity::class.java))
        }

        tv_add.setOnClickListener {
            startActivity(Intent(activity, PublishQAActivity::class.java))
        }

        tv_message.setOnClickListener {
            startActivity(Intent(activity, NotifyActivity::class.java))
        }
    }

    /**
     * The join takes two steps: the backend call must succeed before the IM join is tried.
     * UserDao.userId must be a numeric string because Integer.parseInt converts it.
     */
    fun joinGroup(groupId: Int, imGroupId: String?, groupName: String?) {
        RetrofitClient.getInstance()
            .invokePostBody(activity, "Social/AddNewGroup", mapOf("AppUserId" to Integer.parseInt(UserDao.userId),
                "GroupId" to groupId, "NickName" to UserDao.getUserInfo()?.nickName)
            )
            .subscribe(object : RecObserver<BaseResponse<MutableList<Any>>>(activity, true,
                false) {
                // The response body is not read; reaching onSuccess is enough to go on to the IM
                // join.
                override fun onSuccess(t: BaseResponse<MutableList<Any>>?) {
                    V2TIMManager.getInstance().joinGroup(imGroupId, "我想加入群聊", object : V2TIMCallback {
                        override fun onError(code: Int, desc: String) {
                            // 10013 opens the conversation just as a successful join does, while
                            // 10014 shows a "group full" toast instead of the raw code.
                            if (code == 10013) {
                                // 已经在群中，不需要重复进群
                                if (imGroupId != null) {
                                    // The group name falls back to an empty string when null, so
                                    // startGroupConversation always receives a non-null title.
                                    activity?.let { ChatActivity.startGroupConversation(it, imGroupId, groupName.orEmpty()) }
                                }
                            } else if (code == 10014) {
                                ToastUtil.toastShortMessage("该群已满员")
                            } else {
                                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                            }
                        }

                        override fun onSuccess() {
                            if (imGroupId != null) {
                                activity?.let { ChatActivity.startGroupConversation(it, imGroupId, groupName.orEmpty()) }
                            }
                        }
                    })

                }

                // On a backend failure the IM join is never attempted; only the message is shown.
                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    /**
     * Loads the hot topics for the current cityId and user, filling the fixed slots described in
     * the success handler.
     */
    private fun getHotTopics() {
        RetrofitClient.getInstance()
            .invokePostBody(activity, "Social/GetHotTopics", mapOf("CityId" to cityId, "AppUserId" to Integer.parseInt(UserDao.userId)))
            .subscribe(object : RecObserver<BaseResponse<MutableList<HotTopicsEntity>>>(activity, false, false) {
                // The layout has five fixed topic slots filled from data indexes 0 to 4; a slot
                // without a topic stays empty. Only the first topic's discussion count and
                // participant avatars are shown.
                override fun onSuccess(t: BaseResponse<MutableList<HotTopicsEntity>>?) {
                    activity?.let {
                        it.loadImg(
                            iv1,
                            t?.data?.get(0)?.topicsImg
                        )
                    }
                    // The count is turned into text before the suffix, so a discussCount of 12
                    // reads "12人正在讨论".
                    tv_comment_num.text = t?.data?.get(0)?.discussCount.toString() + "人正在讨论"
                    activity?.let {
                        it.loadImg(
                            iv2,
                            t?.data?.getOrNull(1)?.topicsImg
                        )
                    }
                    activity?.let {
                        it.loadImg(
                            iv3,
                            t?.data?.getOrNull(2)?.topicsImg
                        )
                    }
                    activity?.let {
                        it.loadImg(
                            iv4,
                            t?.data?.getOrNull(3)?.topicsImg
                        )
                    }
                    activity?.let {
                        it.loadImg(
                            iv5,
                            t?.data?.getOrNull(4)?.topicsImg
                        )
                    }
                    tv_text1.text = t?.data?.get(0)?.topicsTitle
                    tv_text2.text = t?.data?.getOrNull(1)?.topicsTitle
                    tv_text3.text = t?.data?.getOrNull(2)?.topicsTitle
                    tv_text4.text = t?.data?.getOrNull(3)?.topicsTitle
                    tv_text5.text = t?.data?.getOrNull(4)?.topicsTitle

                    // Click handlers are set only after data arrives, for indexes 0 to 3;
                    // layout5's click is set in init and opens MoreTopicsActivity. A slot without
                    // a topic ignores taps because let is skipped on null.
                    layout1.setOnClickListener {
                        t?.data?.get(0)?.let {
                            var id = it.id
                            if (activity != null) {
                                TopicsDetailActivity.start(activity!!, id)
                            }
                        }
                    }

                    layout2.setOnClickListener {
                        t?.data?.getOrNull(1)?.let {
                            var id = it.id
                            if (activity != null) {
                                TopicsDetailActivity.start(activity!!, id)
                            }
                        }
                    }

                    layout3.setOnClickListener {
                        t?.data?.getOrNull(2)?.let {
                            var id = it.id
                            if (activity != null) {
                                TopicsDetailActivity.start(activity!!, id)
                            }
                        }
                    }

                    layout4.setOnClickListener {
                        t?.data?.getOrNull(3)?.let {
                            var id = it.id
                            if (activity != null) {
                                TopicsDetailActivity.start(activity!!, id)
                            }
                        }
                    }

                    // Avatars load only when the first topic has a userImgList; up to three are
                    // shown, and getOrNull passes a null URL for missing entries. For example, a
                    // list of two leaves icon3 with a null URL.
                    t?.data?.get(0)?.userImgList?.let {
                        activity?.let {
                            it.loadCircleImg(
                                icon1,
                                t?.data?.get(0)?.userImgList?.getOrNull(0)?.getPicUrl()
                            )
                        }
                        activity?.let {
                            it.loadCircleImg(
                                icon2,
                                t?.data?.get(0)?.userImgList?.getOrNull(1)?.getPicUrl()
                            )
                        }
                        activity?.let {
                            it.loadCircleImg(
                                icon3,
                                t?.data?.get(0)?.userImgList?.getOrNull(2)?.getPicUrl()
                            )
                        }
                    }

                }

                // On failure nothing is changed, so the slots keep whatever the layout shows.
                override fun onFail(msg: String, code: Int) {

                }
            })
    }


    override fun setLayoutId(): Int {
        return R.layout.fragment_qa_layout
    }

    /**
     * The two fixed entries, -1 for the user's groups and -2 for local groups, are built before
     * the request so that they sit at the front of the row.
     */
    private fun getHotGroupChat() {
        val groups: MutableList<HotGroupListEntity> = mutableListOf()
        groups.add(HotGroupListEntity(-1, "我的群聊"))
        groups.add(HotGroupListEntity(-2, "本地群聊"))
        RetrofitClient.getInstance()
            .invokePostBody(activity, "Social/GetNewGroupList", mapOf("CityId" to cityId, "AppUserId" to Integer.parseInt(UserDao.userId)))
            .subscribe(object : RecObserver<BaseResponse<MutableList<HotGroupListEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<MutableList<HotGroupListEntity>>?) {
                    // setNewInstance is called only when the server returns a non-empty list; with
                    // a null response or an empty list the adapter keeps its earlier content, and
                    // the fixed entries are not added.
                    if (t != null && t.data.isNotEmpty()) {
                        groups.addAll(t.data)
                        groupChatAdapter?.setNewInstance(groups)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }

            })
    }

    /**
     * Binds each group's name and picture; the two fixed ids use bundled icons with a circle crop,
     * and every other id loads mainImage as a circle.
     */
    class GroupAdapter () : BaseQuickAdapter<HotGroupListEntity, BaseViewHolder>(R.layout.item_hot_groupchat_layout){

        override fun convert(holder: BaseViewHolder,
                             item: HotGroupListEntity) {
            holder.setText(R.id.tv_group, item.name)
            var view =
                holder.getView<ImageView>(R.id.iv_group)
            when (item.id) {
                -1 -> {
                    Glide.with(context).load(R.mipmap.icon_my_group)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(view)
                }
                -2 -> {
                    Glide.with(context).load(R.mipmap.icon_host_group)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(view)
                }
                else -> {
                    context.loadCircleImg(view, item.mainImage)
                }
            }

        }
    }

    /**
     * A new one-shot, high-accuracy request with address lookup is made on each call, through one
     * client that is built on the first call and destroyed with the fragment. The address
     * is required because the listener reads location.city. The result reaches CityPicker through
     * mLocationListener.
     */
    fun locationCity() {
        //初始化定位
        if (mLocationClient == null) {
            // The client is built from the application context and reused on later calls, since
            // this branch runs only while it is null.
            mLocationClient = AMapLocationClient(activity?.applicationContext)
        }
        //设置定位回调监听
        mLocationClient?.setLocationListener(mLocationListener)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置返回地址信息
        mLocationOption?.setNeedAddress(true)
        //设置只定位一次
        mLocationOption?.setOnceLocation(true)
        //给定位客户端对象设置定位参数
        mLocationClient?.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient?.startLocation()
    }

    /**
     * The client is stopped and destroyed before the superclass runs; if location was never
     * requested it is null and both calls are skipped.
     */
    override fun onDestroy() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        super.onDestroy()
    }

    /**
     * Asks the backend for a user signature for the stored imId, logs into TUIKit with the first
     * entry's access_usersig, and then pushes the avatar and nickname to the IM profile. An empty
     * or missing list means no login attempt and no message.
     */
    private fun loginIM() {
        RetrofitClient.getInstance()
            .invokePostBody(activity, "App/GetImUserSig", mapOf("userid" to UserDao.getUserInfo()?.imId))
            .subscribe(object : CommonSubscriber<BaseResponse<MutableList<IMUserSigEntity>>>() {
                override fun onSuccess(data: BaseResponse<MutableList<IMUserSigEntity>>?) {
                    data?.let {
                        if (data?.data != null&& data?.data?.size!! >0) {
                            TUIKit.login(UserDao.getUserInfo()?.imId,
                                data.data?.get(0)!!.access_usersig,
                                object : IUIKitCallBack {
                                    override fun onSuccess(data: Any?) {
                                        // The profile is updated only after the login succeeds,
                                        // since setSelfInfo works on the logged-in user.
                                        updateProfile(UserDao.getUserInfo()?.headImage,UserDao.getUserInfo()?.nickName)

                                    }

                                    override fun onError(
                                        module: String?,
                                        errCode: Int,
                                        errMsg: String?
                                    ) {
                                        // An IM login failure only shows the error text; a null
                                        // message shows nothing.
                                        errMsg?.let { it1 -> showCenterToast(it1) }
                                    }

                                })
                        }
                    }
                }

                // A network failure while fetching the signature shows the message if it is
                // present, and login is not retried.
                override fun onError(msg: String?, code: String?) {
                    msg?.let { showCenterToast(it) }
                }

            })
    }

    /**
     * The default nickname applies only when the argument is omitted; loginIM always passes one
     * explicitly, so a null nickname from UserDao is sent as null.
     */
    fun updateProfile(mIconUrl: String? = null, nickName: String? = "装修房子用户") {
        // 设置头像和昵称
        val info = V2TIMUserFullInfo()
        // An empty or null URL leaves faceUrl unset, so the request does not touch the existing
        // avatar.
        if (!TextUtils.isEmpty(mIconUrl)) {
            info.faceUrl = mIconUrl
        }
        info.nickname = nickName
        V2TIMManager.getInstance().setSelfInfo(info, object : V2TIMCallback {
            override fun onSuccess() {
                // The TUIKit general config is updated only after the server accepts the change,
                // so the UI kit matches what the server holds; the raw arguments are stored,
                // including an empty icon URL.
                TUIKitConfigs.getConfigs().generalConfig.userFaceUrl = mIconUrl
                TUIKitConfigs.getConfigs().generalConfig.userNickname = nickName
            }

            override fun onError(code: Int, desc: String) {
                // 提示资料修改失败
                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
            }
        })
    }

}
