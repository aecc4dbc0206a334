/*
 * Holds a toast's text, colors and link callback. signalLinkClicked passes the model itself and
 * the tapped URL to the callback through MNCallback.safeInvoke.
 */
package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ToastModel : BaseComponentModel<ToastModel>() {
    var text: MNString = MNString.EMPTY
    var textColor: MNColor = MNColor.black_alpha0
    var backgroundColor: MNColor = MNColor.black_alpha0
    /**
     * Defaults to a no-op consumer. The type is nullable, so it can be cleared.
     */
    var onLinkClicked: MNBiConsumer<ToastModel, String>? = MNBiConsumer { _, _ -> }

    fun signalLinkClicked(url: String) {
        MNCallback.safeInvoke(onLinkClicked, this, url)
    }
}
