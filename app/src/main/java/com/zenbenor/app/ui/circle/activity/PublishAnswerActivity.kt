/*
 * Lets a user write an answer to a question, optionally with pictures, and posts it. The question
 * id arrives as an intent extra set by start, and pictures picked in the chooser come back through
 * onActivityResult into the MultiPicSelectView. On submit the text is required. With pictures the
 * flow is uploadPics, which fills imageList with server paths and then calls addAnswer; without
 * pictures, addAnswer runs directly with an empty list. The screen closes only after the answer
 * request succeeds.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.gyf.immersionbar.ImmersionBar
import com.zhihu.matisse.Matisse
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.PicSelectBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.MultiPicSelectView
import org.jsoup.internal.StringUtil
import java.io.File

class PublishAnswerActivity : BaseActivity() {
    companion object {
        /**
         * Callers should launch the screen through this, since addAnswer reads the "questionId"
         * extra and falls back to 0 when it is missing.
         */
        fun start(context: Context, questionId : Int) {
            var intent = Intent(context, PublishAnswerActivity::class.java)
            intent.putExtra("questionId",questionId)
            context.startActivity(intent)
        }
    }

    /**
     * Server paths from the latest upload. The list is cleared at the start of each upload, and on
     * a submit without pictures, so that a repeated submit does not send old paths.
     */
    var imageList: MutableList<String> = mutableListOf()


    override fun setLayoutId(): Int {
        return R.layout.activity_publish_answer_layout
    }

    override fun init() {
        val barConfig = ImmersionBar.with(this)
        barConfig.statusBarDarkFont(
            true,
            0.2f
        ) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
        barConfig.fitsSystemWindows(true)
        barConfig.statusBarColor(R.color.colorWhite)
        barConfig.init()

        val btnCommit = findViewById<Button>(R.id.btn_commit)
        btnCommit.setOnClickListener {
            var et = findViewById<EditText>(R.id.edit_content)
            // TextUtils.isEmpty rejects only empty text, so input made of spaces alone passes here
            // and is sent as an empty string after the trim in addAnswer.
            if (TextUtils.isEmpty(et.text)) {
                showBottomToast("请输入回答内容")
                return@setOnClickListener
            }

            val picView = findViewById<MultiPicSelectView>(R.id.picview)
            if (picView.picList.size > 0) {
                //先上传图片
                uploadPics()
            } else {
                imageList.clear()
                addAnswer()
            }
        }

    }

    private fun addAnswer() {
        // The picture paths are joined with "|" into one string, so two uploaded paths a and b are
        // sent as "a|b", and a single path carries no separator.
        RetrofitClient.getInstance()
            .invokePostBody(
                this, "Social/AddQuestionAnswer", mapOf(
                    "QuestionId" to intent.getIntExtra("questionId", 0),
                    "AppUserId" to UserDao.userId.toInt(),
                    "AnswerContent" to findViewById<EditText>(R.id.edit_content).text.toString()
                        .trim(),
                    "AnswerImgList" to StringUtil.join(imageList, "|")

                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<Any>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<Any>>?) {
                    showBottomToast("发布成功")
                    finish()
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results carrying request code 10001 and RESULT_OK are taken, so a cancelled pick
        // leaves the current pictures untouched.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            // String类型图片路径集合,如果你需要上传，那么使用这个
            var mSelectedPath = Matisse.obtainPathResult(data)

            var picList = mutableListOf<PicSelectBean>()
            if (mSelectedPath != null && mSelectedPath.isNotEmpty()) {
                for (i in mSelectedPath.indices) {
                    picList.add(PicSelectBean(mSelectedPath.get(i)))
                }
            }
            // addPic receives the new selection even when it is empty because the chooser returned
            // no paths.
            findViewById<MultiPicSelectView>(R.id.picview).addPic(picList)
        }
    }

    private fun uploadPics() {
        imageList.clear()
        var imgFiles = mutableListOf<File>()
        val picView = findViewById<MultiPicSelectView>(R.id.picview)

        // Files are built in the same order in which the view lists the pictures.
        for (i in 0 until picView.picList.size) {
            val picBean =
                findViewById<MultiPicSelectView>(R.id.picview).picList[i]
            val file = File(picBean.picPath)
            imgFiles.add(file)
        }


        // 调用Api
        RetrofitClient.getInstance()
            .uploadPics(
                this, "User/UploadImgList", imgFiles
            ).subscribe(object : RecObserver<BaseResponse<List<String>>>(
                this, true, false
            ) {
                override fun onSuccess(t: BaseResponse<List<String>>?) {
                    // The answer is posted only when the upload returns data; a null body or null
                    // data ends the flow with no toast and no post.
                    if (t?.data != null) {
                        imageList.addAll(t.data)
                        //图片上传完成在发布
                        addAnswer()
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }
}
