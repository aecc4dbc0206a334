package com.syrino.android.features.talrinor.components

import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the welcome header above the checklist: what its close button does, and whether the
 * member still wants the header (kept on the current user).
 */
class WelcomeDetailModel : BaseComponentModel<WelcomeDetailModel>() {

    /** Runs when the close button is tapped; the owner sets it. */
    var onCloseButtonClickListener: () -> Unit = {}

    /** The current user's "show the welcome header" flag. */
    var shouldShowTalriNorDetail: Boolean
        get() = User.current().shouldShowTalriNorDetail
        set(value) {
            User.current().shouldShowTalriNorDetail = value
        }

    /** Tells whoever listens (its [Signal.listener]) that the header was closed. */
    val onCloseButtonClickedListener = Signal()

    /** One listener, told on [dispatch]. */
    class Signal {
        var listener: (() -> Unit)? = null

        fun dispatch() {
            listener?.invoke()
        }
    }
}
