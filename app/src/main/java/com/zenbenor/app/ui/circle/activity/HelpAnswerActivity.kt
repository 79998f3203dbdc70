/*
 * Screen for writing a help answer with optional pictures. Pictures come back from the picture
 * chooser through onActivityResult and are added to picview. Pressing commit checks that text was
 * entered and, if picview holds any pictures, uploads them with uploadPics. The strings returned
 * by the upload are collected in imageList.
 */
package com.zenbenor.app.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.gyf.immersionbar.ImmersionBar
import com.zhihu.matisse.Matisse
import com.zenbenor.app.R
import com.zenbenor.app.entity.PicSelectBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showBottomToast
import kotlinx.android.synthetic.main.activity_help_answer_layout.*
import java.io.File

class HelpAnswerActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_help_answer_layout
    }

    /**
     * Filled by the success callback in uploadPics and cleared at the start of each upload, so it
     * holds only the latest upload's results.
     */
    var imageList: MutableList<String> = ArrayList()

    override fun init() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }
        btn_commit.setOnClickListener {
            // isEmpty is true for null or zero-length text, so text made only of spaces passes.
            if(TextUtils.isEmpty(edit_content.text)){
                showBottomToast("请输入文字内容")
            }else{
                // uploadPics runs only when at least one picture has been chosen.
                if(picview.picList.size>0){
                    uploadPics()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // request code of the picture chooser
            10001 ->{
                if(resultCode ==Activity.RESULT_OK){
                    // obtainPathResult reads the chosen file paths from the result intent.
                    val pathList: List<String>? = Matisse.obtainPathResult(data)
                    val photos = ArrayList<PicSelectBean?>()
                    if (pathList != null && pathList.isNotEmpty()) {
                        for (i in pathList.indices) {
                            photos.add(PicSelectBean(pathList[i]))
                        }
                    }
                    // This is called even when nothing was chosen, with an empty list.
                    picview.addPic(photos)
                }
            }
        }
    }

    private fun uploadPics() {
        imageList.clear()
        val fileList: MutableList<File> = ArrayList()
        // Files are built from each picture's path, in picview's order.
        for (i in 0 until picview.picList.size) {
            fileList.add(File(picview.picList[i].picPath))
        }
        RetrofitClient.getInstance().uploadPics(this,"User/UploadImgList",fileList)
            .subscribe(object : RecObserver<BaseResponse<List<String>>?>(this,true,false){
                override fun onSuccess(t: BaseResponse<List<String>>?) {
                    if(t?.data!=null){
                        imageList.addAll(t.data)
                    }
                }

                override fun onFail(msg: String?, code: Int) {
                    // A null message shows no toast.
                    msg?.showBottomToast()
                }

            })
    }
}
