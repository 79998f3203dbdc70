/*
 * Collects a merchant application: city, address, name, the account's phone and a business licence
 * image. The image path runs from a storage-permission request to the Matisse picker, then
 * onActivityResult shows a preview, compresses the file, uploads it to User/UploadImg and stores
 * the returned URL in imageUrl. Submit checks every field and that URL, then posts to
 * Zsgs/AddZsCompany. On success it opens JoinSuccessActivity and closes this screen. Because
 * imageUrl is set only by the upload callback, submit stays blocked until an upload has succeeded.
 */
package com.zenbenor.app.ui.user

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.MyGlideEngine
import com.zenbenor.app.utils.requestAppPermissions
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.image.ImageLoader
import com.zenbenor.app.utils.image.loadImg
import kotlinx.android.synthetic.main.activity_join_layout.*
import java.io.File

/**
 *    desc   : 申请入驻
 */
class JoinActivity : BaseActivity() {

    /**
     * Matched in onActivityResult to pick out results coming back from the image picker.
     */
    var REQUEST_CODE_CHOOSE = 101

    /**
     * Null until an upload succeeds; the submit check and the request body both read it.
     */
    var imageUrl: String? = null
    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()
        // Taken from the cached user info and later sent as the contact phone.
        tv_phone.text = UserDao.getUserInfo()?.mobile
        tv_take_photo.setOnClickListener {
            //申请权限
            requestAppPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                // If permission is refused the picker is not opened and nothing else happens.
                if (!it) {
                    return@requestAppPermissions
                }
                //启动图片选择器
                Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .theme(R.style.Matisse_Dracula)
                    .countable(true)
                    .maxSelectable(9)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(MyGlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE)
            }
        }
        // Checks run in field order and stop at the first empty one, so only one toast appears per
        // tap.
        btn_commit.setOnClickListener {
            if (TextUtils.isEmpty(edit_city.text)) {
                showCenterToast("请输入商家所在城市")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_address.text)) {
                showCenterToast("请输入商家所在具体位置")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_name.text)) {
                showCenterToast("请输入商家名称")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(imageUrl)) {
                showCenterToast("请上传企业营业执照")
                return@setOnClickListener
            }
            addCompany()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code is ignored, so the previous preview and URL
        // stay as they were.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Only the first selected path is used, even though the picker allows up to nine.
            val path: String = Matisse.obtainPathResult(data)[0]
            iv_content.visibility = View.VISIBLE
            // The preview shows the original file while the compressed copy is being uploaded.
            loadImg(this@JoinActivity, iv_content, path)
            //压缩上传
            ImageLoader.zipImg(
                this@JoinActivity,
                File(path)
            ) {
                // If compression returns null, no upload happens and imageUrl keeps its earlier
                // value.
                it?.let {
                    uploadPic(it)
                }
            }
        }
    }

    private fun uploadPic(file: File) {
        RetrofitClient.getInstance().uploadPic(this, "User/UploadImg", file)
            .subscribe(object : RecObserver<BaseResponse<List<String>>>(
                this,
                false,
                false
            ) {
                override fun onSuccess(t: BaseResponse<List<String>>?) {
                    // Takes the first URL in the reply; a later upload replaces it.
                    imageUrl = t?.data?.get(0)
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    private fun addCompany() {
        RetrofitClient.getInstance()
            .invokePostBody(
                this,
                "Zsgs/AddZsCompany",
                mapOf(
                    //城市名称
                    "cityName" to edit_city.text.toString(),
                    //所在位置
                    "gsAddr" to edit_address.text.toString(),
                    //商家名称
                    "gsName" to edit_name.text.toString(),
                    //联系方式
                    "phone" to tv_phone.text.toString(),
                    //图片url
                    "fileUrl" to imageUrl)
            )
            .subscribe(object : RecObserver<BaseResponse<List<Any>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<Any>>?) {
                    // Opens the next screen with the extra type set to 1, and finish removes this
                    // form from the back stack.
                    startActivity(Intent(this@JoinActivity, JoinSuccessActivity::class.java).putExtra("type",1))
                    finish()
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    override fun setLayoutId() = R.layout.activity_join_layout
}
