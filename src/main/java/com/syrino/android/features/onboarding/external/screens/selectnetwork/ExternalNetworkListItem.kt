package com.syrino.android.features.onboarding.external.screens.selectnetwork

/**
 * One row of the sign-back-in list: a heading, a network to go back to, or "add a network".
 */
interface ExternalNetworkListItem
