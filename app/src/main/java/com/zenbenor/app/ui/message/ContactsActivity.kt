/*
 * Shows a contacts menu under a white status bar with dark icons. One row opens the group list and
 * the other opens recent contacts, each in a new activity.
 */
package com.zenbenor.app.ui.message

import android.content.Intent
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_contact_layout.*

class ContactsActivity : BaseActivity() {
    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true,0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        layout_group.setOnClickListener {
            startActivity(Intent(this@ContactsActivity,GroupListActivity::class.java))
        }

        layout_contact.setOnClickListener {
            startActivity(Intent(this@ContactsActivity,RecentContactsActivity::class.java))
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_contact_layout
    }
}
