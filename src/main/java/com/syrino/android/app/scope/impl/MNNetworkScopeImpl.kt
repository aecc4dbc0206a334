package com.syrino.android.app.scope.impl

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.scope.MNNetworkScope

/**
 * Default implementation of the MNNetworkScope interface.
 * This is a data class that holds a network.
 */
internal data class MNNetworkScopeImpl(
	override val network: Network
) : MNNetworkScope
