package com.zenbenor.app.ui.circle

/**
 * 话题/问答搜索关键字
 */
class SearchEvent(val key: String)
