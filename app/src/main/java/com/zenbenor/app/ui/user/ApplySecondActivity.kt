/*
 * Brand-application form that gathers a brand name and four uploaded images, then posts them with
 * the phone number to "Zsgs/SecondExamineZsCompany". On start, isExamine loads the user's earlier
 * review record and prefills the fields, the image URLs and the review status. Each image slot
 * runs the same chain: choicePic opens the Matisse picker with a slot code, onActivityResult
 * compresses the picked file and passes it to uploadPic, and uploadPic stores the server-returned
 * path in one of four shared URL fields. btn_commit checks those fields before apply sends them. A
 * separate button downloads a template document and opens it.
 */
package com.zenbenor.app.ui.user

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.umeng.socialize.utils.DeviceConfigInternal
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.ExamineEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.BaseDownloaderListener
import com.zenbenor.app.utils.FileOpen
import com.zenbenor.app.utils.MyGlideEngine
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.ImageLoader
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.utils.requestAppPermissions
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_apply_second_layout.*
import java.io.File

class ApplySecondActivity : BaseActivity() {
    /**
     * These four codes serve as the Matisse request codes and as the type tag that uploadPic
     * switches on, so they must stay distinct from each other.
     */
    var CHOICE_LOGO_SMALL = 101
    var CHOICE_LOGO_BIG = 102

    var CHOICE_LOGO_ZZ = 103
    var CHOICE_LOGO_AUTH = 104
    override fun setLayoutId(): Int {
        return R.layout.activity_apply_second_layout
    }

    /**
     * isExamine starts an asynchronous request before the click listeners are set, so its response
     * can arrive after the user has picked an image and overwrite that slot's URL field.
     */
    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()

        isExamine()

        iv_logo1.setOnClickListener {
            choicePic(CHOICE_LOGO_SMALL)
        }
        iv_logo2.setOnClickListener {
            choicePic(CHOICE_LOGO_BIG)
        }
        iv_zz.setOnClickListener {
            choicePic(CHOICE_LOGO_ZZ)
        }
        iv_authorization.setOnClickListener {
            choicePic(CHOICE_LOGO_AUTH)
        }

