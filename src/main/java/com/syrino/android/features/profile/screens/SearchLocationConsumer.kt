package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Consumers used by [SearchLocationFragment]: type 0 handles a failed location update,
 * any other type scrolls the list back to the top.
 */
class SearchLocationConsumer(
    private val fragment: SearchLocationFragment,
    private val type: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (type) {
            0 -> {
                val commandError = value as CommandError
                Timber.d("Failed to update Location: %s", commandError.message)
                // The loading dialog is closed and updatingLocation cleared before the error is
                // shown, so another location update can start afterwards.
                LoadingDialog.close()
                fragment.updatingLocation = false
                DialogUtil.showError(commandError)
            }
            else -> fragment.listComponent.scrollToTop()
        }
    }
}
