/*
 * Lets the user look up a city by name and hands the chosen one back through EventBus. Each edit
 * of the search box sends the current text to the server, and the answer fills a one-line-per-city
 * list, while an empty box clears the list instead. The adapter's data is the shared state:
 * request answers replace it and the watcher empties it. Tapping a row posts that City on the
 * default bus and closes the screen, so any receiver must be registered before this activity
 * finishes.
 */
package com.zenbenor.app.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.citypicker.model.City

import org.greenrobot.eventbus.EventBus

class SearchCityActivity : BaseActivity() {


    /**
     * Set in init. The text watcher and the request callbacks reach it only through safe calls.
     */
    var cityAdapter: CityAdapter? = null

    override fun init() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite)
                .init()

        cityAdapter = CityAdapter()
        cityAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The row's City itself is the event, so EventBus delivers it to subscribers by
                // the City type rather than by anything tied to this screen.
                EventBus.getDefault().post(adapter.data[position] as City)
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_cancel)
                .setOnClickListener {
                    finish()
                }

        findViewById<RecyclerView>(R.id.recyclerView_history).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_history).adapter = cityAdapter
        findViewById<EditText>(R.id.edit_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing and notifying here, rather than sending a request, keeps an empty query
                // off the server and empties the list at once.
                if (TextUtils.isEmpty(s)) {
                    cityAdapter?.data?.clear()
                    cityAdapter?.notifyDataSetChanged()
                } else {
                    // A request goes out on every change, so typing three letters sends three
                    // requests; onSuccess sorts out the stale answers.
                    getCityList(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun getCityList(cityName: String) {
        RetrofitClient.getInstance().invokePostBody(this, "Citytbl/GetCityTbl",
                mapOf("CityName" to cityName)).subscribe(object : RecObserver<BaseResponse<List<City>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<City>>?) {
                // If the response carries no data, the previous results stay on screen. An answer
                // for text that is no longer in the box is dropped.
                if (t?.data != null && cityName == findViewById<EditText>(R.id.edit_search).text.toString()) {
                    // setNewInstance replaces the whole list rather than appending to it, so each
                    // query shows only its own matches.
                    cityAdapter?.setNewInstance(t.data as MutableList<City>)
                }
            }

            override fun onFail(msg: String, code: Int) {
                msg.showCenterToast()
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    class CityAdapter :
            BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_city_list_layout) {
        override fun convert(holder: BaseViewHolder, item: City) {
            holder.setText(R.id.tv_text, item.cityname)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_city_search_layout
    }
}
