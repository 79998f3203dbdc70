package com.zenbenor.app.ui.circle.fragment

/** 最新 questions, newest first. */
class NewFragment : RecommendFragment() {
    override val queryType = 1
}
