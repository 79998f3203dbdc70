package com.zenbenor.app.widget.citypicker

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.HotCity
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.citypicker_dialog_layout.*

/**
 * Full-screen city list: the located city, the hot cities and every city of the backend's city
 * table, filtered by the search box. A pick returns the table's City (with its id) when the name
 * matches one.
 */
class CityPickerDialogFragment : DialogFragment() {
    var locatedCity: LocatedCity? = null
    var hotCities: List<HotCity> = emptyList()
    var onPickListener: OnPickListener? = null

    private var allCities: List<City> = emptyList()
    private val cityAdapter = CityAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.citypicker_dialog_layout, container, false)

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (locatedCity == null) locate() else showLocated(locatedCity, CityPicker.LOCATE_SUCCESS)
        cp_located_city.setOnClickListener {
            val city = locatedCity
            if (city == null) locate() else pick(-1, city)
        }

        val hotAdapter = CityAdapter()
        hotAdapter.setNewInstance(hotCities.toMutableList<City>())
        hotAdapter.setOnItemClickListener { _, _, position -> pick(position, hotAdapter.data[position]) }
        cp_hot_title.visibility = if (hotCities.isEmpty()) View.GONE else View.VISIBLE
        cp_hot_list.layoutManager = GridLayoutManager(context, 3)
        cp_hot_list.adapter = hotAdapter

        cityAdapter.setOnItemClickListener { _, _, position -> pick(position, cityAdapter.data[position]) }
        cp_city_list.layoutManager = LinearLayoutManager(context)
        cp_city_list.adapter = cityAdapter

        cp_cancel.setOnClickListener {
            dismiss()
            onPickListener?.onCancel()
        }
        cp_search_box.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                filter(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        loadCities()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onPickListener?.onCancel()
    }

    fun locationChanged(city: LocatedCity, state: Int) {
        if (state == CityPicker.LOCATE_SUCCESS) locatedCity = city
        if (view != null) showLocated(city, state)
    }

    private fun locate() {
        showLocated(null, LOCATING)
        onPickListener?.onLocate()
    }

    private fun showLocated(city: City?, state: Int) {
        cp_located_city.text = when {
            state == LOCATING -> "正在定位…"
            state == CityPicker.LOCATE_SUCCESS && city != null -> city.cityname
            else -> "定位失败，点击重新定位"
        }
    }

    private fun filter(text: String) {
        cp_header.visibility = if (text.isEmpty()) View.VISIBLE else View.GONE
        cityAdapter.setNewInstance(allCities.filter {
            text.isEmpty() || it.cityname?.contains(text) == true ||
                    it.pinyin?.contains(text, true) == true || it.province?.contains(text) == true
        }.toMutableList())
    }

    private fun pick(position: Int, city: City) {
        val name = city.cityname?.removeSuffix("市")
        val picked = if (city.cityid != null) city
        else allCities.firstOrNull { it.cityname?.removeSuffix("市") == name } ?: city
        dismiss()
        onPickListener?.onPick(position, picked)
    }

    private fun loadCities() {
        RetrofitClient.getInstance().invokePostBody(requireContext(), "Citytbl/GetCityTbl", mapOf("CityName" to ""))
            .subscribe(object : RecObserver<BaseResponse<List<City>>>(requireContext(), false, false) {
                override fun onSuccess(t: BaseResponse<List<City>>?) {
                    allCities = t?.data?.sortedBy { it.pinyin ?: "" } ?: emptyList()
                    if (view != null) filter(cp_search_box.text.toString().trim())
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    class CityAdapter : BaseQuickAdapter<City, BaseViewHolder>(R.layout.citypicker_item_layout) {
        override fun convert(holder: BaseViewHolder, item: City) {
            holder.setText(R.id.cp_item_name, item.cityname)
        }
    }

    companion object {
        private const val LOCATING = 0
    }
}
