package com.syrino.android.app.navigation

/**
 * A screen over which in-app message toasts don't show (the chat itself, calls).
 */
interface DisableToastContext {

    companion object {
        /**
         * Whether the current screen (a dialog's screen included) suppresses toasts.
         */
        @JvmStatic
        fun isToastingDisabled(): Boolean = FragmentNavigator.currentFragment is DisableToastContext
    }
}
