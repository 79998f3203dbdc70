/*
 * First-launch choice screen: each of its three buttons clears UserDao.firstLogin and then
 * finishes this activity. The first button opens IntoSecondActivity with a web address whose query
 * is the install channel from getChannel. The other two buttons go straight to MainActivity.
 */
package com.zenbenor.app.ui.activity

import android.content.Intent
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getChannel

class IntoFirstActivity: BaseActivity(){
    override fun init() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
        }.init()

        findViewById<TextView>(R.id.tv_1).setOnClickListener{
            // The flag is cleared before navigating, whichever button is chosen.
            UserDao.firstLogin = false
            startActivity( Intent(this,IntoSecondActivity::class.java).putExtra("url","https://m.openscreen-site.example/app/openscreen.html?${getChannel(this)}"))
            // Finishing removes this screen, so Back from the next screen doesn't return here.
            finish()
        }

        findViewById<TextView>(R.id.tv_2).setOnClickListener{
            UserDao.firstLogin = false
            startActivity( Intent(this,MainActivity::class.java))
            finish()
        }

        findViewById<TextView>(R.id.tv_3).setOnClickListener{
            UserDao.firstLogin = false
            startActivity( Intent(this,MainActivity::class.java))
            finish()
        }
    }

    override fun setLayoutId(): Int {
       return R.layout.activity_into_first_layout
    }

}
