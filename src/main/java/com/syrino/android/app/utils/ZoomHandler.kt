/*
 * Starts an event's call: when the package "us.zoom.videomeetings" is installed, the event's
 * external link is opened at once; otherwise a dialog asks the user to install it, with install
 * and settings actions.
 */
package com.syrino.android.app.utils

import app.wallet.actions.SettingsAction
import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.dialogs.ActionDispatcher
import com.syrino.android.ui.dialogs.SmallDialogBuilder

@SuppressLint("BinaryOperationInTimber")
object ZoomHandler {
    @JvmStatic
    fun startCall(event: EventPassData) {
        if (OsUtil.isAppInstalled("us.zoom.videomeetings")) {
            AppUtil.launchBrowser(event.externalEventLink)
            // Returning here keeps the install dialog below from showing when the package is
            // already present.
            return
        }

        // Reached only when the package is missing, so no link is opened on this path.
        SmallDialogBuilder()
                .withTitle(R.string.zoom)
                .withSubtitle(R.string.install_zoom_to_call)
                .withGutters(
                        ActionWithTitle(R.string.install, ActionDispatcher(event, 24)),
                        ActionWithTitle(R.string.settings, SettingsAction(8))
                ).show()
    }

}