        // The brand text, the license URL and the declaration URL are checked in that order, and
        // only the first failure is shown. The two logo URLs are not checked and may be sent as
        // empty strings.
        btn_commit.setOnClickListener {
            if (TextUtils.isEmpty(edit_brand.text)) {
                showBottomToast("请输入品牌名")
            } else if (TextUtils.isEmpty(logoZZ)) {
                showBottomToast("请上传营业执照")
            } else if (TextUtils.isEmpty(logo_Auth)) {
                showBottomToast("请上传入驻声明")
            } else {
                // Hides any status and reason shown from an earlier review before the new
                // submission is sent.
                tv_state.visibility = View.GONE
                tv_ramark.visibility = View.GONE
                // In this code, edit_phone is filled only from the isExamine response, so the
                // phone sent is blank if that request returned nothing.
                apply(edit_phone.text.toString().trim(), edit_brand.text.toString().trim())
            }
        }
        // The file is written to the app's external cache directory, and storage permission is
        // requested first.
        tv_download.setOnClickListener {
            requestAppPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {
                if (it) {
                    showCenterToast("开始下载")
                    val path = externalCacheDir?.absolutePath + "/authorization.doc"
                    // The base URL comes from a system property and falls back to
                    // RetrofitClient.DEFAULT_BASE_URL. setForceReDownload(true) fetches the file
                    // again on every tap and overwrites the same path. A failed transfer is
                    // retried up to three times.
                    FileDownloader.getImpl().create(System.getProperty("zenbenor.baseUrl", RetrofitClient.DEFAULT_BASE_URL) + "DocFile/品牌授权书.doc")
                        .setPath(path)
                        .setForceReDownload(true)
                        .setWifiRequired(false)
                        .setAutoRetryTimes(3)
                        .setListener(object : BaseDownloaderListener() {
                            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                                super.error(task, e)
                                (DeviceConfigInternal.context as Activity).runOnUiThread {
                                    showCenterToast("下载出错")
                                }
                            }

                            // When the download completes, the saved path is shown and handed to
                            // FileOpen so the document opens right away.
                            override fun completed(task: BaseDownloadTask?) {
                                super.completed(task)
                                showCenterToast("下载完成，文件存放于$path")
                                FileOpen.openFile(this@ApplySecondActivity, File(path))
                            }

                            override fun progress(
                                task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int
                            ) {
                                super.progress(task, soFarBytes, totalBytes)
                            }
                        })
                        .start()
                } else {
                    showCenterToast("获取权限失败，请授权后重试")
                }
            }
        }
    }

    /**
     * Camera permission is required because capture(true) adds a take-photo option to the picker.
     * The value passed to forResult comes back as requestCode in onActivityResult.
     * maxSelectable(1) means only one path is returned. CaptureStrategy takes a public-storage
     * flag and a file provider authority.
     */
    private fun choicePic(resultCode: Int) {
        requestAppPermissions(this, arrayOf(Manifest.permission.CAMERA)) {
            if (it) {
                Matisse.from(this@ApplySecondActivity)
                    .choose(MimeType.ofImage())
                    .theme(R.style.Matisse_Dracula)
                    .countable(true)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .capture(true)
                    .captureStrategy(
                        CaptureStrategy(true, "PhotoPicker")
                    )
                    .imageEngine(MyGlideEngine())
                    .forResult(resultCode)
            } else {
                showBottomToast("获取摄像机权限失败，请授权后重试")
            }
        }
    }

    /**
     * A result is handled only when data is non-null, and only the first picked path is used. Each
     * branch compresses the image with ImageLoader.zipImg. If the callback gives null, nothing is
     * uploaded and the slot keeps its old URL.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val picPath = Matisse.obtainPathResult(data)[0]
            if (requestCode == CHOICE_LOGO_SMALL) {
                ImageLoader.zipImg(this, File(picPath)) {
                    if (null != it) {
                        uploadPic(it, CHOICE_LOGO_SMALL)
                    }
                }
            } else if (requestCode == CHOICE_LOGO_BIG) {
                ImageLoader.zipImg(this, File(picPath)) {
                    if (null != it) {
                        uploadPic(it, CHOICE_LOGO_BIG)
                    }
                }
            } else if (requestCode == CHOICE_LOGO_ZZ) {
                ImageLoader.zipImg(this, File(picPath)) {
                    if (null != it) {
                        uploadPic(it, CHOICE_LOGO_ZZ)
                    }
                }
            } else if (requestCode == CHOICE_LOGO_AUTH) {
                ImageLoader.zipImg(this, File(picPath)) {
                    if (null != it) {
                        uploadPic(it, CHOICE_LOGO_AUTH)
                    }
                }
            }
        }
    }

    /**
     * The image is posted to "User/UploadImg", which answers with a list of strings, and the first
     * string is taken. For example, with type 103 (CHOICE_LOGO_ZZ), iv_zz shows the image and
     * logoZZ becomes non-empty, so btn_commit then accepts the license.
     */
    private fun uploadPic(picFile: File, type: Int) {
        // act holds the activity, because inside the anonymous observer `this` refers to the
        // observer.
        val act = this
        RetrofitClient.getInstance().uploadPic(this, "User/UploadImg", picFile)
            .subscribe(object : RecObserver<BaseResponse<MutableList<String>>>(this, true, true) {
                override fun onSuccess(t: BaseResponse<MutableList<String>>?) {
                    // A null or empty list leaves the slot's preview and URL field unchanged.
                    if (null != t?.data && t.data.isNotEmpty()) {
                        val path: String? = t.data?.get(0)
                        when (type) {
                            CHOICE_LOGO_SMALL -> {
                                loadImg(
                                    act,
                                    act.iv_logo1, path
                                )
                                logoSmallUrl = path.toString()
                            }
                            CHOICE_LOGO_BIG -> {
                                loadImg(
                                    act,
                                    act.iv_logo2, path
                                )
                                logoBigUrl = path.toString()
                            }
                            CHOICE_LOGO_ZZ -> {
                                loadImg(
                                    act,
                                    act.iv_zz, path
                                )
                                logoZZ = path.toString()
                            }
                            CHOICE_LOGO_AUTH -> {
                                loadImg(
                                    act,
                                    act.iv_authorization, path
                                )
                                logo_Auth = path.toString()
                            }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * These four URL fields are state shared by isExamine (prefill), uploadPic (new uploads), the
     * btn_commit checks and apply. An empty string means the slot has no image yet.
     */
    var logoSmallUrl = ""
    var logoBigUrl = ""
    var logoZZ = ""
    var logo_Auth = ""

    /**
     * All four URLs and the channel from getChannel go in one request body. On success the
     * activity finishes. On failure the form stays as it was so the user can try again.
     */
    private fun apply(phone: String, gsName: String) {
        RetrofitClient.getInstance().invokePostBody(
            this, "Zsgs/SecondExamineZsCompany", mapOf(
                "Phone" to phone,
                "LogoName" to gsName,
                "LogoImage1" to logoSmallUrl,
                "LogoImage2" to logoBigUrl,
                "BusinessLicenseImg" to logoZZ,
                "SourceChannel" to getChannel(this),
                "AuthorizationBookImg" to logo_Auth
            )
        ).subscribe(object : RecObserver<BaseResponse<Any>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<Any>) {
                showBottomToast("申请提交成功！")
                finish()
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    /**
     * Looks up the review record by the mobile of the logged-in user from UserDao. If there is no
     * stored user, the phone value sent is null.
     */
    private fun isExamine() {
        val act = this
        //判断用户是否审核通过
        val user = UserDao.getUserInfo()
        RetrofitClient.getInstance().invokePostBody(
            this, "Zsgs/AjaxZsCompanyIsExamine", mapOf(
                "Phone" to user?.mobile
            )
        ).subscribe(object : RecObserver<BaseResponse<MutableList<ExamineEntity>>>(this, true, false) {
            override fun onSuccess(t: BaseResponse<MutableList<ExamineEntity>>?) {
                // Response code 70000 returns before any field is touched, so the form stays
                // blank.
                if (t?.code == 70000) {
                    return
                } else {
                    // Only the first record in the list is used to fill the form.
                    if (t?.data != null && t?.data!!.isNotEmpty()) {
                        val org: ExamineEntity = t?.data!![0]
                        if (org.cityName != null) {
                            edit_city.text = org.cityName
                        }
                        if (org.gsName != null) {
                            edit_name.text = org.gsName
                        }
                        if (org.phone != null) {
                            edit_phone.text = org.phone
                        }
                        if (org.examineRemark != null) {
                            tv_ramark.text = org.examineRemark
                        }
                        if (org.logoName != null) {
                            edit_brand.setText(org.logoName)
                        }
                        // Each URL field is assigned straight from the record. Its image is loaded
                        // only when the value is non-empty, and the stored value is passed through
                        // getPicUrl for display.
                        logoSmallUrl = org.logoImage1
                        if (!TextUtils.isEmpty(logoSmallUrl)) {
                            loadImg(act, iv_logo1, getPicUrl(logoSmallUrl))
                        }
                        logoBigUrl = org.logoImage2
                        if (!TextUtils.isEmpty(logoBigUrl)) {
                            loadImg(act, iv_logo2, getPicUrl(logoBigUrl))
                        }
                        logoZZ = org.businessLicenseImg
                        if (!TextUtils.isEmpty(logoZZ)) {
                            loadImg(act, iv_zz, getPicUrl(logoZZ))
                        }
                        logo_Auth = org.authorizationBookImg
                        if (!TextUtils.isEmpty(logo_Auth)) {
                            loadImg(act, iv_authorization, getPicUrl(logo_Auth))
                        }

                        // Status is shown only when examineSessions is 2. State 0 shows the
                        // rejection and its reason. State 1 shows the in-progress text and hides
                        // btn_commit so the user cannot resubmit. Any other value leaves
                        // visibility unchanged here.
                        if (org.examineSessions == 2) {
                            if (org.examineState == 0) {
                                tv_state.visibility = View.VISIBLE
                                tv_state.text = "审核不通过"
                                tv_ramark.visibility = View.VISIBLE
                                tv_ramark.text = "原因：" + org.examineRemark
                            } else if (org.examineState == 1) {
                                tv_ramark.visibility = View.VISIBLE
                                tv_state.visibility = View.VISIBLE
                                tv_state.text = "审核中..."
                                btn_commit.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            // The request's failure message is shown as a toast, and the form keeps whatever it
            // already held.
            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }
        })
    }
}
