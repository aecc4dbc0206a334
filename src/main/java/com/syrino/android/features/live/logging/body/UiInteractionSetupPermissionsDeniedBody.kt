package com.syrino.android.features.live.logging.body

/**
 * Livestream debug entry: setup permissions denied (ui interaction).
 */
class UiInteractionSetupPermissionsDeniedBody : BaseLivestreamLogBody("setup_permissions_denied", "ui_interaction")
