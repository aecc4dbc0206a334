package com.syrino.android.ui.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syrino.android.extensions.AutoClearedValue

/**
 * Watches one view lifecycle of a fragment and clears [value] when that view is destroyed.
 */
fun autoClearedValueObserver(value: AutoClearedValue<*>): DefaultLifecycleObserver =
    object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            value.clear()
        }
    }
