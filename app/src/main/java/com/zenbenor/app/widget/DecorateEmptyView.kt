/*
 * Empty-state panel, inflated from a layout with an image, a text line and an apply button. The
 * review stage and state passed to the constructor set the button's visibility once, during init.
 * Tapping the button posts the app channel and the stored user's phone to a remote endpoint, and a
 * successful reply opens ApplyFinallyActivity. The setters at the end change the image and text
 * after construction.
 */
package com.zenbenor.app.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.apply.ApplyFinallyActivity
import com.zenbenor.app.utils.getChannel
import kotlinx.android.synthetic.main.emptyview_mydecorate_layout.view.*

class DecorateEmptyView @JvmOverloads constructor(context: Context,examineState:Int,examineSessions:Int, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        initView(context,examineState,examineSessions)
    }

    private fun initView(context: Context,examineState:Int,examineSessions:Int) {
        inflate(context, R.layout.emptyview_mydecorate_layout,this)
        // Apply button visibility depends on the review stage and state
        if (examineSessions==2){
            btn_apply.visibility= View.VISIBLE
        }else if(examineSessions==3){
            if(examineState==1){
                btn_apply.visibility= View.VISIBLE
            }else{
                btn_apply.visibility= View.GONE
            }
        }
        btn_apply.setOnClickListener {
            // The phone is sent as null when no user info is stored.
            RetrofitClient.getInstance().invokePostBody(context, "Zsgs/ThirdExamineZsCompany", mapOf("SourceChannel" to context.getChannel(),"phone" to UserDao.getUserInfo()?.mobile))
                    .subscribe(object : RecObserver<BaseResponse<MutableList<Any>>>(context,false,false){
                        override fun onSuccess(t: BaseResponse<MutableList<Any>>) {
                            context.startActivity(Intent(context, ApplyFinallyActivity::class.java))
                        }

                        // A failed request is ignored, and the user stays on this view.
                        override fun onFail(msg: String, code: Int) {
                        }
                    })
        }
    }
    fun setEmptyImg(res:Int){
        img_empty.setImageResource(res)
    }
    fun setEmptyText(content: String){
        tv_empty.text = content
    }
    fun setEmptyText(res:Int){
        tv_empty.setText(res)
    }
    // Expects a View visibility constant such as View.VISIBLE or View.GONE.
    fun setImgVisible(visible:Int){
        img_empty.visibility = visible
    }
}
