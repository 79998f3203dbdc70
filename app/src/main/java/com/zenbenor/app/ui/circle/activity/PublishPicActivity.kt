/*
 * Composes a discussion post under a topic, with text and optional pictures, and publishes it.
 * start stores the topic id as the "topicsId" extra, which addTopicsDiscuss later reads,
 * defaulting to 0. Pictures chosen in the picker return via onActivityResult into the
 * MultiPicSelectView. On submit, non-empty text is required. Then either uploadPics sends the
 * files, stores the returned paths in imageList and chains into addTopicsDiscuss, or
 * addTopicsDiscuss runs at once with an emptied list. The activity finishes only when the publish
 * call succeeds.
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

class PublishPicActivity : BaseActivity() {
    companion object {
        fun start(context: Context, topicsId : Int) {
            var intent = Intent(context, PublishPicActivity::class.java)
            intent.putExtra("topicsId",topicsId)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the paths returned by the most recent upload. uploadPics clears it before each upload,
     * and a submit without pictures clears it too, so that paths never pile up across submits.
     */
    var imageList: MutableList<String> = mutableListOf()


    override fun setLayoutId(): Int {
        return R.layout.activity_publishpic_layout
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
            // Only fully empty text is refused here; whitespace-only input passes and becomes an
            // empty DiscussContent after the trim in addTopicsDiscuss.
            if (TextUtils.isEmpty(et.text)) {
                showBottomToast("请输入文字内容")
                return@setOnClickListener
            }

            val picView = findViewById<MultiPicSelectView>(R.id.picview)
            // The view's picture count alone decides between the two paths, and uploadPics
            // re-reads the same list to build its files.
            if (picView!!.picList.size > 0) {
                //先上传图片
                uploadPics()
            } else {
                imageList.clear()
                addTopicsDiscuss()
            }
        }

    }

    private fun addTopicsDiscuss() {
        RetrofitClient.getInstance()
            .invokePostBody(
                this, "Social/AddTopicsDiscuss", mapOf(
                    "TopicsId" to intent.getIntExtra("topicsId", 0),
                    "AppUserId" to UserDao.userId.toInt(),
                    "DiscussContent" to findViewById<EditText>(R.id.edit_content).text.toString()
                        .trim(),
                    "DiscussImgList" to StringUtil.join(imageList, "|")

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
        // The result is handled only for request code 10001 with RESULT_OK; any other result
        // leaves the view's pictures as they were.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            // String类型图片路径集合,如果你需要上传，那么使用这个
            var mSelectedPath = Matisse.obtainPathResult(data)

            var picList = mutableListOf<PicSelectBean>()
            // A null or empty path result builds no beans, and addPic is still called with the
            // empty list.
            if (mSelectedPath != null && mSelectedPath.isNotEmpty()) {
                for (i in mSelectedPath.indices) {
                    picList.add(PicSelectBean(mSelectedPath.get(i)))
                }
            }
            findViewById<MultiPicSelectView>(R.id.picview).addPic(picList)
        }
    }

    private fun uploadPics() {
        imageList.clear()
        var imgFiles = mutableListOf<File>()
        val picView = findViewById<MultiPicSelectView>(R.id.picview)

        for (i in 0 until picView!!.picList.size) {
            val picBean =
                findViewById<MultiPicSelectView>(R.id.picview)!!.picList[i]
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
                    // Publishing continues only when the upload response carries data; with a null
                    // body or null data the flow stops quietly, with no message and no post.
                    if (t?.data != null) {
                        imageList.addAll(t.data)
                        //图片上传完成在发布
                        addTopicsDiscuss()
                    }
                }

                // A failed upload shows the server message and never reaches addTopicsDiscuss, so
                // nothing is published.
                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }
}
