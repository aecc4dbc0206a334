package com.syrino.android.ui.popups

/**
 * One entry of a popup menu, and what runs when it is picked.
 */
abstract class PopupMenuModel {

    var runnable: Runnable? = null
        private set

    fun setRunnable(action: Runnable): PopupMenuModel = apply { runnable = action }
}
