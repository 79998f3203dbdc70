/*
 * Tab page with three jobs: it opens ApplySecondActivity, downloads a document, and relabels its
 * views from the server's review record. On each onResume, isExamine posts the user's mobile to
 * Zsgs/AjaxZsCompanyIsExamine and updates tv_decorate or btn_apply from the first returned record.
 * The download link asks for storage permissions first. It then fetches the file with
 * FileDownloader into the activity's external cache and opens it when the download completes.
 */
package com.zenbenor.app.ui.apply

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.umeng.socialize.utils.DeviceConfigInternal
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.ExamineEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.user.ApplySecondActivity
import com.zenbenor.app.utils.BaseDownloaderListener
import com.zenbenor.app.utils.FileOpen
import com.zenbenor.app.utils.requestAppPermissions
import com.zenbenor.app.utils.showCenterToast
import java.io.File

class ApplyHintFragment : BaseFragment() {
    override fun init() {
        // Going to ApplySecondActivity also finishes the host activity, so Back from there does
        // not return to these tabs.
        view!!.findViewById<Button>(R.id.btn_apply).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, ApplySecondActivity::class.java))
                activity?.finish()
            }
        })

        view!!.findViewById<TextView>(R.id.tv_dowload).setOnClickListener {
            activity?.let { hostActivity ->
                requestAppPermissions(hostActivity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (it) {
                        showCenterToast("开始下载")
                        // The zenbenor.baseUrl system property can override the base URL, which
                        // otherwise falls back to RetrofitClient.DEFAULT_BASE_URL; the document
                        // path is appended to it.
                        val fileUrl = System.getProperty("zenbenor.baseUrl", RetrofitClient.DEFAULT_BASE_URL) + "DocFile/品牌授权书.doc"
                        val targetFilePath = "${activity!!.externalCacheDir?.absolutePath}/brand_authorization.doc"
                        // Forced re-download fetches the file again on every tap, even if a copy
                        // already sits at the path. Mobile data is allowed, and the library
                        // retries a failed transfer up to three times.
                        FileDownloader.getImpl().create(fileUrl)
                                .setPath(targetFilePath)
                                .setForceReDownload(true)
                                .setWifiRequired(false)
                                .setAutoRetryTimes(3)
                                .setListener(object : BaseDownloaderListener() {
                                    override fun completed(task: BaseDownloadTask?) {
                                        super.completed(task)
                                        // completed runs after the whole file has been written, so
                                        // FileOpen gets a finished file at targetFilePath.
                                        showCenterToast("下载完成，文件存放于$targetFilePath")
                                        FileOpen.openFile(this@ApplyHintFragment.activity, File(targetFilePath))
                                    }

                                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                                        super.progress(task, soFarBytes, totalBytes)
                                    }

                                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                                        super.error(task, e)
                                        (DeviceConfigInternal.context as Activity).runOnUiThread { showCenterToast("下载出错") }
                                    }
                                }).start()
                    } else {
                        showCenterToast("获取权限失败，请授权后重试")
                    }
                }
            }
        }
    }

    /**
     * The record is fetched again on every resume, so the labels catch up when the user comes back
     * to this page.
     */
    override fun onResume() {
        super.onResume()
        isExamine()
    }

    private fun isExamine() {
        RetrofitClient.getInstance()
                .invokePostBody(
                        activity,
                        "Zsgs/AjaxZsCompanyIsExamine",
                        mapOf("Phone" to UserDao.getUserInfo()?.mobile)
                )
                .subscribe(object : RecObserver<BaseResponse<List<ExamineEntity>>>(activity, true, false) {
                    override fun onSuccess(t: BaseResponse<List<ExamineEntity>>?) {
                        // With a null response, t?.code is null, so this branch is skipped and the
                        // data check below returns. Code 70000 only retitles tv_decorate.
                        if (t?.code == 70000) {
                            view!!.findViewById<TextView>(R.id.tv_decorate).text = "装企入驻"
                            return
                        }
                        if (t?.data == null || t.data!!.isEmpty()) return
                        val examineEntity = t.data!![0]
                        // Labels change only when examineSessions is 2. State 0 gives an orange
                        // "未通过(点击查看详情)" button, state 1 gives "审核中...", and any other pair keeps
                        // the layout's text. The click still opens ApplySecondActivity either way.
                        if (examineEntity.examineSessions == 2) {
                            if (examineEntity.examineState == 0) {
                                view!!.findViewById<Button>(R.id.btn_apply).text = "未通过(点击查看详情)"
                                view!!.findViewById<Button>(R.id.btn_apply).setBackgroundResource(R.drawable.selector_orange_button)
                            } else if (examineEntity.examineState == 1) {
                                view!!.findViewById<Button>(R.id.btn_apply).text = "审核中..."
                            }
                        }
                    }

                    // On failure, only a toast with the server message is shown; the labels stay
                    // as they were.
                    override fun onFail(msg: String, code: Int) {
                        showCenterToast(msg)                    }
                })
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_apply_hint
    }
}
