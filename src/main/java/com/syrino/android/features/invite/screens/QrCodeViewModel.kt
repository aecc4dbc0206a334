package com.syrino.android.features.invite.screens

import com.syrino.android.app.models.spaces.api.OwnableSpace
import java.io.Serializable

/**
 * What the invite QR code dialog shows: the space being invited to (its name heads the dialog) and
 * the invite message, which the code encodes and the share button sends.
 */
class QrCodeViewModel : Serializable {
    var silo: OwnableSpace? = null
        private set
    var shareMessage: String = ""
        private set

    fun setSilo(space: OwnableSpace): QrCodeViewModel = apply { silo = space }

    fun setShareMessage(message: String): QrCodeViewModel = apply { shareMessage = message }
}
