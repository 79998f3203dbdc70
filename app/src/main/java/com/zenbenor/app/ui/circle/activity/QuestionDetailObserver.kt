/*
 * Fills the question detail screen from the first entry of a question-detail response. It looks up
 * each view by id on the given QuestionDetailActivity and writes the title, the follow and answer
 * counts, and the content. When pictures exist it shows them in a three-column grid, and it styles
 * the follow button by isFollow. Follow taps go back to activity.changeFollowStatus, and errors
 * are shown as a toast.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbenor.app.R
import com.zenbenor.app.entity.QuestionDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showBottomToast

class QuestionDetailObserver(private val activity: QuestionDetailActivity, context: Context?, showLoading: Boolean, showError: Boolean) : RecObserver<BaseResponse<List<QuestionDetailEntity>>>(context, showLoading, showError) {

    override fun onSuccess(t: BaseResponse<List<QuestionDetailEntity>>?) {
        // A null or empty list leaves the screen untouched; when several entries arrive, only
        // element 0 is used.
        val data = t?.data
        if (data == null || data.isNullOrEmpty()) {
            return
        }

        val entity = data.get(0)

        activity.findViewById<TextView>(R.id.tv_title_main).setText(entity.questionsTitle)
        activity.findViewById<TextView>(R.id.tv_fellow_num).setText("${entity.questionsFollowTimes}关注")
        activity.findViewById<TextView>(R.id.tv_qa_num).setText("${entity.questionsAnswerTimes}回答")

        activity.findViewById<TextView>(R.id.tv_content).setText(entity.questionsContent)

        activity.findViewById<TextView>(R.id.tv_answer_nul).setText("回答 ${entity.questionsAnswerTimes}")

        // The grid's layout manager and adapter are set only when the picture list has at least
        // one entry, so a null or empty list leaves the grid as it was.
        entity.questionsImgList?.let {
            if (it.size > 0) {
                val adapter = QuestionDetailActivity.PicAdapter()
                activity.findViewById<RecyclerView>(R.id.pic_list).layoutManager = GridLayoutManager(activity, 3)
                activity.findViewById<RecyclerView>(R.id.pic_list).adapter = adapter
                adapter.setNewInstance(entity.questionsImgList)
            }
        }

        // An isFollow of 0 shows the follow label in red; any other value, such as 1, shows the
        // cancel label in green.
        if (entity.isFollow == 0) {
            activity.findViewById<TextView>(R.id.tv_follow).setText("关注")
            activity.findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.shape_ff0000)
            activity.findViewById<TextView>(R.id.tv_follow).setTextColor(Color.parseColor("#FF0000"))
        } else {
            activity.findViewById<TextView>(R.id.tv_follow).setText("取消关注")
            activity.findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.shape_6bbd2c)
            activity.findViewById<TextView>(R.id.tv_follow).setTextColor(Color.parseColor("#6BBD2C"))
        }

        // The listener captures this entity, so each non-empty response rebinds the button to the
        // newest data.
        activity.findViewById<TextView>(R.id.tv_follow).setOnClickListener {
            activity.changeFollowStatus(entity)
        }

    }

    override fun onFail(msg: String, code: Int) {
        showBottomToast(msg)
    }
}
