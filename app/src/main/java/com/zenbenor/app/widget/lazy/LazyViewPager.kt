package com.zenbenor.app.widget.lazy

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose [LazyFragmentPagerAdapter] pages are added only when they become the current
 * page, not when they are merely next to it.
 */
class LazyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs)
