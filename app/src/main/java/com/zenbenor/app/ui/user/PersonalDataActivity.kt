/*
 * Lets the signed-in user edit their profile (nickname, sex, birthday and head image), with the
 * form filled in from UserDao when a stored user exists. The sex and birthday pickers write into
 * the activity's fields. Picking a picture opens Matisse, and onActivityResult compresses the
 * image and uploads it, keeping the returned URL in headImage. The save button posts all fields to
 * User/UpdateAppUser. On success it stores the returned user in UserDao, pushes the nickname and
 * face URL to the Tencent IM profile, and finishes.
 */
package com.zenbenor.app.ui.user

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.BottomPopup
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.MyGlideEngine
import com.zenbenor.app.utils.image.ImageLoader
import com.zenbenor.app.utils.image.loadHeadImg
import com.zenbenor.app.utils.requestAppPermissions
import com.zenbenor.app.utils.showBottomPopWindow
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_personal_data_layout.*
import java.io.File
import java.util.Calendar

class PersonalDataActivity : BaseActivity() {

    /**
     * Zero-padded birthday, set only by the date picker; it stays null when no date is picked in
     * this session, and null is then sent.
     */
    var birthday:String? = null
    /**
     * Head image URL from the upload response; it stays null until an upload succeeds in this
     * session, and null is then sent.
     */
    var headImage:String? = null
    /**
     * Holds the display label rather than a code; updateAppUser sends 0 for "男" and 1 for anything
     * else, including null.
     */
    var sex:String? = null
    /**
     * Matched in onActivityResult to tell the Matisse result apart from other results.
     */
    private var REQUEST_CODE_CHOOSE = 101

    override fun init() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
        }.init()

        // Without a stored user the form starts empty and sex stays null.
        if (UserDao.getUserInfo() != null) {

            edit_nickname.setText(UserDao.getUserInfo()?.nickName)
            // Only code 0 shows "男"; every other value shows "女".
            if (UserDao.getUserInfo()?.sex == 0) {
                tv_sex.setText("男")
                sex = "男"
            } else {
                tv_sex.setText("女")
                sex = "女"
            }
            tv_location.setText(UserDao.getUserInfo()?.cityName)
            tv_birthday.setText(UserDao.getUserInfo()?.birthday)
            loadHeadImg(this, image_pic, UserDao.getUserInfo()?.headImage)

        }

        tv_forward.setOnClickListener {
            updateAppUser()
        }

        tv_change_pic.setOnClickListener {
            // The picker opens only when the callback reports the permissions as granted; on
            // denial nothing happens.
            requestAppPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (it) {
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
        }

        layout_sex.setOnClickListener {
            showBottomPopWindow(this, "男", "女", "取消", object :BottomPopup.ChoiceListener{
                override fun optionOne() {
                    tv_sex.setText("男")
                    sex = "男"
                }
                override fun optionTwo() {
                    tv_sex.setText("女")
                    sex = "女"
                }
            })
        }

        layout_birthday.setOnClickListener {

            val calendar: Calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            // The dialog starts at today's date; monthOfYear is zero-based, hence the +1. The
            // label is not padded, but the stored value is: picking the fifth of March gives
            // monthOfYear 2, shown as "Y-3-5" and stored as "Y-03-05".
            DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                tv_birthday.setText("${year}-${monthOfYear + 1}-${dayOfMonth}")

                // Zero-pad single-digit month and day
                if (dayOfMonth < 10) {
                    if (monthOfYear + 1 < 10) {
                        birthday = "${year}-${"0${monthOfYear + 1}"}-${"0$dayOfMonth"}"
                    } else {
                        birthday = "${year}-${monthOfYear + 1}-${"0$dayOfMonth"}"
                    }
                } else {
                    if (monthOfYear + 1 < 10) {
                        birthday = "${year}-${"0${monthOfYear + 1}"}-${dayOfMonth}"
                    } else {
                        birthday = "${year}-${monthOfYear + 1}-${dayOfMonth}"
                    }
                }
            },
                year,
                month,
                day
            ).show()
        }

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_personal_data_layout
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Only the first selected path is used; the preview shows the original file before
            // compression.
            val result = Matisse.obtainPathResult(data)[0]
            loadHeadImg(this, image_pic, result)

            // If compression yields null, the upload is skipped and headImage keeps its earlier
            // value.
            ImageLoader.zipImg(this, File(result)) {
                if (it != null) uploadPic(it)
            }
        }
    }

    private fun uploadPic(file: File) {
        RetrofitClient.getInstance().uploadPic(this, "User/UploadImg", file)
            .subscribe(object : RecObserver<BaseResponse<MutableList<String>?>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<MutableList<String>?>?) {
                    // The URL arrives asynchronously, so a save tapped before the upload finishes
                    // sends the earlier headImage.
                    headImage = t?.data?.get(0)
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }


    private fun updateAppUser() {

        // Keys are the server's field names; birthday and headImage may be null here, as described
        // above.
        val req = mapOf<String, Any?>(

            "Sex" to if(sex == "男"){0}else{1},
            "HeadImage" to headImage,
            "Id" to UserDao.userId.toInt(),
            "NickName" to edit_nickname.text.toString(),
            "Birthday" to birthday
        )

        RetrofitClient.getInstance().invokePostBody(this, "User/UpdateAppUser", req)
            .subscribe(object : RecObserver<BaseResponse<MutableList<UserInfoBean?>?>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<MutableList<UserInfoBean?>?>?) {

                    // Only the first user in the returned list is stored locally.
                    if (t?.data?.get(0) != null) {
                        UserDao.setUserInfo(t?.data?.get(0)!!)
                    }

                    // The IM profile is updated only when the returned user has both a nickname
                    // and a head image.
                    if (t?.data?.get(0)?.nickName != null) {
                        if (t?.data?.get(0)?.headImage != null) {
                            updateProfile(t?.data?.get(0)?.headImage!!, t?.data?.get(0)?.nickName!!)
                        }
                    }
                    // setSelfInfo runs asynchronously, so the toast and finish happen without
                    // waiting for the IM result.
                    showCenterToast("修改资料成功")
                    finish()
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * Sets the IM face URL only when it is non-empty but always sets the nickname; errors are
     * shown as a toast with the SDK code.
     */
    private fun updateProfile(mIconUrl:String, nickName:String) {
        val profileInfo = V2TIMUserFullInfo()
        if (!TextUtils.isEmpty(mIconUrl)) {
            profileInfo.faceUrl = mIconUrl
        }
        profileInfo.nickname = nickName
        V2TIMManager.getInstance().setSelfInfo(profileInfo, object : V2TIMCallback {
            override fun onError(code: Int, desc: String) {
                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
            }

            override fun onSuccess() {
                // The cached face URL is overwritten even when it is empty and was not sent to IM.
                TUIKitConfigs.getConfigs().generalConfig.userFaceUrl = mIconUrl
                TUIKitConfigs.getConfigs().generalConfig.userNickname = nickName
            }
        })
    }

}
