/*
 * Fills a full-screen dialog with the located city, the hot cities and the full city list loaded
 * from the backend. It ends with one pick or one cancel sent to OnPickListener. The located-city
 * entry asks the listener to locate when no city is known, and locationChanged later puts the fix
 * in. A search result arrives as a City event over EventBus while the dialog is registered,
 * between onViewCreated and onDestroyView. Every pick goes through pick, which swaps a city
 * without an id for the loaded table entry of the same name.
 */
package com.zenbenor.app.widget.citypicker

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.activity.SearchCityActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.HotCity
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.citypicker_dialog_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Full-screen city list: the located city, the hot cities and every city of the backend's city
 * table. Its search box opens SearchCityActivity, whose tapped city is this picker's pick. A pick
 * returns the table's City (with its id) when the name matches one.
 */
class CityPickerDialogFragment : DialogFragment() {
    /**
     * CityPicker sets these three fields before the dialog is shown, and onViewCreated reads them.
     */
    var locatedCity: LocatedCity? = null
    var hotCities: List<HotCity> = emptyList()
    var onPickListener: OnPickListener? = null

    /**
     * This list stays empty until the backend answers; until then pick cannot swap in a table
     * entry and returns the city it was given.
     */
    private var allCities: List<City> = emptyList()
    private val cityAdapter = CityAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.citypicker_dialog_layout, container, false)

    override fun onStart() {
        super.onStart()
        // The dialog window has been shown once super.onStart returns, so the full-screen size is
        // set after that call.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A known city is shown at once; without one, the dialog asks the listener to locate.
        if (locatedCity == null) locate() else showLocated(locatedCity, CityPicker.LOCATE_SUCCESS)
        cp_located_city.setOnClickListener {
            val city = locatedCity
            // Tapping the entry picks the located city with position -1, or locates again when no
            // city is known yet, for example after a failed fix.
            if (city == null) locate() else pick(-1, city)
        }

        val hotAdapter = CityAdapter()
        // The hot cities are typed up to City, so one adapter class serves both lists.
        hotAdapter.setNewInstance(hotCities.toMutableList<City>())
        hotAdapter.setOnItemClickListener { _, _, position -> pick(position, hotAdapter.data[position]) }
        cp_hot_title.visibility = if (hotCities.isEmpty()) View.GONE else View.VISIBLE
        cp_hot_list.layoutManager = GridLayoutManager(context, 3)
        cp_hot_list.adapter = hotAdapter

        cityAdapter.setOnItemClickListener { _, _, position -> pick(position, cityAdapter.data[position]) }
        cp_city_list.layoutManager = LinearLayoutManager(context)
        cp_city_list.adapter = cityAdapter

        cp_cancel.setOnClickListener {
            // The cancel button dismisses rather than cancels, so onCancel below does not fire and
            // the listener hears onCancel only once.
            dismiss()
            onPickListener?.onCancel()
        }
        cp_search_box.setOnClickListener { startActivity(Intent(context, SearchCityActivity::class.java)) }
        EventBus.getDefault().register(this)
        loadCities()
    }

    override fun onDestroyView() {
        // onSearchedCity may have unregistered already, so the check comes first.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * The city tapped in SearchCityActivity goes to this picker's listener alone, not to other City
     * subscribers; the picker stops listening first, as a listener may post its pick again.
     */
    @Subscribe(priority = 1)
    fun onSearchedCity(city: City) {
        // Priority 1 puts this handler ahead of subscribers with the default priority, which is
        // what lets the cancel keep the event from them.
        EventBus.getDefault().cancelEventDelivery(city)
        EventBus.getDefault().unregister(this)
        pick(-1, city)
    }

    override fun onCancel(dialog: DialogInterface) {
        // A back press or a tap outside the dialog cancels it, and the listener is told here.
        super.onCancel(dialog)
        onPickListener?.onCancel()
    }

    fun locationChanged(city: LocatedCity, state: Int) {
        // Only a good fix replaces the stored city; after a failure the previous city stays for
        // the next tap.
        if (state == CityPicker.LOCATE_SUCCESS) locatedCity = city
        // The view check keeps the label untouched when the fix arrives before the view exists or
        // after it is gone. A good fix is still stored, so onViewCreated shows it.
        if (view != null) showLocated(city, state)
    }

    private fun locate() {
        // The waiting text shows first; the answer comes back through locationChanged.
        showLocated(null, LOCATING)
        onPickListener?.onLocate()
    }

    private fun showLocated(city: City?, state: Int) {
        // The state decides the text. LOCATING shows the waiting text, success with a city shows
        // the city's name, and anything else, including success with a null city, shows the retry
        // text.
        cp_located_city.text = when {
            state == LOCATING -> "正在定位…"
            state == CityPicker.LOCATE_SUCCESS && city != null -> city.cityname
            else -> "定位失败，点击重新定位"
        }
    }

    private fun pick(position: Int, city: City) {
        // Names are compared without a trailing 市, so "重庆市" given by the caller matches "重庆" in
        // the table, and the reverse also holds.
        val name = city.cityname?.removeSuffix("市")
        // A city that already has an id is kept as it is. A city without one takes the first table
        // city with the same name, or stays itself when no name matches.
        val picked = if (city.cityid != null) city
        else allCities.firstOrNull { it.cityname?.removeSuffix("市") == name } ?: city
        // The dialog is dismissed first, then the listener is told; position is -1 for the located
        // and searched cities.
        dismiss()
        onPickListener?.onPick(position, picked)
    }

    private fun loadCities() {
        RetrofitClient.getInstance().invokePostBody(requireContext(), "Citytbl/GetCityTbl", mapOf("CityName" to ""))
            .subscribe(object : RecObserver<BaseResponse<List<City>>>(requireContext(), false, false) {
                override fun onSuccess(t: BaseResponse<List<City>>?) {
                    // Cities are sorted by pinyin, with a missing pinyin counting as the empty
                    // string, so those cities come first.
                    allCities = t?.data?.sortedBy { it.pinyin ?: "" } ?: emptyList()
                    // The response may come after the view is gone; allCities is stored either
                    // way, and only the list update needs the view.
                    if (view != null) cityAdapter.setNewInstance(allCities.toMutableList())
                }

                override fun onFail(msg: String, code: Int) {
                    // After a failure allCities stays empty, so picks return the cities they were
                    // given.
                    showCenterToast(msg)
                }
            })
    }

    /**
     * One row layout serves both lists, and each row shows only the city name.
     */
    class CityAdapter : BaseQuickAdapter<City, BaseViewHolder>(R.layout.citypicker_item_layout) {
        override fun convert(holder: BaseViewHolder, item: City) {
            holder.setText(R.id.cp_item_name, item.cityname)
        }
    }

    companion object {
        /**
         * This value is kept apart from CityPicker.LOCATE_SUCCESS so showLocated can tell the
         * waiting state from success.
         */
        private const val LOCATING = 0
    }
}
