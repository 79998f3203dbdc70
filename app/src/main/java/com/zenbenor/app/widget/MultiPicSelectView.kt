/*
 * A three-column grid of picked pictures, capped at MAX_SIZE, with an "add" cell. The add cell
 * runs the storage permission request and then the Matisse picker, limited to the room that is
 * left. The adapter holds the pictures together with the cell whose picPath is "add"; picList and
 * every size check filter that cell out. Removing a picture goes through a confirm dialog.
 */
package com.zenbenor.app.widget

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.zenbenor.app.R
import com.zenbenor.app.entity.PicSelectBean
import com.zenbenor.app.ui.adapter.PicSelectViewAdapter
import com.zenbenor.app.utils.MyGlideEngine
import com.zenbenor.app.utils.requestAppPermissions
import com.zenbenor.app.utils.showConfirmDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import kotlinx.android.synthetic.main.widget_multi_pic_layout.view.*

/**
 * Grid of picked pictures with an "add" cell. The add cell opens the picker for the host activity
 * with request code [REQUEST_CODE]; the host passes the result back through [addPic]. Tapping a
 * picture offers to remove it.
 */
class MultiPicSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    // The adapter gets the same cap that limits the picker and addPic.
    private val adapter = PicSelectViewAdapter(context, MAX_SIZE)

    /** The picked pictures, without the add cell. */
    val picList: List<PicSelectBean>
        get() = adapter.data.filter { !TextUtils.equals(it.picPath, "add") }

    init {
        inflate(context, R.layout.widget_multi_pic_layout, this)
        rv_multi_pic.layoutManager = GridLayoutManager(context, 3)
        rv_multi_pic.adapter = adapter
        adapter.ifShowAdd()
        // The position is read when the item is tapped, and the delete action uses that same
        // position once the dialog is confirmed.
        adapter.setOnItemClickListener { _, _, position ->
            if (TextUtils.equals(adapter.data[position].picPath, "add")) {
                choosePics()
            } else {
                showConfirmDialog(context, content = "确定删除这张图片吗？", left = "取消", right = "删除") {
                    adapter.removeAt(position)
                    adapter.addPics(null)
                }
            }
        }
    }

    fun addPic(list: List<PicSelectBean?>) {
        // Null entries are dropped and the rest are cut to the room left: with 7 pictures held and
        // 5 offered, only the first 2 are added.
        adapter.addPics(list.filterNotNull().take(MAX_SIZE - picList.size))
    }

    private fun choosePics() {
        // The view must sit in a FragmentActivity, or this cast throws. Matisse delivers its
        // result to that activity with REQUEST_CODE.
        val activity = context as FragmentActivity
        requestAppPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The picker opens only when the permission callback reports true; otherwise nothing
            // happens here.
            if (it) {
                Matisse.from(activity)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(MAX_SIZE - picList.size)
                    .imageEngine(MyGlideEngine())
                    .forResult(REQUEST_CODE)
            }
        }
    }

    companion object {
        /**
         * At most nine pictures, not counting the add cell.
         */
        const val MAX_SIZE = 9
        const val REQUEST_CODE = 10001
    }
}
