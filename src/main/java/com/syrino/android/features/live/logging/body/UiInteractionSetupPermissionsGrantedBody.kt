package com.syrino.android.features.live.logging.body

/**
 * Livestream debug entry: setup permissions granted (ui interaction).
 */
class UiInteractionSetupPermissionsGrantedBody : BaseLivestreamLogBody("setup_permissions_granted", "ui_interaction")
