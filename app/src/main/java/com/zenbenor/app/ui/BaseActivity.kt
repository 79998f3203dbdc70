package com.zenbenor.app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the content view from setLayoutId(), then calls init().
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        init()
    }

    abstract fun init()

    abstract fun setLayoutId(): Int
}
