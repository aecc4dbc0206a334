package com.syrino.android.ui.utils

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.MultiLambda
import com.syrino.android.app.callbacks.MNConsumer

/**
 * Tells screens when the on-screen keyboard shows or hides. The last known state is shared, so
 * each change is reported once.
 */
object KeyboardHandler {

    @JvmStatic
    var isKeyboardVisible: Boolean = false

    /**
     * Calls onChange with the keyboard's visibility each time it changes while the owner lives.
     */
    @JvmStatic
    fun bindKeyboardListener(view: View, owner: LifecycleOwner, onChange: MNConsumer<Boolean>) {
        // Checks the keyboard inset after each layout pass and reports a change.
        val check = MultiLambda(view, onChange, 2)
        val listener = ViewTreeObserver.OnGlobalLayoutListener { check.invoke(null) }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        })
    }
}
