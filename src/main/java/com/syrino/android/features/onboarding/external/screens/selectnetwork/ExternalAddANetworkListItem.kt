package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.app.models.strings.MNString

/**
 * The "add a network" row of the sign-back-in list.
 */
class ExternalAddANetworkListItem(val label: MNString) : ExternalNetworkListItem
