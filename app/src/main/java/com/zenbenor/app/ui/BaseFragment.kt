/*
 * Base for fragments. onCreateView inflates the subclass's setLayoutId() without attaching it to
 * the container, and onViewCreated then calls init(), so init can reach the view and its synthetic
 * lookups.
 */
package com.zenbenor.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates setLayoutId(); init() runs once the view exists.
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    abstract fun init()

    abstract fun setLayoutId(): Int
}
