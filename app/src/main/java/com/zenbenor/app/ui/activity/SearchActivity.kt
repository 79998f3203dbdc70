/*
 * Shows saved search history in a three-column grid and sends the user to SearchResultActivity
 * with the chosen text in the "content" extra. Tapping a history entry opens the results directly.
 * Submitting from the keyboard's search action first saves the trimmed input through
 * SearchHistoryDao. Either path finishes this screen, so pressing back from the results skips it.
 */
package com.zenbenor.app.ui.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.greendao.SearchHistoryDao
import com.zenbenor.app.greendaobean.SearchHistoryBean
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.widget.EmptyView

import kotlinx.android.synthetic.main.activity_search_layout.*

class SearchActivity : BaseActivity() {

    var myAdapter: HistoryAdapter? = null
    var emptyView: EmptyView? = null
    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()

        tv_cancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }
        })
        myAdapter = HistoryAdapter()
        recyclerView_history.layoutManager = GridLayoutManager(this,3)
        recyclerView_history.adapter = myAdapter
        emptyView = EmptyView(this)
        // The adapter displays this view in place of items when its data list is empty.
        myAdapter?.setEmptyView(emptyView!!)
        // position indexes the adapter's current data, so the extra is the tapped entry's content.
        myAdapter?.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View,
                position: Int) {
                startActivity(
                    Intent(
                        this@SearchActivity,
                        SearchResultActivity::class.java
                    ).putExtra("content",myAdapter?.data?.get(position)?.content)
                )
                finish()
            }

        })
        // The null check keeps a null result away from setNewInstance; the list displayed comes
        // from the second query.
        if (SearchHistoryDao.queryAllHistory() != null) myAdapter?.setNewInstance(SearchHistoryDao.queryAllHistory())


        edit_search.setOnEditorActionListener (object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action triggers saving and navigation; other editor actions
                // fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchHistoryDao.insertHistory(SearchHistoryBean(edit_search.text.toString().trim()))
                    startActivity(Intent(this@SearchActivity,SearchResultActivity::class.java).putExtra("content",edit_search.text.toString().trim()))
                    finish()
                }

                // Returning false leaves the event unconsumed, so the default handling still runs
                // after this listener.
                return false
            }

        })

    }

    // Binds each SearchHistoryBean's content into textView of the item layout; the search input
    // and click handling live in the activity.
    class HistoryAdapter: BaseQuickAdapter<SearchHistoryBean,BaseViewHolder>(R.layout.item_search_history_layout){
        override fun convert(holder: BaseViewHolder, item: SearchHistoryBean) {
            holder.setText(R.id.textView,item.content)
        }

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_search_layout
    }
}
