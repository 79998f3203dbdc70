package com.zenbenor.app.ui.user.fragment

import com.zenbenor.app.entity.CollectionTopicsEntity
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity

/** 我的收藏 · 问答: the answers the user collected; a tap opens the answered question (PId). */
class CollectionQAFragment : CollectionTopicsFragment() {
    override val collectionType = 5

    override fun openItem(item: CollectionTopicsEntity) {
        activity?.let { QuestionDetailActivity.start(it, item.pId) }
    }
}
