/*
 * Callbacks of the city picker: a pick with its list position, a request to locate, or a cancel.
 */
package com.zenbenor.app.widget.citypicker.adapter

import com.zenbenor.app.widget.citypicker.model.City

interface OnPickListener {
    fun onPick(position: Int, data: City?)
    fun onLocate()
    fun onCancel()
}
