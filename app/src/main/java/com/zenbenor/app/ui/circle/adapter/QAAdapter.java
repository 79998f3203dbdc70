/*
 * Binds one question per row, previewing only the first entry of its answer list and falling back
 * to a fixed prompt when there is no answer.
 */
package com.zenbenor.app.ui.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.QAListEntity;

/**
 * Question rows: the title, the first answer with its author, and the answer and follow counts.
 */
public class QAAdapter extends BaseQuickAdapter<QAListEntity, BaseViewHolder> {

    public QAAdapter() {
        super(R.layout.item_qa_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, QAListEntity item) {
        holder.setText(R.id.tv_title, item.getQuestionsTitle());
        // A null list and an empty list are treated alike, so get(0) is reached only when there is
        // at least one answer.
        if (item.getAnswerList() != null && !item.getAnswerList().isEmpty()) {
            QAListEntity.AnswerListBean answer = item.getAnswerList().get(0);
            holder.setText(R.id.tv_answer, answer.getAppUserName() + "：" + answer.getAnswerContent());
        } else {
            holder.setText(R.id.tv_answer, "暂无回答，快来帮忙回答吧");
        }
        // 3 answers and 8 follows show as "3回答 · 8关注".
        holder.setText(R.id.tv_num, item.getQuestionsAnswerTimes() + "回答 · " + item.getQuestionsFollowTimes() + "关注");
    }
}
