/*
 * A builder that collects the located city, the hot cities and the listener. show copies them into
 * a new CityPickerDialogFragment shown under a fixed tag. The same tag lets locateComplete find
 * that dialog later in the same fragment manager.
 */
package com.zenbenor.app.widget.citypicker

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.HotCity
import com.zenbenor.app.widget.citypicker.model.LocatedCity

/**
 * Builds and shows the city picker dialog of an activity or fragment. locateComplete hands a
 * location fix to the picker of the same host while it is shown.
 */
class CityPicker private constructor(private val fm: FragmentManager) {
    /**
     * These are set before show, which copies them into each new dialog; a setter called
     * afterwards does not reach a dialog already shown.
     */
    private var locatedCity: LocatedCity? = null
    private var hotCities: List<HotCity> = emptyList()
    private var onPickListener: OnPickListener? = null

    fun setLocatedCity(city: LocatedCity?): CityPicker {
        locatedCity = city
        return this
    }

    fun setHotCities(cities: List<HotCity>?): CityPicker {
        // Null becomes an empty list, so the dialog hides the hot title instead of receiving null.
        hotCities = cities ?: emptyList()
        return this
    }

    fun setOnPickListener(listener: OnPickListener?): CityPicker {
        onPickListener = listener
        return this
    }

    fun show() {
        val dialog = CityPickerDialogFragment()
        dialog.locatedCity = locatedCity
        dialog.hotCities = hotCities
        dialog.onPickListener = onPickListener
        dialog.show(fm, TAG)
    }

    /**
     * When no picker is shown under the tag in this manager, the location result is dropped.
     */
    fun locateComplete(city: LocatedCity, state: Int) {
        (fm.findFragmentByTag(TAG) as? CityPickerDialogFragment)?.locationChanged(city, state)
    }

    companion object {
        private const val TAG = "CityPicker"
        /**
         * This is the only state the dialog treats as a good fix; any other value except its own
         * locating state shows as a failure.
         */
        const val LOCATE_SUCCESS = 132

        /**
         * An activity's picker lives in its supportFragmentManager and a fragment's in its
         * childFragmentManager, so locateComplete must be called on a CityPicker made from the
         * same host.
         */
        fun from(activity: FragmentActivity) = CityPicker(activity.supportFragmentManager)

        fun from(fragment: Fragment) = CityPicker(fragment.childFragmentManager)
    }
}
