/*
 * Hosts the app's four bottom tabs in a single container, switching between them by hiding and
 * showing fragments that are created once per activity instance. init() registers this activity on
 * the default EventBus, may show the consent and ad popups, shows the first tab, and routes
 * radio-group clicks to replaceFragment. Posted String events can also switch tabs through
 * changeFragment, and onDestroy unregisters from the bus. Tabs are identified only by their index
 * in mFragmentList, so that order has to stay in step with the radio button ids and the event
 * handler.
 */
package com.zenbenor.app.ui.activity

import android.widget.RadioButton
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.core.BasePopupView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.popup.PermissionAuthPop
import com.zenbenor.app.ui.circle.fragment.QAAndCircleFragment
import com.zenbenor.app.ui.fragment.DecorateFragment
import com.zenbenor.app.ui.fragment.HomeFragment
import com.zenbenor.app.ui.fragment.MineFragment
import com.zenbenor.app.utils.showADPopWindow
import com.zenbenor.app.utils.showPermissionPop
import com.zenbenor.app.widget.ManualRadioGroup

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity: BaseActivity() {

    /**
     * The same instance is also element 0 of mFragmentList, so changes made through this property
     * affect the home tab that is shown.
     */
    var homeFragment = HomeFragment()

    /**
     * Index order is the tab mapping used everywhere: 0 rb_home, 1 rb_enterprise, 2 rb_message, 3
     * rb_mine.
     */
    private var mFragmentList = mutableListOf<BaseFragment>(
        homeFragment,
        DecorateFragment(),
        QAAndCircleFragment(),
        MineFragment()
    )
    override fun init() {
        EventBus.getDefault().register(this)
        // First start: the consent popup stays until the user agrees (declining exits).
        if (!UserDao.permissionAuth) {
            // Declared before the call so the listener can refer to the popup that
            // showPermissionPop returns; the popup is dismissed only when success() fires.
            var consent: BasePopupView? = null
            consent = showPermissionPop(this, object : PermissionAuthPop.AuthListener {
                override fun success() { consent?.dismiss() }
            })
        }
        // Show the ad popup at most once every two days
        if (System.currentTimeMillis() - UserDao.adTime > 86400 * 2 * 1000){
            showADPopWindow(this)
            UserDao.adTime = System.currentTimeMillis()
        }

        if (UserDao.userToken != null && UserDao.userToken == "YOUR_USER_TOKEN"){
        }

        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()

        // Home is shown first without a click, so the radio group's initial check state must match
        // index 0.
        replaceFragment(R.id.main_ll,mFragmentList[0],supportFragmentManager)
        main_radiogroup.setOnChildRadioButtonClickedListener(object : ManualRadioGroup.OnChildRadioButtonClickedListener{
            override fun onRadioButtonClickedWhenCheckedNone(clickedRadioButton: RadioButton?) {

                val id = clickedRadioButton?.id
                when(id){
                    R.id.rb_home->{
                        replaceFragment(R.id.main_ll,mFragmentList[0],supportFragmentManager)
                    }
                    R.id.rb_enterprise->{
                        replaceFragment(R.id.main_ll,mFragmentList[1],supportFragmentManager)
                    }
                    R.id.rb_message->{
                        replaceFragment(R.id.main_ll,mFragmentList[2],supportFragmentManager)
                    }
                    R.id.rb_mine->{
                        replaceFragment(R.id.main_ll,mFragmentList[3],supportFragmentManager)
                    }
                }
                clickedRadioButton?.isChecked = true
            }

            // Clicking the tab that is already checked runs the same transaction again, which
            // hides everything and re-shows the current fragment.
            override fun onRadioButtonCheckedClicked(clickedRadioButton: RadioButton?) {

                val id = clickedRadioButton?.id
                when(id){
                    R.id.rb_home->{
                        replaceFragment(R.id.main_ll,mFragmentList[0],supportFragmentManager)
                    }
                    R.id.rb_enterprise->{
                        replaceFragment(R.id.main_ll,mFragmentList[1],supportFragmentManager)
                    }
                    R.id.rb_message->{
                        replaceFragment(R.id.main_ll,mFragmentList[2],supportFragmentManager)
                    }
                    R.id.rb_mine->{
                        replaceFragment(R.id.main_ll,mFragmentList[3],supportFragmentManager)
                    }
                }

            }

            override fun onRadioButtonDifferentFromCheckedClicked(clickedRadioButton: RadioButton?,
                checkedRadioButton: RadioButton?) {
                val id = clickedRadioButton?.id
                when(id){
                    R.id.rb_home->{
                        replaceFragment(R.id.main_ll,mFragmentList[0],supportFragmentManager)
                        clickedRadioButton?.isChecked = true
                    }
                    R.id.rb_enterprise->{
                        replaceFragment(R.id.main_ll,mFragmentList[1],supportFragmentManager)
                        clickedRadioButton?.isChecked = true
                    }
                    R.id.rb_message->{
                        replaceFragment(R.id.main_ll,mFragmentList[2],supportFragmentManager)
                        clickedRadioButton?.isChecked = true
                    }
                    R.id.rb_mine->{
                        replaceFragment(R.id.main_ll,mFragmentList[3],supportFragmentManager)
                        clickedRadioButton?.isChecked = true
                    }
                }
            }
        })
    }

    /**
     * Every fragment the manager holds is hidden, not removed, so tab fragments keep their views
     * and state across switches. Only the target is added or shown in the same transaction.
     * commitAllowingStateLoss lets the switch go through even after the state has been saved, but
     * the change can then be lost if the activity is recreated.
     */
    fun replaceFragment(contentLayoutId:Int, fragment:Fragment, fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        val list = fragmentManager.fragments
        for (f in list) {
            transaction.hide(f)
        }
        if (!fragment.isAdded) { // 先判断是否被add过
            transaction.add(contentLayoutId, fragment).commitAllowingStateLoss() // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.show(fragment).commitAllowingStateLoss() // 隐藏当前的fragment，显示下一个
        }
    }


    private var firstTime:Long = 0
    /**
     * firstTime starts at 0, so the first press always shows the toast. If a second press comes
     * within 2000 ms (for example at t+1500), the app exits. A press at t+2500 shows the toast
     * again and restarts the window.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            AppUtils.exitApp()
        }
    }


    /**
     * Runs on the main thread for any String posted to the default bus. Only "decorate" (index 1)
     * and "topics" (index 2) switch tabs, and each also checks the matching button so the bar
     * stays in step; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeFragment(event:String){
        if (event == "decorate"){
            replaceFragment(R.id.main_ll,mFragmentList[1],supportFragmentManager)
            rb_enterprise.isChecked = true
        }else if (event == "topics"){
            replaceFragment(R.id.main_ll,mFragmentList[2],supportFragmentManager)
            rb_message.isChecked = true
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in init(), so the bus stops delivering to, and holding,
        // this destroyed activity.
        EventBus.getDefault().unregister(this)
    }


    override fun setLayoutId(): Int {
        return  R.layout.activity_main
    }

}
