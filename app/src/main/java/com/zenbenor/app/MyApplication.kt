package com.zenbenor.app

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.liulishuo.filedownloader.FileDownloader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.TUIKit
import com.zenbenor.app.greendao.dao.DaoMaster
import com.zenbenor.app.greendao.dao.DaoSession

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // UserDao reads MMKV in its initialisers, so MMKV must be ready before any screen runs.
        MMKV.initialize(this)
        Utils.init(this)
        FileDownloader.setup(this)
        TUIKit.init(this)
        daoSession = DaoMaster(DaoMaster.DevOpenHelper(this, "zenbenor.db").writableDb).newSession()
    }

    companion object {
        init {
            // The lists' pull-to-refresh header and load-more footer (none of their layouts names one).
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        }

        private lateinit var daoSession: DaoSession

        @JvmStatic
        fun getDaoSession(): DaoSession = daoSession
    }
}
