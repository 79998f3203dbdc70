/*
 * Shows the signed-in user's name, phone, head image and counters, and routes taps to the
 * user-centre screens, sending a guest to the login sheet or the one-key login screen instead.
 * init builds the counter grid, wires every entry and registers with EventBus; onResume and the
 * "LoginSuccess" event both call showUser, which either resets the guest state or fetches the
 * counters through getUserStatis. The application entry first asks the server for the review
 * record and picks the screen from its step and state. The registration made in init is dropped
 * again in onDestroy.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.ExamineEntity
import com.zenbenor.app.entity.UserStatisEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.OneKeyLoginActivity
import com.zenbenor.app.ui.apply.ApplyFinallyActivity
import com.zenbenor.app.ui.apply.ApplyHintActivty
import com.zenbenor.app.ui.user.AboutActivity
import com.zenbenor.app.ui.user.ApplyFirstActivity
import com.zenbenor.app.ui.user.ChangeAccountActivity
import com.zenbenor.app.ui.user.ChangePhoneActivity
import com.zenbenor.app.ui.user.CollectionActivity
import com.zenbenor.app.ui.user.JoinActivity
import com.zenbenor.app.ui.user.JoinPassActivity
import com.zenbenor.app.ui.user.MyCommentActivity
import com.zenbenor.app.ui.user.MyDecorateActivity
import com.zenbenor.app.ui.user.MyFollowActivity
import com.zenbenor.app.ui.user.MyPublishActivity
import com.zenbenor.app.ui.user.NoticeActivity
import com.zenbenor.app.ui.user.NoticeSettingActivity
import com.zenbenor.app.ui.user.PersonalDataActivity
import com.zenbenor.app.utils.image.loadHeadImg
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showLoginPopWindow
import kotlinx.android.synthetic.main.fragment_mine_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    desc   : 我的 (tab 3): the user's data and counters, and the entries of the user centre and
 *    of the company application. Screens that need a user open the login sheet for a guest.
 */
class MineFragment : BaseFragment() {
    /**
     * One adapter lives as long as the fragment; showUser empties it for a guest and getUserStatis
     * refills it.
     */
    val statisAdapter = StatisAdapter()

    override fun setLayoutId() = R.layout.fragment_mine_layout

    override fun init() {
        // The isRegistered check keeps a second init on the same instance from registering twice,
        // which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Four counters per row; the number of rows follows the length of the list the server
        // returns.
        recyclerView_statis.layoutManager = GridLayoutManager(activity, 4)
        recyclerView_statis.adapter = statisAdapter
        // A guest's 点击登录 opens the login entry, the one-key screen.
        layout_user.setOnClickListener {
            startActivity(Intent(activity, if (UserDao.isLogin) PersonalDataActivity::class.java else OneKeyLoginActivity::class.java))
        }
        // These entries all go through open, so a guest gets the login sheet instead of the
        // screen.
        tv_collection.setOnClickListener { open(CollectionActivity::class.java) }
        tv_follow.setOnClickListener { open(MyFollowActivity::class.java) }
        tv_publish.setOnClickListener { open(MyPublishActivity::class.java) }
        tv_comment.setOnClickListener { open(MyCommentActivity::class.java) }
        tv_decorate.setOnClickListener { open(MyDecorateActivity::class.java) }
        tv_join.setOnClickListener { open(JoinActivity::class.java) }
        tv_change_account.setOnClickListener { open(ChangeAccountActivity::class.java) }
        tv_change_phone.setOnClickListener { open(ChangePhoneActivity::class.java) }
        // Notices, notice settings and about open without any login check.
        tv_notice.setOnClickListener { startActivity(Intent(activity, NoticeActivity::class.java)) }
        tv_notice_setting.setOnClickListener { startActivity(Intent(activity, NoticeSettingActivity::class.java)) }
        tv_about.setOnClickListener { startActivity(Intent(activity, AboutActivity::class.java)) }
        // A signed-in user's tap waits for the review record before any screen opens.
        tv_apply.setOnClickListener {
            if (UserDao.isLogin) isExamine() else context?.let { showLoginPopWindow(it) }
        }
    }

    /** Also after PersonalDataActivity or ChangeAccountActivity, so their changes show. */
    override fun onResume() {
        super.onResume()
        showUser()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in init; after this no further events reach onEvent.
        EventBus.getDefault().unregister(this)
    }

