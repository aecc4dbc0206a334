package com.syrino.android.app.navigation

/**
 * A screen whose space in context is the current network.
 */
interface CurrentNetworkContext
