package com.syrino.android.features.invite.screens

/**
 * The ways the invite screen offers to invite someone.
 */
enum class InviteType {
    CONTACT_LIST,
    OTHER,
    CLIPBOARD,
    QR_CODE,
    SHARE_SHEET
}