    /** LoginPop posts "LoginSuccess" once the user info is stored. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        // Any other string posted on the bus is ignored here.
        if (event == "LoginSuccess") showUser()
    }

    /**
     * A guest tap while the fragment has no context does nothing at all.
     */
    private fun open(cls: Class<*>) {
        if (UserDao.isLogin) startActivity(Intent(activity, cls)) else context?.let { showLoginPopWindow(it) }
    }

    private fun showUser() {
        if (!UserDao.isLogin) {
            // Setting the list to null on the guest path removes the counters of a user who has
            // just logged out.
            tv_name.text = "点击登录"
            tv_phone.text = "登录后查看收藏、关注和发布"
            iv_head.setImageResource(R.mipmap.icon_head_default)
            statisAdapter.setNewInstance(null)
            return
        }
        // Fields are read with ?., so a missing stored user leaves name and phone blank instead of
        // throwing.
        val user = UserDao.getUserInfo()
        tv_name.text = user?.nickName
        tv_phone.text = user?.mobile
        context?.let { loadHeadImg(it, iv_head, user?.headImage) }
        // The counters are fetched again on each showUser, so every resume sends one request.
        getUserStatis()
    }

    private fun getUserStatis() {
        RetrofitClient.getInstance()
            .invokePostBody(activity, "User/GetUserStatis", mapOf("AppUserId" to UserDao.userId.toInt()))
            .subscribe(object : RecObserver<BaseResponse<List<UserStatisEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<UserStatisEntity>>?) {
                    // Null data empties the grid; toMutableList hands the adapter a list it can
                    // change.
                    statisAdapter.setNewInstance(t?.data?.toMutableList())
                }

                override fun onFail(msg: String, code: Int) {
                    // On failure the grid keeps what it showed before.
                    showCenterToast(msg)
                }
            })
    }

    /**
     * Opens the step the company application has reached: no record or step 1 not approved goes to
     * the first form (it shows the review state), step 1 approved or step 2 to the brand-and-
     * documents hint, an approved step 3 to the approved screen, and a step 3 in review to the
     * final screen.
     */
    private fun isExamine() {
        RetrofitClient.getInstance()
            .invokePostBody(activity, "Zsgs/AjaxZsCompanyIsExamine", mapOf("Phone" to UserDao.getUserInfo()?.mobile))
            .subscribe(object : RecObserver<BaseResponse<List<ExamineEntity>>>(activity, true, false) {
                override fun onSuccess(t: BaseResponse<List<ExamineEntity>>?) {
                    // Code 70000 is treated like an empty reply: no record, so the first form
                    // opens.
                    val examine = if (t?.code == 70000) null else t?.data?.firstOrNull()
                    // Branches are tried in order: sessions 1 with state 2 fails the second test
                    // and lands on the hint, while sessions 3 with state 0 falls through to
                    // ApplyFinallyActivity.
                    val cls = when {
                        examine == null -> ApplyFirstActivity::class.java
                        examine.examineSessions <= 1 && examine.examineState != 2 -> ApplyFirstActivity::class.java
                        examine.examineSessions <= 2 -> ApplyHintActivty::class.java
                        examine.examineState == 2 -> JoinPassActivity::class.java
                        else -> ApplyFinallyActivity::class.java
                    }
                    // ApplyHintActivty's 视频 tab (MyVideoFragment) reads the company and the review state.
                    startActivity(Intent(activity, cls).putExtra("id", examine?.gsId ?: 0)
                        .putExtra("examineState", examine?.examineState ?: 0)
                        .putExtra("examineSessions", examine?.examineSessions ?: 0))
                }

                override fun onFail(msg: String, code: Int) {
                    // Nothing opens on failure; only the message is shown.
                    showCenterToast(msg)
                }
            })
    }

    /**
     * Nested rather than inner, so the adapter keeps no reference to the fragment.
     */
    class StatisAdapter : BaseQuickAdapter<UserStatisEntity, BaseViewHolder>(R.layout.item_user_statis_layout) {
        override fun convert(holder: BaseViewHolder, item: UserStatisEntity) {
            // Each cell shows its count above its name, in the order the server sent them.
            holder.setText(R.id.tv_statis_num, item.number.toString())
                .setText(R.id.tv_statis_name, item.name)
        }
    }
}
