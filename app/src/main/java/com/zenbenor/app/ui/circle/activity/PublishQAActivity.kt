/*
 * Collects a question title, an optional body and optional pictures, then posts the question to
 * "Social/AddQuestions". Pictures reach the pic_list widget through onActivityResult. Tapping
 * commit needs a title. If pic_list holds pictures, uploadPics sends them first and calls
 * addQuestion from its success handler; otherwise addQuestion runs directly. imageList is the
 * shared state between the two: uploadPics clears and refills it, and addQuestion reads it.
 */
package com.zenbenor.app.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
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
import java.io.File
import kotlinx.android.synthetic.main.activity_publish_qa_layout.*
import org.jsoup.internal.StringUtil

/**
 * 发布问答
 */
class PublishQAActivity : BaseActivity() {
    /**
     * Holds the image references returned by the upload, joined with "|" when the question is
     * posted; for example, entries a and b are sent as "a|b".
     */
    var imageList = mutableListOf<String>()

    override fun setLayoutId(): Int {
        return R.layout.activity_publish_qa_layout
    }

    override fun init() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }


        btn_commit.setOnClickListener {
            if (TextUtils.isEmpty(edit_title.text)) {
                showBottomToast("请输入标题")
                return@setOnClickListener
            }

            // The null check guards the widget's list before its size is read. Any picture means
            // the question is posted only after the upload succeeds.
            if (pic_list.picList != null && pic_list.picList.size > 0) {
                uploadPics()
            } else {
                addQuestion()
            }
        }
    }

    /**
     *添加问题
     */
    fun addQuestion() {
        // On success the screen closes. On failure the message is shown and the screen stays open,
        // so commit can be tapped again.
        RetrofitClient.getInstance().invokePostBody(
            this,
            "Social/AddQuestions",
            mapOf(
                "QuestionsTitle" to edit_title.text.toString(),
                "QuestionsContent" to edit_content?.text?.toString(),
                "QuestionsImgList" to StringUtil.join(imageList, "|"),
                "QuestionsUserId" to UserDao.userId.toInt()
            )
        ).subscribe(object :
            RecObserver<BaseResponse<List<Any>>>(this, true, false) {
            override fun onSuccess(t: BaseResponse<List<Any>>?) {
                showBottomToast("发布问题成功")
                finish()
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

        })
    }


    /**
     * 选择图片返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request code 10001 with RESULT_OK is handled. Each returned path is
        // wrapped as a PicSelectBean and appended to pic_list.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            var select = Matisse.obtainPathResult(data)

            var imgList = mutableListOf<PicSelectBean>()
            select?.let {
                if (it.isNotEmpty()) {
                    for (i in it.indices) {
                        imgList.add(PicSelectBean(it.get(i)))
                    }
                }
            }

            pic_list.addPic(imgList)
        }
    }


    private fun uploadPics() {
        // Cleared first so that a second commit does not post paths from an earlier upload
        // alongside the new ones.
        imageList.clear()
        var imgFileList = mutableListOf<File>()
        for (i in 0 until pic_list.picList.size) {
            var selectBean = pic_list.picList[i]
            var imgFile = File(selectBean.picPath)
            imgFileList.add(imgFile)
        }

        RetrofitClient.getInstance().uploadPics(
            this,
            "User/UploadImgList",
            imgFileList
        ).subscribe(object :
            RecObserver<BaseResponse<List<String>>>(this, true, false) {
            override fun onSuccess(t: BaseResponse<List<String>>?) {
                // addQuestion runs only when the response carries a data list; without one,
                // nothing is posted and no message is shown.
                t?.data?.let {
                    imageList.addAll(it)

                    //添加问题
                    addQuestion()
                }
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

        })
    }

}
