/*
 * Centered confirm dialog that shows an optional title, a plain-text or HTML body and up to two
 * buttons, then reports which button closed it. The secondary constructor stores every setting in
 * fields, and onCreate reads them when the popup is built to set visibility, text and colour. Each
 * button passes LEFT or RIGHT to the callback and then dismisses. Built with only the primary
 * constructor, the dialog has no title, body or buttons, and its callback does nothing.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.app.R
import kotlinx.android.synthetic.main.layout_confirm_popup.view.*

/**
 * @Description 确认弹窗
 */
class ConfirmPopup(context: Context) : CenterPopupView(context) {

    private var mCallBack: (type: Int) -> Unit = { }
    private var mTitle: String? = null
    private var mContent: String? = null
    private var mLeftText: String? = null
    private var mRightText: String? = null
    // Stays nullable so that the primary constructor leaves it null, which makes the body render
    // as plain text.
    private var mContentType: Int? = null

    constructor(
        context: Context,
        title: String? = null,
        content: String?,
        left: String? = null,
        right: String?,
        contentType: Int = CONTENT_TYPE_TEXT,
        callBack: (type: Int) -> Unit
    ) : this(context) {
        mCallBack = callBack
        mTitle = title
        mContent = content
        mLeftText = left
        mRightText = right
        mContentType = contentType
    }

    companion object {
        /**
         * Codes passed to the callback to say which button was tapped.
         */
        val LEFT = 1
        val RIGHT = 2

        val CONTENT_TYPE_TEXT = 3
        val CONTENT_TYPE_HTML = 4
    }

    override fun getImplLayoutId(): Int = R.layout.layout_confirm_popup

    override fun onCreate() {
        super.onCreate()
        // 标题
        if (!TextUtils.isEmpty(mTitle)){
            tv_title.visibility = View.VISIBLE
            tv_title.text = mTitle
            // With a title, the body uses the lighter white colour; without one it uses
            // text_white.
            tv_content.setTextColor(resources.getColor(R.color.text_white_light))
        }else{
            tv_title.visibility = View.GONE
            tv_content.setTextColor(resources.getColor(R.color.text_white))
        }

        // 左侧按钮
        if (!TextUtils.isEmpty(mLeftText)){
            view_line.visibility = View.VISIBLE
            tv_cancel.visibility = View.VISIBLE
            tv_cancel.text = mLeftText
        }else{
            view_line.visibility = View.GONE
            tv_cancel.visibility = View.GONE
        }

        // 右侧按钮
        if (!TextUtils.isEmpty(mRightText)){
            // view_line is set by both button blocks and this one runs last, so the right button
            // decides the divider: left "Cancel" with a null right text ends with the line hidden.
            view_line.visibility = View.VISIBLE
            tv_confirm.visibility = View.VISIBLE
            tv_confirm.text = mRightText
        }else{
            view_line.visibility = View.GONE
            tv_confirm.visibility = View.GONE
        }

        // 内容
        mContent?.let {
            // HTML is parsed only when the type is CONTENT_TYPE_HTML; a null body leaves the
            // layout's default text in place.
            tv_content.text = if(mContentType != null && mContentType == CONTENT_TYPE_HTML){
                Html.fromHtml(it)
            }else{
                it
            }
        }

        // 确定
        tv_confirm.setOnClickListener {
            // The callback runs before dismiss, so it runs while the popup is still showing.
            mCallBack(RIGHT)
            dismiss()
        }
        // 取消
        tv_cancel.setOnClickListener {
            mCallBack(LEFT)
            dismiss()
        }
    }
}
