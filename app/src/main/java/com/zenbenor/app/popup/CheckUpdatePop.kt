/*
 * Update dialog that shows the version name and notes and, on confirm, downloads the package with
 * FileDownloader into the app's external Downloads folder. The download listener drives pb_update.
 * While the download runs, the confirm button is disabled. On completion the dialog closes and
 * FileOpen opens the file. On error, the button and progress bar are restored so the user can try
 * again.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.view.View
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.AppVersionBean
import com.zenbenor.app.utils.BaseDownloaderListener
import com.zenbenor.app.utils.FileOpen
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.pop_check_update_layout.view.*
import java.io.File

/**
 * Shows the new version's notes; 立即更新 downloads the package with progress, then opens it.
 */
class CheckUpdatePop(context: Context, private val appVersionBean: AppVersionBean) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_check_update_layout

    override fun onCreate() {
        super.onCreate()
        // A null versionName shows as nothing after the prefix rather than as the word null.
        tv_update_title.text = "发现新版本 ${appVersionBean.versionName ?: ""}"
        tv_update_content.text = appVersionBean.content
        tv_update_cancel.setOnClickListener { dismiss() }
        tv_update_sure.setOnClickListener {
            // isEmpty treats both a null and an empty URL as missing, so no download task is
            // created without one.
            if (TextUtils.isEmpty(appVersionBean.downloadUrl)) {
                showCenterToast("下载地址无效")
            } else {
                download()
            }
        }
    }

    private fun download() {
        // Disabling the button keeps a second tap from starting another task while this one runs.
        tv_update_sure.isEnabled = false
        tv_update_sure.text = "下载中…"
        pb_update.progress = 0
        pb_update.visibility = View.VISIBLE
        // The name carries versionCode; for example, versionCode 12 gives update_12.apk in the
        // app-specific Downloads directory.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "update_${appVersionBean.versionCode}.apk")
        // Force re-download fetches again even when a file already exists at the path, and up to
        // three automatic retries are made before error is reported.
        FileDownloader.getImpl().create(appVersionBean.downloadUrl)
            .setPath(file.absolutePath)
            .setForceReDownload(true)
            .setAutoRetryTimes(3)
            .setListener(object : BaseDownloaderListener() {
                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    super.progress(task, soFarBytes, totalBytes)
                    // The percent is computed in Long so soFarBytes * 100 cannot overflow Int; for
                    // example, 512 of 2048 bytes gives 25. A total of 0 or less leaves the bar
                    // unchanged.
                    if (totalBytes > 0) pb_update.progress = (soFarBytes * 100L / totalBytes).toInt()
                }

                override fun completed(task: BaseDownloadTask?) {
                    super.completed(task)
                    pb_update.progress = 100
                    dismiss()
                    // The same File given to setPath is opened, so the opened path matches the
                    // download target.
                    FileOpen.openFile(context, file)
                }

                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    super.error(task, e)
                    showCenterToast("下载失败，请重试")
                    pb_update.visibility = View.GONE
                    tv_update_sure.isEnabled = true
                    tv_update_sure.text = "立即更新"
                }
            })
            .start()
    }
}
