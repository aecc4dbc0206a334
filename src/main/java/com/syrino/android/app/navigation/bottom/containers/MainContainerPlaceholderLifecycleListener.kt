package com.syrino.android.app.navigation.bottom.containers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.ui.screens.PlaceholderFragment
import kotlin.jvm.internal.Ref

/**
 * Watches the main container's screens (SwitchConsumer kind 28 registers it) until the starting
 * placeholder, the spinner, resumes for the first time: then the network's first screen takes its
 * place and the watch ends. [placeholderShown], shared with the registering code, starts false and
 * is set when that happens, so it happens once.
 */
class `MainContainerFragment$initialFragment$1$placeholderLifecycleListener$1`(
    private val placeholderShown: Ref.BooleanRef,
    private val placeholder: PlaceholderFragment,
    private val container: MainContainerFragment,
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (f !== placeholder || placeholderShown.element) return
        placeholderShown.element = true
        fm.unregisterFragmentLifecycleCallbacks(this)
        container.showNetworkRoot { }
    }
}
